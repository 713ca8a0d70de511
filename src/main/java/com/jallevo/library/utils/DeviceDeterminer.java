package com.jallevo.library.utils;

import android.os.Build;
import android.support.annotation.NonNull;

/**
 * Describes this device to the server: its name, and the device string sent when signing in.
 */
public class DeviceDeterminer {

    private DeviceDeterminer() {
    }

    /**
     * Manufacturer and model, e.g. "Samsung SM-G930F"; the model alone when it already starts with
     * the manufacturer.
     */
    @NonNull
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return (capitalize(manufacturer) + " " + model).trim();
    }

    /**
     * The device string of a sign-in: device name, Android release and the app version given.
     */
    @NonNull
    public static String getDeviceInfo(String appVersion) {
        return getDeviceName() + ", Android " + Build.VERSION.RELEASE + ", " + appVersion;
    }

    private static String capitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
