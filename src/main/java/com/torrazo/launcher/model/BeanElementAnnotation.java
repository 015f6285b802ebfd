package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.IParameterDescriptor.Range;
import com.torrazo.librarianinterfaces.IVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

/**
 *These Annotations describe bean elements and their parameters.
 *They are read through reflection, together with the getter and setter
 *methods, in order to figure out names, ranges, defaults, units, etc.<br><br>
 *
 * <ul>
 * <li> <tt>@Name : Bean</tt><br>The name of the element class.
 * <li> <tt>@Version : Bean</tt><br>The version of the element class.
 * <li> <tt>@Description : Bean</tt><br>In prose, describe in a short paragraph what this bean is for
 * <li> <tt>@Categories : Bean</tt><br>The categories of the element class.
 * <li> <tt>@IntRange :IntegerParameter</tt><br>Specify a "low" and a "high" integer value to represent a range.
 * <li> <tt>@FloatRange : FloatParameter</tt><br>Specify a "low" and a "high" floating point value to represent a range.
 *</ul>
 */
public class BeanElementAnnotation {
    
    /**
     * Specifies the name of an element class.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Name {
        String value();
    }
    
    /**
     * Returns the range given by the range annotation matching the
     * primitive type, or null if there is none.
     */
    protected static Range fetchRangeAnnotation(Method me, Class type) {
        // Only the exact primitive types match: an Integer-typed setter gets no range, and an
        // @IntRange on a long setter is ignored.
        if (type == int.class) {
            IntRange intRange = me.getAnnotation(IntRange.class);
            if (intRange != null) {
                return new ParameterDescriptor.Range<Integer>(intRange.low(), intRange.high());
            }
        }
        if (type == long.class) {
            LongRange longRange = me.getAnnotation(LongRange.class);
            if (longRange != null) {
                return new ParameterDescriptor.Range<Long>(longRange.low(), longRange.high());
            }
        }
        if (type == float.class) {
            FloatRange floatRange = me.getAnnotation(FloatRange.class);
            if (floatRange != null) {
                return new ParameterDescriptor.Range<Float>(floatRange.low(), floatRange.high());
            }
        }
        if (type == double.class) {
            DoubleRange doubleRange = me.getAnnotation(DoubleRange.class);
            if (doubleRange != null) {
                return new ParameterDescriptor.Range<Double>(doubleRange.low(), doubleRange.high());
            }
        }
        return null;
    }

    /**
     * Returns a single-value range for each choice of the choice annotation
     * matching the primitive type, or null if there is none.
     */
    protected static List<Range> fetchChoiceAnnotation(Method me, Class type) {
        // Stays null, not empty, when the annotation is missing, so callers must check for null.
        // An empty choices array gives an empty list.
        List<Range> result = null;
        // Only int and float have choice annotations. Each choice becomes a range with low equal
        // to high, so choices {1, 2, 4} give three ranges and only those values validate.
        if (type == int.class) {
            IntChoice intChoice = me.getAnnotation(IntChoice.class);
            if (intChoice != null) {
                result = new Vector<Range>();
                int[] choices = intChoice.choices();
                for (int choice: choices){
                    ParameterDescriptor.Range<Integer> r = new ParameterDescriptor.Range<Integer>(choice, choice);
                    result.add(r);
                }
            }
        }
        if (type == float.class) {
            FloatChoice floatChoice = me.getAnnotation(FloatChoice.class);
            if (floatChoice != null) {
                result = new Vector<Range>();
                float[] choices = floatChoice.choices();
                for (float choice: choices){
                    ParameterDescriptor.Range<Float> r = new ParameterDescriptor.Range<Float>(choice, choice);
                    result.add(r);
                }
            }
        }
        return result;
    }    

    protected static Object fetchDefaultAnnotation(Method me, Class type) {
        Object result = null;
        // Defaults come back boxed: int gives Integer, double gives Double. Returns null when no
        // matching annotation is present.
        if (type == int.class) {
            IntRange intRange = me.getAnnotation(IntRange.class);
            IntChoice intChoice = me.getAnnotation(IntChoice.class);
            // IntRange wins over IntChoice when a method carries both.
            if (intRange != null) {
                result = intRange.dflt();
            } else if (intChoice != null) {
                result = intChoice.dflt();
            }
        }
        if (type == long.class) {
            LongRange longRange = me.getAnnotation(LongRange.class);
            if (longRange != null) {
                result = longRange.dflt();
            }
        }
        if (type == float.class) {
            FloatRange floatRange = me.getAnnotation(FloatRange.class);
            FloatChoice floatChoice = me.getAnnotation(FloatChoice.class);
            // FloatRange wins over FloatChoice when a method carries both.
            if (floatRange != null) {
                result = floatRange.dflt();
            } else if (floatChoice != null) {
                result = floatChoice.dflt();
            }
        }
        if (type == double.class) {
            DoubleRange doubleRange = me.getAnnotation(DoubleRange.class);
            if (doubleRange != null) {
                result = doubleRange.dflt();
            }
        }
    return result;
    }
    
    /**
     * Returns null when the annotation is missing, so callers can fall back to another name.
     */
    public static String getAnnotatedDisplayName(Method me){
        DisplayName displayName = me.getAnnotation(DisplayName.class);
        if (displayName == null) {
            return null;
        } else {
            return displayName.value();
        }        
    }
    
    public static EUnits getAnnotatedUnits(Method me){
        Units annotatedUnits = me.getAnnotation(Units.class);
        if (annotatedUnits == null) {
            return null;
        }
        return annotatedUnits.value();
    }

    public static boolean getAnnotatedIsDerived(Method me){
        // Only presence matters, since the annotation has no members.
        Derived annotatedIsDerived = me.getAnnotation(Derived.class);
        if (annotatedIsDerived == null) {
            return false;
        }
        return true;
    }

    public static String getAnnotatedName(Class<? extends IElement> systemElementClass) {
        Name nameAnnotation = systemElementClass.getAnnotation(Name.class);
        if (nameAnnotation == null) {
            return null;
        }
        String result=nameAnnotation.value();
        return result;
    }
    
    public static String getAnnotatedDisplayName(Class<? extends IElement> systemElementClass) {
        DisplayName displayNameAnnotation = systemElementClass.getAnnotation(DisplayName.class);
        if (displayNameAnnotation == null) {
            return null;
        }
        String result=displayNameAnnotation.value();
        return result;
    }
    
    public static String getAnnotatedDescription(Class<? extends IElement> systemElementClass) {
        Description descriptionAnnotation = systemElementClass.getAnnotation(Description.class);
        if (descriptionAnnotation == null) {
            return null;
        }
        String result=descriptionAnnotation.value();
        return result;
    }

    public static IVersion getAnnotatedVersion(Class<? extends IElement> systemElementClass) {
        // This Version is the nested annotation; the fully qualified name below refers to the
        // model class it shadows.
        Version versionAnnotation = systemElementClass.getAnnotation(
                Version.class);
        if (versionAnnotation == null) {
            return null;
        }
        String versionString = versionAnnotation.value();
        // The annotation holds the raw string, which Version.create turns into an IVersion.
        IVersion result = com.torrazo.launcher.model.Version.create(versionString);
        return result;
    }    

    public static String[] getAnnotatedCategories(Class<? extends IElement> systemElementClass) {
        Categories annotatedCategories = systemElementClass.getAnnotation(Categories.class);
        // A missing annotation gives null, not an empty array.
        if (annotatedCategories == null) {
            return null;
        }
        return annotatedCategories.value();
    }    
    
    
    /**
     * Specifies text that will actually appear onscreen to designers.
     */
    @Target({ElementType.TYPE, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DisplayName {
        String value();
    }

    /**
     * Specifies units 
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Units {
        EUnits value() ;
    }
    
    /**
     * Specifies a prose description.
     */
    @Target({ElementType.TYPE, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Description {
        String value();
    }   
    
    /**
     * Version string of an element class, read by getAnnotatedVersion.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version {
        String value();
    }
    /**
     * Marks a parameter as derived.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Derived {
        
    }
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Categories {
        String[] value();
    }
    
    
    /**
     * Default and inclusive low and high bounds of an int parameter; validation checks values
     * against low and high.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface IntRange {

        int dflt();

        int low();

        int high();
    }

    /**
     * Allowed values of an int parameter. dflt is used only when no IntRange is present on the
     * same method.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface IntChoice {

        int dflt();

        int[] choices();
    }
    /**
     * Allowed values of a float parameter, each turned into a single-value range.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FloatChoice {

        float dflt();

        float[] choices();
    }    
    /**
     * Specifies the default, low and high values of a long parameter;
     * applied to setters.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface LongRange {

        long dflt();

        long low();

        long high();
    }
    
    /**
     * Specifies the default, low and high values of a float parameter;
     * applied to setters.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FloatRange {

        float dflt();

        float low();

        float high();
    }

    /**
     * Specifies the default, low and high values of a double parameter;
     * applied to setters.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DoubleRange {

        double dflt();

        double low();

        double high();
    }
    
    /**
     * Marks an accessor that is not a parameter.
     * For example: <br><tt>
     *  @NotAParameter
     * public void setName(String name)... </tt><br> 
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface NotAParameter {
    }
}
