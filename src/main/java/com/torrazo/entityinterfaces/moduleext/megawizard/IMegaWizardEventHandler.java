package com.torrazo.entityinterfaces.moduleext.megawizard;

/**
 * Receives what a MegaWizard screen reports.
 */
public interface IMegaWizardEventHandler
{
    public void processEvent(IMegaWizardEvent event);

    public void receiveCurrentState(EMegaWizardState state);
}
