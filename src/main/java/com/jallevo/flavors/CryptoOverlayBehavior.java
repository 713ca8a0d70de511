/*
 * Lets callers ask whether crypto has expired and show the matching overlay.
 */
package com.jallevo.flavors;

import android.support.v4.app.FragmentActivity;

public interface CryptoOverlayBehavior {

    boolean isCryptoExpired();

    void showCryptoExpiredOverlay(FragmentActivity activity);

}
