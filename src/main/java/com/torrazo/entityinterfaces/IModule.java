package com.torrazo.entityinterfaces;

import java.util.List;

/**
 * A named module instance, bounded by its connection points.
 */
public interface IModule extends IElement
{
    public String getName();

    public void setName(String name);

    public List<IConnectionPoint> getConnectionPoints();

    public String getValueString(String parameterName);
}
