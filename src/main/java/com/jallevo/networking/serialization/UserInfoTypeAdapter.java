/*
 * Maps a decoded account response map onto a UserInfo, reading each key as optional. Expiry
 * timestamps are converted from seconds to Date, and writing is not supported.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.account.UserInfo;
import com.jallevo.library.networking.api.PCloudAPI;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class UserInfoTypeAdapter extends BaseBinaryTypeAdapter<UserInfo> {

    @Inject
    public UserInfoTypeAdapter() {
        super();
    }

    @Override
    public UserInfo deserialize(@NonNull Map<String, Object> values) {
        // Expiry values are in seconds and are read first so that a missing key can become a null
        // Date; a value of 90 becomes a Date 90000 ms after the epoch.
        final Long premiumExpiresTimestamp = PCloudAPI.resultOptLong(values, "premiumexpires");
        final Long cryptoExpiresTimestamp = PCloudAPI.resultOptLong(values, "cryptoexpires");

        // Arguments are positional, so their order must match the UserInfo constructor; swapping
        // two values of the same type would still compile.
        final UserInfo userInfo= new UserInfo(
                PCloudAPI.resultOptLong(values, "userid"),
                PCloudAPI.resultOptString(values, "email"),
                PCloudAPI.resultOptLong(values, "plan"),
                PCloudAPI.resultOptLong(values, "quota"),
                PCloudAPI.resultOptLong(values, "usedquota"),
                PCloudAPI.resultOptString(values, "language"),
                PCloudAPI.resultOptBoolean(values, "emailverified"),
                PCloudAPI.resultOptBoolean(values, "premium"),
                premiumExpiresTimestamp != null ? new Date(TimeUnit.SECONDS.toMillis(premiumExpiresTimestamp)) : null,
                cryptoExpiresTimestamp != null ? new Date(TimeUnit.SECONDS.toMillis(cryptoExpiresTimestamp)) : null,
                PCloudAPI.resultOptBoolean(values, "cryptosetup"),
                PCloudAPI.resultOptBoolean(values, "cryptosubscription"),
                PCloudAPI.resultOptBoolean(values, "business"),
                PCloudAPI.resultOptString(values, "msisdn"));
        return userInfo;
    }

    @Override
    public Map<String, Object> serialize(UserInfo value) {
        // Reading only; serializing always throws.
        throw new UnsupportedOperationException();
    }
}
