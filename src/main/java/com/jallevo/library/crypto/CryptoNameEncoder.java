/*
 * Wraps a native handle that encodes and decodes names, created from the engine's native pointer,
 * an access token and a folder id. The handle stays valid until destroy releases it. After that,
 * encodeName and decodeName must not be called.
 */
package com.jallevo.library.crypto;

public class CryptoNameEncoder {

    private final long pMobileEncDecPointer;

    public CryptoNameEncoder(Crypto crypto, String accessToken, long folderId) throws CryptoException {
        long nativeCryptoPointer = crypto.getNativePointer();
        pMobileEncDecPointer = init(nativeCryptoPointer, accessToken, folderId);

        // Checks the new handle against status 1 right after init.
        checkStatus(pMobileEncDecPointer, 1);
    }

    public void destroy(){
        destroyNative(pMobileEncDecPointer);
    }

    private native long init(long cryptoPointer, String token, long folderId) throws CryptoException;
    private native int checkStatus(long encoderPointer, int status);
    private native void destroyNative(long encoderPointer);
    private native String encodeName(long encoderPointer, String name);
    private native String decodeName(long encoderPointer, String name);

    public String encodeName(String name) {
        return encodeName(pMobileEncDecPointer, name);
    }

    public String decodeName(String encodedName) {
        return decodeName(pMobileEncDecPointer, encodedName);
    }
}
