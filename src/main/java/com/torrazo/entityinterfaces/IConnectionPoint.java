package com.torrazo.entityinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.util.List;

/**
 * A named group of ports on a module, the start or the end of connections of one type.
 */
public interface IConnectionPoint
{
    public String getName();

    public IModule getModule();

    public boolean isStart();

    public List<IPort> getPorts();

    public String getType();

    public boolean isFannable();

    public boolean validate(IMessageLogger messageLogger);
}
