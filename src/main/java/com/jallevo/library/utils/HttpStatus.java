package com.jallevo.library.utils;

/**
 * Status code constants; 410 is matched as text in image-load error messages.
 */
public class HttpStatus {
    /*
     * The requested resource is no longer available.
     */
    public static final int SC_GONE = 410;
}
