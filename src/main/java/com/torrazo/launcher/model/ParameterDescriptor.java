/*
 * Holds a parameter's facts as plain mutable fields behind getters and setters, so the filler can
 * set each fact in any order after create. A new descriptor has no name, type or default. Its
 * legal ranges are an empty list, so any value is legal, and it has no units. It starts enabled,
 * currently valid and not related to an error, as if the last validation had passed.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.List;
import java.util.Vector;

/**
 * The descriptor of one BeanElement parameter, filled in by BeanElementUtils from the bean
 * property and its annotations. Validation marks it currently valid or related to an error, and a
 * model may enable or disable it.
 */
public class ParameterDescriptor<T>
    implements IParameterDescriptor<T>
{
    /**
     * Returns a raw descriptor that the caller assigns to the ParameterDescriptor<T> it needs. The
     * constructor is private, so this is the only way to make one.
     */
    public static ParameterDescriptor create()
    {
        return new ParameterDescriptor();
    }

    private ParameterDescriptor()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Class<T> getType()
    {
        return type;
    }

    public void setType(Class<T> type)
    {
        this.type = type;
    }

    public T getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(T defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the field itself, not a copy, so a caller that adds ranges to this list changes this
     * descriptor.
     */
    public List<Range<T>> getLegalRanges()
    {
        return legalRanges;
    }

    public void setLegalRanges(List<Range<T>> legalRanges)
    {
        // Keeps the given list itself; passing null would make getLegalRanges return null instead
        // of the empty default.
        this.legalRanges = legalRanges;
    }

    public EUnits getUnits()
    {
        return units;
    }

    public void setUnits(EUnits units)
    {
        this.units = units;
    }

    /**
     * The name until a display name is set.
     */
    public String getDisplayName()
    {
        // For example, a descriptor named "testCombo" with no display name set shows "testCombo".
        return (displayName != null) ? displayName : name;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isCurrentlyValid()
    {
        return currentlyValid;
    }

    public void setCurrentlyValid(boolean currentlyValid)
    {
        this.currentlyValid = currentlyValid;
    }

    public boolean isRelatedToError()
    {
        return relatedToError;
    }

    public void setRelatedToError(boolean relatedToError)
    {
        this.relatedToError = relatedToError;
    }

    private String         name           = null;
    private Class<T>       type           = null;
    private T              defaultValue   = null;
    /**
     * An empty Vector rather than null, so callers can iterate the list or test isEmpty without a
     * null check.
     */
    private List<Range<T>> legalRanges    = new Vector<Range<T>>();
    private EUnits         units          = EUnits.None;
    private String         displayName    = null;
    private boolean        enabled        = true;
    /**
     * Validation writes these two flags; they say nothing until a validation has run.
     */
    private boolean        currentlyValid = true;
    private boolean        relatedToError = false;
}
