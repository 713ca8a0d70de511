/*
 * Answers FlavorSettings from boolean resources, so the values can differ per resource set without
 * code changes.
 */
package com.jallevo.flavors;

import android.content.Context;
import android.content.res.Resources;

import com.jallevo.R;

public class AndroidXmlFlavorSettings implements FlavorSettings {
    private final Resources res;

    public AndroidXmlFlavorSettings(Context context) {
        // Only Resources is kept, not the Context. Each getter reads its value anew on every call,
        // and a missing resource throws Resources.NotFoundException.
        res = context.getResources();
    }

    @Override
    public boolean tintCryptoMenuIcons() {
        return res.getBoolean(R.bool.tint_crypto_menu_icons);
    }

    @Override
    public boolean showChangeLanguageSetting() {
        return res.getBoolean(R.bool.show_change_language_setting);
    }

    @Override
    public boolean showTutorialScreens() {
        return res.getBoolean(R.bool.show_tutorial_screens);
    }

    @Override
    public boolean isFolderSharingEnabled() {
        return res.getBoolean(R.bool.is_folder_sharing_enabled);
    }

    @Override
    public boolean showMoreSpaceSettingsButton() {
        return res.getBoolean(R.bool.show_more_space);
    }
}
