/*
 * Uploads bytes through a native stream handle built from a Crypto instance's native handle, an
 * access token and an encrypted flag. Written bytes go straight to native code, bytesUploaded
 * reports progress, and saveContentToStorage stores what was written under a folder id, file name
 * and modification time. Close first cancels and then closes the handle, and after that
 * saveContentToStorage throws a cancellation error. Cancel alone leaves the handle open. Close,
 * cancel and save all lock on the stream, so they never interleave with each other.
 */
package com.jallevo.library.crypto.io;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoIOException;

import java.io.OutputStream;

public final class PMobileOutputStream extends OutputStream {

    private final long nativePointer;

    private boolean closed;

    public PMobileOutputStream(Crypto crypto, @NonNull String accessToken, boolean encrypted) throws CryptoException {
        this(crypto, accessToken, encrypted, null);
    }

    public PMobileOutputStream(Crypto crypto, @NonNull String accessToken, boolean encrypted, @Nullable String apiHost) throws CryptoException {
        nativePointer = create(crypto.getNativePointer(), accessToken, encrypted, apiHost);
    }


    @Override
    public void write(int oneByte) throws CryptoIOException {
        // The cast keeps only the low eight bits of oneByte; for example, 300 is written as 44.
        write(new byte[]{(byte) oneByte}, 0, 1);
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) throws CryptoIOException {
        write(nativePointer, b, off, len);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (!closed) {
                cancel(nativePointer);
                close(nativePointer);
                closed = true;
            }
        }
    }

    public void cancel() {
        synchronized (this) {
            if (!closed) {
                cancel(nativePointer);
            }
        }
    }


    public long bytesUploaded(){
        return bytesUploaded(nativePointer);
    }

    public long saveContentToStorage(long folderId, String filename, long mTime) throws CryptoException {
        synchronized (this){
            // Checked under the same lock that close takes, so a save can't start on a handle that
            // another thread has just closed.
            if(closed) throw new CryptoException(CryptoConstants.PMOBILE_ERROR_CANCELLED);
            return saveStreamContent(nativePointer, folderId, filename, mTime);
        }
    }


    private native long create(long nativePointer, @NonNull String accessToken, boolean encrypted, @Nullable String apiHost) throws CryptoException;
    private static native long saveStreamContent(long streamPointer, long folderId, @NonNull String filename, long mTime) throws CryptoException;
    private static native void write(long streamPointer, byte[] b, int off, int len) throws CryptoIOException;
    private static native void cancel(long streamPointer);
    private static native void close(long streamPointer);
    private static native long bytesUploaded(long streamPointer);

}
