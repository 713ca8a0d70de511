/*
 * Contract for views that show an error chosen by a numeric code, together with a non-null map of
 * extras.
 */
package com.jallevo.base.views;

import android.support.annotation.NonNull;

import java.util.Map;

public interface ErrorDisplayView {

    public static final int ERROR_GENERAL = 1;
    public static final int ERROR_NETWORK = 2;

    boolean displayError(int errorCode, @NonNull Map<String, Object> extras);

}
