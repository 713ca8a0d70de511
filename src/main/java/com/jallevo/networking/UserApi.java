package com.jallevo.networking;

import android.support.annotation.NonNull;

import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.response.AccessTokenResponse;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.response.VerificationResponse;

import java.io.IOException;

/**
 * Each method returns its parsed response directly. The calling thread blocks until the response
 * arrives or an IOException is thrown.
 */
public interface UserApi {

    UserInfoResponse login(@NonNull String token,
                           @NonNull String deviceInfo) throws IOException;

    /**
     * Signs in with the user name and password instead of a token.
     */
    UserInfoResponse login(@NonNull String username,
                           @NonNull String password,
                           @NonNull String deviceInfo) throws IOException;

    ApiResponse register(@NonNull String username,
                         @NonNull String password,
                         @NonNull String deviceInfo,
                         @NonNull String language) throws IOException;

    ApiResponse logout(@NonNull String token) throws IOException;

    UserInfoResponse userInfo(@NonNull String token) throws IOException;

    /**
     * Returns an AccessTokenResponse rather than a plain ApiResponse. The old and the new password
     * are passed separately.
     */
    AccessTokenResponse changePassword(@NonNull String token,
                                       @NonNull String oldPassword,
                                       @NonNull String newPassword,
                                       @NonNull String deviceInfo) throws IOException;

    ApiResponse resetPassword(@NonNull String email) throws IOException;

    /**
     * Takes both an access token and the language of the mail; neither may be null.
     */
    VerificationResponse sendVerificationEmail(@NonNull String token, @NonNull String language) throws IOException;
}
