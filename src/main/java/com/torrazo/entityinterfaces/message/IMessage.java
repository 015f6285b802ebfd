package com.torrazo.entityinterfaces.message;

/**
 * A message about an element, such as a validation error.
 */
public interface IMessage
{
    public EMessageLevel getLevel();

    public EMessageID getMessageID();

    public String getObjectName();

    public String getProblemDescription();

    public String getSuggestion();
}
