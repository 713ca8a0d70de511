/*
 * Reads ANDROID_ID and hashes its bytes with MD5. It turns the digest into 32 lowercase hex digits
 * and appends them, after a space, to the name from the injected name provider. If MD5 is
 * unavailable, only the name is returned.
 */
package com.jallevo.library.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device name followed by the MD5 of the system's Android id, as lowercase hex. The id stays
 * the same for this device and app signing key.
 */
public class AndroidDeviceIdProvider implements DeviceIdProvider {

    private final Context context;
    private final DeviceNameProvider deviceNameProvider;

    public AndroidDeviceIdProvider(Context context, DeviceNameProvider deviceNameProvider) {
        this.context = context;
        this.deviceNameProvider = deviceNameProvider;
    }

    @NonNull
    @Override
    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // A missing id is hashed as an empty string rather than failing.
            androidId = "";
        }
        try {
            // ISO-8859-1 turns each char below 256 into exactly one byte.
            byte[] hash = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask drops sign extension: byte 0xA3 (-93) gives high nibble 10 and low
                // nibble 3, written "a3".
                hex.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
            }
            return deviceNameProvider.getDeviceName() + " " + hex;
        } catch (NoSuchAlgorithmException e) {
            return deviceNameProvider.getDeviceName();
        }
    }
}
