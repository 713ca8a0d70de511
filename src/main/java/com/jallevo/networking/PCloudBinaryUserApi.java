/*
 * Adds a login call to the binary user API. facebookLogin builds a parameter table, opens a
 * connection from the injected PCloudApiFactory, sends the fb_login command, and converts the
 * returned map with a FacebookLoginResponseBinaryTypeAdapter. The same factory also goes to the
 * BinaryUserApi superclass along with the user-info adapter.
 */
package com.jallevo.networking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.networking.response.FacebookLoginResponse;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.serialization.BinaryTypeAdapter;
import com.jallevo.networking.serialization.FacebookLoginResponseBinaryTypeAdapter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

class PCloudBinaryUserApi extends BinaryUserApi implements PCloudUserApi {

    /**
     * The same factory passed to the superclass. Each facebookLogin call opens its own connection
     * from it.
     */
    private PCloudApiFactory apiFactory;
    private BinaryTypeAdapter<FacebookLoginResponse> facebookLoginResponseBinaryTypeAdapter;

    @Inject
    protected PCloudBinaryUserApi(@NonNull PCloudApiFactory pcApiFactory,
                                  @NonNull BinaryTypeAdapter<UserInfoResponse> userInfoResponseTypeAdapter) {
        super(pcApiFactory, userInfoResponseTypeAdapter);
        this.apiFactory = pcApiFactory;
        // Created here rather than injected, so every instance has its own adapter.
        facebookLoginResponseBinaryTypeAdapter = new FacebookLoginResponseBinaryTypeAdapter();
    }

    @Override
    public FacebookLoginResponse facebookLogin(@NonNull String facebookToken, @Nullable String userEmail, @NonNull String deviceInfo) throws IOException {
        // Hashtable rejects null values, so a null facebookToken or deviceInfo makes put throw a
        // NullPointerException before any connection is opened.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("fb_access_token", facebookToken);
        params.put("device", deviceInfo);
        // The os parameter is always the integer 1 in this method.
        params.put("os", 1);

        // mail and termsaccepted are sent together or not at all. With no email, the request
        // carries only the token, device and os.
        if (userEmail != null) {
            params.put("mail", userEmail);
            params.put("termsaccepted", "yes");
        }

        // The connection opens only after the parameters are built. The finally block closes it
        // whether sending and deserializing succeed or throw, and an IOException still reaches the
        // caller afterwards.
        PCloudAPI api = apiFactory.createConnection();
        try {
            Map<String, Object> values = api.sendCommand("fb_login", params);
            return facebookLoginResponseBinaryTypeAdapter.deserialize(values);
        } finally {
            IOUtils.closeQuietly(api);
        }
    }
}
