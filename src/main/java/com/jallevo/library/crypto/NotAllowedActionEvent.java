package com.jallevo.library.crypto;

import com.jallevo.library.clients.EventDriver;

/**
 * Posted when the server refuses an action the account may not take, with the API error code
 * (e.g. 2124 for an expired encryption subscription, 2205 for an expired business account).
 */
public class NotAllowedActionEvent {

    private final int errorCode;

    public NotAllowedActionEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public interface Listener extends EventDriver.EventMainThreadListener<NotAllowedActionEvent> {
        @Override
        void onEventMainThread(NotAllowedActionEvent event);
    }
}
