package com.jallevo.file;

import android.support.annotation.NonNull;

/**
 * Ids are a type letter followed by a number: 'f' for files and 'd' for folders, as in "f123" or
 * "d42".
 */
public final class CloudEntryUtils {

    private CloudEntryUtils() {
    }

    /**
     * Checks if the id provided corresponds to a folder.
     *
     * @param id The id of the cloud entry to check.
     * @return true, if the given id corresponds to a folder, false in the other case.
     */
    public static boolean isFolderId(@NonNull String id) {
        // Ids under two characters are rejected so something always follows the type letter; a
        // null id throws NullPointerException here.
        if (id.length() < 2) {
            throw new IllegalArgumentException("The provided string is not a valid pCloud file identifier.");
        }
        // Only the first letter is checked, so "dx" still counts as a folder id.
        return id.charAt(0) == 'd';
    }

    /**
     * Checks if the id provided corresponds to a file.
     *
     * @param id The id of the cloud entry to check.
     * @return true, if the given id corresponds to a file, false in the other case.
     */
    public static boolean isFileId(@NonNull String id) {
        if (id.length() < 2) {
            throw new IllegalArgumentException("The provided string is not a valid pCloud file identifier.");
        }
        // Only the first letter is checked; the rest is not parsed here.
        return id.charAt(0) == 'f';
    }

    /**
     * Converts a file identifier to a file unique id.
     *
     * @param id A {@link RemoteFile} identifier.
     * @return The file's unique id.
     * @throws IllegalArgumentException if the argument is {@code null} or it does not represent a valid {@code RemoteFile} identifier.
     */
    public static long getAsFileId(String id) {
        if (id == null) {
            throw new IllegalArgumentException("Id argument cannot be null.");
        }
        // Needs the 'f' prefix and at least one more character.
        if (id.length() < 2 || id.charAt(0) != 'f') {
            throw new IllegalArgumentException("The provided string is not a valid pCloud file identifier.");
        }
        final Long fileId;
        try {
            // Parses everything after the prefix, so "f123" gives 123; non-digits or values beyond
            // the long range throw NumberFormatException.
            fileId = Long.valueOf(id.substring(1));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("The provided string is not a valid pCloud folder identifier.", e);
        }
        return fileId;
    }

    /**
     * Converts a folder identifier to a folder unique id.
     *
     * @param id A {@link RemoteFolder} identifier.
     * @return The folder's unique id.
     * @throws IllegalArgumentException if the argument is {@code null} or it does not represent a valid {@code RemoteFolder} identifier.
     */
    public static long getAsFolderId(String id) {
        if (id == null) {
            throw new IllegalArgumentException("Id argument cannot be null.");
        }
        // Needs the 'd' prefix and at least one more character.
        if (id.length() < 2 || id.charAt(0) != 'd') {
            throw new IllegalArgumentException("The provided string is not a valid pCloud folder identifier.");
        }
        final Long fileId;
        try {
            // Parses everything after the prefix, so "d42" gives 42.
            fileId = Long.valueOf(id.substring(1));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("The provided string is not a valid pCloud folder identifier.", e);
        }
        return fileId;
    }
}
