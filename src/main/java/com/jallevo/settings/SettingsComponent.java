/*
 * Dagger subcomponent that fills the injected fields of two settings fragments.
 */
package com.jallevo.settings;

import dagger.Subcomponent;

@Subcomponent
public interface SettingsComponent {
    void inject(SettingsFragment fragment);
    void inject(PasswordChangeFragment fragment);
}
