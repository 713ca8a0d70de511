package com.jallevo.utils;

import android.os.Build;

/**
 * Describes the device the application runs on.
 */
public class DeviceDeterminer {

    private DeviceDeterminer() {
    }

    /**
     * The device's name as the user knows it, e.g. "Samsung SM-G930F": the model, led by the
     * manufacturer unless the model already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
