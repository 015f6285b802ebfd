package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL.HDLLanguage;

import java.io.File;
import java.util.Collection;

/**
 * This interface used for the module instance generation from IPTB
 */
public interface IModuleGenerateFromIPTB extends IModuleGenerateHDL {
    /**
     * Configures simulation output for the generation
     *
     * @param simulation true if simulation output is wanted
     * @param lang Language of the simulation model.
     */
    public void setSimulationOutput(boolean simulation, HDLLanguage lang);

    /**
     * Set the quartus project for which module will be generated
     */
    public void setQuartusProject(File quartusDirectory);

    /**
     * Set quartus installation folder for which project was generated
     */
    public void setQuartusRootdir(File quartusRootdir);

    /**
     * Setter to request generation of the given file types for this instance
     * @param fileTypes requested file types
     */
    public void setFilesToGenerate(Collection<EIPTBFileType> fileTypes);

    /**
     * File types a caller can request through setFilesToGenerate; nothing in this interface says
     * what an empty or duplicate collection means, so implementations decide.
     */
    public enum EIPTBFileType {
        /**
         * Adding or renaming a constant changes what callers may pass to setFilesToGenerate, so
         * every implementation has to cover the new value.
         */
        SYMBOL, BLACKBOX, COMPONENT, REPORT
    }

    /**
     * method used to cancel the generation process
     */
    public boolean cancelGeneration();
}
