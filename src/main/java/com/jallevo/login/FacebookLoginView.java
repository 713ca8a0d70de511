/*
 * Adds two screens to the login and Facebook view contracts, both requested by the presenter and
 * its error adapter.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.account.FacebookToken;

interface FacebookLoginView extends LoginView, FacebookView{
    void displayAccountNotLinked(@NonNull FacebookToken token);

    void displayEmailConfirmationScreen(@NonNull FacebookToken token, @Nullable String email);
}
