/*
 * Drives one upload and one download end to end through the app's own task machinery. A signed-in
 * session syncs the root folder and starts the background task service. An upload task for a
 * 300,000-byte random file then runs until the task manager has nothing pending or running. The
 * server's folder listing and SHA-1 checksum are checked against the local bytes. A download
 * through the file operations manager must then write the same bytes back. Both transfers go
 * through the one BackgroundTasksManager2 taken from the application graph, so each wait also
 * checks that it has gone idle.
 */
package com.jallevo.library.networking.task.upload;

import android.net.Uri;

import com.jallevo.JobTestSupport;
import com.jallevo.file.DefaultRemoteFile;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.networking.subscribe.BackgroundTasksService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import rx.Observable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A file uploaded by the program's upload task (UploadTaskFactory -> FileUploadTask ->
 * PMobileOutputStream) arrives on the server with its bytes, and the program's download task
 * (DownloadFileTask -> PMobileInputStream) reads the same bytes back.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTaskTest {

    /**
     * Supplies the signed-in session, screen launching, polling waits and raw server calls used
     * below.
     */
    @Rule
    public final JobTestSupport jobs = new JobTestSupport();
    /**
     * Holds the source file and the download folder; JUnit removes it after the test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void uploadedFileArrivesWithItsBytes_andDownloadsBack() throws Exception {
        jobs.signedIn("upload@mail.example");
        // The files screen, as the user uploads from it: its first sync puts the root folder in the database.
        jobs.launchStart();
        // Folder id 0 is the root, the same folder the upload is aimed at below, so the upload has
        // a synced parent to land in.
        jobs.waitFor("the root folder is synced", () -> DBHelper.getInstance().getFolderById(0, false, true) != null);
        // The service that screen starts (BackgroundTasksService), run as the system runs it: it starts the task worker.
        jobs.runStarted(BackgroundTasksService.class);
        // One component graph gives both the task manager and the file operations manager, so the
        // download below runs on the same task machinery.
        BaseApplicationComponent graph = jobs.application().getApplicationComponent();
        BackgroundTasksManager2 tasks = graph.getBackgroundTasksManager();
        // More than one 256 KiB upload chunk, written in the task's 8 KiB pieces.
        byte[] content = new byte[300_000];
        // A fixed seed makes the content the same on every run. 300,000 bytes is one full
        // 262,144-byte chunk plus 37,856 bytes, so a second chunk is needed.
        new Random(5).nextBytes(content);
        File source = temp.newFile("report.bin");
        Files.write(source.toPath(), content);

        // createTask picks the task class from the info; the assertion prints the object it got
        // when that is not a FileUploadTask.
        PCBackgroundTask upload = tasks.createTask(PCBackgroundTaskInfo.Builder
                .createUploadTaskInfo(Uri.fromFile(source), 0, source.getName()).build());
        assertTrue(String.valueOf(upload), upload instanceof FileUploadTask);
        tasks.addTask(upload);
        // Only waits for the manager to go idle; whether the upload succeeded is proved by the
        // listing and checksum that follow.
        jobs.waitFor("the upload finishes", () -> !tasks.hasPendingOrRunning());

        // Stays null when no entry has the name; if several match, the last one wins.
        Map<String, Object> stored = null;
        Map<String, Object> root = PCloudAPI.resultOptMap(jobs.call("listfolder", "folderid", 0L), "metadata");
        for (Object entry : (Object[]) root.get("contents")) {
            if ("report.bin".equals(((Map<?, ?>) entry).get("name"))) {
                stored = (Map<String, Object>) entry;
            }
        }
        assertNotNull("report.bin on the server", stored);
        // Compares lowercase hex of the local SHA-1 with the sha1 string the server reports for
        // the stored file id.
        assertEquals(hex(MessageDigest.getInstance("SHA-1").digest(content)),
                jobs.call("checksumfile", "fileid", stored.get("fileid")).get("sha1"));

        File downloads = temp.newFolder("downloads");
        // The remote file is built from the listed fileid and hash, with id "f" plus the fileid;
        // subscribe() is what starts the download.
        graph.getFileOperationsManager().download(Observable.just(new DefaultRemoteFile("f" + stored.get("fileid"),
                "report.bin", new Date(), new Date(), 0, false, (Long) stored.get("fileid"), "application/octet-stream",
                content.length, (Long) stored.get("hash"))), downloads).subscribe();
        File downloaded = new File(downloads, "report.bin");
        // Both conditions must hold: the file has reached its full 300,000 bytes and the manager
        // is idle.
        jobs.waitFor("the download finishes", () -> downloaded.length() == content.length && !tasks.hasPendingOrRunning());
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
    }

    /**
     * Each byte becomes two lowercase digits; Formatter adds 256 to a negative byte, so -1 prints
     * as "ff" and 10 as "0a".
     */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
