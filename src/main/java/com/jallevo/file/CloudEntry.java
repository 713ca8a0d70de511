package com.jallevo.file;

import java.util.Date;

/**
 * Represents an abstraction for a cloud entry. It defines the common attributes and
 * behaviours.
 */
public interface CloudEntry {

    String id();

    String name();

    Date lastModified();

    Date created();

    long parentFolderId();

    boolean isFile();

    boolean isFolder();

    boolean isEncrypted();

    /**
     * Check isFolder() or isFile() first; the default implementations throw IllegalStateException
     * on a mismatch.
     */
    RemoteFolder asFolder();

    RemoteFile asFile();
}
