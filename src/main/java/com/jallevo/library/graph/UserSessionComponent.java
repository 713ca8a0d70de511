/*
 * Dagger subcomponent for one user's session, scoped with @UserScope. It exposes the user and the
 * user provider, hands out child components for file actions and file picking, and injects the
 * passcode screens.
 */
package com.jallevo.library.graph;

import android.support.annotation.Nullable;

import com.jallevo.account.User;
import com.jallevo.account.UserProvider;
import com.jallevo.account.UserSessionModule;
import com.jallevo.appnavigation.passcode.PasscodeLockFragment;
import com.jallevo.appnavigation.passcode.PasscodeLockGuard;
import com.jallevo.appnavigation.passcode.PasscodeModule;
import com.jallevo.file.FileActionsComponent;
import com.jallevo.library.filepicker.FilePickerComponent;

import dagger.Subcomponent;

@UserScope
@Subcomponent(modules = {UserSessionModule.class, PasscodeModule.class})
public interface UserSessionComponent {
    UserProvider userProvider();

    // May be null, so callers must handle the case where no user is present.
    @Nullable
    User user();

    FileActionsComponent fileActionsComponent();

    FilePickerComponent filePickerComponent();

    void inject(PasscodeLockFragment passcodeLockFragment);

    void inject(PasscodeLockGuard passcodeLockGuard);

    @Subcomponent.Builder
    interface Builder{
        UserSessionComponent build();
    }
}
