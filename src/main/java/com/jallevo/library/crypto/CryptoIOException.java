package com.jallevo.library.crypto;

import java.io.IOException;

/**
 * An I/O failure of an encrypted stream, with the error code of the crypto library.
 */
public class CryptoIOException extends IOException implements CryptoError {

    private final int errorCode;

    public CryptoIOException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
