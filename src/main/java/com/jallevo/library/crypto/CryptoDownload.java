/*
 * Contract for reading an encrypted download as a stream and for stopping it.
 */
package com.jallevo.library.crypto;

public interface CryptoDownload {

    public void readStream(CryptoNetworkIoListener cryptoNetworkIo);

    public void readStream(String file, CryptoNetworkIoListener cryptoNetworkIo);

    public void stopDownload(boolean cancel);
}
