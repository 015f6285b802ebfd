/*
 * Describes one kind of element: its catalog facts (name, display name, version, description,
 * categories, authorship, tags), the parameter facts it holds before any instance exists, its
 * source files and extensions, and newInstance, which makes an instance of type T. Extension
 * questions come in two forms, instanceHasExtension and hasExtension, each taking a raw Class.
 */
package com.torrazo.entityinterfaces;

import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * A kind of element: its catalog facts, its extensions, and a factory for its instances.
 */
public interface IElementClass<T>
{
    public T newInstance();

    public Class<? extends IElement> getSubtype();

    public String getName();

    public String getDisplayName();

    public IVersion getVersion();

    public String getDescription();

    public Collection<String> getCategories();

    public void addCategory(String category);

    public String getAuthorship();

    public Collection<IParameterStatics> getParameterStatics();

    public Collection<File> getSourceFiles();

    @SuppressWarnings("rawtypes")
    public boolean instanceHasExtension(Class clazz);

    @SuppressWarnings("rawtypes")
    public boolean hasExtension(Class clazz);

    public <E> E getExtension(Class<E> clazz);

    public <X> X getObject(Class<X> type);

    @SuppressWarnings("rawtypes")
    public Class getType();

    public Map<ECatalogCardTag, String> getTags();

    public String getTag(ECatalogCardTag key);
}
