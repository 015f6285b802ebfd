/*
 * Holds the two endpoints and a type string of a two-ended connection, on top of the parameter,
 * listener and extension machinery of BeanElement. The endpoint and type setters carry
 * @NotAParameter, which marks accessors that are not parameters. Subclasses supply init, and
 * cpName formats an endpoint as a "module.point" label.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.launcher.model.BeanElementAnnotation.NotAParameter;

/**
 * A BeanConnection is a simple 2-ended connection, connecting two
 * connection points as in a bus.<br>
 *
 *A connection is defined by its two endpoints, and its
 *type (Avalon, AMBA-APB, etc.).
 */
public abstract class BeanConnection extends BeanElement implements  IConnection, IElement {
    /**
     * Null until setStart or setEnd is called; getStart and getEnd then return null.
     */
    private IConnectionPoint start;
    private IConnectionPoint end;
    private String type;

    public BeanConnection(BeanElementClass elementClass) {
        super(elementClass);
    }

    @Override
    public IConnectionPoint getStart() {
        return start;
    }

    @Override
    public IConnectionPoint getEnd() {
        return end;
    }

    @NotAParameter
    public void setEnd(IConnectionPoint end) {
        this.end = end;
    }

    @NotAParameter
    public void setStart(IConnectionPoint start) {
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
    public abstract void init();

    /**
     * A null point gives "null", a missing module gives "null" for the module part, and a null
     * point or module name gives "(null)". For example, point "clk" on a module whose name is null
     * yields "(null).clk".
     */
    private static String cpName(IConnectionPoint cp){
        if (cp==null) return "null";
        String result = cp.getName();
        if (result==null) result = "(null)";
        IModule module = cp.getModule();
        String moduleName;
        if (module!=null){
            moduleName = module.getName();
            if (moduleName==null) moduleName = "(null)";
        } else {
            moduleName = "null";
        }
        result = moduleName + "." + result;
        return result;
    }


}
