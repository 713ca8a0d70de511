package com.jallevo.library.crypto;

/**
 * Errors that can occur while trying to encode or decode folder/file names
 */
public class CryptoException extends Exception implements CryptoError {

    private final int errorCode;

    public CryptoException(int errorCode){
        this.errorCode = errorCode;
    }

    /**
     * The message carries only the code, so code 7 gives "Error code 7". No cause is stored.
     */
    @Override
    public String getMessage() {
        return "Error code " + errorCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
