/*
 * Converts a UserInfo into a DefaultUser by passing each value through the builder. build() throws
 * IllegalStateException if the info lacks a name or language code, or marks a premium or crypto
 * user with no matching expiration date.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;

class DefaultUserInfoAdapter implements UserInfoAdapter {

    @Override
    public @NonNull User adapt(@NonNull UserInfo userInfo) {
        // The plan ID is narrowed with an int cast, so a value outside the int range wraps instead
        // of failing.
        return DefaultUser.create()
                .setId(userInfo.getUserId())
                .setName(userInfo.getUsername())
                .setBusinessUser(userInfo.isBusinessUser())
                .setCryptoConfigured(userInfo.isCryptoConfigured())
                .setCryptoExpiration(userInfo.getCryptoExpirationDate())
                .setPremiumExpiration(userInfo.getPremiumExpirationDate())
                .setCryptoUser(userInfo.isCryptoUser())
                .setIsVerified(userInfo.isEmailVerified())
                .setLanguage(userInfo.getLanguageCode())
                .setPlanId((int) userInfo.getPlanId())
                .setPremiumUser(userInfo.isPremiumUser())
                .setTotalQuota(userInfo.getTotalQuota())
                .setUsedQuota(userInfo.getUsedQuota())
                .build();
    }

}
