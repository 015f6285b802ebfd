/*
 * Builds parameter descriptors for BeanElement classes from JavaBeans introspection. A property
 * qualifies only if it has both a getter and a setter, is not named class, name or
 * propertyDescriptors, and has no NotAParameter annotation on either accessor. For each qualifying
 * property, getParameterDescriptorMap records the name and type and takes the instance's current
 * value as the default unless the setter carries a default annotation. It also gathers range,
 * choice, unit and display-name annotations from the setter. The Class overload first builds a
 * throwaway instance, and getAnnotationDefaultValues collects only the annotated defaults.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.IParameterDescriptor.Range;
import com.torrazo.launcher.model.BeanElementAnnotation.NotAParameter;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class BeanElementUtils
{
    /**
     * These property names are skipped before any accessor check; the static block copies them
     * into the set once, when the class loads.
     */
    private static String knownUnpropertiesA[] = new String[]
    {
        "class",    "name",     "propertyDescriptors"
    };
    private static Set<String> knownUnproperties = new HashSet<String>();
    static
    {
        for (String s : knownUnpropertiesA)
            knownUnproperties.add(s);
    }

    
    static Map<String, ParameterDescriptor> getParameterDescriptorMap(final BeanElement instance)
    {
    	// The instance's runtime class is introspected, so properties declared in subclasses are
    	// included.
    	List<PropertyDescriptor> beanProperties = getBeanPropertyDescriptors(instance);
    	Map<String, ParameterDescriptor> result = new HashMap<String, ParameterDescriptor>();
    	for (final PropertyDescriptor pd : beanProperties)
    	{
    		final String name = pd.getName();
			final Class type = pd.getPropertyType();
    		ParameterDescriptor pdi = ParameterDescriptor.create();
    		pdi.setName(name);
			pdi.setType(type);

			// set it to the value of the property.
			pdi.setDefaultValue(instance.getValue(name, Object.class));

			// try to replace the default value with one specified by an 
			// annotation, if one exists.
            Method setter = pd.getWriteMethod();
			// A non-null annotated default overrides the current property value; setter is
			// non-null here, because properties without one were filtered out.
			Object defaultValue = BeanElementAnnotation.fetchDefaultAnnotation(setter, type);
			if (defaultValue != null)
				pdi.setDefaultValue(defaultValue);

			Range annotatedRange = BeanElementAnnotation.fetchRangeAnnotation(setter, type);
			List<Range> annotatedChoices = 
						BeanElementAnnotation.fetchChoiceAnnotation(setter, type);
			
			// A single annotated range comes first, then each choice, so a setter with a range and
			// two choices yields a three-element list; with no annotations the list is empty, not
			// null.
			List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
			if (annotatedRange != null)
				ranges.add(annotatedRange);
			if (annotatedChoices != null)
				ranges.addAll(annotatedChoices);
			pdi.setLegalRanges(ranges);

			EUnits units = BeanElementAnnotation.getAnnotatedUnits(setter);
			// A missing unit annotation becomes EUnits.None, so every descriptor has units set.
			if (units == null)
			    units = EUnits.None;
			pdi.setUnits(units);
			
			String displayName = BeanElementAnnotation.getAnnotatedDisplayName(setter);
			// The display name is set only when annotated; otherwise the descriptor keeps whatever
			// ParameterDescriptor gives by default.
			if (displayName != null)
			    pdi.setDisplayName(displayName);


    		// The map is keyed by property name, and the Introspector reports each property name
    		// once.
    		result.put(name, pdi);
    	}
    	return result;
    }
    
    public static Map<String, ParameterDescriptor> getParameterDescriptorMap(final Class<? extends BeanElement> systemElementClass)
    {
    	// The instance is built with a null element class and init is never called on it; it
    	// exists only to supply current property values as defaults, and a class without a
    	// matching constructor makes newInstance throw IllegalArgumentException.
    	BeanElement instance = BeanElementClass.newInstance(systemElementClass, null);
    	Map<String, ParameterDescriptor> result = getParameterDescriptorMap(instance);
    	return result;
    }    
    
    public static PropertyDescriptor getBeanPropertyDescriptor(
                Class<? extends IElement> systemElementClass, String propertyName)
    {
        // This is a linear search that returns null when no qualifying property has that name,
        // including properties removed by the filters below.
        List<PropertyDescriptor> props = getBeanPropertyDescriptors(systemElementClass);
        for (PropertyDescriptor prop : props)
        {
            if (propertyName.equals(prop.getName()))
                return prop;
        }
        return null;
    }

    public static List<PropertyDescriptor> getBeanPropertyDescriptors(Class<? extends IElement> systemElementClass)
    {
        List<PropertyDescriptor> result = new Vector<PropertyDescriptor>();
        try
        {
            // IGNORE_ALL_BEANINFO skips any explicit BeanInfo classes, so only reflection on
            // getters and setters, inherited ones included, decides the properties; an
            // IntrospectionException leaves the list empty.
            BeanInfo beanInfo = Introspector.getBeanInfo(systemElementClass, Introspector.IGNORE_ALL_BEANINFO);
            PropertyDescriptor[] reflectedProperties = beanInfo.getPropertyDescriptors();
            
            for (PropertyDescriptor pd : reflectedProperties)
            {
                final String name = pd.getName();
                if (knownUnproperties.contains(name))
                    continue;

                Method readM = pd.getReadMethod();
                Method writeM = pd.getWriteMethod();
                
                // only properties with both accessors count
                if (readM == null || writeM == null)
                    continue;
                
                // The @NotAParameter annotation may be on either method
                NotAParameter nb;
                // Both accessors are non-null past the check above, so both annotations are always
                // examined.
                if (readM != null)
                {
                    nb = readM.getAnnotation(NotAParameter.class);
                    if (nb != null)
                        continue;
                }
                if (writeM != null)
                {
                    nb = writeM.getAnnotation(NotAParameter.class);
                    if (nb != null)
                        continue;
                }
                
                result.add(pd);
            }
        }
        catch (IntrospectionException e)
        {
        }
        return result;
    }
    
    public static Map<String, Object> getAnnotationDefaultValues(BeanElement e)
    {
    	// This uses the private instance overload, which applies the same filters to the element's
    	// runtime class.
    	List<PropertyDescriptor> props = getBeanPropertyDescriptors(e);
    	Map<String, Object> result = new HashMap<String, Object>();
        for (PropertyDescriptor pd : props)
        {
			Method setter = pd.getWriteMethod();
			String name = pd.getName();
			Class type = pd.getPropertyType();
			// Only properties with an annotated default get an entry; for example, three
			// qualifying properties of which one is annotated give a one-entry map.
			Object defaultValue = BeanElementAnnotation.fetchDefaultAnnotation(setter, type);
			if (defaultValue != null)
				result.put(name, defaultValue);
        }
        return result;
    }

    private static List<PropertyDescriptor> getBeanPropertyDescriptors(BeanElement element)
    {
    	Class<? extends BeanElement> elementClass = element.getClass();
        List<PropertyDescriptor> result = new Vector<PropertyDescriptor>();
        try
        {
            BeanInfo beanInfo = Introspector.getBeanInfo(elementClass, Introspector.IGNORE_ALL_BEANINFO);
            PropertyDescriptor[] reflectedProperties = beanInfo.getPropertyDescriptors();
            
            for (PropertyDescriptor pd : reflectedProperties)
            {
                final String name = pd.getName();
                if (knownUnproperties.contains(name))
                    continue;

                Method readM = pd.getReadMethod();
                Method writeM = pd.getWriteMethod();
                
                // only properties with both accessors count
                if (readM == null || writeM == null)
                    continue;
                
                // The @NotAParameter may be an annotation on either method,
                // we'll be nice and check for both
                NotAParameter nb;
                if (readM != null)
                {
                    nb = readM.getAnnotation(NotAParameter.class);
                    if (nb != null)
                        continue;
                }
                if (writeM != null)
                {
                    nb = writeM.getAnnotation(NotAParameter.class);
                    if (nb != null)
                        continue;
                }
                
                result.add(pd);
            }
        }
        catch (IntrospectionException e)
        {
        }
        return result;
    }
}
