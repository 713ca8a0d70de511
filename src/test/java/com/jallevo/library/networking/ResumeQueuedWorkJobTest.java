/*
 * Runs two end-to-end scenarios through the JobTestSupport rule. In the first, uploads are added
 * to the background task manager while no network is active and wait with status 4. They must then
 * finish and appear in the account's root folder once a Wi-Fi connectivity broadcast arrives. In
 * the second, a boot-completed broadcast with automatic upload enabled for the cached user must
 * lead to AutoUploadService being started. The connectivity helper updates the shadowed
 * ConnectivityManager before broadcasting, and rootNames checks the server through a second
 * client.
 */
package com.jallevo.library.networking;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.jallevo.JobTestSupport;
import com.jallevo.autoupload.AutoUploadService;
import org.robolectric.RobolectricTestRunner;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.navigation.FilesOnServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 37: work queued while the device is offline waits, and the network receiver starts it when
 * Wi-Fi comes back; after a reboot the boot receiver restarts the automatic upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeQueuedWorkJobTest {

    /**
     * Provides the application, sign-in, start-up, polling waits and idling that every step below
     * uses.
     */
    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void uploadsQueuedOfflineRunWhenWifiComesBack() throws Exception {
        jobs.signedIn("anna@mail.example");
        jobs.launchStart();
        // Queueing starts only after the root folder, id 0, is in the database; the uploads pass
        // 0, and rootNames lists that same folder.
        jobs.waitFor("the root folder in the database",
                () -> DBHelper.getInstance().getFolderById(0) != null);
        // The device goes offline before anything is queued, so both tasks are added with no
        // active network.
        connectivity(null);

        BackgroundTasksManager2 tasks = jobs.application().getApplicationComponent().getBackgroundTasksManager();
        PCBackgroundTask first = queueUpload(tasks, "first.txt");
        PCBackgroundTask second = queueUpload(tasks, "second.txt");
        // Status 4 is the value the assert message calls waiting for the network. Both tasks must
        // hold it rather than running or failing.
        assertEquals("waiting for the network", 4, first.getStatus());
        assertEquals("waiting for the network", 4, second.getStatus());

        // A connected Wi-Fi network; connectivity() broadcasts it with EXTRA_NO_CONNECTIVITY
        // false, which must start the queued tasks.
        connectivity(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The manager's count of tasks left reaches 0 only once both queued uploads have left it.
        jobs.waitFor("both uploads finished", () -> tasks.getManagerLeftTasks() == 0);
        List<String> names = rootNames();
        assertTrue(names.toString(), names.contains("first.txt") && names.contains("second.txt"));
    }

    @Test
    public void bootRestartsAutomaticUploadForTheSignedInUser() throws Exception {
        jobs.signedIn("anna@mail.example");
        // The cached user's id is the key under which the automatic upload setting is stored.
        PCUser user = DBHelper.getInstance().getCachedUser();
        jobs.application().getApplicationComponent().getUserSettings().setAutoUploadEnabled(user.userid, true);

        // The same broadcast the system sends after a reboot; the test depends only on the stored
        // setting and the signed-in user.
        jobs.application().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // getNextStartedService removes one started-service intent per call, so each poll checks
        // the next one. The wait succeeds once any of them names AutoUploadService.
        jobs.waitFor("the automatic upload service started", () -> {
            Intent started = shadowOf(jobs.application()).getNextStartedService();
            return started != null && AutoUploadService.class.getName().equals(started.getComponent().getClassName());
        });
    }

    private PCBackgroundTask queueUpload(BackgroundTasksManager2 tasks, String name) throws Exception {
        // Writes a small real file in the app's files directory so the upload has content; the
        // same name is passed on as the upload's file name.
        File file = new File(jobs.application().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("contents of " + name).getBytes("UTF-8"));
        }
        // createTask builds the task from the info and addTask queues it; the task is returned so
        // the caller can read its status.
        PCBackgroundTask task = tasks.createTask(PCBackgroundTaskInfo.Builder
                .createUploadTaskInfo(Uri.fromFile(file), 0, name).build());
        tasks.addTask(task);
        return task;
    }

    /** Sets the active network (null: none) and sends the system's connectivity broadcast. */
    private void connectivity(NetworkInfo active) {
        ConnectivityManager manager = (ConnectivityManager) jobs.application()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager's state changes before the broadcast goes out, so code handling the
        // broadcast sees the new network when it queries the manager.
        shadowOf(manager).setActiveNetworkInfo(active);
        Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The extra is true only for the offline call, where active is null.
        changed.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, active == null);
        jobs.application().sendBroadcast(changed);
        // Idling runs the pending work, so the broadcast has been handled before the caller goes
        // on.
        jobs.idle();
    }

    /** The names in the account's root folder, read by another client (after the waits). */
    private List<String> rootNames() throws Exception {
        List<String> names = new ArrayList<>();
        // A separate client signed in to the same account reads the server, so the check does not
        // depend on the app's local database.
        FilesOnServer other = new FilesOnServer(jobs, "anna@mail.example");
        // listfolder on folder 0 returns metadata whose contents array holds one entry per child,
        // and the name of each entry is collected.
        for (Object entry : PCloudAPI.resultOptArray(other.call("listfolder", "folderid", 0L).get("metadata"), "contents")) {
            names.add(PCloudAPI.resultOptString(entry, "name"));
        }
        return names;
    }
}
