/*
 * Encodes and decodes folder and file names with a CryptoNameEncoder built for each call from the
 * application's crypto instance, the stored access token and the parent folder id. Both static
 * fields are read once when the class loads, so the application instance and DBHelper must exist
 * before the first use.
 */
package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.CryptoNameEncoder;
import com.jallevo.library.database.DBHelper;

public class CryptoUtils {

    private static CryptoManager cryptoManager = BaseApplication.getInstance().getCryptoManager();
    private static DBHelper dbHelper = DBHelper.getInstance();

    /**
     * Decode folder/file name.
     *
     * @return decoded name
     */
    public static String decodeName(String encodedName, long parentId) throws CryptoException {
        CryptoNameEncoder encoder = null;
        try {
            encoder = createEncoder(parentId);
            return encoder.decodeName(encodedName);
        } finally {
            if(encoder != null){
                encoder.destroy();
            }
        }
    }

    /**
     * Encode folder/file name.
     *
     * @return encoded name
     */
    public static String encodeName(String newName, long parentId) throws CryptoException {
        CryptoNameEncoder encoder = null;
        try {
            encoder = createEncoder(parentId);
            return encoder.encodeName(newName);
        } finally {
            if(encoder != null){
                encoder.destroy();
            }
        }
    }

    /**
     * Callers that use this directly own the encoder and must call destroy, as decodeName and
     * encodeName do.
     */
    @NonNull
    public static CryptoNameEncoder createEncoder(long parentId) throws CryptoException {
        return new CryptoNameEncoder(cryptoManager.getCrypto(), dbHelper.getAccessToken(), parentId);
    }

}
