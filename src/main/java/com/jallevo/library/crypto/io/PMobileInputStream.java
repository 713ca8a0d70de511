/*
 * Reads a file's bytes through a native stream handle. The constructor asks native code to open a
 * stream for a file id, hash and starting offset, using the given Crypto instance's native handle
 * and the auth token. Read calls go straight to that handle, and close releases it once. The
 * closed flag is checked before each multi-byte read, so a read after close fails with a
 * cancellation error code instead of passing the zeroed handle to native code.
 */
package com.jallevo.library.crypto.io;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoIOException;

import java.io.IOException;
import java.io.InputStream;

public class PMobileInputStream extends InputStream {
    /**
     * Volatile so that a close on one thread is seen by a read on another thread without taking
     * the lock.
     */
    private volatile boolean closed;

    private long nativePointer;

    public PMobileInputStream(@NonNull Crypto crypto, @NonNull String authToken, long fileid, long hash, long offset, boolean genInitialheader) throws CryptoIOException {
        this(crypto, authToken, fileid, hash, offset, genInitialheader, null);
    }

    public PMobileInputStream(@NonNull Crypto crypto, @NonNull String authToken, long fileid, long hash, long offset, boolean genInitialheader, @Nullable String apiHost) throws CryptoIOException {
        nativePointer = create(crypto.getNativePointer(), authToken, fileid, hash, offset, genInitialheader, apiHost);
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        // Goes through the array read. The & 0xFF maps a signed byte such as -1 to 255, so a data
        // byte can't be mistaken for the -1 end-of-stream result.
        return read(b, 0, 1) != -1 ? b[0] & 0xFF : -1;
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws CryptoIOException {
        if(closed)
            throw new CryptoIOException("The stream has been closed.", CryptoConstants.PMOBILE_ERROR_CANCELLED);
        return read(nativePointer, b, off, len);
    }

    @Override
    public void close() {
        synchronized (this){
            if(!closed) {
                closed = true;
                close(nativePointer);
                nativePointer = 0;
            }
        }
    }


    private static native long create(long crypto_instance, String oauth, long fileid, long hash, long offset, boolean genInitialheader, String apiHost) throws CryptoIOException;
    private static native int read(long streamPointer, byte[] b, int off, int len) throws CryptoIOException;
    private static native void close(long streamPointer);

}
