package com.torrazo.launcher.model.internal;

public final class Misc
{
    /**
     * The wrapper class of a primitive class, so int.class gives Integer.class; any other class
     * comes back unchanged.
     */
    public static Class upgradePrimitiveType(Class type)
    {
        if (type == int.class)
            return Integer.class;
        if (type == long.class)
            return Long.class;
        if (type == short.class)
            return Short.class;
        if (type == byte.class)
            return Byte.class;
        if (type == float.class)
            return Float.class;
        if (type == double.class)
            return Double.class;
        if (type == boolean.class)
            return Boolean.class;
        if (type == char.class)
            return Character.class;
        return type;
    }

    /**
     * A number asked for as another number type is converted to that type, so an Integer asked for
     * as a Long gives a Long. Any other value, null included, comes back unchanged.
     */
    public static Object conformType(Object value, Class type)
    {
        if (!(value instanceof Number) || type.isInstance(value))
            return value;
        Number n = (Number) value;
        if (type == Integer.class)
            return n.intValue();
        if (type == Long.class)
            return n.longValue();
        if (type == Short.class)
            return n.shortValue();
        if (type == Byte.class)
            return n.byteValue();
        if (type == Float.class)
            return n.floatValue();
        if (type == Double.class)
            return n.doubleValue();
        return value;
    }
}
