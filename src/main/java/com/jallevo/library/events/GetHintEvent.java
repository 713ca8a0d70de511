package com.jallevo.library.events;

import com.jallevo.library.crypto.CryptoException;

public class GetHintEvent extends CryptoEvent {

    private final String hint;

    /**
     * Creates new {@link GetHintEvent} indicating successful hint loading.
     *
     * @param hint The hint.
     * @return GetHintEvent the event.
     */
    public static GetHintEvent forSuccess(String hint) {
        return new GetHintEvent(true, null, hint);
    }

    /**
     * Creates new {@link GetHintEvent} indicating that an error has occurred.
     *
     * @param e CryptoException that indicates the error.
     * @return GetHintEvent the event.
     */
    public static GetHintEvent forException(CryptoException e) {
        return new GetHintEvent(false, e, null);
    }

    /**
     * Private so that only the two factories build events. Success pairs the hint with a null
     * exception, and failure pairs the exception with a null hint.
     */
    private GetHintEvent(boolean success, CryptoException e, String hint) {
        super(success, e);
        this.hint = hint;
    }

    /**
     * Returns loaded hint.
     *
     * @return The hint.
     */
    public String getHint() {
        return hint;
    }
}
