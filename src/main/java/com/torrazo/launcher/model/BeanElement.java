package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.launcher.model.internal.Converter;
import com.torrazo.launcher.model.internal.Misc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Represents an  {@linkplain IElement Element of your SoC-system}.<br><br>
 *
 * This class includes a number of common features that are expected to be useful
 * for any object in the system.<br>
 * (1) It implements hasParameters based on bean get/set conventions
 * (2) It implements a mechanism to attach other information based on classtype (similar to Java's Adapter)
 * (3) It implements a way to register change listeners
 * (4) It implements setting/getting values from strings
 */
public abstract class BeanElement implements IElement {

    enum BeanElementErrors {

        ParameterOutOfRange;
    }

    private BeanElementClass elementClass = null;
    /**
     * Built lazily by ensureParameterDescriptorMap on first use and then kept for the object's
     * lifetime, so customizeParameterDescriptors runs only once.
     */
    private Map<String, ParameterDescriptor> parameterDescriptorMap = null;
    private List<ChangeListener> changeListeners = null;
    private List<PropertyChangeListener> propertyChangeListeners = null;
    /**
     * You can find other custom information that has been added
     */
    private Map<Class, Object> extensions = null;

    public BeanElement(BeanElementClass elementClass) {
        this.elementClass = elementClass;
        // Both listener lists are created up front, so add, remove and fire never see null.
        changeListeners = new Vector<ChangeListener>();
        propertyChangeListeners = new Vector<PropertyChangeListener>();
        if (this.elementClass == null) {
            // With no element class given, one is created from this object's runtime class.
            this.elementClass = BeanElementClass.create(this.getClass());
        }
    }

    public abstract void init();

    //
    //Parameters (type 1)
    public final Collection<IParameterDescriptor> getParameterDescriptors() {
        ensureParameterDescriptorMap();
        Collection<? extends ParameterDescriptor> descSet = parameterDescriptorMap.values();
        // A copy, so callers cannot add or remove descriptors in the cached map.
        Collection<IParameterDescriptor> result = new Vector(descSet);
        return result;
    }

    private void ensureParameterDescriptorMap() {
        if (parameterDescriptorMap == null) {
            parameterDescriptorMap = BeanElementUtils.getParameterDescriptorMap(this);
            // Apply any customizations specific to this BeanElement instance
            customizeParameterDescriptors(parameterDescriptorMap);
        }
    }

    /**
     * Hook called once, when the map is first built; overrides may edit or replace entries in
     * place.
     */
    public void customizeParameterDescriptors(Map<String, ParameterDescriptor> parameterDescriptorMap) {
        // default does nothing
    }

    protected ParameterDescriptor getParameterDescriptor(String parameterName) {
        ensureParameterDescriptorMap();
        ParameterDescriptor result = parameterDescriptorMap.get(parameterName);
        return result;
    }

    /**
     * A mechanism like Java's Adapters that allows you to determine if the
     * object "asks to be treated as" an object of some specified kind.
     *
     * @param clazz : a Class object
     * @return true if an extension assignable to clazz has been added
     */
    public boolean hasExtension(Class clazz) {
        Object o = getExtension(clazz);
        boolean result = (o != null);
        return result;
    }

    public <E> E getExtension(Class<E> clazz) {
        if (extensions != null) {
            for (Map.Entry<Class, Object> e : extensions.entrySet()) {
                Class c = e.getKey();
                // The first registered kind that is clazz or a subtype of it wins. With several
                // matches the choice follows HashMap order. Returns null if there is none.
                if (clazz.isAssignableFrom(c)) {
                    return (E) (e.getValue());
                }
            }
        }
        return null;
    }

    public <T> void addExtension(T o, Class<? extends T> asKind) {
        if (extensions == null) {
            extensions = new HashMap<Class, Object>();
        }
        // One extension per kind: adding again under the same kind replaces the earlier one.
        extensions.put(asKind, o);
    }

    @Deprecated
    public void addExtension(Object o) {
        // Registered under the exact runtime class, so a lookup by any of its supertypes finds it.
        addExtension(o, o.getClass());
    }

    // Parameter Validation (type 2)
    public final boolean validate(IMessageLogger messageLogger) {
        boolean result = true;
        //Remove any previously applied validation flags
        ensureParameterDescriptorMap();
        for (ParameterDescriptor pd : parameterDescriptorMap.values()) {
            // Flags from a previous run are reset first, so only this run's failures stay marked.
            pd.setCurrentlyValid(true);
            pd.setRelatedToError(false);
        }

        //First, check the parameter values against their legal ranges.
        result = result && validateAgainstParameterDescriptionRanges(messageLogger);

        //Now, do any additional validation in this specific object.
        boolean validateSelfResult = validateSelf(messageLogger);
        // validateSelf has already run even if the range check failed, so its messages are logged
        // in either case.
        result = result && validateSelfResult;

        return result;
    }

    protected abstract boolean validateSelf(IMessageLogger messageLogger);

    //Parameter Methods (type 3)
    /**
     * Sets the named parameter through its bean setter.
     *
     * @param propertyName
     * @param value
     */
    public final void setValue(String propertyName, Object value) {
        //Find the appropriate type for this parameter
        PropertyDescriptor pd = BeanElementUtils.getBeanPropertyDescriptor(getClass(), propertyName);
        // An unknown name throws IllegalArgumentException here, before any reflection.
        anySuchParameterCheck(pd,propertyName);
        try {
            Method m = null;
            if (pd != null) {
                m = pd.getWriteMethod();
            }
            m.invoke(this, value);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot set parameter: "+propertyName, e);
        }
    }

    /**
     * Reads the named parameter through its bean getter.
     *
     * @param propertyName
     */
    private final Object getValue(String propertyName) {
        Object result = null;
        PropertyDescriptor pd = BeanElementUtils.getBeanPropertyDescriptor(getClass(), propertyName);
        anySuchParameterCheck(pd,propertyName);
        try {
            if (pd != null) {
                Method readMethod = pd.getReadMethod();
                result = readMethod.invoke(this);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot get parameter: "+propertyName, e);
        }
        return result;
    }

    private static void anySuchParameterCheck(Object descriptor, String name) {
        if (descriptor==null){
            throw new IllegalArgumentException("no such parameter: "+name);
        }
    }
    
    public final <T> T getValue(String parameterName, Class<T> type) {
        // The type goes through upgradePrimitiveType before the cast, because Class.cast with a
        // primitive class such as int.class throws for any non-null value.
        Class uppedType = Misc.upgradePrimitiveType(type);
        Object value = getValue(parameterName);

        value = Misc.conformType(value, uppedType);
        return (T) uppedType.cast(value);
    }

    public final BeanElementClass<BeanElement> getElementClass() {
        return elementClass;
    }

    /**
     * @param parameterName must be the name of a parameter, ie. one that has a
     * getter and a setter, with no other args.
     */
    private final Class getParameterType(String parameterName) {
        ensureParameterDescriptorMap();
        IParameterDescriptor<?> d = parameterDescriptorMap.get(parameterName);
        // parameterName must be in the map; an unknown name throws NullPointerException here.
        Class type = d.getType();
        return type;
    }

    /**
     * If you're programmer and thus have a value you want to
     * to become the value of a parameter, use the appropriate setter
     * setValue()
     * However, if you are relaying a string you got from a user (e.g. 
     * from the GUI),
     * and you'd like it converted into an appropriate value, then this
     * type is the one you use.
     *
     * @param parameterName
     * @param parameterValue
     */
    public final void setValueString(String parameterName, String parameterValue) {
        IParameterDescriptor<?> pd = getParameterDescriptor( parameterName);
        anySuchParameterCheck(pd, parameterName);
        Class<?> type = pd.getType();
        Converter basicConverter = Converter.getBasicConverter();
        // The basic converter handles any type it knows; anything else goes to the subclass hook.
        if (basicConverter.canConvert(String.class, type)) {
            Object v = basicConverter.convert(parameterValue, String.class, type);
            setValue(parameterName, v);
        } else {
            customSetValueString(parameterName, parameterValue);
        }
    }

    /**
     * If you're programmer and thus want to know the value of a parameter, use
     * the appropriate getter getValue()
     * However, if you want a string version of the value (e.g. for the
     * GUI),
     * and you'd like it converted into an appropriate String, then this
     * type is the one you use.
     *
     */
    public final String getValueString(String parameterName) {
        Object o = getValue(parameterName);
        String result = "";
        boolean preferHex = false;
        IParameterDescriptor<?> pd = getParameterDescriptor(parameterName);
        anySuchParameterCheck(pd, parameterName);
        if (pd != null) {
            EUnits u = pd.getUnits();
            // Address parameters ask the converter for hex output; all others use its default
            // form.
            preferHex = (u == EUnits.Address);
        }
        // A null value renders as "" without consulting the converter or the hook.
        if (o != null) {
            Converter c = Converter.getBasicConverter();
            Class<?> type = getParameterType(parameterName);
            boolean can = c.canConvert(type, String.class);
            if (can) {
                result = c.convert(o, type, String.class, preferHex);
            } else {
                result = customGetValueString(parameterName);
                // Fallback order is basic converter, then customGetValueString, then toString.
                if (result == null) {
                    result = o.toString();
                }
            }
        }
        return result;
    }

    //These may be overridden by subclasses for types the basic converter can't handle
    public String customGetValueString(String parameterName) {
        return null;
    }

    public boolean customSetValueString(String parameterName, String parameterValue) {
        return false;
    }
    //used to notify parties that a parameter has changed value

    /**
     * Register (add) a change listener. One can add only one instance of a
     * listener. Any previous instances of the listener that may have been added
     * are first removed.
     *
     * @param listener
     */
    public final void addChangeListener(ChangeListener listener) {
        // Removing first keeps a single entry per listener, so adding it twice still notifies it
        // once.
        removeChangeListener(listener);
        changeListeners.add(listener);
    }

    public final void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    protected final List<ChangeListener> getChangeListeners() {
        return changeListeners;
    }

    public final void addChangeListener(PropertyChangeListener listener) {
        removeChangeListener(listener);
        propertyChangeListeners.add(listener);
    }

    public final void removeChangeListener(PropertyChangeListener listener) {
        propertyChangeListeners.remove(listener);
    }

    protected final List<PropertyChangeListener> getPropertyChangeListeners() {
        return propertyChangeListeners;
    }
    @Deprecated
    protected final void fireChangeEvent(ChangeEvent changeEvent) {
        for (ChangeListener aListener : changeListeners) {
            aListener.stateChanged(changeEvent);
        }
    }
    @Deprecated
    protected final void fireChangeEvent() {
        // Null name and values always pass the change test below, so this always notifies.
        fireChangeEvent(null, null, null);
    }
    
    protected final void fireChangeEvent(String propertyName,Object oldValue, Object newValue) {
        //First fire parameter change events
        if ((oldValue==null) || (newValue==null) || (!(oldValue.equals(newValue)))){
            PropertyChangeEvent pe = 
                    new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            for (PropertyChangeListener listener : propertyChangeListeners) {
                listener.propertyChange(pe);
            }
            
            //Then fire more general change events
            ChangeEvent e = new ChangeEvent(pe);
            for (ChangeListener aListener : changeListeners) {
                aListener.stateChanged(e);
            }
        }
    }

    private final boolean check1Range(Object value, IParameterDescriptor.Range range) {
        Object low = range.getLow();
        Object high = range.getHigh();
        // Comparable values must lie in [low, high], both ends included: range 1..8 accepts 1 and
        // 8 and rejects 9. Other values must equal low.
        if (value instanceof Comparable) {
            Comparable cv = ((Comparable) value);
            if (cv.compareTo(low) < 0) {
                return false;
            }
            if (cv.compareTo(high) > 0) {
                return false;
            }
        } else {
            if (value == null || !(value.equals(low))) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method is invoked by BeanElement's validate method. It ensures that
     * the parameter ranges are applied
     *
     * @param logger
     * @return true if the ranges for all parameters are valid
     */
    protected final boolean validateAgainstParameterDescriptionRanges(IMessageLogger logger) {
        boolean result = true;
        ensureParameterDescriptorMap();
        Collection<ParameterDescriptor> pdSet = parameterDescriptorMap.values();
        for (ParameterDescriptor pd : pdSet) {
            // The loop does not stop at the first failure, so every bad parameter gets flagged.
            boolean aParamRangesOK = check1ParametersRanges(pd);
            if (!aParamRangesOK) {
                pd.setCurrentlyValid(false);
                pd.setRelatedToError(true);
            }
            result = result && aParamRangesOK;
        }
        return result;
    }

    private boolean check1ParametersRanges(ParameterDescriptor pd) {
        boolean result = true;
        String name = pd.getName();
        Object value = getValue(name, Object.class);
        Collection<IParameterDescriptor.Range> ranges = (Collection) pd.getLegalRanges();
        // A value passes if it fits any one range, and no ranges means anything passes. Choices 1,
        // 2 and 4 become single-point ranges, so 3 fails.
        if (ranges.size() > 0) {
            boolean foundARange = false;
            for (IParameterDescriptor.Range range : ranges) {
                foundARange |= check1Range(value, range);
            }
            result = result && foundARange;
        }
        return result;
    }

}
