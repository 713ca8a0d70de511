/*
 * Dagger subcomponent whose only method injects dependencies into a PasscodeLockFragment instance.
 */
package com.jallevo.library.appnavigation;

import com.jallevo.appnavigation.passcode.PasscodeLockFragment;

import dagger.Subcomponent;

@Subcomponent
public interface NavigationComponent {

    void inject(PasscodeLockFragment passcodeLockFragment);
}
