/*
 * A checked exception whose ErrorType tells callers why a Facebook email lookup failed. Its
 * constructors are package-private, so only code in this package creates it.
 */
package com.jallevo.account;

public class FacebookEmailException extends Exception {

    private static final long serialVersionUID = -2848603544827980383L;

    private ErrorType errorType;

    FacebookEmailException(ErrorType errorType) {
        this.errorType = errorType;
    }

    FacebookEmailException(ErrorType errorType, Throwable throwable) {
        super(throwable);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public static enum ErrorType {
        GENERAL,
        EXPIRED_TOKEN,
        NO_EMAIL
    }
}
