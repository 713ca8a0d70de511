/*
 * Opened with a URI whose code query parameter names a public link, the activity asks the user for
 * a destination folder, then starts a copy service with the code and the chosen folder. The folder
 * picker is launched only on first creation. After re-creation, the code is read again from the
 * intent, and the pending result still arrives in onActivityResult. The activity closes itself
 * once the picker returns, whether or not a folder was chosen.
 */
package com.jallevo.links;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.utils.TrackingUtils;

public class SavePublicLinkActivity extends Activity {
    private static final int REQUEST_CODE = 123;
    private String code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getData() must be non-null here; if the URI has no code parameter, null is passed on
        // unchanged.
        code = intent.getData().getQueryParameter("code");

        if (savedInstanceState == null) {
            Intent pickerIntent = FolderPickerActivity.createStartIntent(this,
                    NavigationPresenterFactory.PRESENTER_PLAIN,
                    getString(R.string.lbl_save_to));
            // Keeps the picker out of the recent-apps list.
            pickerIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(pickerIntent,
                    REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);
                // -1 is the default value, so it marks a missing extra; a result without both
                // folder extras throws instead of starting the service.
                if (folderId == -1) throw new IllegalStateException("Missing '" + FolderPickerActivity.RESULT_FOLDER_ID + "' intent extra in activity result.");

                String folderName = data.getStringExtra(FolderPickerActivity.RESULT_FOLDER_NAME);
                if (folderName == null) throw new IllegalStateException("Missing '" + FolderPickerActivity.RESULT_FOLDER_NAME + "' intent extra in activity result.");

                // The action and the extra keys are literal strings that the service must match
                // exactly.
                Intent intent = new Intent(this, CopyLinkService.class)
                        .setAction("CopyLinkService.ACTION_SAVE_LINK")
                        .putExtra("CopyLinkService.EXTRA_PUBLINK_CODE", code)
                        .putExtra("CopyLinkService.EXTRA_DESTINATION_FOLDER_ID", folderId)
                        .putExtra("CopyLinkService.EXTRA_DESTINATION_FOLDER_NAME", folderName);

                startService(intent);
                TrackingUtils.sendEvent("click","Saved to pCloud Download","CopyPubLink");
            }

            // finishAndRemoveTask exists only from API 21 and also removes the task from recents;
            // older versions can only finish.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }else {
                finish();
            }
        }
    }
}
