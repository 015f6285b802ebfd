package com.torrazo.entityinterfaces.moduleext.megawizard;

/**
 * How a MegaWizard session ended.
 */
public enum EMegaWizardState
{
    Canceled, Finished, Terminated
}
