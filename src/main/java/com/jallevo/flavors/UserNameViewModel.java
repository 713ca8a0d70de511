/*
 * Maps either user model to the text shown as its display name; both arguments must be non-null.
 */
package com.jallevo.flavors;

import android.support.annotation.NonNull;

import com.jallevo.account.User;
import com.jallevo.library.model.PCUser;

public interface UserNameViewModel {
    String getUserDisplayName(@NonNull PCUser user);
    String getUserDisplayName(@NonNull User user);
}
