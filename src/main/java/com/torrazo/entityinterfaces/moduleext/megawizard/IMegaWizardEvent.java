package com.torrazo.entityinterfaces.moduleext.megawizard;

/**
 * A MegaWizard state and when it was reached.
 */
public interface IMegaWizardEvent
{
    public EMegaWizardState getState();

    public void setState(EMegaWizardState state);

    public long getTimestamp();
}
