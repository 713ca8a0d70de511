/*
 * Holds the app's deep-link URI strings for the more-space and crypto screens.
 */
package com.jallevo.constants;

public class PCDeepLinkPaths {
    final public static String MORE_SPACE = "pcloud://more_space";
    final public static String CRYPTO = "pcloud://crypto";

}
