/*
 * Turns crypto activation events, delivered on the main thread, into five typed callbacks, one for
 * each CryptoSetupState. onEventMainThread reads the state, progress and text from each event and
 * dispatches on the state. Subclasses supply the callbacks. Only the STARTED case also hands the
 * event to the EventDriver given at construction.
 */
package com.jallevo.library.crypto;

import com.jallevo.library.clients.EventDriver;

public abstract class ActivationListener implements EventDriver.EventMainThreadListener<CryptoActivationEvent> {

    private EventDriver eventDriver;

    public ActivationListener(EventDriver eventDriver) {
        this.eventDriver = eventDriver;
    }

    @Override
    public final void onEventMainThread(CryptoActivationEvent cryptoActivationEvent) {

        final CryptoActivationEvent.CryptoSetupState changeState = cryptoActivationEvent.getCurrentState();

        final int progress = cryptoActivationEvent.getProgress();

        final String stepText = cryptoActivationEvent.getText();

        // Each of the five enum values has one branch, and a null state would throw
        // NullPointerException here. Progress and text are read for every event, but each branch
        // uses at most one of them.
        switch (changeState){
            case STARTED:
                // consumeEvent runs before onActivationStarted, so the driver gets the STARTED
                // event back before the subclass reacts to it.
                eventDriver.consumeEvent(cryptoActivationEvent);
                onActivationStarted();
                break;
            case NEXT_STEP:
                onActivationNextStep(stepText);
                break;
            case PROGRESS:
                onActivationProgress(progress);
                break;
            case FAILED:
                onActivationFailed(cryptoActivationEvent);
                break;
            case SUCCESS:
                onActivationSuccess(cryptoActivationEvent);
                break;
        }
    }

    public abstract void onActivationStarted();

    public abstract void onActivationNextStep(String stepText);

    public abstract void onActivationProgress(int progress);

    public abstract void onActivationFailed(CryptoActivationEvent cryptoActivationEvent);

    public abstract void onActivationSuccess(CryptoActivationEvent cryptoActivationEvent);
}
