package com.jallevo.autoupload.uploadedfilesidentification;

import android.app.Application;
import android.net.Uri;

import com.jallevo.autoupload.cache.DefaultUploadTarget;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.checksum.ChecksumCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * Which device photos the automatic upload still has to upload: a file counts as uploaded when
 * the upload folder holds one of the same name with the same size and time, or, failing that,
 * the same SHA-1 (asked of the server only where the times allow it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadedFileDetectorTest {

    private final List<Long> checksumRequests = new ArrayList<>();

    @Test
    public void absentFiles_matchByNameThenSizeAndTimeThenChecksum() {
        PCFile folder = folder(
                remote(1, "same.jpg", 100, 1000),
                remote(2, "older-local.jpg", 200, 2000),
                remote(3, "newer-local.jpg", 300, 3000),
                remote(4, "resized.jpg", 400, 4000));
        FileTarget same = local("same.jpg", 100, 1000);                 // same size and time
        FileTarget olderLocal = local("older-local.jpg", 200, 1500);    // checksum matches
        FileTarget newerLocal = local("newer-local.jpg", 300, 3500);    // edited after upload
        FileTarget resized = local("resized.jpg", 999, 4000);           // checksum differs
        FileTarget missing = local("new.jpg", 100, 1000);               // not in the folder
        List<FileTarget> uploaded = new ArrayList<>();

        List<FileTarget> absent = detector().getFilesAbsentFromBackend(folder,
                Observable.just(same, olderLocal, newerLocal, resized, missing),
                uploaded::add, Schedulers.immediate())
                .toList().toBlocking().single();

        assertEquals(set(newerLocal, resized, missing), new HashSet<>(absent));
        assertEquals(set(same, olderLocal), new HashSet<>(uploaded));
        // Only the files whose size or time do not settle it cost a checksum request.
        assertEquals(set(2L, 4L), new HashSet<>(checksumRequests));
    }

    @Test
    public void emptyUploadFolder_everyFileIsAbsent_noneIsPresent() {
        PCFile empty = folder();
        FileTarget a = local("a.jpg", 1, 1);
        FileTarget b = local("b.jpg", 2, 2);

        List<FileTarget> absent = detector().getFilesAbsentFromBackend(empty, Observable.just(a, b), null,
                Schedulers.immediate()).toList().toBlocking().single();
        List<FileTarget> present = detector().getFilesPresentOnBackend(empty, Observable.just(a, b), null,
                Schedulers.immediate()).toList().toBlocking().single();

        assertEquals(Arrays.asList(a, b), absent);
        assertEquals(Collections.emptyList(), present);
        assertEquals(Collections.emptyList(), checksumRequests);
    }

    private UploadedFileDetector detector() {
        // The server's checksum of remote file N is "sha-N"; the device's is "sha-" + its size
        // (so only the file of the same size as remote 2 has the same content).
        ChecksumApi.Factory checksums = new ChecksumApi.Factory() {
            @Override
            public ChecksumApi create(int maxConnections, PCloudApiFactory pCloudApiFactory) {
                return new ChecksumApi(null) {
                    @Override
                    public String getSha1(String authToken, long fileId) {
                        checksumRequests.add(fileId);
                        return "sha-" + fileId;
                    }

                    @Override
                    public void shutdown() {
                    }
                };
            }
        };
        ChecksumCalculator calculator = new ChecksumCalculator() {
            @Override
            public String getFileChecksum(Uri fileContentUri) {
                return "200".equals(fileContentUri.getQueryParameter("size")) ? "sha-2" : "sha-local";
            }

            @Override
            public String getFileChecksum(String filePath) {
                throw new UnsupportedOperationException();
            }
        };
        return new UploadedFileDetector(() -> "token", checksums, null, calculator);
    }

    private static PCFile folder(PCFile... files) {
        PCFile folder = new PCFile("Automatic Upload", true);
        folder.files = new ArrayList<>(Arrays.asList(files));
        return folder;
    }

    private static PCFile remote(long fileId, String name, long size, long modified) {
        PCFile file = new PCFile(name);
        file.fileId = fileId;
        file.size = size;
        file.modified = modified;
        return file;
    }

    private static FileTarget local(String name, long size, long modified) {
        return new DefaultUploadTarget(modified, "/storage/emulated/0/DCIM/Camera/" + name, size, modified,
                Uri.parse("content://media/external/images/media/" + modified + "?size=" + size));
    }

    private static <T> Set<T> set(T... items) {
        return new HashSet<>(Arrays.asList(items));
    }
}
