/*
 * Declares the non-null conversion of a UserInfo into the User view.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;

interface UserInfoAdapter {

    @NonNull
    User adapt(@NonNull UserInfo userInfo);
}
