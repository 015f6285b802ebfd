/*
 * Describes a named port with a role, direction and bit width, plus a VhdlType, width expression
 * and lower bound derived from that width. Ports are built through the create overloads, which all
 * funnel into the four-argument version. That version derives the type and width text once, so a
 * later setWidth does not update them. A connection point can be attached afterwards and is null
 * until then.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;

public final class Port
    implements IPort
{
    private Port()
    {}
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Direction getDirection()
    {
        return direction;
    }


    public void setDirection(Direction direction)
    {
        this.direction = direction;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public int getWidth()
    {
        return width;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }

    private String    name;
    private Direction direction;
    private int       width;
    private String    role;
    private VhdlType  vhdlType;
    private String    vhdlWidthExpression;
    private int       lowerBound;
    private IConnectionPoint connectionPoint;
    
    /**
     * Port supports no extensions: this always answers false and getExtension always returns null.
     */
    public boolean hasExtension(Class clazz)
    {
        return false;
    }


    public <T> T getExtension(Class<T> clazz)
    {
        return null;
    }


    public String getVhdlWidthExpression()
    {
        return vhdlWidthExpression;
    }


    public int getLowerBound()
    {
        return lowerBound;
    }


    public VhdlType getVhdlType()
    {
        return vhdlType;
    }


    public void setLowerBound(int lowerBound)
    {
        this.lowerBound = lowerBound;
    }


    public void setVhdlType(VhdlType vhdlType)
    {
        this.vhdlType = vhdlType;
    }


    public void setVhdlWidthExpression(String vhdlWidth)
    {
        this.vhdlWidthExpression = vhdlWidth;
    }
    
    /**
     * Width 1 gives STD_LOGIC and any other width STD_LOGIC_VECTOR; the width expression is the
     * decimal width, so width 8 gives "8", and the lower bound starts at 0.
     */
    public static Port create(String name, String role, Direction direction, int width)
    {
        Port p = new Port();
        p.setName(name);
        p.setRole(role);
        p.setDirection(direction);
        p.setWidth(width);
        p.setLowerBound(0);
        p.setVhdlType((width==1) ? VhdlType.STD_LOGIC : VhdlType.STD_LOGIC_VECTOR);
        p.setVhdlWidthExpression(""+width);
        
        return p;
    }
    
    /**
     * Width defaults to 1, giving a STD_LOGIC port.
     */
    public static Port create(String name, String role, Direction direction)
    {
        Port p = create(name, role, direction, 1);
        return p;
    }
    
    /**
     * The one string serves as both name and role.
     */
    public static Port create(String nameAndRole, Direction direction, int width)
    {
        Port p = create(nameAndRole, nameAndRole, direction, width);
        return p;
    }
    
    /**
     * Name doubles as role and the width is 1, so the type is STD_LOGIC.
     */
    public static Port create(String nameAndRole, Direction direction)
    {
        Port p = create(nameAndRole, nameAndRole, direction, 1);
        return p;
    }


    public IConnectionPoint getConnectionPoint()
    {
        return connectionPoint;
    }


    public void setConnectionPoint(IConnectionPoint connectionPoint)
    {
        this.connectionPoint = connectionPoint;
    }
}
