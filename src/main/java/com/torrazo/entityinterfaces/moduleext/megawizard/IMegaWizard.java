package com.torrazo.entityinterfaces.moduleext.megawizard;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import javax.swing.JPanel;

/**
 * Module extension that offers the module's MegaWizard screen.
 */
public interface IMegaWizard
{
    public JPanel getMegaWizardRoot(IMessageLogger logger, IMegaWizardEventHandler handler);
}
