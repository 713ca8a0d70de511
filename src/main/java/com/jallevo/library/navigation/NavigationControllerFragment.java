package com.jallevo.library.navigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jallevo.appnavigation.OnBackPressedListener;
import com.jallevo.library.ActivityCallback;
import com.jallevo.library.R;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.events.ReloadFolderEvent;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.actions.MenuAction;
import com.jallevo.library.networking.folders.CreateFolderEvent;
import com.jallevo.library.networking.task.move.ConflictData;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.widget.CreateFolderDialogFragment;
import com.jallevo.library.widget.OnDialogClickListener;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.library.widget.TextInputDialogFragment;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * An abstract base {@link Fragment} for managing files. Uses one of the {@link NavigationPresenter}s and
 * {@link DataProvider}s associated with a folder id.
 * After we get the required content from the {@link DataProvider}, a {@link FolderFragment} instance is created or reused
 * for displaying the content.
 *
 *
 * Subclasses <b>must</b> implement the {@link #getNavigationPresenterType()} method.
 * This method should return the presenter type passed to the {@link NavigationPresenterFactory}.
 * The corresponding {@link DataProvider} is provided by the {@link #createDataProvider(int)} method.
 *
 * Any {@link FileActionsController} and {@link OpenFileController} instances that need to be instantiated
 * with non-default data are created by overriding {@link #createFileActionsController()} and {@link #createOpenFileController()}.
 */
public abstract class NavigationControllerFragment extends Fragment
        implements NavigationView, FolderFragment.NavigationCallback,
        TitleProvider, OnBackPressedListener, OnDialogClickListener {

    public static final String TAG = NavigationControllerFragment.class.getSimpleName();
    private static final String INITIAL_FOLDER_ID = "initial_folder_id";

    private static final String FOLDER_IDS_STACK = "folder_ids_stack";
    private static final String KEY_COPY_CONFLICTS = "key_copy_conflicts";
    private static final String SELECTED_FILES = "selected_files";

    @Inject
    DBHelper dbHelper;

    @Inject
    UploadController uploadController;

    @Inject
    EventDriver eventDriver;

    @Inject
    NavigationPresenterFactory presenterFactory;

    @Inject
    Provider<DBDataProvider> dataProviderProvider;

    @Inject
    Provider<CryptoDbDataProvider> cryptoDataProviderProvider;

    private DataProvider dataProvider;

    private NavigationPresenter navigationPresenter;

    private CreateFolderDialogFragment createFolderDialogFragment;

    //The stack maintaining a reference to the folder id`s for each folder loaded
    // during our traversals down the navigation folder hierarchy
    private ArrayDeque<Long> folderIdStack;

    protected FileActionsController fileActionsController;
    private OpenFileController openFileController;

    /**
     * A List of {@link PCFile}s that are selected to be copied, moved or
     * deleted from a location to another
     */
    protected List<PCFile> selectedFiles;

    /**
     * A list of file conflicts that might occur after a Copy or Move action
     */
    protected LinkedList<ConflictData> conflicts;

    protected SupportProgressDialogFragment progressDialogFragment;

    /**
     * Configure an instance of a {@link NavigationControllerFragment} subclass.
     *
     * The given folder id is stored as the {@link NavigationControllerFragment#INITIAL_FOLDER_ID} fragment argument.
     */
    protected static NavigationControllerFragment initInstance(NavigationControllerFragment fragment, long initialFolderId) {

        // The existing arguments bundle is reused, so other arguments set earlier are kept.
        final Bundle arguments;

        if(fragment.getArguments()!=null) {
            arguments = fragment.getArguments();
        } else {
            arguments = new Bundle();
        }

        arguments.putLong(INITIAL_FOLDER_ID, initialFolderId);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * A listener for results from external activities we start
     */
    public interface ActivityResultListener {

        /**
         * Provide the result for the performed operation
         *
         * @param localPath - The path to the downloaded file
         * @param fileId    - The identifier for the downloaded file.
         */
        void onResult(String localPath, long fileId);

        /**
         * Indicate that no results are available
         */
        void onCancel();
    }

    private ReloadFolderEvent.Listener reloadFolderListener = new ReloadFolderEvent.Listener() {
        @Override
        public void onEventMainThread(ReloadFolderEvent event) {
            // Only events tagged for this view are acted on. A null folder means close, which here
            // only logs.
            if (getNavigationViewTag().equals(event.getTag())) {
                NavigationControllerFragment.this.eventDriver.consumeEvent(event);
                if (event.getFolder() != null) {
                    updateFolder(event.getFolder());
                } else {
                    close();
                }
            }
        }
    };

    @Inject FileDownloader fileDownloader;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ((BaseApplicationComponent)new ComponentDelegate(getContext(), BaseApplicationComponent.class).component()).inject(this);
        super.onCreate(savedInstanceState);

        conflicts = new LinkedList<>();

        // Restored keys match those written in onSaveInstanceState. Missing conflicts leave the
        // list empty.
        if (savedInstanceState != null) {
            selectedFiles = (ArrayList)savedInstanceState.getSerializable(SELECTED_FILES);
            folderIdStack  = (ArrayDeque<Long>) savedInstanceState.getSerializable(FOLDER_IDS_STACK);
            //noinspection unchecked
            Collection<ConflictData> restoredConflicts = (Collection<ConflictData>) savedInstanceState
                    .getSerializable(KEY_COPY_CONFLICTS);
            if (restoredConflicts != null) {
                conflicts.addAll(restoredConflicts);
            }
        } else {
            selectedFiles = new ArrayList<>();
            folderIdStack  = new ArrayDeque<>();
        }

        // getNavigationPresenterType also picks the presenter in createNavigationPresenter, so
        // provider and presenter always use the same type.
        dataProvider = createDataProvider(getNavigationPresenterType());

        // A presenter already set on this instance is kept rather than replaced.
        if(navigationPresenter == null) {
            navigationPresenter = createNavigationPresenter(dataProvider, getNavigationViewTag());
        }

        // Must run before createOpenFileController, whose default reads this controller's download
        // controller.
        fileActionsController = createFileActionsController();
        openFileController = createOpenFileController();

        uploadController.bind(getActivity(), onEndUploadSequenceCallback);
        fileActionsController.bind(getActivity(), activityCallback);
        openFileController.bind(getActivity(), activityCallback);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadController.unbind();
        // After destroy, getUploadController returns null.
        uploadController = null;
        fileActionsController.unbind();
        openFileController.unbind();
        getNavigationPresenter().destroyPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.files_container_layout, container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(folderIdStack);
        setHasOptionsMenu(true);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast needs selectedFiles to be an ArrayList when state is saved.
        outState.putSerializable(SELECTED_FILES, (ArrayList<PCFile>)selectedFiles);
        outState.putSerializable(KEY_COPY_CONFLICTS, conflicts);
        outState.putSerializable(FOLDER_IDS_STACK, folderIdStack);
        openFileController.saveInstanceState(outState);
        fileActionsController.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {

        // Dialog listeners are not saved with the dialogs, so the restored dialogs get new ones.
        // Controllers restore from the same bundle they saved into.
        if (savedInstanceState != null) {
            restoreProgressDialogState();
            restoreNewFolderDialogState();
            fileActionsController.restoreInstanceState(savedInstanceState);
            openFileController.restoreInstanceState(savedInstanceState);
        }

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any selection mode ends before the result is handled.
        removeActionMode();
        // The file actions controller gets the result first; only results it does not handle reach
        // the switch.
        if (!fileActionsController.handleActivityResult(requestCode, resultCode, data)) {
            switch (requestCode) {
                // Upload request codes
                case RequestCodes.PC_TAKE_PICTURE_RESULT_CODE:
                case RequestCodes.PC_IMPORT_UPLOAD_RESULT_CODE:
                case RequestCodes.PC_IMAGE_UPLOAD_RESULT_CODE:
                case RequestCodes.PC_FILE_UPLOAD_RESULT_CODE:
                    // Upload failures are only printed and not rethrown, so the result is dropped.
                    try {
                        uploadController.onActivityResult(requestCode, resultCode, data);
                    } catch (UploadController.UploadControllerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // The presenter holds this view only between onStart and onStop.
        getNavigationPresenter().registerView(this);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // Listeners are active only between onResume and onPause, so create and reload events are
        // handled only while the fragment is resumed.
        eventDriver.registerSticky(createFolderListener, 0);
        eventDriver.registerSticky(reloadFolderListener, 0);
        fileActionsController.registerEventListeners();
    }

    @CallSuper
    @Override
    public void onPause() {
        eventDriver.unregister(createFolderListener);
        eventDriver.unregister(reloadFolderListener);
        fileActionsController.unregisterEventListener();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        getNavigationPresenter().unregisterView();
        super.onStop();
    }

    public void removeActionMode() {
        Fragment currentFragment = getCurrentFragment();
        // instanceof is already false for null.
        if (currentFragment != null && currentFragment instanceof FolderFragment) {
            ((FolderFragment) currentFragment).finishActionMode();
        }
    }

    public Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.files_container);
    }

    @Override
    public void showNewFolderDialog(MenuAction.CreateFolderDialogCallback dialogCallback) {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
        } else if (!DialogUtils.isShowing(createFolderDialogFragment)) {
            createFolderDialogFragment = DialogFragmentFactory.createFolderDialog(getChildFragmentManager(),
                    initCreateFolderClickListener());
        }
    }

    private TextInputDialogFragment.ButtonClickListener initCreateFolderClickListener() {
        return new TextInputDialogFragment.ButtonClickListener() {
            @Override
            public void onPositiveClicked() {
                EditText etFolderName = (EditText) createFolderDialogFragment.getDialog()
                        .findViewById(R.id.et_folder_name);
                String folderName = etFolderName.getText().toString().trim();
                // A name that is empty after trimming is refused with a toast, and no request is
                // sent.
                if (folderName.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.error_2001), Toast.LENGTH_LONG).show();
                } else {
                    // A second click while the progress dialog is up reuses it instead of stacking
                    // another.
                    if (!DialogUtils.isShowing(progressDialogFragment)) {
                        ProgressDialogDataHolder progressDialogDataHolder = new ProgressDialogDataHolder()
                                .setTitle(getString(R.string.action_creating, ""))
                                .setMessage(folderName)
                                .setCancelable(false);
                        progressDialogFragment = DialogFragmentFactory.progressDialog(getChildFragmentManager(),
                                progressDialogDataHolder);
                    }
                    getNavigationPresenter().createNewFolder(folderName);
                }
            }

            @Override
            public void onNegativeClicked() {

            }
        };
    }

    public void setupRootFragment() {
        // The stack is emptied first, so back presses cannot return to folders opened before going
        // to the root.
        folderIdStack.clear();
        getNavigationPresenter().goToRoot();
    }

    @Override
    public boolean onBackPressed() {

        boolean handledRequest = false;

        // The stack top is the current folder. The first pop drops it and the second takes the
        // previous one, which openFolder pushes back. For example, [C, B, A] becomes [B, A] with B
        // opened.
        try {
            //Remove the current folder from the top of the stack
            folderIdStack.pop();

            //Get the last visited folder and navigate to it.
            Long lastVisitedFolderId = folderIdStack.pop();

            openFolder(lastVisitedFolderId);
            handledRequest = true;
        }catch(NoSuchElementException e) {
            //We might not have a folderId left and forward the back press event to the system
        }

        return handledRequest;
    }

    /**
     * Let the navigation logic know, that we want to navigate to the previous folder
     */
    public boolean goBack() {
        return onBackPressed();
    }

    /**
     * Show rename dialog for the passed {@link PCFile} item
     *
     * @param pcFile an instance of the {@link PCFile} to be renamed
     */
    @Override
    public void rename(PCFile pcFile) {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
        } else {
            removeActionMode();
            fileActionsController.showRenameDialog(pcFile);
        }
    }

    /**
     * Show the upload dialog for the currently loaded folder
     */
    @Override
    public void showUploadDialog() {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeDialog(getActivity(), getString(R.string.error_no_inet),
                    getString(R.string.ok_label), true);
        } else {
            // Needs a loaded folder; the upload targets its folderId.
            uploadController.showUploadDialog(getNavigationPresenter().getCurrentlyLoadedFolder().folderId);
        }
    }

    /**
     * Start the copy or move sequence of the {@link FileActionsController} for the selected files,
     * through {@link FileActionsController#startCopySequence()} or {@link FileActionsController#startMoveSequence()}
     *
     * @param requestCode  {@link RequestCodes#PICK_FOLDER_COPY} for copying or {@link RequestCodes#PICK_FOLDER_MOVE} for moving
     */
    @Override
    public void showFolderPicker(int requestCode) {

        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
        } else {
            // The selection is stored for the controller, which reads it later through
            // activityCallback.getSelectedFiles.
            selectedFiles = getSelectedFiles();
            removeActionMode();

            // Only PICK_FOLDER_COPY and PICK_FOLDER_MOVE are accepted. Other codes throw after the
            // selection has been stored and the action mode ended.
            if (requestCode == RequestCodes.PICK_FOLDER_COPY) {
                fileActionsController.startCopySequence();
            } else if (requestCode == RequestCodes.PICK_FOLDER_MOVE) {
               fileActionsController.startMoveSequence();
            } else {
                throw new IllegalArgumentException("This request code " + requestCode + "is not supported");
            }

        }
    }

    @Override
    public void openFolderSettings(PCFile pcFile) {
        SLog.e(TAG, "OpenFolderSettings method is not supported");
    }

    @Override
    public void toggleFavorite() {
        SLog.e(TAG,"Favourite method is not supported");
    }

    @Override
    public void close() {
        SLog.e(TAG, "Close method is not supported");
    }

    /**
     * Starts the save sequence for the selected files.
     */
    @Override
    public void saveFile() {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
        } else {
            selectedFiles = getSelectedFiles();
            removeActionMode();
            fileActionsController.startSaveSequence();
        }
    }

    private List<PCFile> getSelectedFiles() {
        // The current child must be a FolderFragment; a null or other fragment throws here.
        return ((FolderFragment) getCurrentFragment()).getSelectedItems();
    }

    @Override
    public void toggleLock() {
        SLog.e(TAG,"ToggleLock method is not supported");
    }

    @Override
    public void showHint() {
        SLog.e(TAG,"ShowHint method is not supported");
    }

    @Override
    public void inviteToFolder(PCFile pcFile) {
        SLog.e(TAG,"InviteToFolder method is not supported");
    }

    @Override
    public void prepareDownloadLink(List<PCFile> pcFiles) {
        SLog.e(TAG,"PrepareDownloadLink method is not supported");
    }

    @Override
    public void prepareUploadLink(PCFile pcFile) {
        SLog.e(TAG,"PrepareUploadLink method is not supported");
    }

    @Override
    public void exportFile(PCFile pcFile) {
        SLog.e(TAG,"ExportFile method is not supported");
    }

    @Override
    public void openTrashFolder() {
        SLog.e(TAG,"OpenTrashFolder method is not supported");
    }

    /**
     * Shows the delete files dialog for the currently selected {@link PCFile} instances
     */
    @Override
    public void deleteFiles(List<PCFile> pcFiles) {
        this.selectedFiles = getSelectedFiles();
        fileActionsController.showDeleteDialog();
    }

    /**
     * Shows the metadata of the given {@link PCFile}
     */
    @Override
    public void showFileInfo(PCFile pcFile) {
        fileActionsController.showFileInfo(pcFile);
    }

    @Override
    public void toggleSelectAll() {
        ((FolderFragment) getCurrentFragment()).toggleSelectAll();
    }

    @Override
    public void updateFolder(PCFile pcFile) {
        long folderId = pcFile.folderId;
        SLog.w(TAG, "updateFolder folder " + pcFile.toString());
        FolderFragment navFragment = (FolderFragment) getCurrentFragment();

        // Checked before any push, so a folder already on the stack is neither pushed again nor
        // reopened.
        boolean shouldNavigate = !folderIdStack.contains(folderId);

        //Push the folder only if it is not already on the stack
        if (navFragment != null) {
            if(shouldNavigate) {
                folderIdStack.push(folderId);
            }
            navFragment.setData(pcFile);
        } else if(shouldNavigate) {
            openFolder(folderId);
        }
    }

    @Override
    public void onSortOrderChanged(int sortOrder) {
        // The loaded folder's list is already in the new order; the shown fragment takes it again.
        PCFile folder = getNavigationPresenter().getCurrentlyLoadedFolder();
        if (folder != null) {
            updateFolder(folder);
        }
    }

    @Override
    public void openFolder(long folderId) {
        // Every call pushes, even when the id is already on top. Callers that re-open an id
        // already on the stack pop it first.
        folderIdStack.push(folderId);
        SLog.v("NavigationStack", "openFolder " + folderId + ", stack is " + (Arrays.toString(folderIdStack.toArray())));
        // A new FolderFragment is created only when none is shown; otherwise the shown one is
        // reused and only its data changes.
        if(!(getCurrentFragment() instanceof FolderFragment)) {
            executeOpenFragmentTransaction(folderId);
        }
        getNavigationPresenter().loadFolder(folderId);
    }

    @Override
    public void resetNavigation() {
        SLog.w(TAG, "resetNavigation");
        if(!folderIdStack.isEmpty()) {
            // push adds at the head, so getLast is the earliest id pushed. For example, [C, B, A]
            // yields A and the stack becomes [A].
            long rootFolderId = folderIdStack.getLast();
            folderIdStack.clear();
            openFolder(rootFolderId);
        }
    }

    @Override
    public NavigationPresenter providePresenter() {
        return navigationPresenter;
    }

    /**
     * Open the given {@link PCFile} instance using the {@link OpenFileController} that
     * is created by this {@link NavigationControllerFragment}
     */
    @Override
    public final void openFile(PCFile pcFile) {
        openFileController.openFile(pcFile);
    }

    @Override
    public void openWithThirdParty(PCFile pcFile) {
        removeActionMode();
        fileActionsController.openWithThirdParty(pcFile);
    }

    @Override
    public String getTitle() {
        // The fragment in the container must implement TitleProvider; otherwise this cast throws.
        return ((TitleProvider) getChildFragmentManager().findFragmentById(R.id.files_container)).getTitle();
    }

    public UploadController getUploadController() {
        return uploadController;
    }

    public void saveState() {
        // Needs arguments to be set, as initInstance does; with none this throws.
        getArguments().putSerializable(FOLDER_IDS_STACK, folderIdStack);
    }

    /**
     * Cancels the running download when the negative button of the progress dialog is clicked
     *
     * @param dialog an instance of the current dialog
     * @param tag the tag provided for this
     * @param which the button id that was clicked
     */
    @Override
    public void onClick(@NonNull DialogInterface dialog, @Nullable String tag, int which) {
        // Only the negative button of the progress dialog cancels the download; other dialogs and
        // buttons are ignored.
        if (SupportProgressDialogFragment.TAG.equals(tag)) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                fileDownloader.cancelDownload();
            }
        }
    }

    private void restoreNewFolderDialogState() {
        createFolderDialogFragment = DialogFragmentFactory.restoreNewFolderDialogState(getChildFragmentManager(),
                initCreateFolderClickListener());
    }

    private void restoreProgressDialogState() {
        progressDialogFragment = DialogFragmentFactory.restoreProgressDialog(getChildFragmentManager());
    }

    private void executeOpenFragmentTransaction(long folderId) {

        // The tag comes from the folder id, so each folder fragment gets its own tag.
        String fragmentTag = FolderFragment.buildTag(folderId);

        FolderFragment folderFragment = createNavigationFragmentInstance();

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.files_container, folderFragment, fragmentTag)
                .commit();
        // Runs the commit at once, so getCurrentFragment returns the new fragment before
        // loadFolder is called.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * This method should be implemented by subclasses to create different
     * instances of the {@link FolderFragment}.
     *
     * @return the created {@link FolderFragment} that is going to be used by this {@link NavigationControllerFragment} instance
     */
    protected abstract FolderFragment createNavigationFragmentInstance();
    protected abstract int getNavigationPresenterType();
    public abstract String getNavigationViewTag();

    @NonNull
    protected DataProvider createDataProvider(int presenterType) {

        DataProvider dataProvider;

        // PRESENTER_PLAIN gives the plain database provider and PRESENTER_CRYPTO the crypto
        // provider. Any other type throws, which fails onCreate.
        switch (presenterType) {
            case NavigationPresenterFactory.PRESENTER_PLAIN:
                dataProvider = dataProviderProvider.get();
            break;
            case NavigationPresenterFactory.PRESENTER_CRYPTO:
                dataProvider = cryptoDataProviderProvider.get();
            break;
            default:
                throw new IllegalArgumentException("Unknown presenter type");
        }

        return dataProvider;
    }

    @NonNull
    protected NavigationPresenter createNavigationPresenter(@NonNull DataProvider dataProvider, @Nullable String viewTag) {
        NavigationPresenter presenter = presenterFactory.createNavigationPresenter(getNavigationPresenterType());
        presenter.setViewTag(viewTag);
        presenter.setDataProvider(dataProvider);
        return presenter;
    }

    @NonNull
    protected OpenFileController createOpenFileController() {
        // Shares the file actions controller's download controller, so fileActionsController must
        // already be set.
        return new DownloadToInternalController(fileActionsController.getDownloadController());
    }

    @NonNull
    protected FileActionsController createFileActionsController() {
        return new FileActionsController.Builder().build();
    }

    protected void init(@NonNull ArrayDeque<Long> folderIdStack) {
        if(folderIdStack.isEmpty()) {
            long initialFolderId = getInitialFolderId();
            // -1 means no initial folder was given.
            if(initialFolderId == -1) {
                setupRootFragment();
            } else {
                openFolder(initialFolderId);
            }
        } else {
            // The top id is popped because openFolder pushes it again; without the pop it would
            // sit on the stack twice. Deeper entries stay for back navigation.
            openFolder(folderIdStack.pop());
        }
    }

    protected long getInitialFolderId() {
        // -1 is returned when there are no arguments or no stored id; init then goes to the root.
        return getArguments() != null ? getArguments().getLong(INITIAL_FOLDER_ID, -1) : -1;
    }

    protected final DataProvider getDataProvider() {
        return dataProvider;
    }

    protected final NavigationPresenter getNavigationPresenter() {
        return navigationPresenter;
    }

    private final CreateFolderEvent.Listener createFolderListener = new CreateFolderEvent.Listener() {
        @Override
        public void onEventMainThread(CreateFolderEvent event) {
            eventDriver.consumeEvent(event);
            // The progress dialog from the create-folder click is dismissed whether or not
            // creation succeeded.
            DialogUtils.dismissIfValid(progressDialogFragment);
            if (event.isSuccessful()) {//if created a folder
                PCFile folder = event.getCreatedFolder();
                // The user id is turned into a string key for the setting.
                final boolean showSystemFiles = SettingsUtils.showSystemFiles(dbHelper.getCachedUser().userid + "");
                boolean showUserFile = !folder.isHidden();

                // A hidden new folder is opened only when system files are shown.
                if (showSystemFiles || showUserFile) {
                    openFolder(folder.folderId);
                }
            }
        }
    };

    /**
     * Passes the files picked for upload to the navigation presenter
     */
    private final UploadController.UploadSequenceCallback onEndUploadSequenceCallback
            = new UploadController.UploadSequenceCallback() {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Results come back through the activity, which is expected to pass them to
            // onActivityResult.
            getActivity().startActivityForResult(intent, requestCode);
        }

        @Override
        public void endUploadFileSequence(List<File> files, long targetFolderId) {
            // The target folder id is not passed on; the presenter uploads to the folder it has
            // loaded.
            getNavigationPresenter().upload(files);
        }

        @Override
        public void endUploadUriSequence(Collection<Uri> uris, long targetFolderId) {
            getNavigationPresenter().uploadUris(uris);
        }
    };

    private final ActivityCallback activityCallback = new ActivityCallback() {
        @Override
        public List<PCFile> getSelectedFiles() {
            return selectedFiles;
        }

        @Override
        public void onActionConfirmed() {
            removeActionMode();
        }
    };
}
