/*
 * Chooses the display name by user type: the email field for PCUser, and name() for User.
 */
package com.jallevo.flavors;

import android.support.annotation.NonNull;

import com.jallevo.account.User;
import com.jallevo.library.model.PCUser;

public class UserEmailViewModel implements UserNameViewModel {
    @Override
    public String getUserDisplayName(@NonNull PCUser user) {
        return user.email;
    }

    @Override
    public String getUserDisplayName(@NonNull User user) {
        return user.name();
    }
}
