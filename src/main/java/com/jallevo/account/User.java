/*
 * Read-only view of an account covering identity, plan, premium and crypto state with optional
 * expiry dates, quota figures, language and verification flags.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

public interface User {

    long id();

    String name();

    int planId();

    boolean premiumUser();

    @Nullable
    Date premiumExpiration();

    boolean cryptoUser();

    @Nullable
    Date cryptoExpiration();

    boolean cryptoIsConfigured();

    long totalQuota();

    long usedQuota();

    @NonNull
    String languageCode();

    boolean isVerified();

    boolean businessUser();
}
