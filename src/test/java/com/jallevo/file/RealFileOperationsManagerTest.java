/*
 * Builds a root folder on the server with three files and one folder, copies the listed entries
 * into the local database, then deletes one file on the server before asking the file operations
 * manager to delete all four entries. It checks that four results come back, that only the file
 * already gone reports ERROR_ENTRY_NOT_FOUND while the others report STATE_OK, and that the
 * server's root folder ends empty.
 */
package com.jallevo.file;


import com.jallevo.JobTestSupport;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.navigation.FilesOnServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Deleting files and folders through the file operations manager: one result a target, in the
 * order of the targets, with the server's refusal kept on the target it concerns.
 */
@RunWith(RobolectricTestRunner.class)
public class RealFileOperationsManagerTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void deletesEveryTarget_andKeepsAFailureOnItsOwnTarget() throws Exception {
        jobs.signedIn("delete@mail.example");
        FilesOnServer server = new FilesOnServer(jobs, "delete@mail.example");
        server.upload(0, "first.txt");
        server.upload(0, "second.txt");
        // Kept as the numeric file id that the server-side delete below needs.
        long gone = server.upload(0, "gone.txt");
        server.folder(0, "Old");
        // The entries as the sync keeps them in the local database.
        Map<String, String> ids = new HashMap<>();
        for (PCFile entry : new PCAllDiffBinaryParser(server.call("listfolder", "folderid", 0L)).parseFolder().files) {
            DBHelper.getInstance().IOReplaceCacheEntry(entry);
            // Maps name to the local id string that getFile takes; the four names differ, so no
            // entry is overwritten.
            ids.put(entry.name, entry.id);
        }
        // Deleted elsewhere before this device deletes it.
        server.call("deletefile", "fileid", gone);

        FileOperationsManager manager = jobs.application().getApplicationComponent().getFileOperationsManager();
        List<CloudEntry> targets = Arrays.asList(manager.getFile(ids.get("first.txt")).toBlocking().single(),
                manager.getFile(ids.get("gone.txt")).toBlocking().single(), manager.getFile(ids.get("second.txt")).toBlocking().single(),
                manager.getFile(ids.get("Old")).toBlocking().single());
        // toList gathers every emitted result into one list, and toBlocking().single waits until
        // the deletes complete.
        List<FileOperationResult<CloudEntry>> results = manager.delete(targets).toList().toBlocking().single();

        assertEquals(4, results.size());
        for (FileOperationResult<CloudEntry> result : results) {
            // Matched by target id rather than position, so this loop does not depend on result
            // order.
            int expected = result.target().id().equals(ids.get("gone.txt")) ? FileOperationResult.ERROR_ENTRY_NOT_FOUND : FileOperationResult.STATE_OK;
            assertEquals(result.target().name() + " " + result.error(), expected, result.state());
        }
        // An empty root listing shows the three remaining entries, the folder included, were
        // removed on the server.
        assertEquals(0, PCloudAPI.resultOptArray(server.call("listfolder", "folderid", 0L).get("metadata"), "contents").length);
    }
}
