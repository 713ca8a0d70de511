package com.jallevo.library.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.actions.menu.CreateFolderAction;
import com.jallevo.library.utils.ToolBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Controller for the picker, which returns either a folder or, in pick-file mode, a downloaded
 * file to the host activity.
 */
public class FolderPickerControllerFragment extends NavigationControllerFragment {

    public final static String KEY_PRESENTER_TYPE = "key_presenter_type";
    private NavigationControllerFragment.ActivityResultListener activityResultListener;


    /**
     * Creates new instance of the fragment.
     *
     * @param presenterType {@see NavigationFragmentFactory}
     * @param pickFileMode  whether files can be picked instead of folders
     * @return The fragment.
     */
    public static FolderPickerControllerFragment newInstance(int presenterType, boolean pickFileMode) {
        // Both values go into the arguments so that they survive fragment recreation; every later
        // read comes from getArguments.
        FolderPickerControllerFragment fragment = new FolderPickerControllerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PRESENTER_TYPE, presenterType);
        bundle.putBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE, pickFileMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Creates new instance of the fragment.
     *
     * @param presenterType {@see NavigationFragmentFactory}
     * @return The fragment.
     */
    public static FolderPickerControllerFragment newInstance(int presenterType) {
        return newInstance(presenterType, false);
    }


    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        // Pick-file mode is forwarded so that the view fragment decides whether tapping a file
        // opens it.
        return FolderPickerViewFragment.newInstance(getArguments().getBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE));
    }

    @Override
    protected NavigationPresenter initNavigationPresenter() throws IOException {
        return BaseApplication.getInstance().getNavigationFragmentFactory()
                .createNavigationPresenter(getNavigationPresenterType());
    }

    @Override
    protected int getNavigationPresenterType() {
        // A missing key yields 0, which is the Bundle default.
        int navigationPresenterType = getArguments().getInt(KEY_PRESENTER_TYPE);
        return navigationPresenterType;
    }

    /**
     * Attaches activityResultListener.
     *
     * @param activity The host activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ActivityResultListener; otherwise attaching fails with a message
        // that names the requirement.
        try {
            activityResultListener = (NavigationControllerFragment.ActivityResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ActivityResultListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment holds no reference to the old activity.
        activityResultListener = null;
        super.onDetach();
    }

    /**
     * Downloads the file into the temp folder.
     *
     * @param file PCFile
     */
    @Override
    public void openFile(PCFile file) {
        openFile(file, Constants.TempPath, 0);
    }

    @Override
    public void onDownloadFinished(File localFile) {
        // The downloaded file is returned as a file URI in the intent data with RESULT_OK, and the
        // activity closes.
        super.onDownloadFinished(localFile);
        Uri fileUri = Uri.fromFile(localFile);

        Intent resultIntent = new Intent();
        resultIntent.setData(fileUri);

        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Initializes fragment option menu.
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ToolBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorSecondaryDark));
        // The done and new-folder actions are only shown when picking a folder; pick-file mode has
        // no menu.
        boolean isInPickFolderMode = !getArguments().getBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE);
        if (isInPickFolderMode) {
            inflater.inflate(R.menu.folder_picker_actions, menu);
        }
    }

    /**
     * No changes to the options menu are made here.
     *
     * @param menu The options menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // there is no need to control any menu options here
    }

    /**
     * Perform action based on the selected option menu item.
     *
     * @param item The selected menu item.
     * @return true if the item was processed, false - otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemUsed = true;
        int id = item.getItemId();

        if (id == R.id.action_done) {
            // If no folder has loaded yet, done does nothing and the picker stays open.
            PCFile currentFolder = navigationPresenter.getCurrentlyLoadedFolder();
            if (currentFolder != null) {
                activityResultListener.onResult(currentFolder.name, currentFolder.folderId);
            }
        } else if (id == R.id.action_new_folder) {
            CreateFolderAction action = new CreateFolderAction(navigationPresenter, R.id.action_new_folder);
            action.run();
        } else if (id == android.R.id.home) {
            // Up navigation cancels the whole picker instead of going to the parent folder.
            activityResultListener.onCancel();
        } else {
            // Unknown items fall through to the superclass, which decides whether they were
            // handled.
            itemUsed = super.onOptionsItemSelected(item);
        }

        return itemUsed;
    }

    @Override
    public void onSortOrderChanged(int accessType) {
        // no implementation here
    }

    /**
     * Not supported here
     */
    @Override
    public void inviteToFolder(PCFile pcFile) {

    }

    /**
     * Not supported here
     */
    @Override
    public void prepareDownloadLink(List<PCFile> pcFile) {

    }

    /**
     * Not supported here
     */
    @Override
    public void exportFile(PCFile pcFile) {

    }

    /**
     * Not supported here
     */
    @Override
    public void prepareUploadLink(PCFile pcFile) {

    }

}
