/*
 * Runs FetchNonPDFDocumentUriTask against files uploaded to the server and records what it reports
 * through its PreviewCallback. fetch collects every progress value, the error code and the uri
 * into a Result and returns as soon as fetchUri returns, so the asserts rely on the callbacks
 * having run by then. The first test compares the downloaded bytes with the upload, then checks
 * that a second task over the same DocumentCache reports no progress and the same uri. The second
 * test expects 2009 for a file deleted on the server and 8001 for a task cancelled before
 * fetching, with no cache file left behind.
 */
package com.jallevo.filepreview.documents;

import android.net.Uri;

import com.jallevo.JobTestSupport;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.navigation.FilesOnServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A document preview downloads the document through its preview link into the document cache,
 * reporting progress, and reports a removed file and a cancelled download by their codes.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchNonPDFDocumentUriTaskTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    private FilesOnServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        jobs.signedIn("preview@example.com");
        server = new FilesOnServer(jobs, "preview@example.com");
        // The token the program keeps, as the preview's task factory hands it to the task.
        token = DBHelper.getInstance().getAccessToken();
    }

    @Test
    public void downloadsTheDocumentIntoTheCache_thenServesTheCachedCopy() throws Exception {
        // A second file in the same folder, so listed has to pick report.doc by name.
        server.upload(0, "agenda.doc");
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            // Repeats the 26 letters: index 26 is 'a' again, index 27 'b', giving non-zero content
            // to compare.
            content[i] = (byte) ('a' + i % 26);
        }
        server.upload(0, "report.doc", content);
        PCFile report = listed("report.doc");
        DocumentCache cache = new DocumentCache();

        Result first = fetch(new FetchNonPDFDocumentUriTask(cache, report, token));

        // Only the last progress value is checked, and it must be 100.
        assertEquals(Integer.valueOf(100), first.progress.get(first.progress.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(new File(first.uri.getPath()).toPath()));
        // A second preview of the same file does not download it again.
        Result second = fetch(new FetchNonPDFDocumentUriTask(cache, report, token));
        assertEquals(first.uri, second.uri);
        // No progress calls at all means the cached copy was served without a new download.
        assertTrue(second.progress.isEmpty());
    }

    @Test
    public void aRemovedFileGives2009_andACancelledDownload8001WithNothingCached() throws Exception {
        server.upload(0, "old.doc");
        server.upload(0, "new.doc");
        PCFile removed = listed("old.doc");
        PCFile cancelled = listed("new.doc");
        // Deleted on the server after listing, so the PCFile still carries its old file id.
        server.call("deletefile", "fileid", removed.fileId);
        DocumentCache cache = new DocumentCache();

        assertEquals(2009, fetch(new FetchNonPDFDocumentUriTask(cache, removed, token)).error);

        FetchNonPDFDocumentUriTask task = new FetchNonPDFDocumentUriTask(cache, cancelled, token);
        // Cancelled before fetchUri is ever called.
        task.cancel();
        assertEquals(8001, fetch(task).error);
        // getFilePath gives where the cached copy would be stored; nothing may exist there after
        // the cancel.
        assertFalse(new File(cache.getFilePath(cancelled)).exists());
    }

    private static Result fetch(FetchNonPDFDocumentUriTask task) {
        Result result = new Result();
        task.fetchUri(new PreviewCallback<Uri>() {
            @Override
            public void onProgress(int progress) {
                result.progress.add(progress);
            }

            @Override
            public void onError(int errorCode) {
                result.error = errorCode;
            }

            @Override
            public void onSuccess(Uri uri) {
                result.uri = uri;
            }
        });
        return result;
    }

    private static class Result {
        final List<Integer> progress = new ArrayList<>();
        /**
         * Stays 0 when onError is never called.
         */
        int error;
        Uri uri;
    }

    /** The file in the root folder, as the program reads it from the server. */
    private PCFile listed(String name) throws Exception {
        for (PCFile file : new PCAllDiffBinaryParser(server.call("listfolder", "folderid", 0L)).parseFolder().files) {
            if (name.equals(file.name)) {
                return file;
            }
        }
        // Fails the test when no root entry has that name.
        throw new AssertionError(name + " was not uploaded");
    }
}
