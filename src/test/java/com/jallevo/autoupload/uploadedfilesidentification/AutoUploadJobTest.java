package com.jallevo.autoupload.uploadedfilesidentification;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CompoundButton;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.autoupload.migration.BackgroundMigrationService;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.networking.subscribe.BackgroundTasksService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Job 27 signed in to the stand-in server, from the program's start: after the initial sync the migration
 * service finds nothing to migrate for a new account; switching automatic upload on scans the device's
 * camera photos (a SQLite media store stands in for the device's) and uploads them into the automatic-upload
 * folder. "Free device space" offers the unpaid account the upgrade and keeps the photos; once the account
 * is paid it deletes them from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUploadJobTest {

    private static final String EMAIL = "anna@mail.example";
    /** The device's primary storage, where a device keeps its camera folder (DCIM). */
    private static final File STORAGE = new File("/storage/emulated/0");

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();
    private File madeOnHost;
    private File camera;

    @Test
    public void switchedOn_uploadsTheCameraPhotos_thenFreesTheirSpaceForAPaidAccountOnly() throws Exception {
        makeCameraFolder();
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
        long now = System.currentTimeMillis() / 1000;
        File beach = DeviceMedia.photo(1, new File(camera, "beach.jpg"), "sand", now);
        File hills = DeviceMedia.photo(2, new File(camera, "hills.jpg"), "grass", now);
        User anna = jobs.signedIn(EMAIL);

        // The files screen starts the task service and, after the initial sync, the migration service.
        jobs.launchStart();
        jobs.runStarted(BackgroundTasksService.class);
        jobs.waitFor("the migration service is started", () -> jobs.runIfStarted(BackgroundMigrationService.class));
        AutoUploadMigrationState migration = new AutoUploadMigrationState(jobs.application());
        jobs.waitFor("a new account has nothing to migrate", () -> migration.hasUserMigrated(anna.id()));

        AutoUploadSettingsActivity settings = jobs.launch(AutoUploadSettingsActivity.class);
        JobTestSupport.onTop(settings);
        // The host's network is a mobile one: uploads wait for Wi-Fi unless mobile data may be used.
        ((CompoundButton) settings.findViewById(R.id.mobileDataSwitch)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.switchForActionBar)).setChecked(true);
        jobs.waitFor("both photos are in the automatic-upload folder", () -> {
            String paths = paths("", listAll());
            return paths.matches(".*//Automatic Upload/[^/ ]+/beach\\.jpg .*")
                    && paths.matches(".*//Automatic Upload/[^/ ]+/hills\\.jpg .*");
        });
        jobs.controller(settings).pause().stop().destroy();

        DeleteUploadedFilesActivity free = jobs.launch(DeleteUploadedFilesActivity.class);
        JobTestSupport.onTop(free);
        jobs.runStarted(DeleteUploadedFilesService.class);
        jobs.waitFor("both are offered for deletion",
                () -> free.findViewById(R.id.deleteFilesLayout).getVisibility() == View.VISIBLE);
        confirmDeletion(free);
        jobs.waitFor("the upgrade is offered",
                () -> free.getSupportFragmentManager().findFragmentByTag("PaymentRequiredDialog") != null);
        assertTrue(beach.exists() && hills.exists());

        jobs.server().state().setPaid(EMAIL, true);
        jobs.waitFor("the program learns the paid plan", () -> DBHelper.getInstance().getCachedUser().premium);
        ((DialogFragment) free.getSupportFragmentManager().findFragmentByTag("PaymentRequiredDialog")).dismiss();
        confirmDeletion(free);
        jobs.waitFor("both are deleted from the device and its media store",
                () -> !beach.exists() && !hills.exists() && DeviceMedia.files.isEmpty());
    }

    private void confirmDeletion(DeleteUploadedFilesActivity free) {
        free.findViewById(R.id.buttonConfirmDelete).performClick();
        jobs.idle();
        jobs.clickDialogButton((DialogFragment) free.getSupportFragmentManager()
                .findFragmentByTag("ConfirmDeletionDialog"), DialogInterface.BUTTON_POSITIVE);
    }

    /** The camera folder at the device's path, made on the host (the program deletes files by path). */
    private void makeCameraFolder() throws Exception {
        camera = new File(STORAGE, "DCIM/Camera");
        for (File dir = camera; dir != null && !dir.exists(); dir = dir.getParentFile()) {
            madeOnHost = dir;
        }
        Files.createDirectories(camera.toPath());
        if (madeOnHost == null) {
            madeOnHost = camera = Files.createTempDirectory(camera.toPath(), "test").toFile();
        }
    }

    @After
    public void removeCameraFolder() throws Exception {
        if (madeOnHost != null) {
            try (Stream<Path> all = Files.walk(madeOnHost.toPath())) {
                all.sorted(Collections.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    private Object listAll() {
        try {
            return jobs.call("listfolder", "folderid", 0L, "recursive", 1L).get("metadata");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The paths of a folder listing's entries, each followed by a space. */
    private static String paths(String parent, Object entry) {
        String path = parent + "/" + PCloudAPI.resultOptString(entry, "name");
        StringBuilder all = new StringBuilder(path).append(' ');
        Object[] contents = PCloudAPI.resultOptArray(entry, "contents");
        for (Object child : contents == null ? new Object[0] : contents) {
            all.append(paths(path, child));
        }
        return all.toString();
    }

    /** The device's media store: the scan test's SQLite tables, serving the photos' content. */
    public static class DeviceMedia extends MediaStoreTargetProviderTest.MediaTables {
        static final Map<Long, File> files = new HashMap<>();

        static File photo(long id, File file, String text, long modified) throws Exception {
            Files.write(file.toPath(), text.getBytes());
            files.put(id, file);
            add("images", id, file.getPath(), text.length(), modified);
            return file;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(files.get(Long.parseLong(uri.getLastPathSegment())),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return files.remove(Long.parseLong(uri.getLastPathSegment())) != null ? 1 : 0;
        }
    }
}
