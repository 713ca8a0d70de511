package com.jallevo.library.folderpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the pickers hand back to their callers: the cloud folder picker to move, copy and save
 * link, the device folder chooser to the download and save-file screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPickersResultTest {

    @Test
    public void folderPicker_doneReturnsTheFolder_upCancels() {
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class,
                FolderPickerActivity.createStartIntent(RuntimeEnvironment.getApplication(), 100)).get();

        picker.onResult("Photos", 4200000000L);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // MoveController, CopyController and SavePublicLinkActivity read the id as a long.
        assertEquals(4200000000L, shadow.getResultIntent().getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1));
        assertEquals("Photos", shadow.getResultIntent().getStringExtra(FolderPickerActivity.RESULT_FOLDER_NAME));
        assertTrue(picker.isFinishing());

        FolderPickerActivity cancelled = Robolectric.buildActivity(FolderPickerActivity.class,
                FolderPickerActivity.createStartIntent(RuntimeEnvironment.getApplication(), 100)).get();
        cancelled.onCancel();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void directoryChooser_okReturnsTheShownFolder_inTheFormEachCallerReads() {
        // DownloadController starts the chooser with a plain intent and reads "path" on RESULT_OK.
        DirectoryChooserActivity plain = chooserAt("/storage/emulated/0/Download",
                new Intent(RuntimeEnvironment.getApplication(), DirectoryChooserActivity.class));
        plain.finishAction();
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
        assertEquals("/storage/emulated/0/Download",
                shadowOf(plain).getResultIntent().getStringExtra(DirectoryChooserActivity.PATH));

        // The save-file screens start it through getLaunchIntent, read "selected_dir" on result
        // code 1 and get the file they put in the intent back.
        Intent launch = DirectoryChooserActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), 7L, 0)
                .putExtra("fileForSave", "report.pdf");
        DirectoryChooserActivity saveFile = chooserAt("/storage/emulated/0/Documents", launch);
        saveFile.finishAction();
        ShadowActivity shadow = shadowOf(saveFile);
        assertEquals(1, shadow.getResultCode());
        assertEquals("/storage/emulated/0/Documents", shadow.getResultIntent().getStringExtra("selected_dir"));
        assertEquals("report.pdf", shadow.getResultIntent().getStringExtra("fileForSave"));
    }

    /**
     * A chooser showing the given folder, as after a recreation with that folder on screen.
     */
    private static DirectoryChooserActivity chooserAt(String path, Intent intent) {
        DirectoryChooserActivity chooser = Robolectric.buildActivity(DirectoryChooserActivity.class, intent).get();
        Bundle state = new Bundle();
        state.putString(DirectoryChooserActivity.PATH, path);
        chooser.setupContentFragment(state);
        return chooser;
    }
}
