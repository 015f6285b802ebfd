/*
 * Looks up conversions in a table keyed by source and target class, and adds built-in handling for
 * enum to String by name and String to enum by constant lookup. convert checks the input against
 * the source class, returns early for identical classes and the enum cases, then falls back to the
 * table; canConvert answers the same question without converting. getBasicConverter lazily builds
 * one shared instance holding the basic and collection conversions.
 */
package com.torrazo.launcher.model.internal;

public final class Converter
{
	private static Converter basicConverter = null;
	public static Converter getBasicConverter()
	{
		if (basicConverter==null)
		{
			basicConverter = new Converter();
			Basics.addBasicConversions(basicConverter);
			CollectionConversions.addCollectionConversions(basicConverter);
		}
	    return basicConverter;
	}
	
	private final void addConversion(Conversion conversion)
	{
	    Class from = conversion.getFrom();
	    Class to   = conversion.getTo();
	    conversions.put(from, to, conversion);
	}
	
	/**
	 * The class needs an accessible no-argument constructor; if instantiation fails, nothing is
	 * registered.
	 */
	public final void addConversion(Class<? extends Conversion> conversionClass)
	{
	    try {
            Conversion conversion = conversionClass.newInstance();
            addConversion(conversion);
        } catch (InstantiationException|IllegalAccessException e) {
        }
	}
	
	/**
	 * True when a table entry exists, the classes match or an enum/String pair is involved, and
	 * then only if from is null or an instance of fromClass.
	 */
	public final boolean canConvert(Object from, Class fromClass, Class toClass)
	{
	    fromClass = Misc.upgradePrimitiveType(fromClass);
        toClass   = Misc.upgradePrimitiveType(toClass);
		boolean result = true;
		result &= conversions.get(fromClass, toClass)    != null;
		result |= fromClass.equals(toClass);
		if (Enum.class.isAssignableFrom(fromClass) && toClass==String.class)
		{
            result = true;
		}
        if (Enum.class.isAssignableFrom(toClass) && fromClass==String.class)
        {
            result = true;
        }
		result &= (from==null) || fromClass.isInstance(from);
		return result;
	}
	
    public final boolean canConvert(Class fromClass, Class toClass)
    {
        return canConvert(null, fromClass, toClass);
    }
	
	// if from==null, then dont check if it really IS the type (do this for Classes for instance)
	public final <T> T convert(Object from, Class fromClass, Class<T> toClass, boolean preferHex)
	{
	    fromClass = Misc.upgradePrimitiveType(fromClass);
        toClass   = Misc.upgradePrimitiveType(toClass);
		if (!(fromClass.isInstance(from) || from==null))
		{
		    throw new IllegalArgumentException("object is not a "+fromClass.getName());
		}
		if (fromClass.equals(toClass))
		{
		    return toClass.cast(from); // nothing to do!
		}
        if (Enum.class.isAssignableFrom(fromClass) && toClass==String.class)
        {
            return (T) ((Enum)from).name();
        }
        if (Enum.class.isAssignableFrom(toClass) && fromClass==String.class)
        {
            // Enum.valueOf throws IllegalArgumentException when no constant has exactly that name.
            return (T) Enum.valueOf((Class)toClass, (String)from);
        }
        T result = null;
		// Lookup is by exact class, so a list passed as Vector.class misses the List.class entry;
		// a null result here means no conversion was registered.
		Conversion conversion = conversions.get(fromClass, toClass);
		if (conversion!=null)
		{
			result = toClass.cast(conversion.convert(from, preferHex));
		}
		return result;
	}
	
    public final <T> T convert(Object from, Class fromClass, Class<T> toClass)
    {
        return convert(from, fromClass, toClass, false);
    }
	
	private Map2<Class, Class, Conversion> conversions = new Map2<Class, Class, Conversion>();

}
