package com.torrazo.launcher.model.internal;

import java.util.List;
import java.util.Vector;

public final class CollectionConversions
{


    /**
     * All four use ',' as the separator, so lists and arrays share one text format.
     */
    public static void addCollectionConversions(Converter c)
    {
        c.addConversion(StringListToString.class);
        c.addConversion(StringToStringList.class);
        c.addConversion(StringArrayToString.class);
        c.addConversion(StringToStringArray.class);
    }
    
    private static String escapeACharacter(String s, char c)
    {
        // for character c, put a \ in front of every occurrence of c
        
        String pattern = ""+c;
        String replacement = "\\"+c;
        String result = s.replace(pattern, replacement);
        
        return result;
    }
    
    /**
     * Used for serializing a list of strings into attributes.
     * Given a list of strings, converts it to a string by putting character c in between the elements
     * <br>Special: if c is in a list element, prepend it with \ (this has problems with doubling up the \)
     */
    protected static String joinWithChar(List<String> strings, char c)
    {
        StringBuffer resultB = new StringBuffer();
        boolean didAny = false;
        for (String piece: strings)
        {
            piece = escapeACharacter(piece, c);
            if (didAny) resultB.append(c);
            resultB.append(piece);
            didAny = true;
        }
        String result = resultB.toString();
        return result;
    }
    
    /**
     * Used for serializing a list of strings into attributes.
     * Given a string that is split up by character c (except if \ in front), 
     * returns a list of the strings, split up along c, with the escaping \ removed
     * <br> ie: a\,b,c     =>      a,b | c
     */
    protected static List<String> splitWithChar(String listy, char c)
    {
        // cure for split
        // first replace the escaped cases "\<character>" with a placeholder
        final String unlikely = "--unlikely--";
        // The Java literal becomes the regex \\[,], which matches one literal backslash followed
        // by c.
        String s = listy.replaceAll("\\\\["+c+"]", unlikely);
        // split along character c, keeping trailing empty pieces; empty text is an empty list
        String[] stringsA = s.isEmpty() ? new String[0] : s.split("["+c+"]", -1);
        List<String> result = new Vector<String>();
        for (String aString: stringsA)
        {
            // get rid of unlikely
            aString = aString.replaceAll(unlikely, ""+c);
            result.add(aString);
        }
        return result;
    }
    
    public final static class StringToStringList
        extends Conversion
    {
        public Class getTo()
        {
            return List.class;
        }
        public Class getFrom()
        {
            return String.class;
        }
        public Object convert(Object x)
        {
            String listy = (String)x;
            List<String> result = splitWithChar(listy, ',');
            return result;
        }
    }
    
    public final static class StringListToString
        extends Conversion
    {
        public Class getFrom()
        {
            return List.class;
        }
        public Class getTo()
        {
            return String.class;
        }
        public Object convert(Object x)
        {
            // Every element must be a String; otherwise the loop in joinWithChar throws
            // ClassCastException.
            List<String> p = (List<String>)x;
            String result = joinWithChar(p, ',');
            return result;
        }
    }
    
    public final static class StringArrayToString
        extends Conversion
    {
        public Class getFrom()
        {
            return String[].class;
        }
        public Class getTo()
        {
            return String.class;
        }
        /**
         * Copies into a Vector only so the list joiner can be reused; the output matches
         * StringListToString.
         */
        public Object convert(Object x)
        {
            String[] a = (String[])x;
            Vector<String> v = new Vector<String>();
            for (String s: a)
            {
                v.add(s);
            }
            String result = joinWithChar(v, ',');
            return result;
        }
    }
    
    public final static class StringToStringArray
        extends Conversion
    {
        public Class getTo()
        {
            return String[].class;
        }
        public Class getFrom()
        {
            return String.class;
        }
        public Object convert(Object x)
        {
            String listy = (String)x;
            List<String> resultL = splitWithChar(listy, ',');
            String[] result = resultL.toArray(new String[0]);
            return result;
        }
    }

}
