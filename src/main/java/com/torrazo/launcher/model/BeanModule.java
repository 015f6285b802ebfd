package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base for modules whose connection points are rebuilt by elaborate() on each access.
 */
public abstract class BeanModule extends BeanElement
                    implements IElement, IModule
{
    public BeanModule(BeanElementClass<?> elementClass)
    {
        super(elementClass);
        // A null element class, as passed by BeanElementUtils.getParameterDescriptorMap, leaves
        // the name unset.
        if (elementClass!= null)
        {
            // The instance name is derived from the element class name.
            String name = "m"; //$NON-NLS-1$
            
            final String myKind = elementClass.getName();
            
            // Use the last '_'-separated part of the kind name
            if (myKind != null)
            {
                // Examples: "com_x_Foo" gives "Foo". "a_2x" has the last part "2x", which starts
                // with a digit, so the whole kind is used. "3x_4y" becomes "m_3x_4y". "_" splits
                // to an empty array, so "m" is kept.
                String[] nameParts = myKind.split("_"); //$NON-NLS-1$
                if (nameParts != null && nameParts.length > 0)
                {
                    final String startsWithNumberPattern = "^[0-9].*$"; //$NON-NLS-1$
                    name = nameParts[nameParts.length - 1];
                    
                    if (name.matches(startsWithNumberPattern))
                        name = myKind;
                    
                    // Instance names can't start with a number
                    if (name.matches(startsWithNumberPattern))
                        name = "m_" + name; //$NON-NLS-1$
                }
            }
            this.setName(name);
        }
    }

    // Implement this to set up Parameters. Note init() is called at
    // time of instantiation.
    @Override
    public abstract void init();

    // Returns a list of ConnectionPoints constituting the module's boundary.
    // A null return is treated as an empty list.
    public abstract List<? extends IConnectionPoint> elaborate();
    
    /**
     * Every call re-runs elaborate and fires change events. The returned copy keeps callers from
     * altering the stored list.
     */
    @Override
    public final List<IConnectionPoint> getConnectionPoints()
    {
        // Make sure we've done elaboration of Ports and ConnectionPoints
        this.haveSubclassDoPortElaboration();
        
        // Copy it, and return the copy
        List<IConnectionPoint> result = new Vector<IConnectionPoint>(this.connectionPoints);
        return result;
    }
    
    /**
     * If two points share a name, the later one wins.
     */
    private Map<String, ? extends IConnectionPoint> cpMap (Collection<? extends IConnectionPoint> pointCollection)
    {
        // Maps each connection point by its name.
        final Map<String, IConnectionPoint> result = new HashMap<String, IConnectionPoint>();
        for (IConnectionPoint point : pointCollection)
        {
            final String name = point.getName();
            result.put(name, point);
        }
        return result;
    }
    
    private final void haveSubclassDoPortElaboration ()
    {
        // Capture the original
        final Collection<IConnectionPoint> oldList = new Vector<IConnectionPoint> (this.connectionPoints);
        
        this.connectionPoints = this.elaborate();
        if (this.connectionPoints == null)
            this.connectionPoints = new Vector<IConnectionPoint>();
        
        for (IConnectionPoint p : connectionPoints)
        {
            // Only BeanConnectionPoint owners are reassigned. Points of other types keep whatever
            // module they report.
            final IModule pOwner = p.getModule();
            if (pOwner != this && p instanceof BeanConnectionPoint)
                ((BeanConnectionPoint) p).setModule(this);
        }

        final Map<String, ? extends IConnectionPoint> oldMap = this.cpMap(oldList);
        final Map<String, ? extends IConnectionPoint> newMap = this.cpMap (this.connectionPoints);
        
        // One event is fired per old point, where the new value is null if that name vanished. One
        // is fired per new point, where the old value is null if added. A name present in both
        // lists gets two events, even when unchanged.
        for (IConnectionPoint oldPoint : oldList)
        {
            String pointName = oldPoint.getName();
            final IConnectionPoint newPoint = newMap.get(pointName);
            this.fireChangeEvent("connectionpoint", oldPoint, newPoint); //$NON-NLS-1$
        }
        
        for (IConnectionPoint newPoint : this.connectionPoints)
        {
            String pointName = newPoint.getName();
            final IConnectionPoint oldPoint = oldMap.get(pointName);
            this.fireChangeEvent("connectionpoint", oldPoint, newPoint); //$NON-NLS-1$
        }
    }
    
    private List<? extends IConnectionPoint> connectionPoints = new Vector<IConnectionPoint>();
	public IModuleGenerateHDL getGenerator()
	{
		// Returns null when no IModuleGenerateHDL extension is present.
		if (hasExtension(IModuleGenerateHDL.class))
		{
			return getExtension(IModuleGenerateHDL.class);
		}
		return null;
	}
    
	/**
	 * 
	 * @param messageLogger
	 * @return true if all returned true, else false
	 */
	public boolean validateConnectionPoints(final IMessageLogger messageLogger)
	{
		// &= does not short-circuit, so every point is validated and can log even after one fails.
		// An empty list gives true.
		boolean result = true;
		Collection<IConnectionPoint> points = this.getConnectionPoints();
		for (IConnectionPoint p : points)
			result &= p.validate(messageLogger);
		return result;
	}
	
    /**
     * Found by BeanElementClass.getSubtype through reflection, so module classes report IModule
     * unless they declare their own.
     */
    public static Class<? extends IElement> getSubtype()
    {
    	return IModule.class;
    }

}
