/*
 * Builds an intent that opens a given activity with a layout id and a folder id as extras, and
 * reads that folder id back from such an intent.
 */
package com.jallevo.abstraction.views;

import android.app.Activity;
import android.content.Intent;

import com.jallevo.abstraction.menu.MenuActivity;

public class FolderPicker {

    private static String KEY_FOLDER_ID = "folder_picker_key_folder_id";

    public static Intent getLaunchIntent(Activity startingActivity, long folderId, Class<? extends Activity> targetActivity, int id) {

        Intent folderPickerIntent = new Intent(startingActivity, targetActivity);
        folderPickerIntent.putExtra(MenuActivity.EXTRA_LAYOUT, id);
        folderPickerIntent.putExtra(KEY_FOLDER_ID, folderId);

        return folderPickerIntent;

    }

    public static long getFolderId(Intent launchIntent) {

        // Returns 0 when the intent carries no folder id extra.
        return launchIntent.getLongExtra(KEY_FOLDER_ID, 0);

    }

}
