/*
 * Contract for reading, downloading, looking up and deleting remote entries; FileOperationsModule
 * binds it to RealFileOperationsManager.
 */
package com.jallevo.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import rx.Observable;

public interface FileOperationsManager {


    InputStream openByteStream(RemoteFile file) throws IOException;

    InputStream openByteStream(RemoteFile file, long seekOffset) throws IOException;

    /**
     * The only stream variant that is addressed by file id, not by a RemoteFile, with explicit
     * count and offset.
     */
    InputStream openByteStream(long fileId, long count, long offset, boolean requestNew) throws IOException;

    Observable<Void> download(Observable<? extends RemoteFile> files, File downloadDirectory);

    Observable<Void> download(Iterable<? extends RemoteFile> file, File downloadDirectory);

    Observable<CloudEntry> getFile(String path);

    /**
     * Emits FileOperationResult values, and each one wraps a CloudEntry target together with its
     * error state.
     */
    Observable<FileOperationResult<CloudEntry>> delete(Collection<? extends CloudEntry> entries);

}
