/*
 * Receives content shared from other apps and uploads it into a folder the user chooses. On first
 * creation it shows a folder picker; when the picker reports a folder through onResult, shared
 * text goes through a name dialog and is written to a file, while shared URIs are either copied
 * locally first or uploaded directly. The chosen folder id is kept in a field and saved with the
 * instance state, because the copy step finishes later through onContentCopyCompleted, possibly
 * after the activity was recreated. Intents that carry neither a stream nor a text MIME type close
 * the activity at once.
 */
package com.jallevo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.appnavigation.FragmentContainer;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.folderpicker.FolderPickerControllerFragment;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.widget.ChooseNameFragmentDialog;
import com.jallevo.uploads.ContentUriCopyFragment;
import com.jallevo.utils.TrackingUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class HandleIntentActivity extends BaseActivity implements NavigationControllerFragment.ActivityResultListener, FragmentContainer, ContentUriCopyFragment.OnContentCopyCompletedListener {

    /**
     * Sentinel for "no folder chosen yet"; it is also the default when the saved state lacks the
     * key.
     */
    private static final long INVALID_FOLDER_ID = -1;
    private static final String KEY_TARGET_UPLOAD_FOLDER_ID = "dd";

    private ChooseNameFragmentDialog chooseNameFragmentDialog;

    private long targetFolderId;



    /**
     * Held as a field so the same listener can be reattached to a dialog restored after recreation
     * in onCreate.
     */
    private final ChooseNameFragmentDialog.ChooseNameListener chooseNameListener = new ChooseNameFragmentDialog.ChooseNameListener() {
        @Override
        public void onDoneClick() {
            String currentFileName = chooseNameFragmentDialog.getNewName();
            // Reads the folder from the dialog rather than from targetFolderId, so the dialog
            // carries its own target.
            long targetFolderId = chooseNameFragmentDialog.getFolderId();
            File file = generateTextFile(targetFolderId, currentFileName, getIntent().getStringExtra(Intent.EXTRA_TEXT));
            startUriUpload(targetFolderId, Collections.singletonList(Uri.fromFile(file)));
        }

        @Override
        public void onCancelClick() {
            finish();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {

        setContentView(R.layout.folder_picker_layout);

        TrackingUtils.sendScreen("HandleIntentActivity", savedInstanceState);

        setupToolbar();

        // Only a fresh start adds the picker; after recreation the fragment manager restores it,
        // and replacing it again would reset the user's navigation.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame,
                            FolderPickerControllerFragment.newInstance(NavigationPresenterFactory.PRESENTER_PLAIN))
                    .commit();
            this.targetFolderId = INVALID_FOLDER_ID;
        } else {
            chooseNameFragmentDialog = DialogFragmentFactory.restoreChooseNameDialog(getSupportFragmentManager(), chooseNameListener);
            this.targetFolderId = savedInstanceState.getLong(KEY_TARGET_UPLOAD_FOLDER_ID, INVALID_FOLDER_ID);
        }

        // Runs on every creation, restored ones included, so an intent without usable content is
        // always rejected.
        checkIntentValid();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_TARGET_UPLOAD_FOLDER_ID, targetFolderId);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof FolderPickerControllerFragment){
            // goBack returning false means the picker had nowhere further back to go, so the
            // normal back handling runs and leaves the activity.
            if(!((FolderPickerControllerFragment) fragment).goBack()){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(final String currentPath, final long currentFolderId) {
        final Intent intent = getIntent();
        this.targetFolderId = currentFolderId;
        // Shared text takes priority: if EXTRA_TEXT is present the URIs are never looked at.
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            showChooseNameDialog(targetFolderId);
        } else {
            List<Uri> uris = extractUploadUris(intent);
            if (uris == null) {
                finish();
            } else if (hasTemporaryReadPermission(intent)) {
                startContentUriCopy(uris);
            } else {
                startUriUpload(currentFolderId, uris);
                finish();
            }
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    public void onContentCopyCompleted(@NonNull List<Uri> fileUris) {
        // Uses the field, not a parameter, because the copy may complete after recreation, when
        // only the restored value is available.
        startUriUpload(targetFolderId, fileUris);
        finish();
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorSecondary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void handleUploadError(Throwable error){
        error.printStackTrace();
        Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void checkIntentValid(){
        // An intent with a stream extra passes whatever its type, and one typed "text/plain"
        // passes without a stream; "image/png" with no stream is rejected.
        if(!(getIntent().getExtras().containsKey(Intent.EXTRA_STREAM) || getIntent().getType().startsWith("text/"))){
            Toast.makeText(this,R.string.error_not_file_chosen,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showChooseNameDialog(long folderId) {
        // Avoids stacking a second name dialog when onResult fires again while one is already
        // visible.
        if(!DialogUtils.isShowing(chooseNameFragmentDialog)) {
            chooseNameFragmentDialog = DialogFragmentFactory.chooseNameDialog(getSupportFragmentManager(),
                    chooseNameListener,
                    folderId);
        }
    }

    private void startUriUpload(long folderId, List<Uri> uris) {
        try {
            Fragment currentFragment = getCurrentFragment();
            // The upload runs only while the folder picker is the current fragment, since its
            // upload controller does the work; otherwise nothing is uploaded.
            if (currentFragment instanceof FolderPickerControllerFragment) {
                FolderPickerControllerFragment controllerFragment = (FolderPickerControllerFragment) currentFragment;
                controllerFragment.getUploadController().endUploadUriSequence(uris, folderId);
                finish();
            }
        } catch (UploadController.UploadControllerException e) {
            handleUploadError(e);
        }
    }

    private void startContentUriCopy(List<Uri> uris) {
        // The tag lookup keeps a repeated onResult from starting a second copy while one is
        // already attached.
        if (getSupportFragmentManager().findFragmentByTag(ContentUriCopyFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ContentUriCopyFragment.newInstance(uris), ContentUriCopyFragment.TAG)
                    .commit();
        }
    }

    @Nullable
    private List<Uri> extractUploadUris(Intent intent) {
        List<Uri> uris = null;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A single shared item becomes a one-element list; a missing stream yields null, which
            // onResult treats as nothing to upload.
            uris = (uri != null) ? Collections.singletonList(uri) : null;
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        return uris;
    }

    private boolean hasTemporaryReadPermission(Intent intent) {
        // Masks the flags down to the one bit, so other flags set alongside it do not affect the
        // result.
        return (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION;
    }

    private File generateTextFile(long folderId, String currentFileName, String textToWrite){
        // Keeps changing the name with FileUtils.addNumber until the database reports no file of
        // that name in the target folder, so an existing file is never replaced.
        while (DBHelper.getInstance().fileNameAlreadyExistsInFolder(currentFileName, folderId)) {
            currentFileName = FileUtils.addNumber(currentFileName);
        }
        return FileUtils.writeToFile(currentFileName, textToWrite);
    }

}
