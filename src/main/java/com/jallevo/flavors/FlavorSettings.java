/*
 * Boolean feature switches, one method each, that callers query on demand.
 */
package com.jallevo.flavors;

public interface FlavorSettings {

    boolean tintCryptoMenuIcons();

    boolean showChangeLanguageSetting();

    boolean showTutorialScreens();

    boolean isFolderSharingEnabled();

    boolean showMoreSpaceSettingsButton();
}
