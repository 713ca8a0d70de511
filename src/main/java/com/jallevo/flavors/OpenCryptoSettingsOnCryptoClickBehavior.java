/*
 * Handles a click on the crypto settings entry by first sending a tracking event and then starting
 * CryptoSettingsActivity from the given Context.
 */
package com.jallevo.flavors;

import android.content.Context;
import android.content.Intent;

import com.jallevo.crypto.CryptoSettingsActivity;
import com.jallevo.utils.TrackingUtils;

public class OpenCryptoSettingsOnCryptoClickBehavior implements SettingsCryptoClickBehavior {
    @Override
    public void onCryptoClicked(Context context) {
        TrackingUtils.sendEvent("click", "CryptoFolderSettings", "Settings");
        Intent intent = new Intent(context, CryptoSettingsActivity.class);
        context.startActivity(intent);
    }
}
