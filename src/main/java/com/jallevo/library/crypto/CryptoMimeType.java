/*
 * Read-only description of a file type (content type, extensions, id, category and icon id),
 * produced by native lookup. The static block loads the native library before getMimeType can be
 * called.
 */
package com.jallevo.library.crypto;

@SuppressWarnings("unused")
public class CryptoMimeType {

    static {
        System.loadLibrary("AndroidCrypto");
    }

    private final String contentType;
    private final String extensions;
    private final int id;
    private final int category;
    private final int iconId;

    private CryptoMimeType(String contentType, String extensions, int id, int category, int iconId) {
        this.contentType = contentType;
        this.extensions = extensions;
        this.id = id;
        this.category = category;
        this.iconId = iconId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExtensions() {
        return extensions;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public int getIconId() {
        return iconId;
    }

    // Called from native code
    private static CryptoMimeType newInstance(String contentType, String extensions, int id, int category, int iconId) {
        return new CryptoMimeType(contentType, extensions, id, category, iconId);
    }

    /**
     * Looks the type up in the native library by file extension.
     */
    public static native CryptoMimeType getMimeType(String extension);
}
