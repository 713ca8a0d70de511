/*
 * Reads a Serializable value from a Bundle that may be null, with a fallback value.
 */
package com.jallevo.library.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BundleUtils {

    private BundleUtils(){}

    /**
     * Returns defaultValue when the bundle is null or holds nothing under key; the cast is
     * unchecked, so a value of another type is not caught here.
     */
    @NonNull
    public static <T> T getSerializableOrDefault(@Nullable Bundle bundle, @NonNull String key, @NonNull T defaultValue){

        @SuppressWarnings("unchecked")
        T result = bundle != null ? (T) bundle.getSerializable(key) : null;

        return result != null ? result : defaultValue;
    }

}
