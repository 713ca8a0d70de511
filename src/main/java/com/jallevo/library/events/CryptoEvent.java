/*
 * Base for crypto result events, pairing a final success flag with the CryptoException behind a
 * failure; getErrorMessage turns that exception's error code into text through CryptoConstants.
 */
package com.jallevo.library.events;

import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.crypto.CryptoException;

public abstract class CryptoEvent {

    protected final boolean success;
    protected final CryptoException exception;

    public CryptoEvent(boolean success, CryptoException e) {
        this.success = success;
        this.exception = e;
    }

    public boolean isSuccess() {
        return success;
    }

    public CryptoException getException() {
        return exception;
    }

    /**
     * Needs a non-null exception; the success factories of GetHintEvent and ResetCryptoEvent pass
     * null.
     */
    public String getErrorMessage() {
        return CryptoConstants.getErrorMessage(exception.getErrorCode());
    }

}
