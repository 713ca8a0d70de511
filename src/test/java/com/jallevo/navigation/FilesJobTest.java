/*
 * Drives the signed-in files screen and the screens it leads to against the FilesOnServer account.
 * setUp creates two folders and four files, launches the main screen, and waits until its first
 * listing shows them. Each test then acts through the files fragment, its dialogs, menus and
 * started activities, and checks the listed names, the server's state, or files and content on the
 * device. The helpers read the visible list as a space-joined string of names and poll with short
 * sleeps between idle passes of the rule. The launched screen is destroyed after each test.
 */
package com.jallevo.navigation;

import com.jallevo.HandleIntentActivity;
import com.jallevo.HomeFolderActivity;
import com.jallevo.SearchActivity;
import com.jallevo.SendIntentHandler;
import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.adapters.PCGridAdapter;
import com.jallevo.adapters.SlidingPagerAdapter;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.universalimageloader.core.PCImageLoader;
import com.jallevo.library.constants.Constants;
import com.jallevo.content.PCloudContentContract;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.library.folderpicker.DirectoryChooserActivity;
import com.jallevo.abstraction.networking.clients.download.DownloadsClient;
import com.jallevo.abstraction.networking.tasks.copyfolder.CopyFolderResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getfilebychecksum.GetFileByChecksumResponseHandlerTask;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.PCDialogDataHolder;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.navigation.search.PCSearchNavigationControllerFragment;
import com.jallevo.navigation.trash.TrashFolderActivity;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;
import com.jallevo.networking.subscribe.BackgroundTasksService;
import com.jallevo.views.favorites.FavoritesActivity;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.widget.ConflictDialogFragment;
import com.jallevo.library.widget.RenameDialogFragment;
import com.jallevo.library.widget.TextInputDialogFragment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.navigation.NavigationControllerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-20, 36 and 38 from the files screen (the launcher, signed in): browse, create a folder, rename, move and copy, delete, trash, upload, task list, download, open with, export, favourites, search, categories, image preview, file info, the content provider, folder settings. */
@RunWith(RobolectricTestRunner.class)
public class FilesJobTest {

    /**
     * The rule supplies the sign-in, launch, follow, idle and wait helpers used throughout; being
     * a JUnit rule, it runs around every test.
     */
    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    /**
     * Tests read the server side with find(parent, name), which yields null while no such entry
     * exists; the polling loops rely on that.
     */
    private FilesOnServer server;
    private MainActivity main;
    /**
     * screen is the activity whose files fragment the helpers read. It starts as main; tests that
     * move to favourites, a category or a recreated screen reassign it, while main stays the
     * target for dialogs and started activities.
     */
    private FragmentActivity screen;
    private ActivityController<MainActivity> launched;
    /**
     * Folder id of Docs, the target of copies, moves and shares.
     */
    private long docs;

    @Before
    public void setUp() throws Exception {
        jobs.signedIn("anna@mail.example");
        server = new FilesOnServer(jobs, "anna@mail.example");
        // folder and upload take the parent folder's id first, 0 being the root, and the ids they
        // return are used as parents later.
        docs = server.folder(0, "Docs");
        server.folder(0, "Photos");
        server.upload(0, "notes.txt");
        server.upload(0, "todo.txt");
        server.upload(docs, "report.txt");
        server.upload(docs, "plan.txt");
        // As the launcher starts it; closed after the test, so that its listeners leave the shared event bus.
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        screen = main = launched.get();
        // The first listing follows the initial sync; the clock moves meanwhile, as on a device.
        jobs.waitFor("the first listing", () -> "Docs Photos notes.txt todo.txt".equals(names()));
    }

    @After
    public void closeTheScreen() {
        // The controller is taken through pause and stop before destroy, in lifecycle order.
        launched.pause().stop().destroy();
    }

    /**
     * The fragment in content_frame of whichever activity screen holds; it is null until that
     * frame is filled, which names() allows for.
     */
    private PCNavigationControllerFragment files() {
        return (PCNavigationControllerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The folder the files fragment shows now; tests select, click and open menus through it.
     */
    private PCFileFolderFragment folder() {
        return (PCFileFolderFragment) files().getCurrentFragment();
    }

    private String names() {
        Fragment folder = files() == null ? null : files().getCurrentFragment();
        if (folder == null || folder.getView() == null) return null;
        SelectableViewHolderAdapter<PCFile, ?, ?> adapter = adapter(folder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).name);
        return String.join(" ", names);
    }

    @SuppressWarnings("unchecked")
    static <A extends SelectableViewHolderAdapter<PCFile, ?, ?>> A adapter(Fragment folder) {
        return (A) list(folder).getAdapter();
    }

    /** The files list (the image category's grid has its own id). */
    static RecyclerView list(Fragment folder) {
        // contentList is tried first and gridGallery only when the view lacks it; if neither
        // exists, the cast of null yields null.
        View list = folder.getView().findViewById(R.id.contentList);
        return (RecyclerView) (list != null ? list : folder.getView().findViewById(R.id.gridGallery));
    }

    private void waitForNames(String expected) {
        // At most 500 rounds of idling plus a 20 ms sleep, about 10 s of sleeps, then the
        // assertion reports the last names seen if they never matched.
        for (int i = 0; i < 500 && !expected.equals(names()); i++) {
            jobs.idle();
            sleep();
        }
        assertEquals(expected, names());
    }

    /**
     * An interrupt fails the test instead of being swallowed, so a wait never ends silently early.
     */
    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into the dialog shown under the tag (in the screen or the files fragment) and presses a button (OK unless named). */
    private void answer(String tag, String text) {
        answer(tag, text, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Both the activity's fragment manager and the files fragment's child manager are searched,
     * since a dialog may be shown from either.
     */
    private void answer(String tag, String text, int button) {
        DialogFragment dialog = null;
        // Each round that finds no dialog sleeps before the next; if none appears within 500
        // rounds, dialog stays null and the calls below throw.
        for (int i = 0; i < 500 && dialog == null; i++, sleep()) {
            jobs.idle();
            dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            if (dialog == null) dialog = (DialogFragment) files().getChildFragmentManager().findFragmentByTag(tag);
        }
        // The new-folder and rename dialogs both take their text in the field et_folder_name; a
        // null text leaves the dialog's field untouched, for confirm-only dialogs.
        if (text != null) ((EditText) dialog.getDialog().findViewById(R.id.et_folder_name)).setText(text);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // Idling after the click lets the work the button starts run before the caller checks
        // anything.
        jobs.idle();
    }

    private void select(int... positions) {
        for (int position : positions) adapter(folder()).setSelected(position, true);
        jobs.idle();
    }

    @Test
    public void createFolder_refusesAnEmptyName_andOpensTheNewFolder() throws Exception {
        // First a blank name: two spaces are refused with the error_2001 toast.
        folder().onOptionsItemSelected(new RoboMenuItem(R.id.action_new_folder));
        answer(TextInputDialogFragment.TAG, "  ");
        assertEquals(main.getString(R.string.error_2001), ShadowToast.getTextOfLatestToast());

        folder().onOptionsItemSelected(new RoboMenuItem(R.id.action_new_folder));
        answer(TextInputDialogFragment.TAG, "Music");
        // An empty listing means the screen has opened the new, empty Music folder; back in the
        // root, Music sorts between Docs and Photos.
        waitForNames("");
        assertEquals("Music", PCloudAPI.resultOptString(server.find(0, "Music"), "name"));
        main.onBackPressed();
        waitForNames("Docs Music Photos notes.txt todo.txt");
    }

    @Test
    public void rename_toATakenNameAddsANumber() throws Exception {
        files().rename(adapter(folder()).getItem(2));
        answer(RenameDialogFragment.TAG, "memo.txt");
        waitForNames("Docs Photos memo.txt todo.txt");

        files().rename(adapter(folder()).getItem(3));
        answer(RenameDialogFragment.TAG, "memo.txt");
        answer("RenameController" + ConflictDialogFragment.TAG, null, DialogInterface.BUTTON_NEGATIVE); // "add number"
        // "memo (1).txt" lists before "memo.txt" because a space sorts before a dot.
        waitForNames("Docs Photos memo (1).txt memo.txt");
    }

    @Test
    public void delete_removesTheSelectedFilesAndFolders_intoTheTrash() throws Exception {
        select(0, 3);
        files().deleteFiles(folder().getSelectedItems());
        answer("DeleteDialogFragment", null);
        waitForNames("Photos notes.txt");
        assertEquals(null, server.find(0, "Docs"));

        // Job 13: the trash, opened from the files screen's menu, lists both.
        folder().onOptionsItemSelected(new RoboMenuItem(R.id.action_trash_folder));
        // follow yields the activity main started, here the trash screen.
        assertEquals(TrashFolderActivity.class, jobs.follow(main).getClass());
        TrashPCFileAdapter trash = jobs.application().getApplicationComponent().getTrashComponent().getTrashAdapter();
        // The trash fills in after the server answers, so the count is polled until both deleted
        // entries are there.
        for (int i = 0; i < 500 && trash.getItemCount() < 2; i++, sleep()) jobs.idle();
        assertEquals(2, trash.getItemCount());
    }

    /** Picks the folder in the folder picker that the screen opened, and hands its answer back. */
    private void pick(String name, long folderId) {
        // The intent main started for the picker launches the picker, which answers; its result
        // code and intent are then fed back to main, as if the picker had finished.
        Intent start = shadowOf(main).getNextStartedActivity();
        FolderPickerActivity picker = jobs.launch(FolderPickerActivity.class, start);
        picker.onResult(name, folderId);
        shadowOf(main).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        jobs.idle();
    }

    @Test
    public void copyAndMove_throughTheFolderPicker() throws Exception {
        select(1, 3);
        files().showFolderPicker(RequestCodes.PICK_FOLDER_COPY);
        pick("Docs", docs);
        for (int i = 0; i < 500 && server.find(docs, "todo.txt") == null; i++) sleep();
        assertEquals("Photos", PCloudAPI.resultOptString(server.find(docs, "Photos"), "name"));

        // todo.txt is in Docs now: the move asks, "add number" keeps both.
        select(2, 3);
        files().showFolderPicker(RequestCodes.PICK_FOLDER_MOVE);
        pick("Docs", docs);
        answer("MoveController" + ConflictDialogFragment.TAG, null, DialogInterface.BUTTON_NEGATIVE);
        // Only the two folders stay in the root once both files have moved.
        waitForNames("Docs Photos");
        assertEquals("todo (1).txt", PCloudAPI.resultOptString(server.find(docs, "todo (1).txt"), "name"));
        assertEquals("notes.txt", PCloudAPI.resultOptString(server.find(docs, "notes.txt"), "name"));
    }

    @Test
    public void copyFolder_keepsItsSubfolderInsideTheCopy() throws Exception {
        // The folder copy of the older screens (favourites, search, categories): Docs, with a
        // subfolder Drafts, copied into Photos.
        long drafts = server.folder(docs, "Drafts");
        server.upload(drafts, "draft.txt");
        long photos = PCloudAPI.resultOptLong(server.find(0, "Photos"), "folderid");
        DBHelper db = DBHelper.getInstance();
        // The copy task gets Docs as read from the local database, so the wait is until draft.txt
        // in Drafts is known there; -1 means not found.
        jobs.waitFor("Drafts known on the device", () -> db.getChildFileIdInParent(drafts, "draft.txt") != -1);
        // The one-element array lets the anonymous handler set a flag that the waiting lambda
        // reads, since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        ResultHandler<Object, Object> handler = new ResultHandler<Object, Object>() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onFailure(Object data) {
            }
        };
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(
                new CopyFolderResponseHandlerTask(handler, db.getAccessToken(), db.getFolderById(docs), photos));
        jobs.waitFor("the copy", () -> done[0]);
        long docsCopy = PCloudAPI.resultOptLong(server.find(photos, "Docs"), "folderid");
        // Drafts must not land straight in Photos; it belongs under the copy of Docs, whose id is
        // looked up first.
        assertEquals(null, server.find(photos, "Drafts"));
        Object draftsCopy = server.find(docsCopy, "Drafts");
        assertTrue("Drafts is copied inside the copy of Docs", draftsCopy != null);
        assertEquals("draft.txt", PCloudAPI.resultOptString(server.find(PCloudAPI.resultOptLong(draftsCopy, "folderid"), "draft.txt"), "name"));
        assertEquals("plan.txt", PCloudAPI.resultOptString(server.find(docsCopy, "plan.txt"), "name"));
    }

    @Test
    public void checksumLookup_ofAFileTheDeviceCannotRead_reportsAFailure() throws Exception {
        // The older screens look a shared file up by checksum before uploading it; a content URI's
        // path is no file on the device, and a failure falls back to a plain upload.
        boolean[] failed = new boolean[1];
        ResultHandler<List<PCFile>, Void> handler = new ResultHandler<List<PCFile>, Void>() {
            @Override
            public void onSuccess(List<PCFile> data) {
            }

            @Override
            public void onFailure(Void data) {
                failed[0] = true;
            }
        };
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(new GetFileByChecksumResponseHandlerTask(
                handler, DBHelper.getInstance().getAccessToken(), Uri.parse("content://media/external/images/media/12").getPath()));
        jobs.waitFor("the lookup reports a failure", () -> failed[0]);
    }

    @Test
    public void search_findsFilesInAllFolders() {
        files().search("p");
        jobs.idle();
        String found = null;
        for (int i = 0; i < 500 && !"Photos plan.txt report.txt".equals(found); i++, sleep()) {
            jobs.idle();
            // Names count only once the files fragment has become the search fragment. The result
            // order is not fixed, so the names are sorted through a TreeSet before the comparison.
            String names = files() instanceof PCSearchNavigationControllerFragment ? names() : null;
            found = names == null ? null : String.join(" ", new java.util.TreeSet<>(java.util.Arrays.asList(names.split(" "))));
        }
        assertEquals("Photos plan.txt report.txt", found);
    }

    @Test
    public void favourites_areListedInTheFavouritesScreen() throws Exception {
        jobs.runStarted(BackgroundTasksService.class);  // the task service that the files screen starts: it runs uploads and downloads
        select(2, 3);
        files().toggleFavorite();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        jobs.idle();
        // screen moves to the favourites activity, so names() reads its list.
        screen = (FragmentActivity) jobs.follow(main);
        assertEquals(FavoritesActivity.class, screen.getClass());
        waitForNames("notes.txt todo.txt");
    }

    @Test
    public void favouriteFolder_sortedByNameDescending_keepsItsFoldersFirst() throws Exception {
        // Drafts is added on the server, and Docs is opened and listed before it becomes a
        // favourite.
        server.folder(docs, "Drafts");
        folder().onItemClick(0);
        waitForNames("Drafts plan.txt report.txt");
        main.onBackPressed();
        waitForNames("Docs Photos notes.txt todo.txt");
        jobs.runStarted(BackgroundTasksService.class);
        select(0);
        // Position 0, Docs, becomes the favourite.
        files().toggleFavorite();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        jobs.idle();
        screen = (FragmentActivity) jobs.follow(main);
        waitForNames("Docs");
        folder().onItemClick(0);
        waitForNames("Drafts plan.txt report.txt");

        // The sort menu, as it shows when opened, then by name, descending (folders stay first).
        screen.invalidateOptionsMenu();
        jobs.idle();
        folder().onOptionsItemSelected(new RoboMenuItem(R.id.mi_desc));
        // Descending by name puts report.txt before plan.txt, while the folder Drafts stays on
        // top.
        waitForNames("Drafts report.txt plan.txt");
    }

    @Test
    public void download_savesTheFileInTheChosenDeviceFolder() throws Exception {
        select(2);
        files().saveFile();
        // saveFile starts the device directory chooser; the test answers with a folder under the
        // cache dir that it does not create itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.getComponent().getClassName());
        File folder = new File(main.getCacheDir(), "Saved");
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(DirectoryChooserActivity.PATH, folder.getPath()));
        File saved = new File(folder, "notes.txt");
        // length() is 0 while the file is missing or empty, so the loop waits for its first bytes.
        // Each uploaded file on the server holds its own name, so notes.txt has 9 bytes.
        for (int i = 0; i < 500 && saved.length() == 0; i++, sleep()) jobs.idle();
        assertEquals("notes.txt", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void download_ofTheOlderScreens_keepsAFileOfTheSameNameInTheFolder() throws Exception {
        File folder = new File(main.getCacheDir(), "Kept");
        folder.mkdirs();
        // A local notes.txt holding "mine" already exists, so the download must keep it and write
        // beside it.
        Files.write(new File(folder, "notes.txt").toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        File[] got = new File[1];
        // Item 2 is notes.txt; the callback stores the saved File, and the wait ends on it.
        DownloadsClient.getInstance().downloadFile(adapter(folder()).getItem(2), folder.getPath(), f -> got[0] = f, new PCDialogDataHolder("", "", false, true));
        jobs.waitFor("the download", () -> got[0] != null);
        assertEquals("mine", new String(Files.readAllBytes(folder.toPath().resolve("notes.txt")), StandardCharsets.UTF_8));
        assertEquals("notes.txt", new String(Files.readAllBytes(new File(folder, "notes (1).txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void openWithAndExport_handTheFileToAnotherApp_throughTheFileProvider() throws Exception {
        // Another app that views and takes in text files, and the system's chooser.
        ShadowPackageManager apps = shadowOf(main.getPackageManager());
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter texts = new IntentFilter(Intent.ACTION_VIEW, "text/*");
        texts.addAction(Intent.ACTION_SEND);
        texts.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        // Both activities are registered with their filters, so resolving the export intent and
        // the chooser intent finds a target.
        apps.addActivityIfNotPresent(viewer);
        apps.addIntentFilterForActivity(viewer, texts);
        apps.addActivityIfNotPresent(chooser);
        apps.addIntentFilterForActivity(chooser, choose);

        files().exportFile(adapter(folder()).getItem(2));
        Intent export = startedActivity();
        assertEquals(Intent.ACTION_SEND + " text/plain", export.getAction() + " " + export.getType());
        // 9 bytes is the length of notes.txt's content, its own name.
        assertEquals("notes.txt", read((Uri) export.getParcelableExtra(Intent.EXTRA_STREAM), 9));

        files().openWithThirdParty(adapter(folder()).getItem(3));
        Intent open = startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        open = open.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " text/plain", open.getAction() + " " + open.getType());
        assertEquals("todo.txt", read(open.getData(), 8));
    }

    @Test
    public void contentProvider_servesAListedFileToAnotherApp_andNothingForAnUnknownOne() throws Exception {
        // The system creates the provider (which names the contract's authority) when the process starts; Robolectric on first use.
        main.getContentResolver().acquireContentProviderClient(main.getPackageName() + ".files").close();
        PCFile listed = adapter(folder()).getItem(3);
        Uri uri = PCloudContentContract.buildExternalFileUri(listed);
        ContentResolver otherApp = main.getContentResolver();
        try (Cursor row = otherApp.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("todo.txt 8", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("text/plain", otherApp.getType(uri));
        assertEquals("todo.txt", read(uri, 8));

        // Not in the local database: the name falls back to the encoded segment, the size and type are unknown.
        Uri unknown = PCloudContentContract.buildExternalFileUri(404, 1, false);
        try (Cursor row = otherApp.query(unknown, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(unknown.getLastPathSegment(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(row.isNull(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals(null, otherApp.getType(unknown));
        // A folders path is not served; the query yields null.
        assertEquals(null, otherApp.query(unknown.buildUpon().path("folders/1").build(), null, null, null, null));
    }

    /** The activity that the files screen started last (from its download thread). */
    private Intent startedActivity() {
        Intent started = null;
        // The activity is started on another thread, so the loop polls. getNextStartedActivity
        // removes the intent it returns, so each call yields a newer one.
        for (int i = 0; i < 500 && started == null; i++, sleep()) {
            jobs.idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        assertTrue("the files screen started no activity", started != null);
        return started;
    }

    /**
     * Reads the content of a URI as another app does. A provider may write into a pipe from another thread, and
     * Robolectric's pipe does not block the reader until data comes: read until the expected count is in.
     */
    private String read(Uri uri, int expected) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[1024];
            // Stops once the expected count is in, or after 500 reads. A read of 0 or -1 sleeps
            // and tries again, so a stream that ends short uses up the remaining rounds.
            for (int i = 0; i < 500 && out.size() < expected; i++) {
                int count = in.read(buffer);
                if (count > 0) out.write(buffer, 0, count); else sleep();
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void upload_sendsPickedAndSharedFiles_andTheTaskListOpens() throws Exception {
        jobs.runStarted(BackgroundTasksService.class);  // the task service that the files screen starts: it runs uploads and downloads
        ArrayList<File> picked = new ArrayList<>();
        for (String name : new String[] {"a.txt", "b.txt"}) {
            File file = new File(main.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            picked.add(file);
        }
        // What the device file picker (FileChooserActivity) answers to the files screen.
        files().onActivityResult(RequestCodes.PC_FILE_UPLOAD_RESULT_CODE, Activity.RESULT_OK, new Intent().putExtra("uris", picked).putExtra("echo", 0L));
        waitForNames("Docs Photos a.txt b.txt notes.txt todo.txt");
        // b.txt holds its own name, 5 bytes.
        assertEquals(5L, (long) PCloudAPI.resultOptLong(server.find(0, "b.txt"), "size"));

        // Job 15: the task list, as the task notification opens it; the finished uploads have left it.
        String taskScreen = main.getString(R.string.activity_tasks);
        // The task screen's class name is a string resource, so the class is loaded by that name
        // and the intent is aimed at it.
        Activity tasks = jobs.launch(Class.forName(taskScreen).asSubclass(Activity.class), new Intent().setClassName(main, taskScreen));
        assertEquals(0, ((ListView) tasks.findViewById(R.id.monitor_list_view)).getAdapter().getCount());

        // The same files shared to the app by another app, into Docs picked in its folder picker.
        ArrayList<Uri> shared = new ArrayList<>();
        for (File file : picked) shared.add(Uri.fromFile(file));
        HandleIntentActivity share = jobs.launch(HandleIntentActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        ((NavigationControllerFragment) share.getCurrentFragment()).openFolder(docs);
        jobs.idle();
        share.onResult("/Docs", docs);
        for (int i = 0; i < 500 && server.find(docs, "b.txt") == null; i++, sleep()) jobs.idle();
        assertEquals(5L, (long) PCloudAPI.resultOptLong(server.find(docs, "b.txt"), "size"));
        assertEquals(5L, (long) PCloudAPI.resultOptLong(server.find(docs, "a.txt"), "size"));
    }

    @Test
    public void sharedDocument_namedAsOneInTheFolder_isUploadedUnderItsNameWithANumber() throws Exception {
        jobs.runStarted(BackgroundTasksService.class);
        File list = new File(main.getCacheDir(), "list");
        Files.write(list.toPath(), "my list".getBytes(StandardCharsets.UTF_8));
        // Another app's document, named todo.txt, under the id 12 and with no path on the device.
        ContentProvider notes = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(columns);
                row.addRow(new Object[]{OpenableColumns.DISPLAY_NAME.equals(columns[0]) ? "todo.txt" : null});
                return row;
            }
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                // The content is the cache file list, "my list", 7 bytes, which the size check at
                // the end expects.
                return ParcelFileDescriptor.open(list, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.notes";
        notes.attachInfo(main, info);
        // Registering the provider under its authority lets the resolver send the shared URI's
        // queries and opens to it.
        ShadowContentResolver.registerProviderInternal(info.authority, notes);
        SendIntentHandler share = jobs.launch(SendIntentHandler.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.notes/documents/12")));
        // Known on the device, so looked up by checksum first; the lookup cannot read it, so it is uploaded.
        share.onOptionsItemSelected(new RoboMenuItem(R.id.action_paste));
        // The loop also stops if a file named 12, the URI's last segment, appears, so the wait
        // ends early instead of using all 500 rounds.
        for (int i = 0; i < 500 && server.find(0, "todo (1).txt") == null && server.find(0, "12") == null; i++, sleep()) jobs.idle();
        assertEquals((Long) 7L, PCloudAPI.resultOptLong(server.find(0, "todo (1).txt"), "size"));
    }

    @Test
    public void categories_listImagesInAGrid_andDocuments_andAnImageOpensInThePreview() throws Exception {
        long photos = PCloudAPI.resultOptLong(server.find(0, "Photos"), "folderid");
        server.upload(photos, "sea.jpg");
        server.upload(photos, "sky.jpg");
        NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_images, 0);
        // The drawer item opens the images category in a new activity, which screen now follows.
        screen = (FragmentActivity) jobs.follow(main);
        waitForNames("sea.jpg sky.jpg");
        assertTrue(list(files().getCurrentFragment()).getLayoutManager() instanceof GridLayoutManager);

        drawer.getMenu().performIdentifierAction(R.id.nav_documents, 0);
        screen = (FragmentActivity) jobs.follow(main);
        // The documents category lists every text file across folders, in name order.
        waitForNames("notes.txt plan.txt report.txt todo.txt");

        // Job 20: an image opened in its folder is previewed among the folder's images.
        screen = main;
        // Back on main: item 1 of the root is Photos, and item 1 inside it is sky.jpg, so the
        // preview opens on page 1 of two.
        folder().onItemClick(1);
        waitForNames("sea.jpg sky.jpg");
        folder().onItemClick(1);
        ViewPager pager = (ViewPager) jobs.follow(main).findViewById(R.id.preview_pager);
        for (int i = 0; i < 500 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 2); i++, sleep()) jobs.idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void fileInfo_andFolderSettings() throws Exception {
        // The info dialog shows only over the screen on top of the task, as the system reports it.
        JobTestSupport.onTop(main);
        // Item 2 is notes.txt.
        files().showFileInfo(adapter(folder()).getItem(2));
        jobs.idle();
        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The message must hold the name and the size as formatted for 9 bytes.
        assertTrue(info, info.contains("notes.txt") && info.contains(SizeConvertion.processSpaceText(9)));

        // Item 0 is Docs.
        files().openFolderSettings(adapter(folder()).getItem(0));
        Activity settings = jobs.follow(main);
        assertEquals("Docs", ((TextView) settings.findViewById(R.id.tvFolderName)).getText().toString());
    }

    @Test
    public void browse_opensASubfolder_goesBack_andSorts() {
        folder().onItemClick(0);
        waitForNames("plan.txt report.txt");
        // The menu holds only items that the screen's menu controllers handle: no "Share link", one "Search".
        main.invalidateOptionsMenu();
        jobs.idle();
        android.view.Menu menu = shadowOf(main).getOptionsMenu();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) shown.add(menu.getItem(i).getTitle().toString());
        assertEquals("[Add, Invite to folder, Share download link, Share upload link, Settings, Search, Sort, Trash]", shown.toString());
        main.onBackPressed();
        waitForNames("Docs Photos notes.txt todo.txt");

        // By name, descending (folders stay first).
        folder().onOptionsItemSelected(new RoboMenuItem(R.id.mi_desc));
        waitForNames("Photos Docs todo.txt notes.txt");
    }

    @Test
    public void olderHomeFolderScreen_listsTheRoot() throws Exception {
        // As the older settings screen opens it.
        HomeFolderActivity home = jobs.launch(HomeFolderActivity.class, new Intent(main, HomeFolderActivity.class)
                .putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder));
        // The wait is for linksCache; the root then gives four rows, one per entry.
        jobs.waitFor("the thumbnail links", () -> home.getCurrentFolder().linksCache != null);
        assertEquals(4, ((ListView) home.findViewById(R.id.lv_folder_list)).getAdapter().getCount());
    }

    @Test
    public void olderSearchScreen_opensAFolderFromTheResults() throws Exception {
        // As the older screens' search box opens it.
        SearchActivity search = jobs.launch(SearchActivity.class, new Intent(main, SearchActivity.class)
                .putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.search_folder).putExtra(SearchActivity.EXTRA_SEARCH_WORD, "Docs"));
        ListView list = (ListView) search.findViewById(R.id.lv_folder_list);
        // Searching for Docs gives one result; clicking it opens Docs, whose two files give two
        // rows.
        jobs.waitFor("the result", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        jobs.waitFor("the thumbnail links", () -> search.getCurrentFolder().linksCache != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void back_withTheDrawerOpen_onlyClosesTheDrawer() {
        folder().onItemClick(0);
        waitForNames("plan.txt report.txt");
        // Opened without animation, so the drawer is open at once for the check below.
        main.getDrawerLayout().openDrawer(android.view.Gravity.START, false);
        assertTrue(main.getDrawerLayout().isDrawerOpen(android.view.Gravity.START));
        // The press closes the drawer and leaves the folder open.
        main.onBackPressed();
        // A fixed 100 rounds rather than a condition, long enough for any back navigation to show
        // before the listing is checked.
        for (int i = 0; i < 100; i++) {
            jobs.idle();
            sleep();
        }
        assertEquals("plan.txt report.txt", names());
    }

    @Test
    public void searchInAFolderScreen_afterRotation_opensTheFoundFolder() throws Exception {
        ActivityController<FileNavigationActivity> opened = jobs.controller(
                jobs.launch(FileNavigationActivity.class, FileNavigationActivity.createStandartIntent(main, 0)));
        // Rotated: the screen is made anew from its saved state.
        screen = opened.recreate().get();
        jobs.idle();
        // The search finds the one Photos folder; clicking it opens a new folder screen, which
        // follow returns.
        files().search("Photos");
        waitForNames("Photos");
        folder().onItemClick(0);
        jobs.idle();
        assertEquals(FileNavigationActivity.class, jobs.follow(screen).getClass());
    }

    @Test
    public void imagesGrid_madeWithLinksLoadedBefore_takesTheNewLinks() throws Exception {
        long photos = PCloudAPI.resultOptLong(server.find(0, "Photos"), "folderid");
        long sea = server.upload(photos, "sea.jpg");
        // The grid is built from the local images category, so that list must hold sea.jpg first.
        jobs.waitFor("the image in the local list", () -> !DBHelper.getInstance().getCategoryFiles(Constants.CATEGORY_IMAGES, 2).isEmpty());
        // As the images grid makes it, here with the links loaded for the category before (none yet).
        PCGridAdapter grid = new PCGridAdapter(main, PCImageLoader.getInstance(), DBHelper.getInstance().getCategoryFiles(Constants.CATEGORY_IMAGES, 2),
                PCApiConnector.getInstance(main), new HashMap<Long, String>()) {
            @Override
            public void onCacheLoaded(HashMap<Long, String> linkMappedFiles) {
            }
        };
        grid.updateLinks();
        jobs.waitFor("the thumbnail link", () -> grid.getThumbLinks().containsKey(sea));
    }

    @Test
    public void imagePager_showsThePicture() throws Exception {
        PCFile sea = new PCFile("sea.jpg");
        // The id and category are set by hand; no server file stands behind this PCFile.
        sea.id = "f1";
        sea.category = Constants.CATEGORY_IMAGES;
        // Offline: the page shows what the device holds and asks the server for nothing.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SlidingPagerAdapter pages = new SlidingPagerAdapter(main, new PCFile[]{sea}, PCImageLoader.getInstance(), PCApiConnector.getInstance(main), null);
        // instantiateItem yields the page view for position 0, whose image view must be visible.
        View page = (View) pages.instantiateItem(new ViewPager(main), 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void aRowReusedForATextFileBeforeItsImageArrives_keepsTheTextFilesIcon() throws Exception {
        server.upload(0, "sea.jpg");
        // sea.jpg lists at item 3 and notes.txt at item 2.
        waitForNames("Docs Photos notes.txt sea.jpg todo.txt");
        PCFileRowRenderer rows = jobs.application().getApplicationComponent().getPcFileRowRenderer();
        // Both views are added to the content with a 64 by 64 size, as rows in a list would be.
        ImageView row = new ImageView(main), other = new ImageView(main);
        main.addContentView(row, new ViewGroup.LayoutParams(64, 64));
        main.addContentView(other, new ViewGroup.LayoutParams(64, 64));
        jobs.idle();
        rows.renderIcon(adapter(folder()).getItem(3), row);
        // The same image in another row arrives with the first one.
        rows.renderIcon(adapter(folder()).getItem(3), other);
        Drawable loading = other.getDrawable();
        // row is reused for notes.txt before the image has arrived; its icon is taken at once.
        rows.renderIcon(adapter(folder()).getItem(2), row);
        Drawable icon = row.getDrawable();
        jobs.waitFor("the image", () -> other.getDrawable() != loading);
        // Once other's drawable changes, the image has arrived; row must still hold that same icon
        // object, not the late image.
        assertSame(icon, row.getDrawable());
    }
}
