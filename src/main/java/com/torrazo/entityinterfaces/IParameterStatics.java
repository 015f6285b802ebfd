package com.torrazo.entityinterfaces;

/**
 * What a kind of element says about its parameters before any instance exists.
 */
public interface IParameterStatics
{
}
