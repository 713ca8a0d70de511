package com.jallevo.constants;

import android.net.Uri;
import android.support.annotation.Nullable;

/**
 * Build-wide switches of this flavour of the application and the addresses of its web pages.
 */
public class PCConstants {

    /**
     * Partner flavours. This build is the main one, so all of them are off.
     */
    public static final boolean TIGO = false;
    public static final boolean KINDLE = false;
    public static final boolean VIVA_PCLOUD = false;

    private static final String PAYMENTS_URL = "https://www.cloudstore.example/payments-mobile.html";
    private static final String CRYPTO_PAYMENTS_URL = "https://www.cloudstore.example/crypto-payments-mobile.html";

    private PCConstants() {
    }

    /**
     * Address of the plans and payment page, opened on the given plan when one is named.
     */
    public static String buildPaymentsUrl(@Nullable String plan) {
        Uri.Builder builder = Uri.parse(PAYMENTS_URL).buildUpon();
        if (plan != null) {
            builder.appendQueryParameter("plan", plan);
        }
        return builder.build().toString();
    }

    /**
     * Address of the page that sells the encrypted folder subscription.
     */
    public static String buildCryptoPaymentUrl() {
        return CRYPTO_PAYMENTS_URL;
    }
}
