package com.torrazo.entityinterfaces.message;

/**
 * Receives the messages that elements report.
 */
public interface IMessageLogger
{
    public void receiveMessage(IMessage message);
}
