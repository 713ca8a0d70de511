package com.jallevo.library.events;

/**
 * Result of asking the server to mail the crypto password hint: the message to show and whether
 * the mail was sent.
 */
public class SendHintEmailEvent {

    private final String message;
    private final boolean success;

    public SendHintEmailEvent(String message, boolean success) {
        this.message = message;
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
