/*
 * Turns a decoded response map into a ShareDownloadLinkApiResponse that holds only the result code
 * and the error message. It ignores every other key, and writing is not supported.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.networking.response.ShareDownloadLinkApiResponse;

import java.util.Map;

import javax.inject.Inject;

public class ShareDownloadLinkTypeAdapter extends BaseBinaryTypeAdapter<ShareDownloadLinkApiResponse> {

    @Inject
    ShareDownloadLinkTypeAdapter() {
        super();
    }

    @Override
    public ShareDownloadLinkApiResponse deserialize(@NonNull Map<String, Object> values)
            throws BinarySerializationException {
        // Both values are read whatever the result code is, so a success and a failure take the
        // same path.
        long resultCode = deserializeResultCode(values);
        String errorMessage = deserializeErrorMessage(values);

        return new ShareDownloadLinkApiResponse(resultCode, errorMessage);
    }

    @Override
    public Map<String, Object> serialize(ShareDownloadLinkApiResponse value) {
        // Reading only; serializing always throws.
        throw new UnsupportedOperationException();
    }
}
