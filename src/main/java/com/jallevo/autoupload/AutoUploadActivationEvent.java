/*
 * Immutable status reported when auto upload is switched: 0 means activated, -1 deactivated, and
 * any other code counts as an error. Equality and hash code depend only on that code, so two
 * events from the same factory method compare equal.
 */
package com.jallevo.autoupload;

import com.jallevo.library.clients.EventDriver;

public class AutoUploadActivationEvent {

    private static final int ACTIVATED = 0,
            DEACTIVATED = -1;
    private final int statusCode;

    public static AutoUploadActivationEvent activated() {
        return new AutoUploadActivationEvent(ACTIVATED);
    }

    public static AutoUploadActivationEvent deactivated() {
        return new AutoUploadActivationEvent(DEACTIVATED);
    }

    /**
     * The code is stored as given, so error(0) reads as activated and error(-1) as deactivated
     * rather than as errors.
     */
    public static AutoUploadActivationEvent error(int errorCode) {
        return new AutoUploadActivationEvent(errorCode);
    }

    private AutoUploadActivationEvent(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isActivated() {
        return statusCode == ACTIVATED;
    }

    public boolean isDeactivated() {
        return statusCode == DEACTIVATED;
    }

    public boolean isError() {
        return statusCode != ACTIVATED && statusCode != DEACTIVATED;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AutoUploadActivationEvent that = (AutoUploadActivationEvent) o;

        return statusCode == that.statusCode;
    }

    @Override
    public int hashCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "AutoUploadActivationEvent{" +
                "statusCode=" + statusCode +
                '}';
    }

    /**
     * Listener type bound to this event, for registering with the event driver.
     */
    public interface Listener extends EventDriver.EventMainThreadListener<AutoUploadActivationEvent> {

    }
}
