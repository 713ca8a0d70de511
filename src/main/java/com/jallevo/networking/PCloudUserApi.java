package com.jallevo.networking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.networking.response.FacebookLoginResponse;

import java.io.IOException;

/**
 * Adds Facebook sign-in to UserApi. Only userEmail may be null.
 */
public interface PCloudUserApi extends UserApi {
    FacebookLoginResponse facebookLogin(@NonNull String facebookToken, @Nullable String userEmail, @NonNull String deviceInfo) throws IOException;
}
