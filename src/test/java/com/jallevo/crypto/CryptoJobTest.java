/*
 * Drives CryptoIntroActivity and its fragments through JobTestSupport: the first test creates and
 * subscribes an account on the server, signs in and waits for the root folder before working in
 * the encrypted folder. Activity results are fed back by hand in place of the file picker and
 * folder chooser, and the services the screens start are run on demand. Waits poll local state or
 * the screen until a condition holds. The second test checks that the activation's progress
 * outlives the activity, and small helpers fill fields, read and write device files, and list the
 * folder's names.
 */
package com.jallevo.crypto;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.library.base.adapter.MutableRecyclerAdapter;
import com.jallevo.library.base.adapter.selection.SelectableAdapter;
import com.jallevo.library.crypto.CryptoActivationService;
import com.jallevo.library.crypto.SupportCryptoActivationProgressFragment;
import com.jallevo.library.crypto.SupportThirdPartyAlertDialogFragment;
import com.jallevo.library.folderpicker.DirectoryChooserActivity;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.navigation.FilesOnServer;
import com.jallevo.navigation.crypto.PCCryptoNavigationControllerFragment;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 28 for an account that the test (only a test may) makes paid on the stand-in server: set up the
 * encrypted folder (a hint that holds the passphrase is refused first), lock and unlock it, upload two files whose
 * names the server keeps encrypted, open (download and decrypt) one and save it to a device folder, the picker and the
 * chooser answering the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobTest {

    /**
     * Typed into the setup form, its repeat field and later the unlock field; the first hint is
     * built to contain it.
     */
    private static final String PASSPHRASE = "Long enough passphrase 42!";

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();
    /**
     * The device's files for the upload, and the folder later chosen for saving, live here.
     */
    @Rule
    public final TemporaryFolder device = new TemporaryFolder();

    @Test
    public void paidAccount_setsUpLocksUnlocksUploadsOpensAndSaves() throws Exception {
        jobs.createAccount("anna@mail.example", JobTestSupport.PASSWORD);
        // Set on the server between creating the account and signing in.
        jobs.server().state().setCryptoSubscription("anna@mail.example", true);
        jobs.signIn("anna@mail.example", JobTestSupport.PASSWORD);
        jobs.launchStart();   // the files screen, which keeps the account's folders in sync
        // Polls until the local database holds a folder with id 0, taken as the sign that the root
        // has synced.
        jobs.waitFor("the root folder is synced", () -> com.jallevo.library.database.DBHelper.getInstance().getCryptoFolderById(0) != null);

        CryptoIntroActivity screen = jobs.launch(CryptoIntroActivity.class, new Intent()
                .setClassName(jobs.application(), jobs.application().getString(R.string.activity_crypto)));
        screen.findViewById(R.id.crypto_intro_setup_button).performClick();
        jobs.idle();
        type(screen, R.id.crypto_passphrase, PASSPHRASE);
        type(screen, R.id.crypto_repeat_passphrase, PASSPHRASE);
        type(screen, R.id.crypto_passphrase_hint, "my " + PASSPHRASE);
        screen.findViewById(R.id.create_crypto_button).performClick();
        jobs.idle();
        // The screen is still on the setup form after the click, so the form was not accepted.
        assertTrue(shown(screen) instanceof CryptoSetupFragment);

        type(screen, R.id.crypto_passphrase, PASSPHRASE);
        type(screen, R.id.crypto_repeat_passphrase, PASSPHRASE);
        type(screen, R.id.crypto_passphrase_hint, "the long one");
        screen.findViewById(R.id.create_crypto_button).performClick();
        jobs.idle();
        // Runs the activation service the second click started; the wait below only succeeds once
        // it has done its work.
        jobs.runStarted(CryptoActivationService.class);
        jobs.waitFor("the folder shows", () -> shown(screen) instanceof PCCryptoNavigationControllerFragment);
        PCCryptoNavigationControllerFragment folder = (PCCryptoNavigationControllerFragment) shown(screen);

        // Set-up leaves it unlocked: lock it, then unlock with the passphrase.
        folder.toggleLock();
        // Reads the lock state from the program's CryptoManager rather than from the screen.
        jobs.waitFor("the folder is locked", () -> !jobs.application().getApplicationComponent().getCryptoManager().isCryptoUnlocked());
        type(screen, R.id.password, PASSPHRASE);
        folder.onUnlockClicked();
        // names returns null until the current fragment is a folder list with an adapter, so a
        // non-null value marks the unlocked list.
        jobs.waitFor("the folder is unlocked", () -> names(folder) != null);

        // Add > Upload file > "Upload other files": the file picker hands two files back to the screen.
        ArrayList<File> files = new ArrayList<>();
        files.add(write("diary.txt", "dear diary"));
        files.add(write("plans.txt", "secret plans"));
        // Kept for later: the open and save steps use this list's view and adapter.
        FolderFragment<?> list = (FolderFragment<?>) folder.getCurrentFragment();
        folder.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload_file));
        // clickOnItem takes a zero-based index, so 1 is the dialog's second entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The picker intent carries the target folder id under echo; the result must carry it
        // back, and -1 means it was missing.
        long cryptoRoot = picker.getLongExtra("echo", -1);
        // The files go back as a Serializable ArrayList under uris, as a picker's result would
        // carry them.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("uris", files).putExtra("echo", cryptoRoot));
        jobs.runStarted(com.jallevo.networking.subscribe.BackgroundTasksService.class);   // the transfers' service
        // Names join with single spaces in the adapter's order.
        jobs.waitFor("both files listed", () -> "diary.txt plans.txt".equals(names(folder)));
        String onServer = String.valueOf(new FilesOnServer(jobs, "anna@mail.example").call("listfolder", "folderid", cryptoRoot));
        // The server's raw listing of the encrypted root must hold neither plain name; the listing
        // doubles as the failure message.
        assertFalse(onServer, onServer.contains("diary") || onServer.contains("plans"));

        // Open one: it is downloaded and decrypted on the device.
        PCFile first = (PCFile) adapter(list.getView()).getItem(0);
        JobTestSupport.onTop(screen);   // no viewer installed: "can't open" shows over the screen on top
        // Opens the item at position 0, the same one held in first.
        list.onItemClick(0);
        jobs.idle();
        ((AlertDialog) ((DialogFragment) screen.getSupportFragmentManager()   // "opened by another app": OK
                .findFragmentByTag(SupportThirdPartyAlertDialogFragment.TAG)).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloaded and decrypted to the device, then handed to a viewer (the host has none installed).
        File opened = new File(FileUtils.getInternalPathForFile(first), first.name);
        // read returns null while the file is missing or unreadable, so the wait keeps polling
        // instead of throwing.
        jobs.waitFor("the file is downloaded and decrypted", () -> "dear diary".equals(read(opened)));
        // String.valueOf keeps a null message text from throwing; the wait then just fails that
        // round.
        jobs.waitFor("no viewer: \"can't open\" is shown", () -> ShadowDialog.getLatestDialog() != null
                && screen.getString(R.string.error_cant_open).equals(String.valueOf(((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));

        // Save to device: the chosen device folder answers the screen; the file is saved decrypted.
        ((SelectableAdapter<?>) adapter(list.getView())).setSelected(0, true);
        // saveFile acts on the item marked selected on the adapter just above.
        folder.saveFile();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // newFolder creates the Saved folder now; the chooser's answer names it as the parent of
        // the expected file.
        File saved = new File(device.newFolder("Saved"), first.name);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(DirectoryChooserActivity.PATH, saved.getParent()));
        jobs.waitFor("the file is saved in the chosen folder", () -> "dear diary".equals(read(saved)));
    }


    @Test
    public void theScreenOpenedAnewDuringAnActivationShowsItsProgress() throws Exception {
        // Signed in without the subscription setting used in the first test.
        jobs.signedIn("anna@mail.example");
        Intent open = new Intent().setClassName(jobs.application(), jobs.application().getString(R.string.activity_crypto));
        CryptoIntroActivity screen = jobs.launch(CryptoIntroActivity.class, open);
        screen.findViewById(R.id.crypto_intro_setup_button).performClick();
        jobs.idle();
        type(screen, R.id.crypto_passphrase, PASSPHRASE);
        type(screen, R.id.crypto_repeat_passphrase, PASSPHRASE);
        type(screen, R.id.crypto_passphrase_hint, "the long one");
        screen.findViewById(R.id.create_crypto_button).performClick();
        jobs.idle();
        // After the click the activation has been started but not run, so the progress fragment is
        // what shows.
        assertTrue(shown(screen) instanceof SupportCryptoActivationProgressFragment);
        // Left while the activation (started, not yet run) is under way, then opened again.
        jobs.controller(screen).pause().stop().destroy();
        // A new instance from the same intent must show progress again, so that state is held
        // outside the destroyed activity.
        assertTrue(shown(jobs.launch(CryptoIntroActivity.class, open)) instanceof SupportCryptoActivationProgressFragment);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Any failure yields null, which the waits treat as not ready yet.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An existing file of the same name would be overwritten.
     */
    private File write(String name, String content) throws Exception {
        File file = new File(device.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String names(PCCryptoNavigationControllerFragment folder) {
        if (!(folder.getCurrentFragment() instanceof FolderFragment)) return null;
        MutableRecyclerAdapter<?, ?> files = adapter(folder.getCurrentFragment().getView());
        if (files == null) return null;
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to PCFile; the list holds only files here.
        for (int i = 0; i < files.getItemCount(); i++) names.add(((PCFile) files.getItem(i)).name);
        return String.join(" ", names);
    }

    private static MutableRecyclerAdapter<?, ?> adapter(View view) {
        RecyclerView list = JobTestSupport.find(view, RecyclerView.class);
        // Null when no RecyclerView is found in the view tree, which names passes on as null.
        return list == null ? null : (MutableRecyclerAdapter<?, ?>) list.getAdapter();
    }

    private static Fragment shown(CryptoIntroActivity screen) {
        // The fragment in the intro's container; the tests compare its type to tell the setup,
        // progress and folder stages apart.
        return screen.getSupportFragmentManager().findFragmentById(R.id.activity_crypto_intro);
    }
}
