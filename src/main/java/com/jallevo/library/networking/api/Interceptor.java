/*
 * Receives a request parameter map or a decoded response map, which it may read or change in
 * place.
 */
package com.jallevo.library.networking.api;

import android.support.annotation.NonNull;

import java.util.Map;

public interface Interceptor {

    void intercept(@NonNull Map<String, Object> table);
}
