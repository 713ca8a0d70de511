package com.jallevo.library.utils.device;

import android.support.annotation.NonNull;

import com.jallevo.library.utils.DeviceDeterminer;

/**
 * The device name from the build properties, e.g. "Samsung SM-G930F".
 */
public class AndroidDeviceNameProvider implements DeviceNameProvider {

    @NonNull
    @Override
    public String getDeviceName() {
        return DeviceDeterminer.getDeviceName();
    }
}
