/*
 * Copies a file's byte stream to a local file, resolving the source from the task's file URI
 * through FileOperationsManager. execute runs on a worker thread and publishes its open source
 * under the object lock. handleCancellationRequest sets the cancelled flag and closes that source,
 * so a blocked readAll fails and the task ends. IO failures become onFailed only when the task was
 * not cancelled.
 */
package com.jallevo.abstraction.networking.tasks;

import android.support.annotation.WorkerThread;

import com.jallevo.content.PCloudContentContract;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadFileTask extends PCBackgroundTask{

    private FileOperationsManager fileOperationsManager;

    /**
     * Volatile so that the flag set by the cancelling thread is seen by the thread running execute
     * without extra locking.
     */
    private volatile boolean cancelled;

    /**
     * Guarded by this object's lock. It is non-null only while execute holds an open source, which
     * gives cancellation something to close.
     */
    private BufferedSource source;

    public DownloadFileTask(PCBackgroundTaskInfo taskInfo, FileOperationsManager fileOperationsManager) {
        super(taskInfo);
        this.fileOperationsManager = fileOperationsManager;
    }

    @WorkerThread
    @Override
    public void handleCancellationRequest() {
        cancelled = true;

        // Copying the source under the lock and closing it outside keeps the close from blocking
        // while the lock is held.
        BufferedSource source;
        synchronized (this)
        {
            source = this.source;
        }

        //If the source is blocking on reading, closing the source will cause and exception
        //which is sign to break the reading. Usually we should wrap close operation with
        //try-catch, but this close is not opened for writing, so it should be safe in this
        //case.
        IOUtils.closeQuietly(source);
    }

    @WorkerThread
    @Override
    public void execute() {
        if (cancelled)
        {
            return;
        }

        BufferedSource source = null;
        BufferedSink dest = null;
        try
        {
            source = Okio.buffer(Okio.source(openSource()));
            dest = Okio.buffer(Okio.sink(openSink()));

            synchronized (this)
            {
                this.source = source;
            }

            // A second check catches a cancel that arrived after the first check but before the
            // source was published, when there was nothing yet to close.
            if (!cancelled)
            {
                source.readAll(dest);
                dest.close();
                onFinish(getTaskInfo().getFileDir());
            }
        }
        catch (IOException e)
        {
            // An IOException after a cancel is the expected result of closing the source, so it is
            // not reported as a failure.
            if (!cancelled)
                onFailed(ErrorCodes.UNKNOWN);
        }
        finally
        {
            IOUtils.closeQuietly(dest);
            IOUtils.closeQuietly(source);

            // Clearing the reference stops a later cancel from closing a stream that has already
            // finished.
            synchronized (this)
            {
                this.source = null;
            }
        }

    }

    private OutputStream openSink() throws IOException {
        File destinationFileDir = new File(getTaskInfo().getFileDir());

        if (!destinationFileDir.exists())
        {
            if (!destinationFileDir.mkdirs())
                throw new IOException("Cannot create destination directory.");
        }

        File destinationFile = new File(destinationFileDir, getTaskInfo().getFileName());

        // Renames with FileUtils.addNumber until the name is free, so an existing file or
        // directory is never overwritten.
        while (destinationFile.isDirectory() || destinationFile.exists())
        {
            destinationFile = new File(destinationFileDir, FileUtils.addNumber(destinationFile.getName()));
        }

        OutputStream sink = new FileOutputStream(destinationFile, false);

        return sink;
    }

    private InputStream openSource() throws IOException {
            PCloudContentContract.FileInfo fileInfo = PCloudContentContract.decodeFileInfo(getTaskInfo().getFileURI());

        return fileOperationsManager.openByteStream(fileInfo.fileId(), fileInfo.fileHash(), 0L, fileInfo.encrypted());
    }

}
