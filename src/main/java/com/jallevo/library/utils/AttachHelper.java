package com.jallevo.library.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Finds the listener a fragment reports to: its parent fragment when it is nested, else its
 * activity. The parentAs and activityAs forms throw when the host does not implement the listener,
 * the tryAs forms return null.
 */
public class AttachHelper {

    private AttachHelper() {
    }

    @NonNull
    public static <T> T parentAsListener(@NonNull Fragment fragment, @NonNull Class<T> listenerType) {
        T listener = tryParentAsListener(fragment, listenerType);
        if (listener == null) {
            throw new IllegalStateException(hostName(fragment) + " must implement " + listenerType.getName()
                    + " to host " + fragment.getClass().getSimpleName());
        }
        return listener;
    }

    @Nullable
    public static <T> T tryParentAsListener(@NonNull Fragment fragment, @NonNull Class<T> listenerType) {
        Fragment parent = fragment.getParentFragment();
        if (parent != null) {
            return listenerType.isInstance(parent) ? listenerType.cast(parent) : null;
        }
        return tryActivityAsListener(fragment, listenerType);
    }

    @NonNull
    public static <T> T parentActivityAsListener(@NonNull Fragment fragment, @NonNull Class<T> listenerType) {
        T listener = tryActivityAsListener(fragment, listenerType);
        if (listener == null) {
            throw new IllegalStateException("The activity of " + fragment.getClass().getSimpleName()
                    + " must implement " + listenerType.getName());
        }
        return listener;
    }

    @Nullable
    public static <T> T tryActivityAsListener(@NonNull Fragment fragment, @NonNull Class<T> listenerType) {
        Activity activity = fragment.getActivity();
        return listenerType.isInstance(activity) ? listenerType.cast(activity) : null;
    }

    private static String hostName(Fragment fragment) {
        Object host = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
        return host != null ? host.getClass().getSimpleName() : "The host";
    }
}
