/*
 * Defines numeric codes for crypto operations: a success value, error codes from 1 to 16,
 * operation return codes, task states and two codes above 2000. It maps some of them to
 * user-facing text through getErrorMessage. That method resolves localized strings from the
 * application's resources for some codes, returns fixed English text for others, and falls back to
 * the error_unknown string.
 */
package com.jallevo.library.constants;

import android.content.Context;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;

public class CryptoConstants {
    /**
     * The private constructor keeps this a static holder with no instances.
     */
    private CryptoConstants() {
    }

    public final static int PMOBILE_SUCCESS = 512;

    /**
     * Every error code listed here falls below this bound, while the success code sits one above
     * it.
     */
    public final static int PMOBILE_MAX_ERROR = 511;

    public final static int PMOBILE_ERROR_NO_MEMORY = 1;
    public final static int PMOBILE_ERROR_INIT_SSL = 2;
    public final static int PMOBILE_ERROR_STOPPED = 3;
    public final static int PMOBILE_ERROR_BAD_PASSPHRASE = 4;
    public final static int PMOBILE_ERROR_IN_PROGRESS = 5;
    public final static int PMOBILE_ERROR_NET_ERROR = 6;
    public final static int PMOBILE_ERROR_CRYPTO_NOT_STARTED = 7;
    public final static int PMOBILE_ERROR_CRYPTO_BAD_KEY = 8;
    public final static int PMOBILE_ERROR_CRYPTO_ALREADY_LOGGED = 9;
    public final static int PMOBILE_ERROR_API_ERROR = 10;
    public final static int PMOBILE_ERROR_BAD_DATA = 11;
    public final static int PMOBILE_ERROR_IO_ERROR = 12;
    public final static int PMOBILE_ERROR_FILE_EXISTS = 13;
    public final static int PMOBILE_ERROR_BAD_SEQUENCE = 14;
    public final static int PMOBILE_ERROR_NOT_FOUND = 15;
    public final static int PMOBILE_ERROR_CANCELLED = 16;



    /**
     * These return codes share the values 1 to 3 with the error codes, so getErrorMessage(1)
     * yields the No memory text whatever the caller meant.
     */
    public final static int PMOBILE_RET_OK = 1;
    public final static int PMOBILE_RET_RETRY = 2;
    public final static int PMOBILE_RET_DESTROY = 3;

    public final static int TASK_PAUSED = 20;
    public final static int TASK_CANCELLED = 21;

    public final static int CRYPTO_ALREADY_SETUP = 2110;
    /**
     * 2124 also equals ErrorCodes.ACTION_NOT_ALLOW_CRYPTO, so that error code maps to the
     * crypto_expired string here.
     */
    public final static int CRYPTO_EXPIRED = 2124;


    /**
     * Codes without a case, such as PMOBILE_ERROR_INIT_SSL, PMOBILE_ERROR_NOT_FOUND or
     * TASK_PAUSED, return the error_unknown string; for example getErrorMessage(4) returns
     * crypto_error_bad_passphrase while getErrorMessage(2) returns error_unknown.
     */
    public static String getErrorMessage(int messageCode){
        String messageString = "";
        Context context = BaseApplication.getInstance();
        // The fallback string is looked up on every call, even when a case below replaces it.
        String defaultError = context.getString(R.string.error_unknown);
        switch(messageCode){
            case PMOBILE_SUCCESS:
                messageString = "Success!";
                break;
            case PMOBILE_ERROR_BAD_PASSPHRASE:
                messageString = context.getString(R.string.crypto_error_bad_passphrase);
                break;
            case PMOBILE_ERROR_CANCELLED:
                messageString = "Cancelled by user";
                break;
            case PMOBILE_ERROR_IO_ERROR :
                messageString = "IO Error";
                break;
            case PMOBILE_ERROR_CRYPTO_BAD_KEY :
                messageString = "Bad crypto key";
                break;
            case PMOBILE_ERROR_BAD_DATA :
                messageString = "Bad data";
                break;
            case PMOBILE_ERROR_CRYPTO_ALREADY_LOGGED :
                messageString = "Already unlocked";
                break;
            case PMOBILE_ERROR_CRYPTO_NOT_STARTED :
                messageString = "Crypto hasn't been started";
                break;

            case PMOBILE_ERROR_NET_ERROR  :
                messageString = context.getString(R.string.error_no_inet);
                break;
            case PMOBILE_ERROR_NO_MEMORY :
                messageString = "No memory";
                break;
            case PMOBILE_ERROR_IN_PROGRESS :
                messageString = "In progress";
                break;
            case CRYPTO_EXPIRED :
                messageString = context.getString(R.string.crypto_expired);
                break;
            case CRYPTO_ALREADY_SETUP :
                messageString = context.getString(R.string.crypto_already_setup);
                break;
            default : messageString = defaultError;
        }
        return messageString;
    }

}
