/*
 * Wraps a native library context. The constructor obtains a native pointer once, and each public
 * method passes that pointer and its own arguments to a matching private native method. Login,
 * setup, hint, reset, key and size calls all go through it. A second pointer tracks at most one
 * running tunnel between startTunnel and stopTunnel. destroy stops that tunnel and then destroys
 * the native context that every other call uses, so it belongs after all other calls. The cache
 * methods store byte arrays by name through the DBHelper singleton, not through the native
 * pointer.
 */
package com.jallevo.library.crypto;

import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.SLog;

public class Crypto {

    public static final String TAG = Crypto.class.getSimpleName();

    static {
        // Runs once, when the class is initialised, so the native methods below are bound before
        // any constructor runs.
        System.loadLibrary("AndroidCrypto");
    }
    /**
     * Set once in the constructor and passed to every instance native call; after destroy the
     * field still holds the same value.
     */
    private final long pMobileTPointer;
    /**
     * Zero means no tunnel is running, and stopTunnel uses this to skip the native call.
     */
    private long tunnelPointer;

    Crypto() {
        pMobileTPointer = init();
        SLog.i(TAG, "got a pointer to pmobile_t: " + Long.toHexString(pMobileTPointer));
        // checkStatus gets the new pointer right after init, before any other native call; its
        // return value is not kept.
        checkStatus(pMobileTPointer);
    }

    public long getNativePointer() {
        return pMobileTPointer;
    }

    public int login(String accessToken, String passphrase) {
        int loginStatus = login(pMobileTPointer, accessToken, passphrase);
        // When the native login reports it is still in progress, the status is fetched again with
        // fromLogin set to 1, and that status replaces the first result.
        if (loginStatus == CryptoConstants.PMOBILE_ERROR_IN_PROGRESS) {
            loginStatus = getLoginStatus(pMobileTPointer, 1);
        }

        SLog.d(TAG, "login result " + loginStatus);
        return loginStatus;
    }

    public int getLoginStatus() {
        return getLoginStatus(pMobileTPointer, 0);
    }

    int logout() {
        return logout(pMobileTPointer);
    }

    void destroy() {
        stopTunnel();
        destroyNative(pMobileTPointer);
    }

    int getPassphraseStrengthPercentage(String passphrase){
        int result = getPassphraseStrength(pMobileTPointer, passphrase);
        // The native score is divided by 3 and then by 100 in float arithmetic and rounded. A
        // score of 15000 gives 50, and a score of 100 gives 0.
        int percentage = Math.round((float) result/3/100);
        return percentage;
    }

    public int setup(final String accessToken, final String passphrase, final String hint) {
        return setup(pMobileTPointer, accessToken, passphrase, hint);
    }

    public String generatePasswordFromPassphrase(String email, String passphrase){
        return generatePasswordFromPassphrase(pMobileTPointer, email, passphrase);
    }

    public String generateFolderKey() {
        return generateFolderKey(pMobileTPointer);
    }

    public long getDecryptedFileSize(long encryptedFileSize) {
        return getDecryptedFileSize(pMobileTPointer, encryptedFileSize);
    }

    public String getHint(String accessToken) throws CryptoException {
        return getHint(pMobileTPointer, accessToken);
    }

    public void reset(String accessToken) throws CryptoException {
        int resetStatus = reset(pMobileTPointer, accessToken);
        // Any status other than PMOBILE_SUCCESS becomes a CryptoException that carries that status
        // code.
        if (resetStatus != CryptoConstants.PMOBILE_SUCCESS) {
            throw new CryptoException(resetStatus);
        }
    }

    public void startTunnel(String tunnel, int tunnelIp, String host, int portNumber) {
        // Stores the returned native handle so that stopTunnel and destroy can release it later.
        tunnelPointer = startTunnel(pMobileTPointer, tunnel, tunnelIp, host, portNumber);
    }

    public void stopTunnel() {
        if (tunnelPointer != 0L) {
            stopTunnel(tunnelPointer);
            // Clearing the handle makes a second stopTunnel, or destroy after stopTunnel, skip the
            // native call.
            tunnelPointer = 0;
        }
    }

    public void freeCachedConnections() {
        freeCachedConnections(pMobileTPointer);
    }

    public void setNativeBestEndpoint(final String endpoint) {
       setNativeBestEndpoint(pMobileTPointer, endpoint);
    }

    public void cacheSet(String name, byte[] value) {
        DBHelper.getInstance().cryptoCacheSet(name, value);
    }

    public byte[] cacheGet(String name) {
        return DBHelper.getInstance().cryptoCacheGet(name);
    }

    public void cacheDelete(String name) {
        SLog.i(TAG, "cacheDelete " + name);
        DBHelper.getInstance().cryptoCacheDelete(name);
    }

    private native long init();

    private native long checkStatus(long pMobileTPointer);

    /**
     * Unlike the other native methods, this one is public and takes no context pointer.
     */
    public native long getEncryptedSize(long fileSize);

    private native long getDecryptedFileSize(long pMobileTPointer, long encryptedFileSize);

    private native int setup(long pMobileTPointer, final String token, final String passphrase, final String hint);

    private native int login(long pMobileTPointer, String accessToken, String passphrase);

    private native int getLoginStatus(long pMobileTPointer, int fromLogin);

    private native int logout(long pMobileTPointer);

    private native int getPassphraseStrength(long pMobileTPointer, String passphrase);

    private native String generateFolderKey(long pMobileTPointer);

    private native String getHint(long pMobileTPointer, String token) throws CryptoException;

    private native int reset(long pMobileTPointer, String token);

    private native long startTunnel(long pMobileTPointer, String tunnel, int tunnelIp, String host, int portNumber);

    private native void stopTunnel(long tunnelPointer);

    private native void destroyNative(long pMobileTPointer);

    private native String generatePasswordFromPassphrase(long pMobileTPointer, String email, String passphrase);

    private native void freeCachedConnections(long pMobileTPointer);

    private native void setNativeBestEndpoint(long pMobileTPointer, String bestEndpoint);
}
