/*
 * An account manager that can also sign in with a Facebook token plus an optional email,
 * delivering the resulting User through an Observable.
 */
package com.jallevo.account;

import android.support.annotation.Nullable;

import rx.Observable;

public interface PCloudAccountManager extends AccountManager {

    Observable<User> facebookLogin(FacebookToken token, @Nullable String email);

}
