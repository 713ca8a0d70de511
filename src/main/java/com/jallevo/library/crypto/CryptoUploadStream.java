/*
 * Streams bytes into a native upload session and can then commit them as a named file in a remote
 * folder. The constructor opens the session from the Crypto object's native handle and keeps the
 * returned pointer, which every write, progress query, cancel, close and save passes back to
 * native code. A single closed flag, guarded by the instance lock, makes close run native cancel
 * and then native close only once. After close, cancel does nothing and a save throws a
 * cancelled-error CryptoException.
 */
package com.jallevo.library.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.constants.CryptoConstants;

import java.io.OutputStream;

public final class CryptoUploadStream extends OutputStream {

    private final long nativePointer;
    private boolean closed;

    public CryptoUploadStream(Crypto crypto, @NonNull String token, boolean useEncryption, @Nullable String endpoint) throws CryptoException {
        nativePointer = create(crypto.getNativePointer(), token, useEncryption, endpoint);
    }

    /**
     * Wraps the value in a one-element array so single-byte writes take the same native path as
     * bulk writes; the cast keeps only the low 8 bits of the int.
     */
    @Override public void write(int oneByte) throws CryptoIOException {
        write(new byte[] {(byte) oneByte}, 0, 1);
    }

    @Override public void write(@NonNull byte[] buffer, int offset, int count) throws CryptoIOException {
        CryptoUploadStream.write(nativePointer, buffer, offset, count);
    }

    @Override public void close() {
        synchronized (this){
            if (!closed) {
                cancel(nativePointer);
                CryptoUploadStream.close(nativePointer);
                closed = true;
            }
        }
    }

    public void cancel() {
        synchronized (this){
            if (!closed){
                cancel(nativePointer);
            }
        }
    }

    public long bytesUploaded(){
        return bytesUploaded(nativePointer);
    }

    public long saveContentToStorage(long folderId, String remoteName) throws CryptoException {
        synchronized (this){
            if (closed){
                // the stream has already been closed
                throw new CryptoException(CryptoConstants.PMOBILE_ERROR_CANCELLED);
            }

            return saveStreamContent(nativePointer, folderId, remoteName);
        }
    }

    private native long create(long cryptoPointer, @NonNull String token, boolean useEncryption,
                               @Nullable String endpoint) throws CryptoException;

    private static native void cancel(long nativePointer);

    private static native void close(long nativePointer);

    private static native void write(long nativePointer, byte[] buff, int offset, int size) throws CryptoIOException;

    private static native long saveStreamContent(long cryptoUploadPointer, long remoteFolderId, @NonNull String name) throws CryptoException;

    private static native long bytesUploaded(long cryptoUploadPointer);

}
