package com.jallevo.library.crypto;

/**
 * An error that carries a numeric error code.
 */
public interface CryptoError {
    /**
     * Returns the code as given; no range is fixed here.
     */
    int getErrorCode();
}
