/*
 * Controls the folder picker's navigation and reports the picked folder or file to the hosting
 * activity. Its arguments hold a presenter type, a pick-file flag and a toolbar title, and
 * createNavigationFragmentInstance passes the flag and title on to a FolderPickerViewFragment. The
 * done action sends the currently loaded folder's name and id to the activity through
 * ActivityResultListener, and the new-folder action runs CreateFolderAction. Up navigation
 * cancels. Opening a file goes through a DownloadController whose finished listener returns the
 * file's URI as the activity result.
 */
package com.jallevo.library.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.R;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.navigation.actions.menu.CreateFolderAction;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.ToolBarUtils;

import java.io.File;

public class FolderPickerControllerFragment extends NavigationControllerFragment {

    public static final String TAG = FolderPickerControllerFragment.class.getSimpleName();

    private static final String ARGUMENT_TOOLBAR_TITLE_KEY = "FolderPickerControllerFragment.argToobarTitle";

    /**
     * The same key names both the activity's intent extra and this fragment's argument.
     */
    public static final String KEY_PRESENTER_TYPE = "key_presenter_type";

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private ActivityResultListener activityResultListener;

    /**
     * toolbarTitle may be null; the view fragment then falls back to its default title.
     */
    public static FolderPickerControllerFragment newInstance(int presenterType, boolean pickFileMode, String toolbarTitle){

        FolderPickerControllerFragment f = new FolderPickerControllerFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_PRESENTER_TYPE, presenterType);
        args.putBoolean(FolderPickerViewFragment.ARG_PICK_FILE_MODE, pickFileMode);
        args.putString(ARGUMENT_TOOLBAR_TITLE_KEY, toolbarTitle);
        f.setArguments(args);

        return f;
    }

    public static FolderPickerControllerFragment newInstance(int presenterType,boolean pickFileMode){
        return newInstance(presenterType,pickFileMode, null);
    }

    public static FolderPickerControllerFragment newInstance(int presenterType) {
        return newInstance(presenterType, false, null);
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        String toolbarTitle = getArguments().getString(ARGUMENT_TOOLBAR_TITLE_KEY);
        return FolderPickerViewFragment.newInstance(
                                            getArguments().getBoolean(FolderPickerViewFragment.ARG_PICK_FILE_MODE), toolbarTitle);
    }

    @Override
    protected int getNavigationPresenterType() {
        // Returns whatever type the activity passed in, including -1 when its intent had no
        // presenter type.
        return getArguments().getInt(KEY_PRESENTER_TYPE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivityResultListener, as FolderPickerActivity does.
        activityResultListener = AttachHelper.parentActivityAsListener( this, ActivityResultListener.class);
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment no longer holds a reference to the activity.
        activityResultListener = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ToolBarUtils.setStatusBarColor(getActivity(),
                ContextCompat.getColor(getContext(), R.color.colorSecondaryDark));
        // In pick-file mode no action items are inflated, so done and new folder are hidden and
        // only Up remains.
        if (! getArguments().getBoolean(FolderPickerViewFragment.ARG_PICK_FILE_MODE)) {
            inflater.inflate(R.menu.folder_picker_actions, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Do not add any options to the Menu.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_done) {

            // Null when no folder has been loaded yet; the tap is then ignored but still reported
            // as handled.
            PCFile folder = getNavigationPresenter().getCurrentlyLoadedFolder();

            if(folder != null){
                // The view is unregistered before the listener finishes the activity, so the
                // presenter stops pushing updates to a view that is going away.
                getNavigationPresenter().unregisterView();
                activityResultListener.onResult(folder.name,folder.folderId);
            }

        }  else if (id == R.id.action_new_folder) {
            // The same action id is passed both to the constructor and to run.
            CreateFolderAction createFolder = new CreateFolderAction(getNavigationPresenter(), R.id.action_new_folder);
            createFolder.run(item.getItemId());
        } else if (id == android.R.id.home) {
            // Up navigation cancels the picker
            activityResultListener.onCancel();
        } else {
            // Any id not matched above is left to the base class.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }

    /**
     * Override the base navigation controller fragment's method for creating an open file controller.
     * @return A newly constructed openfile contoller instance.
     */
    @Override
    @NonNull
    protected OpenFileController createOpenFileController() {
        // Wraps the download controller held by fileActionsController, so opening a file goes
        // through the download path below.
        return new DownloadToTempController( fileActionsController.getDownloadController());
    }

    /**
     * Override the base navigation controller fragment's method for creating a file actions controller.
     * @return A newly constructed FileActionsController instance.
     */
    @Override
    @NonNull
    protected FileActionsController createFileActionsController() {
        // A finished download triggers the listener from getDownloadFinishedListener.
        DownloadController downloadController = new DownloadController(this.getDownloadFinishedListener());

        return new FileActionsController.Builder()
                .downloadController(downloadController)
                .build();
    }

    public DownloadController.DownloadFinishedListener getDownloadFinishedListener() {
        return (File file) -> {
            Uri fileUri = Uri.fromFile(file);

            Intent resultIntent = new Intent();
            resultIntent.setData(fileUri);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        };
    }
}
