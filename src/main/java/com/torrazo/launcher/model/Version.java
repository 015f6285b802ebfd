/*
 * Parses dotted version strings such as "1.2.10" into an array of ints and orders versions part by
 * part, treating missing parts as 0 so "1" and "1.0" are equal. compareTo, equals and the static
 * compare all go through the private int-array compare; compareTo and equals also accept a String,
 * which is parsed first. Optional long and short display strings and a date can be attached, and
 * the display strings fall back to toString when unset.
 */
package com.torrazo.launcher.model;

import com.torrazo.librarianinterfaces.IVersion;

import java.util.Arrays;
import java.util.Date;

public final class Version
    implements Comparable, IVersion
{   
    /**
     * Results of compare: a newer this gives a negative number, so an ascending sort by compareTo
     * places the newest version first.
     */
    public static final int OLDERTHAN = 1;
    public static final int SAMEAS    = 0;
    public static final int NEWERTHAN = -1;
    
    public static Version create(String versionString)
    {
        Version result = new Version(versionString);
        return result;
    }
    
    /**
     * The public default is 0.0, unlike the private no-argument constructor's 1.0.
     */
    public static Version create()
    {
        return create("0.0");
    }

    private Version()
    {
        this("1.0");
    }
    
    private Version(String versionString)
    {
        fromString(versionString);
    }
    
    @Override
    public String toString()
    {
        // Rebuilds the text from the parsed parts, so leading zeros are lost: "01.2" prints as
        // "1.2".
        StringBuffer s = new StringBuffer();
        for (int i=0; i<versionNumberParts.length; i++)
        {
            if (i>0)
            {
                s.append(".");
            }
            s.append(versionNumberParts[i]);
        }
        String result = s.toString();
        return result;
    }
    
    /**
     * Replaces the parts in place. Null, or text not starting with a digit, becomes version 0.
     * Each dot-separated part must parse as a long and is then cast to int; a part such as "2b",
     * or an empty one from "..", throws NumberFormatException, while trailing dots are dropped by
     * split.
     */
    public void fromString(String vString)
    {
        if (vString==null)
        {
            vString = "0";
        }
        if (!vString.matches("(?s)[0-9].*")) // force first char to digit
        {
            vString = "0";
        }
        String[] list = vString.split("[.]");
        versionNumberParts = new int[list.length];
        for (int i=0; i<list.length; i++)
        {
            int partInt = (int)Long.parseLong(list[i]);
            versionNumberParts[i] = partInt;
        }
    }
    
    @Override
    public boolean equals(Object thatObject)
    {
        // Goes through compareTo, so a Version equals the String "1.0" when their parts match
        // after zero padding.
        if (compareTo(thatObject)==SAMEAS)
            return true;
        else
            return false;
    }
    
    /**
     * Trailing zero parts are left out, so versions that are equal, such as "1" and "1.0", hash
     * alike.
     */
    @Override
    public int hashCode()
    {
        int length = versionNumberParts.length;
        while (length>0 && versionNumberParts[length-1]==0)
        {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(versionNumberParts, length));
    }
    
    // converter to a version, for generics in here
    private static Version toVersion(Object thatObject)
    {
        Version that = null;
        if (thatObject instanceof Version)
        {
            that = (Version)thatObject;
        }
        else if (thatObject instanceof String)
        {
            that = new Version((String)thatObject);
        }
        else
        {
            throw new ClassCastException("Cant convert " + thatObject + " to Version");
        }
        return that;
    }
    
    public int compareTo(Object thatObject)
    {
        Version that = toVersion(thatObject);
        return compare(this, that);
    }
    
    public static int compare(IVersion thisVersion, IVersion thatVersion)
    {
        int[] thisVersionNumberParts = thisVersion.getNumbers();
        int[] thatVersionNumberParts = thatVersion.getNumbers();
        
        int result = compare(thisVersionNumberParts, thatVersionNumberParts);
        
        return result;
    }

    /**
     * Walks to the longer length, padding the shorter array with 0. Example: 1.2 against 1.10 ties
     * on 1, then 2<10 returns OLDERTHAN; 1.0 against 1 ties at both steps and returns SAMEAS.
     */
    private static int compare(
            int[] thisVersionNumberParts, 
            int[] thatVersionNumberParts)
    {
        int biggestLength = thisVersionNumberParts.length;
        if (thatVersionNumberParts.length>biggestLength)
        {
            biggestLength = thatVersionNumberParts.length;
        }
        
        for (int index=0; index<biggestLength; index++)
        {
            int thisPart = (index<thisVersionNumberParts.length) ? thisVersionNumberParts[index] : 0;
            int thatPart = (index<thatVersionNumberParts.length) ? thatVersionNumberParts[index] : 0;
            
            if (thisPart>thatPart)
                return NEWERTHAN; // this is newer This must come before the next test  
            if (thisPart<thatPart)
                return OLDERTHAN;
        }
        
        return SAMEAS;
    }
    
    /**
     * Returns the long string that was set, or the numeric form when none was set.
     */
    public String getLongString()
    {
        if (longString!=null)
        {
            return longString;
        }
        else
        {
            return toString();
        }
    }


    public Date getDate()
    {
        return date;
    }


    public int[] getNumbers()
    {
        return versionNumberParts;
    }


    public String getShortString()
    {
        if (shortString!=null)
        {
            return shortString;
        }
        else
        {
            return toString();
        }
    }


    public void setDate(Date date)
    {
        this.date = date;
    }


    public void setLongString(String longString)
    {
        this.longString = longString;
    }


    public void setShortString(String shortString)
    {
        this.shortString = shortString;
    }

    private String longString    = null;
    private String shortString   = null;
    private Date   date          = null;
    private int[]  versionNumberParts;
}
