/*
 * Turns numeric error codes reported through the ErrorHandler interface into UI reactions and
 * broadcasts each one as an ErrorEvent on the injected EventDriver. For each known code, onError
 * builds a Runnable without running it, usually a long toast with a code-specific string resource.
 * It then hands the Runnable and the code to postErrorEvent or postStickyErrorEvent, so whoever
 * receives the event decides when to run it. Codes without a case get different handling: the
 * caller's message is shown at once as a short toast through a main-thread Handler, and an event
 * with no Runnable is still posted.
 */
package com.jallevo.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jallevo.library.R;
import com.jallevo.library.clients.ErrorEvent;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.sendverification.SendVerificationResponseHandlerTask;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance serves every caller, so the fields below are set once in the constructor and
 * read from whatever thread calls onError.
 */
@Singleton
public class ErrorUtils implements ErrorHandler {

    private static final String TAG = ErrorUtils.class.getSimpleName();

    private Context        applicationContext;
    private EventDriver    eventDriver;
    private DBHelper       dbHelper;
    private PCApiConnector pcApiConnector;

    private Handler mainThreadHandler;

    @Inject
    public ErrorUtils(@Global Context context, EventDriver eventDriver, DBHelper dbHelper,
                      PCApiConnector pcApiConnector) {
        // Keeps the application-wide context rather than the injected one, so this long-lived
        // object holds only the application context.
        this.applicationContext = context.getApplicationContext();
        this.eventDriver = eventDriver;
        this.dbHelper = dbHelper;
        this.pcApiConnector = pcApiConnector;

        // Bound to the main looper, so dispatchToastMessage can be called from any thread and
        // still create and show its toast on the UI thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }
    /*
    *       Error codes        *
    +++++++++++++++++++++++++++*/

    /**
     * Offer for API errors
     */
    private static final int ERROR_2030_NOT_REGISTERED_FOR_PUBLIC_FEATURES = 2030;
    /**
     * Each of these constants is used only as a case label in onError, where it selects the string
     * resource with the same number, except 9002, which maps to error_no_inet.
     */
    private static final int ERROR_2031_NO_FULL_ACCESS_TO_VIDEO_BLOGGING   = 2031;
    private static final int ERROR_2032_NO_FULL_ACCESS_TO_UPLOAD           = 2032;
    private static final int ERROR_2033_NO_FULL_ACCESS_TO_VIDEO_BLOGING    = 2033;

    /**
     * System errors
     */
    private static final int ERROR_9002_NO_INTERNET = 9002;

    private static final int ERROR_2072 = 2072;


    /**
     * Most cases assign runThisOnUI and break, which ends in a single postErrorEvent call. For
     * example, code 2002 yields a Runnable showing R.string.error_2002 and posts
     * ErrorEvent(runnable, 2002). Codes 1000 and 2000 instead return right after a sticky post, so
     * they are never posted twice. No Runnable is run here; toasts appear only when a receiver
     * runs the event's Runnable.
     */
    @Override
    public void onError(final int errorCode, final String errMsg) {
        SLog.d(TAG, "handleError - highlight, code: " + errorCode);
        // Every lambda below captures this local, so each Runnable uses the context held at the
        // moment onError ran.
        final Context appContext = applicationContext;
        // Stays null only on the default branch, so events for codes without a case carry no
        // Runnable.
        Runnable runThisOnUI = null;

        switch (errorCode) {
            /**
             * ----------------------------- Server General Errors -------------------------------
             */
            case 1000:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_1000), Toast.LENGTH_LONG)
                        .show();
                // Posted sticky, and the return skips the plain post at the end of the method, so
                // code 1000 produces exactly one event.
                postStickyErrorEvent(errorCode, runThisOnUI);
                return;

            case 1004:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_1004), Toast.LENGTH_LONG)
                        .show();
                break;

            case 1005:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_1005), Toast.LENGTH_LONG)
                        .show();
                break;

            case 2000:
                // Code 2000 goes out sticky with no Runnable, leaving receivers only the code to
                // react to.
                postStickyErrorEvent(errorCode, null);
                return;

            /**
             * ---------------------------- Server  Filesystem Errors ----------------------------
             */
            case 2002:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2002), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2003:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2003), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2005:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2005), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2006:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2006), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2008:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2008), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2009:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2009), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2010:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2010), Toast.LENGTH_LONG)
                        .show();
                break;

            case 2012:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2012), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2014:
                // Unlike the toast cases, this Runnable for code 2014 does network work when run.
                // It builds a send-verification task authenticated with the stored access token
                // and the device language. The return value of getCachedUser is not used, and the
                // empty callbacks mean the request's outcome is not acted on here.
                runThisOnUI = () -> {
                    dbHelper.getCachedUser();
                    ResultHandler handler = new ResultHandler() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    };
                    SendVerificationResponseHandlerTask verificationResponseHandlerTask = SendVerificationResponseHandlerTask
                            .withAuth(handler, dbHelper.getAccessToken(), Locale.getDefault().getLanguage());
                    // Executed only when a receiver runs this Runnable, not during onError itself.
                    pcApiConnector.execute(verificationResponseHandlerTask);
                };
                break;

            /**
             * --------------------------------- PUBLIC LINK ERRORS -------------------------------
             */
            case ERROR_2031_NO_FULL_ACCESS_TO_VIDEO_BLOGGING:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2031), Toast.LENGTH_LONG)
                        .show();
                break;
            case ERROR_2032_NO_FULL_ACCESS_TO_UPLOAD:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2032), Toast.LENGTH_LONG)
                        .show();
                break;
            case ERROR_2033_NO_FULL_ACCESS_TO_VIDEO_BLOGING:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2033), Toast.LENGTH_LONG)
                        .show();
                break;
            case ERROR_2030_NOT_REGISTERED_FOR_PUBLIC_FEATURES:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2030), Toast.LENGTH_LONG)
                        .show();
                break;

            /**
             * --------------------------------- SHARING ERRORS -------------------------------
             */
            case 2040:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2040), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2041:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2041), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2042:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2042), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2043:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2043), Toast.LENGTH_LONG)
                        .show();
                break;
            case 5002:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_5002), Toast.LENGTH_LONG)
                        .show();
                break;
            case 7003:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_7003), Toast.LENGTH_LONG)
                        .show();
                break;
            /**
             * ---------------------------------- OPERATION ERRORS ----------------------------------
             */
            case ERROR_2072:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2072), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2073:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2073), Toast.LENGTH_LONG)
                        .show();
                break;

            /**
             * --------------------------------- MOST COMMON ERRORS -------------------------------
             */
            case 2004:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2004), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2001:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2001), Toast.LENGTH_LONG)
                        .show();
                break;

            /**
             * ------------------------------- OTHER API ERRORS -------------------------------
             */
            case 2007:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2007), Toast.LENGTH_LONG)
                        .show();
                break;
            case 2206:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2206), Toast.LENGTH_LONG)
                        .show();
                break;

            /**
             * ------------------------------- AUTH ERRORS -------------------------------
             */

            case 2034:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2034), Toast.LENGTH_LONG)
                        .show();
                break;

            case 2035:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2035), Toast.LENGTH_LONG)
                        .show();
                break;

            case 4000:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_4000), Toast.LENGTH_LONG)
                        .show();
                break;

            case 2038:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2038), Toast.LENGTH_LONG)
                        .show();
                break;

            case 2037:
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_2037), Toast.LENGTH_LONG)
                        .show();
                break;

            /**
             * ------------------------------- INTERNAL CLIENT ERRORS -------------------------------
             */
            case ERROR_9002_NO_INTERNET:
                // The no-internet code reuses the same toast pattern but with error_no_inet
                // instead of a numbered string.
                runThisOnUI = () -> Toast.makeText(appContext, appContext.getString(R.string.error_no_inet), Toast.LENGTH_LONG)
                        .show();
                break;
            case 3001:
                // An empty Runnable rather than null, so receivers of code 3001 get a non-null
                // Runnable that does nothing, unlike the default branch.
                runThisOnUI = () -> {};
                break;

            /**
             * NO DEFINED CODE FOR ERROR -> error message is provided
             */
            default:
                // The caller-supplied text is shown immediately as a short toast, unlike the
                // deferred long toasts above. The method then still falls through to post an event
                // with a null Runnable.
                dispathToastMessage(errMsg);
                break;
        }
        // Reached by every case that breaks rather than returns, including the default one.
        postErrorEvent(errorCode, runThisOnUI);
    }

    /**
     * Same as calling the two-argument form with a null Runnable.
     */
    protected void postErrorEvent(int errorCode) {
        eventDriver.post(new ErrorEvent(null, errorCode));
    }

    protected void postErrorEvent(int errorCode, Runnable runThisOnUI) {
        eventDriver.post(new ErrorEvent(runThisOnUI, errorCode));
    }

    /**
     * Goes through EventDriver.postSticky instead of post; onError uses this only for codes 1000
     * and 2000.
     */
    protected void postStickyErrorEvent(int errorCode, Runnable runThisOnUI) {
        eventDriver.postSticky(new ErrorEvent(runThisOnUI, errorCode));
    }

    /**
     * Posting through the main-thread handler lets this run from background callers, since the
     * toast is created and shown only on the main looper.
     */
    private void dispathToastMessage(String errMsg) {
        mainThreadHandler.post(() -> Toast.makeText(applicationContext, errMsg, Toast.LENGTH_SHORT).show());
    }
}
