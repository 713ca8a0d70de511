package com.jallevo.library.events;

import com.jallevo.library.crypto.CryptoException;

public class ResetCryptoEvent extends CryptoEvent {

    /**
     * Creates new {@link ResetCryptoEvent} indicating successful reset.
     */
    public static ResetCryptoEvent forSuccess() {
        return new ResetCryptoEvent(true, null);
    }

    /**
     * Creates new {@link ResetCryptoEvent} indicating that a reset has failed.
     *
     * @param e CryptoException that indicates the error.
     * @return the event.
     */
    public static ResetCryptoEvent forException(CryptoException e) {
        return new ResetCryptoEvent(false, e);
    }

    /**
     * Private so that events come only from the factories. Success carries a null exception, and
     * failure carries the one given.
     */
    private ResetCryptoEvent(boolean success, CryptoException e) {
        super(success, e);
    }
}
