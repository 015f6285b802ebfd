package com.torrazo.entityinterfaces;

/**
 * A connection of a given type from a start connection point to an end one.
 */
public interface IConnection extends IElement
{
    public IConnectionPoint getStart();

    public IConnectionPoint getEnd();

    public String getType();
}
