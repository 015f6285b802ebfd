/*
 * Static helpers for reading element metadata and finding parts of a model. The kind helpers read
 * through the element's class and return null when it has none. The lookup helpers scan a
 * collection in iteration order and return the first match or null. errorF and warningF build
 * formatted Message objects, and getValueOrNull turns any failure to read a typed parameter into
 * null, which getConnectionBaseAddress relies on.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.Collection;
import java.util.Iterator;

public final class ElementUtils
{
 
    public static String getKindName (final IElement element)
    {
        String result = null;
        // element itself must be non-null; only a missing element class gives a null result.
        IElementClass<IElement> elementClass = element.getElementClass();
        if (elementClass != null)
            result = elementClass.getName ();
        return result;
    }
    
    public static String getKindDisplayName (final IElement element)
    {
        String result = null;
        final IElementClass elementClass = element.getElementClass();
        if (elementClass != null)
            result = elementClass.getDisplayName();
        return result;
    }

    public static IVersion getKindVersion (final IElement element)
    {
        IVersion result = null;
        final IElementClass elementClass = element.getElementClass();
        if (elementClass != null)
            result = elementClass.getVersion();
        return result;
    }

    
    public static IParameterDescriptor getParameterDescriptor(final IElement element,
                                        final String parameterName)
    {
        Collection<IParameterDescriptor> paramDescs = element.getParameterDescriptors();
        // The first descriptor whose name matches wins; parameterName must be non-null, because
        // equals is called on it.
        for (final IParameterDescriptor pd : paramDescs)
        {
            final String thisParameterName = pd.getName();

            if (parameterName.equals(thisParameterName))
            {
                return pd;
            }
        }
        return null;
    }

    
    public static IConnectionPoint getConnectionPoint(
            IModule module, 
            String connectionPointName)
    {
        // When module is a BeanModule, each getConnectionPoints call re-runs elaborate and fires
        // change events, so every lookup does so too.
        Collection<IConnectionPoint> points = module.getConnectionPoints();
        for (final IConnectionPoint cp : points)
        {
            final String thisPointName = cp.getName();
            if (connectionPointName.equals(thisPointName))
                return cp;
        }
        return null;
    }

    public static IConnectionPoint getConnectionPoint(
            IModule module, 
            int connectionPointIndex)
    {
        if (module == null)
            return null;
        final Collection<IConnectionPoint> points = module.getConnectionPoints();
        // With three points, index 2 skips two points and returns the third, while index 3 returns
        // null.
        if (connectionPointIndex >= points.size())
            return null;
        final Iterator<IConnectionPoint> i = points.iterator();
        // Advancing connectionPointIndex times leaves the iterator just before the wanted element.
        while (connectionPointIndex-- > 0)
            i.next();
        IConnectionPoint result = i.next();
        return result;
    }

    
    public static IPort getPort (
            final IConnectionPoint point,
            final String portName)
    {
        final Collection<IPort> ports = point.getPorts();
        for (final IPort port : ports)
        {
            final String thisPortName = port.getName();
            if (portName.equals(thisPortName))
                return port;
        }
        return null;
    }

    public static IPort getPortByRole (
            final IConnectionPoint point,
            final String portRole)
    {
        final Collection<IPort> ports = point.getPorts();
        for (final IPort port : ports)
        {
            // Matching is by role rather than name, so when several ports share a role, the first
            // in iteration order is returned.
            final String thisPortRole = port.getRole();
            if (portRole.equals(thisPortRole))
                return port;
        }
        return null;
    }

//===================================================================
// builds a message of the given level; it is returned, not logged
    public static Message warningF (
    			final IElement culprit,
    			final EMessageID messageID, 
    			final Enum description, 
    			final Object... descriptionSubs)
    {
        final Message m = messageF (culprit, messageID, description, EMessageLevel.Warning, descriptionSubs);
        return m;
    }

    public static Message errorF (
		final IElement culprit,
		final EMessageID messageID, 
		final Enum description, 
		final Object... descriptionSubs)
	{
        // Same as warningF but at the Error level.
        final Message m = messageF (culprit, messageID, description, EMessageLevel.Error, descriptionSubs);
	    return m;
	}

    private static Message messageF (
		final IElement culprit,
        final EMessageID messageID, 
        final Enum description,
        final EMessageLevel messagelevel,
		final Object... descriptionSubs)
    {
        final Message m = Message.create(messageID);
        m.setLevel(messagelevel);
        m.setObject(culprit);
        // The object name is set only for modules; other culprits leave it as Message.create left
        // it.
        if (culprit instanceof IModule)
        {
            m.setObjectName(((IModule) culprit).getName());
        }
        String descriptionString = description.toString();

    	// The description's toString is the format pattern, so a constant whose toString is "Port
    	// %s missing" with the sub "clk" becomes "Port clk missing"; a pattern that does not match
    	// its subs makes String.format throw.
    	descriptionString = String.format(descriptionString, descriptionSubs);

    	// Both the enum and the formatted text are kept, so callers can match on the enum rather
    	// than on the text.
    	m.setProblemEnum(description);
	    m.setProblemDescription(descriptionString);
	    return m;
    }
    
    // Returns null if the parameter doesn't exist or has the wrong type
    public static <T> T getValueOrNull (final IElement element, final String parameterName, final Class<T> klazz)
    {
        T value = null;
        try
        {
            // Catching Throwable means every failure reads as null, and a parameter whose stored
            // value is null looks the same as a missing one.
            value = element.getValue(parameterName, klazz);
        }
        catch (final Throwable ouch) {}//discard output.
        
        return value;
    }

    public static Long getConnectionBaseAddress (final IConnection connection)
    {
        // A missing or non-Long baseAddress parameter gives null, so callers must handle null.
        final Long baseAddress = ElementUtils.getValueOrNull (connection, "baseAddress", Long.class); //$NON-NLS-1$
        return baseAddress;
    }
}
