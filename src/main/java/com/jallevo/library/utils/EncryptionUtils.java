package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stored passcodes as a random salt and its PBKDF2 key, and SHA-1 digests as lowercase hex: of a
 * text (passcodes stored before salting) and of a file's contents (the checksum the server matches
 * files by).
 */
public class EncryptionUtils {

    private static final int PASSCODE_ITERATIONS = 10000;

    private EncryptionUtils() {
    }

    @NonNull
    public static String SHA1(@NonNull String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(text.getBytes("UTF-8"));
        return toHex(digest.digest());
    }

    /**
     * The form a passcode is stored in: "salt:key" in hex, a new random salt each time.
     */
    @NonNull
    public static String passcodeHash(@NonNull String passcode) throws NoSuchAlgorithmException {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return toHex(salt) + ":" + toHex(pbkdf2(passcode, salt));
    }

    /**
     * Whether the passcode gives the stored value: one from {@link #passcodeHash}, or a plain
     * {@link #SHA1} digest stored before salting.
     */
    public static boolean passcodeMatches(@NonNull String passcode, String stored)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (stored == null) {
            return false;
        }
        int colon = stored.indexOf(':');
        if (colon < 0) {
            return SHA1(passcode).equals(stored);
        }
        byte[] salt = new byte[colon / 2];
        for (int i = 0; i < salt.length; i++) {
            salt[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
        }
        return toHex(pbkdf2(passcode, salt)).equals(stored.substring(colon + 1));
    }

    private static byte[] pbkdf2(String passcode, byte[] salt) throws NoSuchAlgorithmException {
        PBEKeySpec spec = new PBEKeySpec(passcode.toCharArray(), salt, PASSCODE_ITERATIONS, 160);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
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
