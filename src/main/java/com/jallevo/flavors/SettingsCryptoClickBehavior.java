/*
 * Action to run when the crypto entry is clicked, given a Context to start from.
 */
package com.jallevo.flavors;

import android.content.Context;

public interface SettingsCryptoClickBehavior {
    void onCryptoClicked(Context context);
}
