/*
 * Wraps a BeanElement subclass as an element class. The private constructor, reached through
 * create, reads the name, display name, description, version and categories from annotations and
 * falls back to defaults where they are missing. It then registers the extensions returned by the
 * class's own getClassExtensions method and lets a static customizeVersion method adjust the
 * version. newInstance builds an instance through the class's BeanElementClass-taking constructor,
 * writes each parameter descriptor's default value into it, then calls init. Extensions live in a
 * lazily created map keyed by Class, and getExtension falls back to this object when the requested
 * type is a supertype of its class.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BeanElementClass<T extends BeanElement>
                    implements IElementClass<T>
{
    @SuppressWarnings("rawtypes")
    public static <T extends BeanElement>
        BeanElementClass<T> create(final Class<T> beanElementClass)
    {
        return new BeanElementClass<T>(beanElementClass);
    }
    
    private BeanElementClass(final Class<? extends T> beanElementClass)
    {
        this.beanElementClass = beanElementClass;
        this.categories = new Vector<String>();
        
        // Without an annotated name, dots and dollar signs in the binary class name become
        // underscores, so a nested class a.b.Outer$Inner is named a_b_Outer_Inner.
        name = BeanElementAnnotation.getAnnotatedName(beanElementClass);
        if (name == null)
        {
            name = beanElementClass.getName();
            name = name.replaceAll("[.$]", "_");
        }

        // Unlike the name, the display-name fallback keeps the raw class name with its dots and
        // dollar signs.
        displayName = BeanElementAnnotation.getAnnotatedDisplayName(beanElementClass);
        if (displayName == null)
            displayName = beanElementClass.getName();

        description = BeanElementAnnotation.getAnnotatedDescription(beanElementClass);
        
        // The result is cast to this package's Version, and a missing version becomes 0.0 so that
        // customizeVersion never receives null.
        version = (Version)BeanElementAnnotation.getAnnotatedVersion(beanElementClass);
        if (version == null)
            version = Version.create("0.0");
        
        String[] annotatedCategories = BeanElementAnnotation.getAnnotatedCategories(beanElementClass);
        if (annotatedCategories != null)
            for (String aCategory : annotatedCategories)
                categories.add(aCategory);
        
        // Both steps run last, so name, version and categories are already set when a class's
        // extension or version hooks run.
        this.addClassExtensions();
        
        this.customizeVersion();
    }

    // Try to invoke a public static customizeVersion method, if present.
    private void customizeVersion ()
    {
        try
        {
            // getMethod finds only public methods, inherited ones included, and invoking with a
            // null receiver succeeds only for a static method; any failure is swallowed and
            // construction continues.
            final Method method = beanElementClass.getMethod("customizeVersion", Version.class);
            method.invoke(null,  version);
        }
        catch (final Exception e)
        {
            // ignore
        }
    }
    
    @SuppressWarnings("rawtypes")
    public <C> void addExtension(final C o, final Class<? extends C> asKind)             
    {
        // a mismatched kind is not reported
        if (extensions == null)
            this.extensions = new HashMap<Class, Object>();
        // A later call with the same kind replaces the earlier extension for that kind.
        this.extensions.put(asKind,  o);
    }

    private void addClassExtensions ()
    {
        Method method = null;
        try
        {
            // getDeclaredMethod sees only methods declared on the class itself, so a
            // getClassExtensions defined only in a superclass is not found.
            method = this.beanElementClass.getDeclaredMethod ("getClassExtensions");
        }
        catch (final SecurityException e)
        {
            // ignore
        }
        catch (final NoSuchMethodException e)
        {
            // ignore
        }

        if (method == null)
            return;

        try
        {
            // The Class object is passed as the receiver, which a static method ignores; non-Map
            // results are dropped, and of a Map only the entries keyed by a Class are registered.
            final Object o = method.invoke (this.beanElementClass);
            if (o instanceof Map)
            {
                final Map<?, ?> map = (Map<?,?>)o;
                
                for (final Object obj : map.keySet())
                {
                    if (obj instanceof Class)
                    {
                        final Class<?> c = (Class<?>)obj;
                        final Object value = map.get (c);
                        this.addExtension (value,  c);
                    }
                }
            }
        }
        catch (final IllegalArgumentException e)
        {
            // ignore
        }
        catch (final IllegalAccessException e)
        {
            // ignore
        }
        catch (final InvocationTargetException e)
        {
            // ignore
        }
    }

    
    public T newInstance()
    {
        // The static helper passes this as the element class, and the defaults are written before
        // init so that init already sees them.
        T result = BeanElementClass.newInstance(beanElementClass, this);
        
        Collection<IParameterDescriptor> paramDescs = result.getParameterDescriptors();
        // Each descriptor's default is written by name, overwriting whatever the constructor left
        // in that property.
        for (final IParameterDescriptor<Object> pd : paramDescs)
            result.setValue(pd.getName(), pd.getDefaultValue());

        result.init();

        return result;
    }
    
    protected static <T extends BeanElement>
    T newInstance(Class<T> clazz, BeanElementClass beanElementClass)
    {
        T result = null;
        try
        {
            // Requires a public constructor taking exactly a BeanElementClass. Any failure below
            // is thrown with its cause.
            Constructor<? extends T> constructor = clazz.getConstructor(BeanElementClass.class);
            result = constructor.newInstance(beanElementClass);

        }
        catch (SecurityException | NoSuchMethodException | 
                InvocationTargetException | IllegalAccessException | InstantiationException e)
        {
            throw new IllegalArgumentException("cannot create an instance of "+clazz.getName(), e);
        }
        return result;
    }

    private Class<? extends T> beanElementClass;
    public Class getBeanElementClass()
    {
        return beanElementClass;
    }

    @Override
    public Class<? extends IElement> getSubtype()
    {
        // The subtype is resolved on the first call and cached; a null result from the reflected
        // call leaves it unresolved, so the lookup is retried on the next call.
        if (subtype == null)
            try
            {
                // call the getSubtype for the BeanElementClass's underlying class
                final Method m =
                    beanElementClass.getMethod("getSubtype"); //$NON-NLS-1$
                // A null receiver means only a static getSubtype works; for example, BeanModule's
                // static getSubtype yields IModule.class.
                subtype = (Class<? extends IElement>) m.invoke(null);
            }
            catch (final Exception e)
            {
                // The default is the underlying class of |this| BeanElementClass.
                subtype = getBeanElementClass();
            }
        return subtype;
    }
    private Class<? extends IElement> subtype = null;

    private String name;
    @Override
    public String getName()
    {
        return name;
    }

    private String displayName;
    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    private Version version;
    @Override
    public IVersion getVersion()
    {
        return version;
    }

    private String description;
    @Override
    public String getDescription()
    {
        return description;
    }

    private List<String> categories;
    @Override
    public Collection<String> getCategories()
    {
        return categories;
    }

    @Override
    public String getAuthorship()
    {
        return null;
    }

    @Override
    public Collection<IParameterStatics> getParameterStatics()
    {
        return null;
    }

    @Override
    public Collection<File> getSourceFiles()
    {
        return null;
    }

    @Override
    public boolean instanceHasExtension(@SuppressWarnings("rawtypes") final Class clazz)
    {
        return false;
    }

    @Override
    public boolean hasExtension(@SuppressWarnings("rawtypes") final Class clazz)
    {
        // This is true whenever getExtension returns non-null, which includes asking for a type
        // that this object itself implements, such as IElementClass.
        final Object o = this.getExtension(clazz);
        if (o != null)
            return true;
        return false;
    }

    @Override
    public <E> E getExtension(final Class<E> clazz)
    {
        // A registered extension wins over the fallback to this object.
        if (this.extensions != null)
        {
            final Object o = this.extensions.get(clazz);
            if (o != null)
                return (E) o;
        }

        // This checks the runtime class of this wrapper, not the wrapped bean class, so asking for
        // IElementClass returns this.
        if (clazz.isAssignableFrom (this.getClass()))
            return (E) this;

        return null;
    }

    @SuppressWarnings("rawtypes")
    private Map<Class, Object> extensions;

    @Override
    public void addCategory(String s)
    {
        // categories is the same list that getCategories returns, so callers holding that
        // collection see the addition.
        this.categories.add(s);
        
    }

    @Override
    public <X> X getObject(Class<X> type)
    { 
        return (X) this;
    }

    @Override
    public Class getType()
    {
        return IElementClass.class;
    }

    @Override
    public Map<ECatalogCardTag, String> getTags()
    {
        return null;
    }

    @Override
    public String getTag(ECatalogCardTag key)
    {
        return null;
    }

}
