/*
 * Implements the account operations of the user API over the binary protocol. Each method fills a
 * parameter table, opens a new connection from the factory and sends one named command. It then
 * turns the returned value map into a response with a type adapter. The connection is closed in a
 * finally block, even when sending or decoding throws. No connection is shared between calls. Only
 * the user-info adapter is injected; the others are created in the constructor and kept for the
 * instance's lifetime.
 */
package com.jallevo.networking;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.response.AccessTokenResponse;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.response.VerificationResponse;
import com.jallevo.networking.serialization.AccessTokenResponseTypeAdapter;
import com.jallevo.networking.serialization.ApiResponseTypeAdapter;
import com.jallevo.networking.serialization.BinaryTypeAdapter;
import com.jallevo.networking.serialization.VerificationResponseTypeAdapter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

class BinaryUserApi implements UserApi {

    /**
     * Supplies a fresh connection for every call, and each method closes its connection before
     * returning or throwing.
     */
    private PCloudApiFactory pcApiFactory;
    private BinaryTypeAdapter<UserInfoResponse> userInfoResponseTypeAdapter;
    private BinaryTypeAdapter<ApiResponse> apiResponseTypeAdapter;
    private BinaryTypeAdapter<AccessTokenResponse> accessTokenResponseAdapter;
    private BinaryTypeAdapter<VerificationResponse> verificationResponseTypeAdapter;

    @Inject
    protected BinaryUserApi(@NonNull PCloudApiFactory pcApiFactory,
                            @NonNull BinaryTypeAdapter<UserInfoResponse> userInfoResponseTypeAdapter) {

        this.pcApiFactory = pcApiFactory;
        this.userInfoResponseTypeAdapter = userInfoResponseTypeAdapter;
        // The plain, access-token and verification adapters are built here and not injected.
        apiResponseTypeAdapter = new ApiResponseTypeAdapter();
        accessTokenResponseAdapter = new AccessTokenResponseTypeAdapter();
        verificationResponseTypeAdapter = new VerificationResponseTypeAdapter();
    }

    @Override
    public UserInfoResponse login(@NonNull String username, @NonNull String password, @NonNull String deviceInfo) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("username", username);
        params.put("password", password);
        params.put("device", deviceInfo);
        // getauth is set to 1 here and in the token login, register and changePassword, but not in
        // userInfo.
        params.put("getauth", 1);
        params.put("timeformat", "timestamp");

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            // An IOException from sending or from deserialize reaches the caller, and only after
            // the finally block has closed the connection.
            Map<String, Object> values = api.sendCommand("userinfo", params);

            return userInfoResponseTypeAdapter.deserialize(values);
        } finally {
            api.close();
        }
    }

    @Override
    public UserInfoResponse login(@NonNull String token, @NonNull String deviceInfo) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("auth", token);
        params.put("device", deviceInfo);
        params.put("getauth", 1);
        params.put("timeformat", "timestamp");

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("userinfo", params);

            return userInfoResponseTypeAdapter.deserialize(values);
        } finally {
            api.close();
        }
    }

    @Override
    public UserInfoResponse userInfo(@NonNull String token) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("auth", token);
        params.put("timeformat", "timestamp");

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("userinfo", params);

            return userInfoResponseTypeAdapter.deserialize(values);
        } finally {
            api.close();
        }
    }

    @Override
    public ApiResponse register(@NonNull String username, @NonNull String password, @NonNull String deviceInfo, @NonNull String language) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The username goes out under mail. termsaccepted is always yes and os is always 1 for
        // every registration sent from here.
        params.put("mail", username);
        params.put("password", password);
        params.put("device", deviceInfo);
        params.put("timeformat", "timestamp");
        params.put("termsaccepted", "yes");
        params.put("getauth", 1);
        params.put("os", 1);
        params.put("language", language);

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("register", params);

            // The return type is ApiResponse, but the reply is decoded with the access-token
            // adapter. The caller therefore receives an AccessTokenResponse typed as ApiResponse.
            return accessTokenResponseAdapter.deserialize(values);
        } finally {
            api.close();
        }
    }

    @Override
    public ApiResponse resetPassword(@NonNull String username) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // No token is needed: only the account mail is sent to lostpassword, and the reply is
        // decoded as a plain ApiResponse.
        params.put("mail", username);

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("lostpassword", params);
            return apiResponseTypeAdapter.deserialize(values);
        } finally {
            api.close();
        }
    }

    @Override
    public AccessTokenResponse changePassword(@NonNull String token, @NonNull String oldPassword, @NonNull String newPassword, @NonNull String deviceInfo) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("auth", token);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        params.put("device", deviceInfo);
        // Both passwords and the device go out with getauth 1, and the reply is decoded as an
        // AccessTokenResponse.
        params.put("getauth", 1);

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("changepassword", params);
            return accessTokenResponseAdapter.deserialize(values);
        } finally {
            api.close();
        }

    }

    @Override
    public VerificationResponse sendVerificationEmail(@NonNull String token, @NonNull String language) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("auth", token);
        params.put("language", language);

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("sendverificationemail", params);
            return verificationResponseTypeAdapter.deserialize(values);
        } finally {
            api.close();
        }

    }

    @Override
    public ApiResponse logout(@NonNull String token) throws IOException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("auth", token);

        PCloudAPI api = pcApiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("logout", params);
            return verificationResponseTypeAdapter.deserialize(values);
        } finally {
            api.close();
        }
    }
}
