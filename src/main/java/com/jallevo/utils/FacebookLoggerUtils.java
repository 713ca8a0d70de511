/*
 * Sends named analytics events with optional parameter bundles and summed values to a shared
 * Facebook app-events logger. The public senders build a Bundle, turn micro-unit prices into
 * floats, and pass everything to one dispatcher. The dispatcher picks the logEvent overload
 * matching which of the bundle and the value are present.
 */
package com.jallevo.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.jallevo.MainApplication;

public class FacebookLoggerUtils {

    public static final String EVENT_NAME_USER_LOGGED_IN = "User Logged In";
    public static final String EVENT_NAME_AUTOMATIC_UPLOAD_TOGGLED = "Automatic Upload Toggled";
    public static final String EVENT_FREE_DEVICE_SPACE = "Free Device Space";
    private static final String EVENT_FIREBASE_TOKEN_REFRESHED = "Firebase Token";

    private static final String EVENT_PARAM_IS_ENABLED = "Is Enabled";
    private static final String EVENT_PARAM_FIREBASE_TOKEN = "Token";

    /**
     * Micro units per currency unit.
     */
    private static final long MICRO_UNITS_DELIMITER = 1000000;

    /**
     * Fetched once, when the class first loads, so the application instance must exist before any
     * sender runs.
     */
    private static AppEventsLogger logger = MainApplication.getInstance().getFacebookEventLogger();

    public static void sendPurchaseEvent(int contentId, String contentType, long priceInMicroUnits,
            String currencyISOCode) {
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyISOCode);
        sendEvent(AppEventsConstants.EVENT_NAME_PURCHASED, parameters,
                getPriceFromMicroUnits(priceInMicroUnits));
    }

    public static void sendInitiateCheckoutEvent(int contentId, String contentType,
            long priceInMicroUnits, String currencyISOCode) {
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyISOCode);
        sendEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, parameters,
                getPriceFromMicroUnits(priceInMicroUnits));
    }

    public static void sendAutomaticUploadEvent(boolean isEnabled) {
        Bundle parameters = new Bundle();
        // The flag is sent as an int, 1 for enabled and 0 for disabled.
        parameters.putInt(EVENT_PARAM_IS_ENABLED, isEnabled ? 1 : 0);
        sendEvent(EVENT_NAME_AUTOMATIC_UPLOAD_TOGGLED, parameters);
    }

	public static void sendFirebaseTockenRefrereshedEvent(String firebaseToken) {
		Bundle parameters = new Bundle();
		parameters.putString(EVENT_PARAM_FIREBASE_TOKEN, firebaseToken);
		sendEvent(EVENT_FIREBASE_TOKEN_REFRESHED, parameters);
	}

    public static void sendEvent(String eventName) {
        sendEvent(eventName, null, null);
    }

    private static void sendEvent(String eventName, Bundle parameters) {
        sendEvent(eventName, parameters, null);
    }

    /**
     * A null bundle or value selects the shorter logEvent overload instead of passing null to the
     * logger.
     */
    private static void sendEvent(String eventName, Bundle parameters, Float valueToSum) {
        if (isLoggingEnabled()) {
            if (parameters != null && valueToSum != null) {
                logger.logEvent(eventName, valueToSum, parameters);
            } else if (parameters != null) {
                logger.logEvent(eventName, parameters);
            } else if (valueToSum != null) {
                logger.logEvent(eventName, valueToSum);
            } else {
                logger.logEvent(eventName);
            }
        }
    }


    /**
     * Converts micro units to a float price, for example 1990000 becomes 1.99.
     */
    private static float getPriceFromMicroUnits(long priceInMicroUnits) {
        return (((float)priceInMicroUnits) / MICRO_UNITS_DELIMITER);
    }

    private static boolean isLoggingEnabled() {
        return true;
    }
}
