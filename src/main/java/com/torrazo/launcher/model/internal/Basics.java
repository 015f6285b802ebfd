/*
 * Registers conversions between String and the boxed Integer, Long, Float, Double and Boolean
 * types, in both directions. Number-to-text conversions use toString unless the caller asks for
 * hex, which only the Integer and Long conversions honour, through longTo0xHexString and the
 * fixed-width radix formatter. Text-to-value conversions delegate to the standard parse methods.
 */
package com.torrazo.launcher.model.internal;

public final class Basics
{
    /**
     * Each class is instantiated by the converter and keyed by its getFrom and getTo pair, so
     * registering another conversion for the same pair replaces the earlier one.
     */
    public static void addBasicConversions(Converter c)
    {
        c.addConversion(IntegerToString.class);
        c.addConversion(LongToString.class);
        c.addConversion(FloatToString.class);
        c.addConversion(DoubleToString.class);
        c.addConversion(BooleanToString.class);
        c.addConversion(StringToInteger.class);
        c.addConversion(StringToLong.class);
        c.addConversion(StringToFloat.class);
        c.addConversion(StringToDouble.class);
        c.addConversion(StringToBoolean.class);
    }

    /**
     * Shared base for the to-String conversions: the target is always String and the default text
     * comes from toString, so the input must be non-null.
     */
    private static abstract class XToString
        extends Conversion
    {
        public Class getTo()
        {
            return String.class;
        }
        public String convert(Object x)
        {
            return x.toString();
        }
    }
    
    /**
     * Emits exactly numberOfDigits low-order digits, most significant first, and drops any higher
     * ones: 0x12345 with 4 digits gives "2345". The digit table limits the radix to at most 16.
     */
    public static String longToRadixString(long x, int numberOfDigits, int radix)
    {
        String result = "";
        while (numberOfDigits-->0)
        {
            // deal with negative numbers
            int aDigit = (int)(x % radix);
            // Negative values come out as two's complement: for -1 in radix 16 the remainder -1
            // becomes 15, 'f', and x goes to -16 and then -1 after division, so every digit is 'f'
            // and 4 digits give "ffff".
            if (aDigit<0)
            {
                aDigit+=radix;
            }
            // Subtracting radix-1 turns the truncating division below into floor division for
            // negative x, so the higher digits keep carrying the sign.
            if (x<0)
            {
                x-=(radix-1);
            }
            x /= radix;
            final String digitTable = "0123456789abcdef";
            char digitChar = digitTable.charAt(aDigit);
            result = digitChar + result;
        }
        
        return result;
    }
    
    public static String longTo0xHexString(long x, int numberOfDigits)
    {
        String result = longToRadixString(x, numberOfDigits, 16);
        result = "0x"+result;
        return result;
    }
    
    public final static class IntegerToString
        extends XToString
    {
        public Class getFrom()
        {
            return Integer.class;
        }
        public String convert(Object x, boolean preferHex)
        {
            Integer i = (Integer)x;
            String result;
            if (preferHex)
            {
                // Always 8 hex digits, covering the full 32 bits: -1 becomes "0xffffffff" and 255
                // becomes "0x000000ff".
                result = longTo0xHexString(i, 8);
            }
            else
            {
                result = i.toString();
            }
            
            return result;
        }
        /**
         * Without a hint, plain decimal text.
         */
        public String convert(Object x)
        {
            return convert(x, false);
        }
    }
    
    public final static class LongToString
        extends XToString
    {
        public Class getFrom()
        {
            return Long.class;
        }
        public String convert(Object x, boolean preferHex)
        {
            Long l = (Long)x;
            String result;
            if (preferHex)
            {
                // Width grows with magnitude: 0x1234 gets 4 digits, 0x12345 gets 8, and anything
                // above 32 bits, or negative, gets 16.
                int width = 4;
                if (l>0xFFFFL) 
                    width = 8;
                // A negative long needs 16 digits to show its sign bits; -1 becomes
                // "0xffffffffffffffff".
                if (l>0xFFFFFFFFL || l<0) 
                    width = 16;
                result = longTo0xHexString(l, width);
            }
            else
            {
                result = l.toString();
            }
            
            return result;
        }
        public String convert(Object x)
        {
            return convert(x, false);
        }
    }
    
    private static abstract class StringToX
        extends Conversion
    {
        public Class getFrom()
        {
            return String.class;
        }
    }
    
    public final static class StringToInteger
        extends StringToX
    {
        public Class getTo()
        {
            return Integer.class;
        }
        public Integer convert(Object x)
        {
            // Throws NumberFormatException on text that is not a decimal int, including values out
            // of int range.
            return Integer.parseInt((String)x);
        }
    }
    
    public static class StringToLong
        extends StringToX
    {
        public Class getTo()
        {
            return Long.class;
        }
        public Long convert(Object x)
        {
            return Long.parseLong((String)x);
        }
    }
    
    public final static class StringToFloat
        extends StringToX
    {
        public Class getTo()
        {
            return Float.class;
        }
        public Float convert(Object x)
        {
            return Float.parseFloat((String)x);
        }
    }
    
    public final static class StringToDouble
        extends StringToX
    {
        public Class getTo()
        {
            return Double.class;
        }
        public Double convert(Object x)
        {
            return Double.parseDouble((String)x);
        }
    }
    
    public final static class StringToBoolean
        extends StringToX
    {
        public Class getTo()
        {
            return Boolean.class;
        }
        public Boolean convert(Object x)
        {
            // Never fails: only "true", in any case, gives true, and any other text gives false.
            return Boolean.parseBoolean((String)x);
        }
    }
    
    public final static class FloatToString
        extends XToString
    {
        public Class getFrom()
        {
            return Float.class;
        }
    }

    public final static class DoubleToString
        extends XToString
    {
        public Class getFrom()
        {
            return Double.class;
        }
    }
    
    public final static class BooleanToString
        extends XToString
    {
        public Class getFrom()
        {
            return Boolean.class;
        }
    }
}
