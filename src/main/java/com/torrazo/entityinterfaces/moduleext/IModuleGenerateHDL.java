package com.torrazo.entityinterfaces.moduleext;

/**
 * Module extension that generates the module's HDL.
 */
public interface IModuleGenerateHDL
{
    /**
     * The HDL languages of a simulation model.
     */
    public enum HDLLanguage
    {
        VHDL, Verilog
    }
}
