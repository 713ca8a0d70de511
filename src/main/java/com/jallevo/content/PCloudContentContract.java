package com.jallevo.content;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.jallevo.file.RemoteFile;
import com.jallevo.library.model.PCFile;

import okio.Buffer;
import okio.ByteString;

public class PCloudContentContract {

    public static final String PATH_FILES = "files";

    /**
     * Set by CloudEntryContentProvider.onCreate; URIs built before then carry no matching
     * authority.
     */
    private static String authority;

    public synchronized static void setDefaultAuthority(String authority) {
        PCloudContentContract.authority = authority;
    }


    private PCloudContentContract() {}

    @Deprecated
    @NonNull
    public static Uri buildExternalFileUri(PCFile pcFile) {
        // Only files have content to stream, so folder entries are rejected.
        if(pcFile.isFolder)
            throw new IllegalArgumentException("PCFile is for a folder entry.");

        return buildExternalFileUri(pcFile.fileId, pcFile.hash, pcFile.isEcrypted);
    }

    /**
     * Generate {@link Uri} that access the {@code file} over Android's
     * {@link android.content.ContentProvider} interface
     * @param file The file to generate {@link Uri} reference
     * @return A {@link Uri} as URL to access the file content
     */
    @NonNull
    public static Uri buildExternalFileUri(RemoteFile file) {
        return buildExternalFileUri(file.fileId(), file.hash(), file.isEncrypted());
    }

    /**
     * Generate {@link Uri} that access the file with id {@code fileId} over Android's
     * {@link android.content.ContentProvider} interface
     * @param fileId The file id to generate {@link Uri} reference
     * @param hash The file's hash
     * @param encrypted Determines if the file is an encrypted file
     * @return A {@link Uri} as URL to access the file content
     */
    @NonNull
    public static Uri buildExternalFileUri(long fileId, long hash, boolean encrypted) {
        //n[0-8]n[8-16]b[16-17]
        String fileData = new Buffer()
                .writeLongLe(fileId)
                .writeLongLe(hash)
                .writeByte(encrypted ? 1 : 0)
                .readByteString()
                .base64Url();

        return baseUriBuilder()
                        .appendPath(PATH_FILES)
                        .appendPath(fileData)
                        .build();
    }

    /**
     * Reverses buildExternalFileUri. The last segment must hold the 17-byte layout; shorter data
     * makes the reads throw. Only a flag byte of 1 means encrypted.
     */
    @NonNull
    public static FileInfo decodeFileInfo(Uri fileUri) {
        String encodedData = fileUri.getLastPathSegment();

        Buffer buffer = new Buffer();
        buffer.write(ByteString.decodeBase64(encodedData));

        return new FileInfo(buffer.readLongLe(), buffer.readLongLe(), buffer.readByte() == 1);
    }

    private static Uri.Builder baseUriBuilder() {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority);
    }

    public static class FileInfo {
        private long fileId;
        private long fileHash;
        private boolean encrypted;

        public FileInfo(long fileId, long fileHash, boolean encrypted) {
            this.fileId = fileId;
            this.fileHash = fileHash;
            this.encrypted = encrypted;
        }

        public long fileId() {
            return fileId;
        }

        public long fileHash() {
            return fileHash;
        }
        public boolean encrypted() {
            return encrypted;
        }
    }
}
