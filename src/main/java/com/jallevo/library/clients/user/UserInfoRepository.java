/*
 * Lets callers fetch the current user, which may be null, and change its cached phone number.
 */
package com.jallevo.library.clients.user;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCUser;

public interface UserInfoRepository {
    @Nullable PCUser getUser();
    void setUserCachedPhoneNumber( String phoneNumber);
}
