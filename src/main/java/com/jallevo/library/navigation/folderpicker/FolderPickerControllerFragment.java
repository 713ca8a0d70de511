/*
 * Drives the folder picker. It reads the presenter type and pick-file flag from its arguments,
 * creates a FolderPickerViewFragment for the listing and a navigation presenter through the
 * application's factory, and reports the outcome to the hosting activity through
 * ActivityResultListener. In folder mode the toolbar's done action returns the currently loaded
 * folder, and new-folder runs CreateFolderAction. In pick-file mode no menu is inflated, and file
 * opens go through DownloadToTempController. When that download finishes, the listener puts the
 * file's URI on the activity result and finishes the activity directly, not through
 * ActivityResultListener.
 */
package com.jallevo.library.navigation.folderpicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.navigation.actions.menu.CreateFolderAction;
import com.jallevo.library.utils.ToolBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FolderPickerControllerFragment extends NavigationControllerFragment {

    public static final String TAG = FolderPickerControllerFragment.class.getSimpleName();
    public final static String KEY_PRESENTER_TYPE = "key_presenter_type";

    private ActivityResultListener activityResultListener;

    /**
     * Both values go into the arguments bundle so they survive fragment recreation; later code
     * reads them through getArguments rather than fields.
     */
    public static FolderPickerControllerFragment newInstance(int presenterType, boolean pickFileMode) {
        FolderPickerControllerFragment fragment = new FolderPickerControllerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PRESENTER_TYPE, presenterType);
        bundle.putBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE, pickFileMode);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static FolderPickerControllerFragment newInstance(int presenterType) {

        return newInstance(presenterType, false);
    }

    public FolderPickerControllerFragment() {
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        // Passes the pick-file flag on so the view fragment knows whether file clicks should open
        // files.
        return FolderPickerViewFragment.newInstance(getArguments().getBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE));
    }

    @Override
    protected NavigationPresenter initNavigationPresenter() throws IOException {
        return BaseApplication.getInstance().getNavigationFragmentFactory().createNavigationPresenter(getNavigationPresenterType(), getNavigationViewTag());
    }


    @Override
    public void inviteToFolder(PCFile folder) {

    }

    @Override
    public void prepareDownloadLink(List<PCFile> folder) {

    }

    @Override
    public void prepareUploadLink(PCFile folder) {

    }

    @Override
    public void exportFile(PCFile pcFile) {

    }

    @Override
    protected int getNavigationPresenterType() {
        // getInt yields 0 if the key is absent from the arguments.
        int presenterType = getArguments().getInt(KEY_PRESENTER_TYPE);
        return presenterType;
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ActivityResultListener; a failed cast is rethrown with a message
        // naming the activity.
        try {
            activityResultListener = (ActivityResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityResultListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to the detached activity.
        activityResultListener = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ToolBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorSecondaryDark));

        // Pick-file mode inflates nothing, so done and new-folder are reachable only in folder
        // mode.
        boolean addFolderIcon = !getArguments().getBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE);

        if (addFolderIcon) {
            inflater.inflate(R.menu.folder_picker_actions, menu);
        }

    }

    /**
     * Empty and without a super call, so no menu item is altered before display.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.action_done) {
            // With no folder loaded yet, the tap is still reported as handled but nothing is
            // returned.
            PCFile folder = navigationPresenter.getCurrentlyLoadedFolder();
            if (folder != null) {
                // The view is unregistered from the presenter before the result is delivered and
                // the activity finishes.
                navigationPresenter.unregisterView();
                activityResultListener.onResult(folder.name, folder.folderId);
            }
        } else if (id == R.id.action_new_folder) {
            CreateFolderAction createFolderAction = new CreateFolderAction(navigationPresenter, R.id.action_new_folder);
            createFolderAction.run(item.getItemId());

        } else if (id == android.R.id.home) {
            activityResultListener.onCancel();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected FileActionsController createFileActionsController() {
        DownloadController downloadController = new DownloadController(getDownloadFinishedListener());
        return new FileActionsController.Builder().downloadController(downloadController).build();
    }

    public DownloadController.DownloadFinishedListener getDownloadFinishedListener(){
        // Runs when a download completes and looks up the activity at that moment; RESULT_OK
        // carries the downloaded file as a file URI in the intent data.
        return (File downloadedFile) -> {
            Uri uri = Uri.fromFile(downloadedFile);
            Intent resultIntent = new Intent();
            resultIntent.setData(uri);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();

        };
    }


    @NonNull
    @Override
    protected OpenFileController createOpenFileController() {
        // Built from fileActionsController's download controller, so that controller and its
        // finish listener must already exist.
        return new DownloadToTempController(fileActionsController.getDownloadController());
    }
}
