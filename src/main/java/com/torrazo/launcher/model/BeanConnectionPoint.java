/*
 * Models one end of a connection: its name, owning module, ports, type, start flag, fannable flag
 * and associated clock/reset point. isConnectable pairs a start side with a non-start side. Ports
 * live in one Vector: addPort links each port back to this point, getPorts and the lookups work on
 * copies, and getSettablePorts exposes the live list. clone builds a new instance through the
 * element class, then copies the name, rebuilt ports and parameter values using BeanElement's
 * reflective getValue and setValue.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.launcher.model.BeanElementAnnotation.NotAParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BeanConnectionPoint extends BeanElement implements IConnectionPoint, IElement {
    private String name;
    private IModule module;
    /**
     * Because getPorts and getPPorts return snapshot copies, iterating over them is not affected
     * by later adds or removes on this list.
     */
    private List<Port> ports = new Vector<Port>();
    private String type;
    private boolean start;
    private IConnectionPoint associatedClockReset;
    /**
     * A new point accepts multiple connections until setFannable(false) is called.
     */
    private boolean fannable=true;

    public BeanConnectionPoint(BeanElementClass elementClass) {
        super(elementClass);
    }

    @Override
    public abstract void init();

    @Override
    public abstract boolean validateSelf(IMessageLogger messageLogger);

    @NotAParameter
    public boolean isConnectable(IConnectionPoint farSide) {
        // Only the start flags are compared, not type or fannability. A start side with a
        // non-start side gives true, and two starts or two non-starts give false. A null farSide
        // throws NullPointerException.
        boolean us = this.isStart();
        boolean them = farSide.isStart();
        boolean result = (us != them);
        return result;
    }

    /**
     * The connection point supplying the clock and reset associated
     * with this connection point.
     */
    @NotAParameter
    public IConnectionPoint getAssociatedClockReset() {
        return associatedClockReset;
    }

    public void setAssociatedClockReset(IConnectionPoint associatedClockReset) {
        this.associatedClockReset = associatedClockReset;
    }

    @Override
    public IModule getModule() {
        return module;
    }

    @NotAParameter
    public void setModule(IModule module) {
        this.module = module;
    }

    @Override
    public String getName() {
        return name;
    }

    @NotAParameter
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @NotAParameter
    public List<IPort> getPorts() {
        // The copy means callers cannot change this point's port list through the returned list.
        List<IPort> result = new Vector<IPort>(ports);
        return result;
    }
    
    private List<Port> getPPorts() {
        List<Port> result = new ArrayList<Port>(ports);
        return result;
    }

    /**
     * Scans a copy and returns the first port whose role equals role, or null if none matches.
     * getRole().equals is called, so a port with a null role throws NullPointerException.
     */
    public Port findPortByRole(String role) {
        if (ports != null) {
            for (Port aPort : getPPorts()) {
                if (aPort.getRole().equals(role)) {
                    return aPort;
                }
            }
        }
        return null;
    }

    public Port findPortByName(String name) {
        if (ports != null) {
            for (Port aPort : getPPorts()) {
                // Calls equals on the argument, so a port with a null name is skipped. A null
                // argument throws once at least one port exists.
                if (name.equals(aPort.getName())) {
                    return aPort;
                }
            }
        }
        return null;
    }

    public boolean hasPortRole(String role) {
        Port aPort = findPortByRole(role);
        boolean result = aPort != null;
        return result;
    }

    //gives direct access to the port list itself
    public List<Port> getSettablePorts() {
        // Ports added straight to this list bypass addPort, so their connection point is not set.
        return ports;
    }

    public void addPort(Port port) {
        ports.add(port);
        // Sets the back-reference after appending, so the port points at this connection point.
        port.setConnectionPoint(this);
    }

    public void removePort(IPort port) {
        // Removal uses equals, and the removed port keeps its reference to this connection point.
        ports.remove(port);
    }

    @Override
    public boolean isStart() {
        return start;
    }

    @NotAParameter
    public void setStart(boolean start) {
        this.start = start;
    }

    @Override
    public String getType() {
        return type;
    }

    @NotAParameter
    public void setType(String type) {
        this.type = type;
    }

    @Override
    /**
     * @return True if this IConnectionPoint accepts multiple
     * connections (i.e. wires).
     * Defaults to true
     */
    public boolean isFannable() {
        return fannable;
    }

    @NotAParameter
    public void setFannable(boolean yes) {
        fannable = yes;
    }

    /**
     * Creates a new connection point from this one's element class and
     * copies its name, ports and parameter values into it.
     * Returns null if there is no element class.
     */
    @Override
    public BeanConnectionPoint clone() {
        BeanConnectionPoint result = null;
        IElementClass myElementClass = getElementClass();
        // If there is no element class, result stays null and clone returns null.
        if (myElementClass != null) {
            result = (BeanConnectionPoint) myElementClass.newInstance();
            //We've got a C.P., now we need to give it
            //a name and clones of its Ports.
            result.setName(getName());
            for (IPort p : getPorts()) {
                // New Port objects are built from name, role, direction and width, so the clone
                // shares no ports with this point. addPort then points them at the clone.
                Port p2 = Port.create(p.getName(), p.getRole(), p.getDirection(), p.getWidth());
                result.addPort(p2);
            }
            //Now copy the parameter values.
            for (IParameterDescriptor<?> pd : getParameterDescriptors()) {
                String pName = pd.getName();
                // Each value is read through its bean getter and written through the setter by
                // name. setValue throws IllegalArgumentException when no descriptor or setter is
                // found.
                result.setValue(pName, getValue(pName, Object.class));
            }
        }
        return result;
    }

}
