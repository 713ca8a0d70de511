/*
 * Applies the same invalid-token check as InvalidTokenInterceptor to a typed ApiResponse,
 * unlinking the account through the application instance when the code matches.
 */
package com.jallevo.account;

import com.jallevo.library.BaseApplication;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.api.ResponseInterceptor;

class InvalidTokenResponseInterceptor implements ResponseInterceptor {

    @Override
    public void intercept(ApiResponse apiResponse) {
        // 2000: invalid account token
        if (apiResponse.resultCode() == 2000L) {
            BaseApplication.getInstance().unlink();
        }
    }

}
