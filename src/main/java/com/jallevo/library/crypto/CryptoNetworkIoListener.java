/*
 * Callbacks for a crypto transfer: progress, finished output path, or error code.
 */
package com.jallevo.library.crypto;

public interface CryptoNetworkIoListener {

    void onProgress(int percent, long bytesTransferred, long bytesTotal);

    void onFinish(String path);

    void onError(int error);

}
