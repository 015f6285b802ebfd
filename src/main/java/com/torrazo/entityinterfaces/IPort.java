/*
 * One signal of a connection point: its name, role, direction and bit width, plus the two VHDL
 * signal types.
 */
package com.torrazo.entityinterfaces;

/**
 * A signal of a connection point.
 */
public interface IPort
{
    public String getName();

    public String getRole();

    public Direction getDirection();

    public int getWidth();

    public enum Direction
    {
        In, Out, InOut
    }

    public enum VhdlType
    {
        STD_LOGIC, STD_LOGIC_VECTOR
    }
}
