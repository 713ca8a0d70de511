/*
 * Carries an error code together with a UI action for the receiver to run; the factory methods
 * build an action that shows a toast with the message.
 */
package com.jallevo.library.clients;

import android.support.annotation.StringRes;

import com.jallevo.library.BaseApplication;

public class ErrorEvent {

    public interface Listener extends EventDriver.EventListener<ErrorEvent> {
        void onEvent(ErrorEvent errorEvent);
    }

    private Runnable runOnUi;
    private int      errorCode;

    public ErrorEvent(Runnable runOnUi, int errorCode) {
        this.runOnUi = runOnUi;
        this.errorCode = errorCode;
    }

    public static ErrorEvent withToastRunnable(final String errorMessage, int errorCode) {
        Runnable runOnUi = new Runnable() {
            @Override
            public void run() {
                BaseApplication.toast(errorMessage);
            }
        };
        return new ErrorEvent(runOnUi, errorCode);
    }

    /**
     * The string resource is looked up now through the application instance, so the message is
     * fixed when the event is made.
     */
    public static ErrorEvent withToastRunnable(@StringRes int stringResId, int errorCode){
        return withToastRunnable(BaseApplication.getInstance().getString(stringResId), errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Runnable getRunOnUi() {
        return runOnUi;
    }
}
