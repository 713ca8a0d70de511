/*
 * Checks each raw API result map and unlinks the account through the application instance when the
 * result code reports an invalid token. A missing "result" entry counts as 0, so nothing happens
 * in that case.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.Interceptor;
import com.jallevo.library.networking.api.PCloudAPI;

import java.util.Map;

class InvalidTokenInterceptor implements Interceptor {
    @Override
    public void intercept(@NonNull Map<String, Object> result) {
        // 2000: invalid account token
        if(PCloudAPI.resultOptLongOrDefault(result, "result", 0L).longValue() == 2000L) {
            BaseApplication.getInstance().unlink();
        }
    }
}
