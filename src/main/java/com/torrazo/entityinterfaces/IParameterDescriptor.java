package com.torrazo.entityinterfaces;

import java.util.List;

/**
 * Describes one parameter of an element: its name, type, default, legal ranges and units, and how
 * it shows on screen.
 */
public interface IParameterDescriptor<T>
{
    public String getName();

    public Class<T> getType();

    public T getDefaultValue();

    /**
     * A value is legal when it lies in any one of these ranges; an empty list allows any value.
     */
    public List<Range<T>> getLegalRanges();

    public EUnits getUnits();

    public String getDisplayName();

    public boolean isEnabled();

    public enum EUnits
    {
        None, Seconds, Kilobytes, Address
    }

    /**
     * Inclusive bounds; a single choice has low equal to high.
     */
    public static class Range<T>
    {
        private final T low;
        private final T high;

        public Range(T low, T high)
        {
            this.low = low;
            this.high = high;
        }

        public T getLow()
        {
            return low;
        }

        public T getHigh()
        {
            return high;
        }
    }
}
