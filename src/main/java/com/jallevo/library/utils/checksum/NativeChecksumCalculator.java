/*
 * Computes file checksums through native methods from the AndroidCrypto library, which is loaded
 * when the class is initialised. A path is passed straight to native code. A content Uri is first
 * opened read-only through the ContentResolver, and its raw file descriptor number is handed over.
 * Errors from either route are rethrown as IOException.
 */
package com.jallevo.library.utils.checksum;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.crypto.CryptoException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class NativeChecksumCalculator implements ChecksumCalculator {

    private  Context context;

    public NativeChecksumCalculator(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public String getFileChecksum(@NonNull String filePath) throws IOException {
        try {
            return sha1(filePath);
        } catch (CryptoException e) {
            throw new IOException(e);
        }
    }

    @Nullable
    @Override
    public String getFileChecksum(@NonNull Uri fileContentUri) throws IOException {
        ParcelFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = openDescriptor(fileContentUri);
            // The descriptor must stay open until the native call returns, and the finally block
            // ensures this by closing it only afterwards.
            return sha1FileDescriptor(fileDescriptor.getFd());
        } catch (Exception exception) {
            throw new IOException(exception);
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException ignore) {}
            }
        }
    }

    @NonNull
    private ParcelFileDescriptor openDescriptor(Uri uri) throws FileNotFoundException {
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (pfd == null) {
            throw new FileNotFoundException("Could not open file descriptor for " + uri);
        }
        return pfd;
    }

    static {
        System.loadLibrary("AndroidCrypto");
    }

    private native static String sha1(String filePath) throws CryptoException;
    private native static String sha1FileDescriptor(int fd) throws CryptoException;
}
