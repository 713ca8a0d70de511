/*
 * Carries only the result code and optional error message of a link-sharing call, with no extra
 * payload fields.
 */
package com.jallevo.networking.response;

import android.support.annotation.Nullable;

import com.jallevo.networking.api.ApiResponse;

public class ShareDownloadLinkApiResponse extends ApiResponse {

    private ShareDownloadLinkApiResponse(){
    }

    public ShareDownloadLinkApiResponse(long resultCode, @Nullable String errorMessage) {
        super(resultCode, errorMessage);
    }

}
