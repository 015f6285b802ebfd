/*
 * Event that pairs a MegaWizard state with the moment it was created, in milliseconds since the
 * epoch. Instances come only from createInstance, which sets the state after the private
 * constructor records the time; both fields stay settable afterwards.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;

import java.util.Date;

public final class MegaWizardEvent implements IMegaWizardEvent
{

    private long timestamp = 0;
    private EMegaWizardState mwState = EMegaWizardState.Terminated;

    private MegaWizardEvent()
    {
        // Date.getTime gives milliseconds since the epoch at construction, so the timestamp marks
        // creation unless setTimestamp later replaces it.
        timestamp = new Date().getTime();
    }

    /**
     * Creates an Event message. Time and state are set at creation time.
     * @param mwState the initial state
     * @return the new event
     */
    public static MegaWizardEvent createInstance(EMegaWizardState mwState)
    {
        MegaWizardEvent result = new MegaWizardEvent();
        result.setState(mwState);
        return result;
    }
    
    @Override
    public EMegaWizardState getState()
    {
        return mwState;
    }

    @Override
    public void setState(EMegaWizardState state)
    {
        this.mwState = state;
    }
    
    @Override
    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    
    public static String messageToString(MegaWizardEvent event)
    {
        // A null event gives the empty string; otherwise the state's toString is appended, for
        // example giving "The current Megawizard state is : Terminated".
        if (event == null)
            return ""; //$NON-NLS-1$
        String mwState = event.getState().toString();
        String s = "The current Megawizard state is : " + mwState;
        return s;
    }
    

    @Override
    public String toString()
    {
        String s = messageToString(this);
        return s;
    }
}
