package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests as lowercase hex: of a text (stored passcodes) and of a file's contents (the
 * checksum the server matches files by).
 */
public class EncryptionUtils {

    private EncryptionUtils() {
    }

    @NonNull
    public static String SHA1(@NonNull String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(text.getBytes("UTF-8"));
        return toHex(digest.digest());
    }

    /**
     * @throws IllegalArgumentException when the file cannot be read
     */
    @NonNull
    public static String getFileChecksum(@NonNull String filePath) {
        MessageDigest digest = sha1Digest();
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + filePath, e);
        }
        return toHex(digest.digest());
    }

    private static MessageDigest sha1Digest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }
}
