package com.torrazo.entityinterfaces;

import java.util.Collection;

/**
 * An element of a system: it has a kind, parameters and extensions.
 */
public interface IElement
{
    @SuppressWarnings("rawtypes")
    public IElementClass getElementClass();

    public Collection<IParameterDescriptor> getParameterDescriptors();

    public <T> T getValue(String parameterName, Class<T> type);

    @SuppressWarnings("rawtypes")
    public boolean hasExtension(Class clazz);

    public <E> E getExtension(Class<E> clazz);
}
