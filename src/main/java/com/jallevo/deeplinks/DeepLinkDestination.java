/*
 * Turns a deep-link target string into a destination for the app to open, with fromTarget as the
 * only mapping. The four string constants are the recognised targets, and fromTarget matches them
 * exactly and case-sensitively, keeping an absent target apart from an unrecognised one.
 */
package com.jallevo.deeplinks;

public enum DeepLinkDestination {
    Crypto,
    MoreSpace,
    AutoUpload,
    FreeDeviceSpace,
    MainScreen,
    NoTarget;

    public static final String CRYPTO = "pcloud://crypto";
    public static final String MORE_SPACE = "pcloud://more_space";
    public static final String AUTO_UPLOAD = "pcloud://auto_upload";
    public static final String FREE_DEVICE_SPACE = "pcloud://free_device_space";

    public static DeepLinkDestination fromTarget(String deepLinkTarget) {
        DeepLinkDestination destination;
        if (deepLinkTarget != null) {
            switch (deepLinkTarget) {
                case CRYPTO:
                    destination = Crypto;
                    break;
                case MORE_SPACE:
                    destination = MoreSpace;
                    break;
                case AUTO_UPLOAD:
                    destination = AutoUpload;
                    break;
                case FREE_DEVICE_SPACE:
                    destination = FreeDeviceSpace;
                    break;
                default:
                    destination = MainScreen;
            }
        } else {
            destination = NoTarget;
        }
        return destination;
    }
}
