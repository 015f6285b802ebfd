package com.torrazo.launcher.model.internal;

// an object that converts any object to another type
public abstract class Conversion
{
    public abstract Class getFrom();
    public abstract Class getTo();

    // do the conversion
    public abstract Object convert(Object x);
    // do the conversion with a hint to optionally use hex representation as opposed to other representations
    // this is only useful if something has multiple possible representations, like numbers (hex, binary, decimal)
    public Object convert(Object x, boolean preferHex)
    {
        Object result = convert(x);
        return result;
    }
}
