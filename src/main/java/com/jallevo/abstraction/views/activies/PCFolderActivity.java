/*
 * Drives an abstract folder-browsing screen. It tracks the open folder and a back stack of parent
 * folders, and turns user actions (open, save, share, rename, delete, favourite, links, copy and
 * move conflicts) into calls on the folder, download, link and favourites clients. Results come
 * back as events on listeners that are registered in onResume and unregistered in onPause, except
 * the folder resync listener, which lives from onCreate to onDestroy. Those listeners update the
 * folder model, dismiss the single shared ProgressDialogFragment and call onDataSetChanged. The
 * back stack, current folder and last diff id are saved with the instance state, and
 * startListeners compares that diff id to drop stale list state. Subclasses supply the display
 * through abstract callbacks such as currentFolderSetCallback, onDataSetChanged and the copy and
 * move result handlers.
 */
package com.jallevo.abstraction.views.activies;

import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.graph.PCloudApplicationComponent;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.CategoryActivity;
import com.jallevo.FavouritesManager;
import com.jallevo.FilesActionCallback;
import com.jallevo.FolderSettingsActivity;
import com.jallevo.gallery.GalleryActivity;
import com.jallevo.library.database.DatabaseContract;
import com.jallevo.R;
import com.jallevo.SearchActivity;
import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.abstraction.networking.DownloadFinishedListener;
import com.jallevo.abstraction.networking.clients.FolderResyncClient;
import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.abstraction.networking.clients.ProgressEvent;
import com.jallevo.abstraction.networking.clients.download.DownloadsClient;
import com.jallevo.abstraction.networking.clients.download.events.DownloadEventsListener;
import com.jallevo.abstraction.networking.clients.download.events.DownloadFileEvent;
import com.jallevo.abstraction.networking.clients.download.events.FileForLinkEvent;
import com.jallevo.abstraction.networking.clients.download.events.LinkEvent;
import com.jallevo.abstraction.networking.clients.download.events.SendPublicLinkEvent;
import com.jallevo.abstraction.networking.clients.folder.events.FoldersEventListener;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.diff.DiffFileOperationsEvent;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.folders.BulkDeleteEvent;
import com.jallevo.library.networking.folders.CopyFileEvent;
import com.jallevo.library.networking.folders.FolderItemsEvent;
import com.jallevo.library.networking.folders.MoveFileEvent;
import com.jallevo.library.networking.folders.RenameFileEvent;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.PCDialogDataHolder;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.TaskProgressHandler;
import com.jallevo.library.utils.WifiConnectionListener;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.ProgressDialogFragment;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.musicplayer.PCloudMusicPlayerActivity;
import com.jallevo.shares.InviteToFolderActivity;
import com.jallevo.utils.IntentUtils;
import com.jallevo.utils.MimeTypeDeterminer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.jallevo.library.folderpicker.DirectoryChooserActivity;

/**
 * Class which represents each activity that displays folders
 *
 */
@Deprecated
public abstract class PCFolderActivity extends BaseFileUploadActivity implements ContentActions, FilesActionCallback.DataProvider {

    /**
     * Log tag used by the SLog calls in this class; it is public, so other classes can log under
     * the same name.
     */
    public static final String TAG = "PCFolderActivity";

    /**
     * Content type that openHFFile treats as unknown, so such files go to the save-location picker
     * instead of being opened.
     */
    private static final String TYPE_OCTET_STREAM = "application/octet-stream";

    //===========================CONSTANTS=========================

    protected static final String keyBSArray = "bsArray";
    /**
     * Bundle key under which onSaveInstanceState stores the current folder, next to the back stack
     * list stored under keyBSArray.
     */
    protected static final String keyCurrentRoot = "currentRoot";
    /**
     * Intent extra that carries the PCFile to save: goSaveFile puts it on the directory chooser
     * intent, and onActivityResult reads it back from the result Intent, so the chooser must
     * return it.
     */
    public static final String FILE_FOR_SAVE = "fileForSave";

    /**
     * Reported by isInCopySequence.
     */
    private boolean inCopyProcedure = false;

    /**
     * Back stack depth beyond which setCurrentFolder asks freeMemoryDownTheRoot to release loaded
     * subfolders of the deeper ancestors.
     */
    private final int FREEING_START_DEPTH = 4;

    //========================PROPERTIES===========================
    private boolean keepFiles = false;
    /**
     * When true, onCreateOptionsMenu adds the checkable "folders first" entry to the sort submenu.
     */
    protected boolean showFoldersFirst = true;
    /**
     * Mirrors the checked state of the "folders first" menu item. onPrepareOptionsMenu and the
     * toggle in onOptionsItemSelected set it, and it is passed to sortContent when an order item
     * is picked.
     */
    protected boolean sortFolderFirst;
    /**
     * Holds the saved list state, choice mode and the last applied diff id. It is created in
     * onCreate, restored from the Bundle when one exists, and cleared in startListeners and the
     * diff listener when folder contents may have changed.
     */
    protected CheckableState state;
    /**
     * Connectivity broadcast receiver. It is created once in startListeners, registered on each
     * resume and unregistered in stopListeners.
     */
    protected WifiConnectionListener connListener;
    /**
     * The active contextual action mode, or null. Favourite and unfavourite methods finish it, and
     * onActionModeDestroyed clears it.
     */
    protected ActionMode actionMode;
    /**
     * Diff listener created lazily in startListeners and reused on every later resume, so it is
     * registered and unregistered as the same instance.
     */
    protected DiffFileOperationsEvent.MainThreadListener changesReceiver;
    /**
     * The folder being shown. Only setCurrentFolder assigns it, and onSaveInstanceState saves
     * state only while it is non-null.
     */
    private PCFile currentFolder;
    /**
     * Ancestors of currentFolder; the top is the folder to return to on back. It is created in
     * onCreate, so importBackStack and any push or pop need onCreate to have run.
     */
    private Stack<PCFile> backStack;

    /**
     * Built in the constructor with this activity as its DataProvider, which is why the selection
     * queries such as canDelete, canShare and shouldUnfavorite are implemented here.
     */
    protected FilesActionCallback filesActionCallback;

    //========================CONTROLLS============================

    private ProgressDialogFragment progressDialogFragment;

    /**
     * One cancel listener shared by every download progress dialog. It is also re-attached by
     * restoreProgressDialogState after recreation, because a restored fragment does not keep its
     * listener.
     */
    private ProgressDialogFragment.CancelClickListener downloadCancelListener = initDownloadCancelClickListener();
    /**
     * These listeners are built in field initializers, before the constructor body runs, and are
     * registered on the default event driver only between onResume and onPause.
     */
    private FoldersEventListener foldersEventListener = initFoldersEventListener();
    private DownloadEventsListener downloadEventsListener = initDownloadEventsListener();

    /**
     * Shows progress events in the shared progress dialog. The first event only creates and shows
     * the dialog, and later events update it. A progress value of exactly 100 dismisses it.
     */
    private ProgressEvent.Listener progressListener = new ProgressEvent.Listener() {

        public void onEvent(ProgressEvent event) {

            // Consumes the event on the same default event driver that this listener is registered
            // on with registerSticky in onResume.
            BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);

            int progress = event.getProgress();

            // If no dialog is showing, one is built from the event's data holder. The cancel
            // listener is attached only when that holder reports it is cancelable.
            if(!DialogUtils.isShowing(progressDialogFragment)){
                progressDialogFragment = ProgressDialogFragment.newInstance(event.getDataHolder());
                if(event.getDataHolder().isCancelable()) {
                    progressDialogFragment.setCancelClickListener(downloadCancelListener);
                }
                progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
            }else{
                progressDialogFragment.setProgress(progress);
            }

            if (progress == 100) {
                dismissProgressDialog();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives resync results
     * while the activity is paused.
     */
    private FolderResyncClient.FolderResyncFinishedEvent.Listener resyncFolderFinishedListener
            = new FolderResyncClient.FolderResyncFinishedEvent.Listener() {
        public void onEventMainThread(FolderResyncClient.FolderResyncFinishedEvent event) {
            // The back stack is refreshed first so the ancestors match the resynced database
            // before the current folder is reloaded.
            refreshBackStack();
            PCFile currentFolder = getCurrentFolder();
            // Reloads the current folder from the database by id and keeps its saved scroll
            // position. Passing goingBack as true stops setCurrentFolder from pushing the stale
            // copy onto the back stack.
            setCurrentFolder(DB_link.getFolderById(currentFolder.folderId), currentFolder.currentPosition, true);
            refreshFolderContent();
        }
    };

    //================FAVOURITE-RELATED=================

    private FavouritesManager favouritesManager;

    /**
     * Reacts to the favourites manager's results. A successful folder favourite refreshes the back
     * stack. A successful file favourite closes and resets the inherited downloadProgressDialog if
     * it is showing. favouriteFinished and onDataSetChanged run for every event, whether it
     * succeeded or failed.
     */
    private FavouritesManager.FavouriteChangedListener favouriteChangedListener = new FavouritesManager.FavouriteChangedListener() {
        @Override
        public void onEventMainThread(FavouriteChangedEvent event) {
            if (event.isSuccess()) {
                if (event.getFile().isFolder) {
                    if (event.getState() == FavouriteChangedEvent.State.FAVOURITE)
                        refreshBackStack();
                } else {
                    if (event.getState() == FavouriteChangedEvent.State.FAVOURITE) {
                        if(DialogUtils.isShowing(downloadProgressDialog)){
                            downloadProgressDialog.dismiss();
                            downloadProgressDialog.setProgress(0);
                        }
                    }
                }
            }
            favouriteFinished();
            onDataSetChanged();
        }
    };

    /**
     * Posted to the decor view in onResume, so the action mode menu is invalidated on the UI
     * thread after the resume work has returned, and only if an action mode still exists.
     */
    private Runnable refreshActionMode=new Runnable() {
        public void run() {
            if (actionMode != null) {
                actionMode.invalidate();
            }
        }
    };

    //=========================CONSTRUCTORS===========================
    /**
     * Creates a new PCFolderActivity
     */
    public PCFolderActivity() {
        // Created here rather than in onCreate, so the callback exists as soon as the activity
        // object does.
        filesActionCallback = new FilesActionCallback(this);
    }
    //==========================CALLBACKS ACTIVITY===============================

    /**
     * Creates the activity when first loaded
     * @param icicle
     *            The saved state of the activity
     */
    @Override
    public void onCreate(Bundle icicle) {
        // The saved CheckableState is loaded before restoreProgressDialogState, and both come
        // before backStack is created. Code that imports a back stack therefore has to run after
        // this method.
        super.onCreate(icicle);
        SLog.e(TAG, "onCreate " + (icicle != null ? "has state" : "state is null"));
        state = new CheckableState();
        if (icicle != null) {
            state.load(icicle);

            restoreProgressDialogState();
        }
        backStack = new Stack<>();
        // Casts the application to MainApplicationComponent.Holder. Any application class that
        // does not implement it fails here with a ClassCastException.
        favouritesManager = ((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getFavouritesManager();
        // The resync listener is registered here and removed in onDestroy, pairing it with the
        // activity's whole lifetime rather than with resume and pause.
        FolderResyncClient.getInstance().register(resyncFolderFinishedListener, 0);

    }

    /**
     * Looked up on every call through the application component, so the application must implement
     * PCloudApplicationComponent.Holder.
     */
    private LinksClient getLinksClient() {
        return ((PCloudApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getLinksClient();
    }

    /**
     * After recreation the fragment manager may still hold the progress fragment under its tag.
     * This re-binds the field to it and re-attaches the cancel listener when its data holder is
     * cancelable.
     */
    private void restoreProgressDialogState() {
        progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
        if(progressDialogFragment != null && progressDialogFragment.getDataHolder().isCancelable()){
            progressDialogFragment.setCancelClickListener(downloadCancelListener);
        }
    }

    @Override
    protected void onDestroy() {
        FolderResyncClient.getInstance().unregister(resyncFolderFinishedListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startListeners runs before the sticky registrations, so the diff and connectivity
        // receivers are active by the time sticky folder, download and progress events are
        // delivered.
        startListeners();
        favouritesManager.subscribe(favouriteChangedListener);
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(foldersEventListener, 0);
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(downloadEventsListener, 0);
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(progressListener, 0);
        SLog.d(TAG, "onResume");
        // Deferred with post so the invalidation runs after onResume instead of inside it.
        getWindow().getDecorView().post(refreshActionMode);
    }

    @Override
    protected void onPause() {
        SLog.d(TAG, "onPause");
        invalidateOptionsMenu();
        // Mirrors onResume: receivers, favourite subscription and event listeners are all removed
        // before super.onPause, so no event reaches a paused activity, except the resync listener.
        stopListeners();
        favouritesManager.unsubscribe(favouriteChangedListener);
        BaseApplication.getInstance().getDefaultEventDriver().unregister(foldersEventListener);
        BaseApplication.getInstance().getDefaultEventDriver().unregister(downloadEventsListener);
        BaseApplication.getInstance().getDefaultEventDriver().unregister(progressListener);
        super.onPause();

    }

    /**
     * Called when the saved state of the activity is restored
     * @param savedInstanceState
     *            The saved instance state of the activity
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SLog.d(TAG, "onRestoreInstanceState");

    }


    /**
     * Writes the back stack list, the current folder and the database's last diff id.
     * startListeners later compares that diff id with the database to decide whether the saved
     * list state still applies.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFolder != null) {
            ArrayList<PCFile> bsArray = exportBackStack();
            outState.putSerializable(keyBSArray, bsArray);
            outState.putSerializable(keyCurrentRoot, currentFolder);
            SLog.d(TAG, "bsArray: " + bsArray.size());
            SLog.d(TAG, "bsArrayC: " + currentFolder.folderId);
            // Records the diff id the shown data corresponds to. If the database moves past it
            // before the next resume, the restored list and choice state are discarded.
            state.lastDiffId = DB_link.getLastDiffId();
            state.save(outState);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Deletes the given files after the user confirms
     *
     * @param filesForDelete
     */
    @Override
    public void deleteMultiple(List<PCFile> filesForDelete) {
        // Copies the incoming list, so the confirm callback deletes the items selected at the time
        // of the call even if the caller's list changes later.
        final List<PCFile> files = new ArrayList<>(filesForDelete);
        if (files.size() != 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.confirm_delete_mult_msg);
            builder.setTitle(R.string.confirm_delete_title);
            builder.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // A progress dialog is created only if none is showing, but bulkDelete is
                    // requested either way. Progress for this operation therefore shares the one
                    // dialog field.
                    if (!DialogUtils.isShowing(progressDialogFragment)) {
                        PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(
                                getString(R.string.action_deleting_multiple),
                                getString(R.string.action_deleting),
                                true,
                                false);
                        progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
                        progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
                    }
                    // The outcome arrives through foldersEventListener.onBulkDelete, which
                    // dispatches to onBulkDeleteSuccessful or onBulkDeleteFailed.
                    BaseApplication.getInstance().getFoldersClient().bulkDelete(files);

                }
            });

            builder.setNegativeButton(R.string.cancel_label,new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            Dialog dlg = builder.create();
            dlg.setCanceledOnTouchOutside(true);
            DialogUtils.showDialog(PCFolderActivity.this, dlg );
        }
    }

    /**
     * A null payload is treated as the end of the bulk delete and closes the progress dialog. A
     * PCFile payload removes just that child from the current folder, by folderId for folders and
     * fileId for files, and the dialog stays open.
     */
    private void onBulkDeleteSuccessful(Object data) {
        if(data == null){
            dismissProgressDialog();
            onDataSetChanged();
        }else {
            PCFile deletedFile = (PCFile) data;
            PCFile currentFolder = getCurrentFolder();
            if (deletedFile.isFolder) {
                currentFolder.removeChildFolder(deletedFile.folderId);
            } else {
                currentFolder.removeChildFile(deletedFile.fileId);
            }
            onDataSetChanged();
        }
    }

    /**
     * Any failure closes the progress dialog. A toast naming the file is shown only when the
     * failing file is supplied.
     */
    private void onBulkDeleteFailed(Object data) {
        PCFile notDeletedFile = (PCFile) data;
        dismissProgressDialog();
        if(notDeletedFile != null) {
            Toast.makeText(this, getString(R.string.error_cant_delete, notDeletedFile.name), Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissProgressDialog() {
        DialogUtils.dismissIfValid(progressDialogFragment);
    }

    /**
     * Creates options menu
     * @param menu
     *            The menu the options are used on to create
     * @return true for navigation view to be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the sort and search menu, hooks the search view to open SearchActivity, and
        // adds the "folders first" toggle to the sort submenu when showFoldersFirst is set.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sort_actions, menu);

        final MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchMenu.setVisible(true);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        // Looks up the platform's search button id by name so its icon can be replaced with the
        // app's own drawable.
        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView v = (ImageView) searchView.findViewById(searchImgId);
        v.setImageResource(R.drawable.abc_ic_search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than 3 characters only show a toast and still return true, so
                // the search view treats them as handled.
                if (query.length() < 3) {
                    Toast.makeText(getApplication(), PCFolderActivity.this.getString(R.string.search_min), Toast.LENGTH_SHORT).show();
                } else {
                    // The search view is collapsed before SearchActivity starts, passing the query
                    // under "KeyWord". SINGLE_TOP reuses an existing SearchActivity at the top of
                    // the task.
                    searchView.setIconified(true);
                    searchView.setImeOptions(EditorInfo.IME_ACTION_GO);
                    searchMenu.collapseActionView();
                    final Intent intent = new Intent(PCFolderActivity.this, SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.search_folder);
                    intent.putExtra("KeyWord", query);
                    startActivity(intent);

                }
                return true;
            }
        });

        MenuItem menuItem = menu.findItem(R.id.action_sort);
        PCFile curFolder = getCurrentFolder();

        final SubMenu subMenu = menuItem.getSubMenu();
        // The checkbox starts checked when the folder's arrangement is 4 or higher.
        // rearrangeCurrentFolder stores folders-first orders as 4 to 7 and plain orders as 0 to 3;
        // for example, arrangement 5 shows as checked.
        if (showFoldersFirst) {
            int folderMenuOrder = 4;
            MenuItem folderMenu = subMenu.add(R.id.action_sort, R.id.sort_folder_first, folderMenuOrder, R.string.am_ff).setCheckable(true);

            if (curFolder != null && curFolder.arrangement >= 4)
                folderMenu.setChecked(true);
            else
                folderMenu.setChecked(false);

        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The sort menu is shown only while a current folder exists. sortFolderFirst is re-read
        // from the menu checkbox on every preparation.
        MenuItem sortMenu = menu.findItem(R.id.action_sort);
        if (sortMenu != null) {
            if (getCurrentFolder() != null) {
                sortMenu.setVisible(true);

                MenuItem folderMenu = menu.findItem(R.id.sort_folder_first);
                if (folderMenu != null)
                    sortFolderFirst = folderMenu.isChecked();
            } else
                sortMenu.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Option mu item selected callback
     * @param item
     *            The item selected
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // An open navigation drawer is closed for any item, and the item is still processed.
        boolean handled = true;
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        // A type of 4 is the default and is what the "folders first" toggle passes.
        // rearrangeCurrentFolder reads index 4 as shifting the folder's current arrangement by 4
        // instead of setting a new order.
        int type = 4;
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_search: {
                ImageView imageView = (ImageView) findViewById(android.R.id.home);
                Drawable dr = imageView.getDrawable();
                SLog.d("DEBUG", "onOptionsItemSelected icon drawable: " + dr);
            }
            break;
            case R.id.mi_asc:
            case R.id.mi_desc:
            case R.id.mi_new:
            case R.id.mi_old:
                // The order items pass their menu order as the arrangement index.
                // rearrangeCurrentFolder writes only indexes 0 to 4 to the database, although it
                // still reloads the folder for any value.
                type = item.getOrder();
                sortContent(type, sortFolderFirst);
                break;
            case R.id.sort_folder_first:
                // Flips the checkbox by hand and sorts with the new state. With an arrangement of
                // 2, checking gives 6 and unchecking 6 gives back 2.
                item.setChecked(!item.isChecked());
                sortFolderFirst = item.isChecked();
                sortContent(type, item.isChecked());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean handleBackPressed() {
        // Closing an open drawer takes priority over folder navigation, which in turn takes
        // priority over the inherited back handling.
        boolean handled = true;
        try {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (backStack.size() > 0) {
                // Popping and then calling setCurrentFolder with goingBack true returns to the
                // parent without pushing the folder being left. The -1 position is not stored,
                // because nothing is pushed.
                PCFile prevFolder = backStack.pop();
                setCurrentFolder(prevFolder, -1, true);
            } else {
                handled = super.handleBackPressed();
            }
        } catch (EmptyStackException e) {
            // Treats a stack that empties between the size check and the pop the same as an empty
            // stack.
            handled = super.handleBackPressed();
        }
        return handled;
    }

    /** {@inheritDoc} */
    @Override
    public void sortContent(int type, boolean sortFolderFirst) {
        // Sorting is done by rewriting the folder's arrangement in the database and reloading it.
        rearrangeCurrentFolder(type, sortFolderFirst);
    }

    /**
     * Forward navigation: the folder being left is pushed onto the back stack with oldPosition as
     * its saved scroll position.
     */
    public void setCurrentFolder(final PCFile folder, final int oldPosition) {
        setCurrentFolder(folder, oldPosition, false);
    }

    /**
     * Exports back stack of this activity
     *
     * @return Array list of the back stack of the activity
     */
    public ArrayList<PCFile> exportBackStack() {
        // Index 0 is the bottom of the stack, so the list runs from oldest to newest, and
        // importBackStack restores the same order.
        ArrayList<PCFile> bsArray = new ArrayList<PCFile>();
        for (int i = 0; i < backStack.size(); i++) {
            bsArray.add(backStack.get(i));
        }
        return bsArray;
    }

    /**
     * Imports back stack after a activity has been created to an empty state
     *
     * @param bsArray
     *            The array containing the saved state backstack
     */
    public void importBackStack(ArrayList<PCFile> bsArray) {
        // Appends in list order, so a list made by exportBackStack restores the same bottom-to-top
        // order. A null list leaves the stack unchanged.
        if (bsArray != null) {
            for (int i = 0; i < bsArray.size(); i++) {
                backStack.add(bsArray.get(i));
            }
        }
    }

    /**
     * enters root level
     */
    public void popToFirst() {
        // Pops the whole stack and keeps the last folder popped, which is the bottom one. With an
        // empty stack the current folder is used.
        PCFile folder = getCurrentFolder();
        while (!backStack.isEmpty()) {
            folder = backStack.pop();
        }
        if (folder != null) {
            // If the folder reached is already id 0 it is shown as is; otherwise folder 0 is
            // loaded from the database. Either way goingBack is true, so nothing is pushed onto
            // the now empty stack.
            if (folder.folderId == 0)
                setCurrentFolder(folder, -1, true);
            else
                setCurrentFolder(DB_link.getFolderById(0), 0, true);
        }


    }

    /**
     * Opens the given file
     *
     * @param file
     *            The file pressed
     * @param determiner
     *            The id of top-level folder the actiivity was opened from
     * @param category
     *            true if sub folder of category is open, false otherwise
     * @param favourite
     *            true if sub folder of favourites folf is open, false otherwise
     * @param links
     */
    public void openHFFile(final PCFile file, final long determiner, final boolean category, final boolean favourite, final HashMap<Long, String> links) {
        // Files without a local id are ignored, and folders are rejected, since folders are opened
        // through setCurrentFolder.
        if (file.id == null) {
            return;
        }
        if (file.isFolder) {
            throw new IllegalArgumentException("The parameter is a folder not file");
        }

        // categories: 1 - image, 2 - video, 3 - audio
        if (file.category == Constants.CATEGORY_IMAGES && file.thumb) {
            // Only images that have a thumbnail go to the gallery. Images without one fall through
            // to the favourite, cache and download paths below.
            openGallery(file.fileId, determiner, category, favourite, links);
        } else if (file.category == Constants.CATEGORY_AUDIO) {
            startAudioPlayer(file);
        } else if (file.isFavourite) {
            // The favourite path is loaded from the database on first use and cached on the PCFile
            // for later calls.
            if (file.favPath == null) {
                file.favPath = DB_link.getFavPath(file.id);
            }
            openFile(new File(file.favPath), MimeTypeDeterminer.getMimeType(this, new File(file.favPath), file.contentType));
        } else {
            // A non-favourite file is opened from the local cache when it is there, and the
            // network is needed only when it is not.
            final File cacheFile = getFileFromCache(file);
            if (cacheFile != null) {
                openFile(cacheFile, MimeTypeDeterminer.getMimeType(this, cacheFile, file.contentType));
            } else {
                if (!MobileinnoNetworking.haveInternet()) {
                    InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label));
                } else {
                    String fileType = file.contentType;
                    // Files typed as a generic byte stream go to the save-location picker instead
                    // of being opened.
                    if (fileType.equals(TYPE_OCTET_STREAM)) {
                        goSaveFile(file);
                    } else {
                        if (file.category == Constants.CATEGORY_VIDEO) {
                            // Videos are not downloaded. A link is requested, and
                            // onGetLinkFromFile later starts playback with it.
                            getLinksClient().getVideoLinkForFile(file);
                        } else if (!DialogUtils.isShowing(progressDialogFragment)){
                            // If a progress dialog is already showing, nothing is started for this
                            // file, so one open can run at a time.
                            final PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(
                                    getString(R.string.action_dl, ""),
                                    getString(R.string.action_dl, file.name),
                                    false,
                                    true);
                            progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
                            if(dialogDataHolder.isCancelable()){
                                progressDialogFragment.setCancelClickListener(downloadCancelListener);
                            }
                            progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
                            DownloadsClient.getInstance().openFile(file, dialogDataHolder);
                        }
                    }
                }
            }
        }
    }

    public File getFileFromCache(PCFile file) {
        return FileUtils.getFileFromCache(file);
    }

    /**
     * Opens the file from host cache
     * @param file
     *            The file to open
     * @param mimeType
     *            Mime type to start activity with
     */
    public void openFile(File file, String mimeType) {
        try {
            SLog.d("Opening", file.getAbsolutePath());
            if (file != null) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            InfoDialog.makeDialog(this, this.getString(R.string.error_cant_open), this.getString(R.string.ok_label));
        }

    }

    /**
     * Begins slide show of a hasmap with image files in it
     *
     * @param fileId
     *            The id of the file we want to see firstly
     * @param determiner
     *            1 if we called the slide show from a category folder
     * @param category
     *            true if we called the slide show from a sub folder of category
     *            folder
     * @param favourite
     *            true if we called the slide show from a sub folder of favourites
     *            folder
     * @param links
     *            The hash map of the image files
     */
    public void openGallery(long fileId, long determiner, boolean category, boolean favourite, HashMap<Long, String> links) {
        // Copies at most the first 100 entries of the links map in its iteration order; smaller
        // maps are taken as they are.
        HashMap<Long, String> linksTaken = null;

        if (links != null) {
            if (links.size() > 100) {
                // pass at most 100 links to the gallery
                HashMap<Long, String> passedLinks = new HashMap<>();
                int i = 0;
                Set<Map.Entry<Long, String>> entries = links.entrySet();
                for (Map.Entry<Long, String> entry : entries) {
                    passedLinks.put(entry.getKey(), entry.getValue());
                    // The pre-increment makes the check run after each put, so the loop stops
                    // right after the hundredth entry.
                    if (++i >= 100) {
                        break;
                    }
                }
                linksTaken = passedLinks;
            } else {
                linksTaken = links;
            }
        }

        // The gallery loads the images itself: a category opens the images category, favourites
        // open the favourites of the folder, else the images of the folder.
        long galleryFolderId = category ? DatabaseContract.File.VirtualFolders.IMAGES_FOLDER_ID : determiner;
        // Category views open with arrangement 0. Otherwise the stored arrangement of the
        // determiner folder is passed so the gallery orders images the same way as the list.
        int arrangement = category ? 0 : DB_link.getFolderArrangement(determiner);
        Intent goToGallery = GalleryActivity.generateIntent(this, galleryFolderId, fileId, arrangement, favourite);
        startActivity(goToGallery);
    }

    /**
     * Starts playing the audio file pressed, and creates the player layout
     * @param clickedFile
     */
    public void startAudioPlayer(PCFile clickedFile) {

        // Clears the current playlist before deciding whether to play a single song or rebuild the
        // song list.
        musicPlayer.setCurrentPlaylist(null, false);

        // does our player play songs placed in the same folder
        boolean playSpecific = false;
        // When the player's folder is the clicked file's parent, the existing song list is kept
        // and only the clicked song is played.
        if (clickedFile.parentfolder_id == musicPlayer.getPlayedFolderId()) {
            playSpecific = true;
        }

        if (playSpecific) {
            // just play the pressed song
            musicPlayer.playSpecificSong(clickedFile);
        } else {
            // we have to create playlist out of all songs in the current folder
            try {
                // construct and set the array of folder's audio files
                ArrayList<PCFile> files = new ArrayList<PCFile>();
                // Builds the playlist from the audio files of the current folder. The index is the
                // clicked file's position within that filtered list; for example, with audio files
                // A, B and C and B clicked, the index is 1.
                int index = 0;
                for (PCFile file : getCurrentFolder().files) {
                    if (file.category == Constants.CATEGORY_AUDIO) {
                        // determine index of this file
                        if (clickedFile.fileId == file.fileId) {
                            index = files.size();
                        }
                        files.add(file);
                    }
                }
                // A folder with no audio files shows an error toast and returns before the player
                // screen is opened.
                if (files.size() == 0) {
                    Toast.makeText(this, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (index >= files.size()) {
                    index = 0;
                }

                // Passes the current folder id so the next click in this folder takes the
                // playSpecificSong branch above.
                musicPlayer.setSongList(files, index, getCurrentFolder().folderId);
                musicPlayer.doPlay();
            } catch (PCloudMusicPlayer.PCloudMusicPlayerException ex) {
                Logger.getLogger(PCFolderActivity.class.getName()).log(Level.SEVERE, null, ex);
                Toast.makeText(this, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
            }
        }
        //goto player
        Intent goPlayer = new Intent(this, PCloudMusicPlayerActivity.class);
        // The player screen is opened after both the single-song branch and a successful playlist
        // build, and also after a player exception.
        startActivity(goPlayer);
    }

    /**
     * Shares a file
     * @param file
     */
    @Override
    public void shareAsFile(final PCFile file) {
        // Downloads into the temporary path and shares the downloaded file with the PCFile's
        // content type once the download listener fires.
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {

            DownloadFinishedListener listener = new DownloadFinishedListener() {
                @Override
                public void onFinish(File downloadedFile) {
                    IntentUtils.shareFile(PCFolderActivity.this, Uri.fromFile(downloadedFile), file.contentType);
                }
            };

            downloadFile(file, Constants.TempPath, listener);
        }
    }

    private void onGetLinkFromFile(LinkEvent event) {
        PCFile file = event.getFile();
        String link = event.getLink();
        // Videos go to playVideo, audio goes to playAudio with the file's content type, and links
        // for any other category are ignored.
        if(file.category == Constants.CATEGORY_VIDEO) {
            IntentUtils.playVideo(link);
        }else if(file.category == Constants.CATEGORY_AUDIO){
            IntentUtils.playAudio(link, file.contentType);
        }
    }

    private void onGetFileForLink(FileForLinkEvent event) {
        PCFile file = event.getFile();
        File downloadedFile = event.getDownloadedFile();

        // The local MIME lookup falls back to the file's content type. If no type is found, a
        // toast is shown instead of an intent being fired.
        String type = MimeTypeDeterminer.getMimeType(this, downloadedFile, file.contentType);
        if (type != null) {
            SLog.i("mime", type);
            openFile(downloadedFile, type);
        } else {
            Toast.makeText(this, getString(R.string.error_cant_open_general), Toast.LENGTH_SHORT).show();
        }
    }

    //=================getters and setters===============================

    public void setCurrentFolder(final PCFile folder, final int oldPosition, final boolean goingBack) {
        // A null folder is ignored. A non-folder throws, since only folders can become the current
        // folder.
        if (folder != null) {
            if (!folder.isFolder) {
                throw new IllegalArgumentException("The folder parameter is not a folder!");
            }
            final PCFile oldFolder = this.currentFolder;
            if(this.currentFolder == null){
                SLog.d(TAG,
                    String.format("setCurrentFolder(folder: %s, oldPosition: %s, goingBack: %s) - currentFolder: %s",
                            folder, oldPosition, goingBack, this.currentFolder));
            }else {
                SLog.d(TAG,
                    String.format("setCurrentFolder(folder: %s, oldPosition: %s, goingBack: %s) - currentFolder: %s, this.currentFolder.files.size(): %s",
                            folder, oldPosition, goingBack, this.currentFolder, this.currentFolder.files.size()));
            }
            // Only forward navigation from an existing folder records the old folder and its
            // scroll position on the stack. Back navigation and the first folder set do not push
            // anything.
            if (this.currentFolder != null && !goingBack) {
                currentFolder.currentPosition = oldPosition;
                backStack.push(this.currentFolder);
                // Runs after each push, so the stack depth check happens whenever the stack grows.
                freeMemoryDownTheRoot();
            }
            this.currentFolder = folder;
            // Called after the field is updated, so getCurrentFolder already returns the new
            // folder inside the callback, while oldFolder holds the previous one.
            currentFolderSetCallback(folder, oldFolder, goingBack);
            SLog.d(TAG, "Current folder name: " + currentFolder.name);
        }
    }

    public PCFile getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Checks if the backstack length is bigger than FREEING_START_DEPTH, remove unexpanded folders two levels back
     */
    private void freeMemoryDownTheRoot() {
        // With more than 4 entries, the bottom size-minus-4 entries are trimmed. For a stack of 6
        // the freeing depth is 2: entry 0 keeps only the branch toward entry 1, and entry 1 keeps
        // only the branch toward entry 2.
        if (backStack.size() > FREEING_START_DEPTH) {
            int freeingDepth = backStack.size() - FREEING_START_DEPTH;
            PCFile dealloc, usedChild;
            for (int i = 0; i < freeingDepth; i++) {
                dealloc = backStack.get(i);
                SLog.d("dealloc", dealloc.name);
                // Reads entry i + 1, which exists because i stays below size - 4. It is the child
                // on the path toward the current folder, so that branch stays loaded.
                usedChild = backStack.get(i + 1);
                deallocUnusedChildren(dealloc, usedChild);
            }
        }
    }

    /**
     * Removes the unexpaded files in a folder that is set for dealloacion
     * @param dealloc The folder that is set for deallocation
     * @param usedOne The child in this folder that is currently used
     */
    private void deallocUnusedChildren(PCFile dealloc, PCFile usedOne) {
        if (!dealloc.isFolder) {
            throw new IllegalArgumentException("Param sent for deallocation is not a folder");
        }
        if (!usedOne.isFolder) {
            throw new IllegalArgumentException("Used one param is not a folder");
        }
        for (PCFile f : dealloc.files) {
            // Only loaded subfolders off the current path are cleared. Resetting hasLoaded lets
            // getFolderItems fetch them again when the user goes back into them.
            if (f.isFolder && f.hasLoaded && !f.equals(usedOne)) {
                SLog.d("Stack child freing", f.name);
                f.files.clear();
                f.hasLoaded = false;
                SLog.d("Stack freed", f.name + " freed");
            }
        }
    }

    /**
     * Check each folder in the back stack to see if it corresponds to the
     * parerntfolder_id of the file
     *
     * @param child
     *            The file that we want to set to parent folder
     * @return true if the child was added successfully
     */
    public boolean addChildInBackStackFolders(PCFile child) {
        PCFile folder;
        // Searches from the top of the stack, the nearest ancestor, down to the root, and adds the
        // child only to the first folder whose id matches its parent id.
        for (int i = backStack.size() - 1; i >= 0; i--) {
            folder = backStack.get(i);
            if (folder.folderId == child.parentfolder_id) {
                addFileAsChildToFolder(child, folder);
                return true;
            }
        }
        return false;

    }

    //=========================COPY RELATED METHODS============================

    /**
     * Returns if we are in copy procedure
     *
     * @return true if we are in copy procedure, false otherwise
     */
    public boolean isInCopySequence() {
        return inCopyProcedure;
    }

    //====================FAVOURITE RELATED METHODS========================
    //****************************FILE LEVEL********************************

    @Override
    protected Bitmap getUploadingBitmap(Uri fileURI, int dimen) {

        Bitmap bitmap = null;
        // Content URIs are resolved through the MediaStore mini thumbnail table to a file path.
        // Any other URI is read as a plain file path.
        if (fileURI.toString().startsWith("content")) {
            Cursor cursor = null;
            try {
                cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(this.getContentResolver(), fileURI, MediaStore.Images.Thumbnails.MINI_KIND, null);
                // When the thumbnail query gives no rows or a null path, the bitmap stays null.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (uri != null) {
                        // Decodes the full image and crops it to a dimen by dimen square.
                        bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile(Uri.parse(uri).getPath()), dimen, dimen);
                    }
                }
            }catch (OutOfMemoryError | Exception e){
                // Out-of-memory and other failures both give a null bitmap instead of crashing,
                // and the finally block still closes the cursor.
                bitmap = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            File upFile = new File(fileURI.getPath());
            try {
                bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(upFile.getAbsolutePath()), dimen, dimen);
            }catch (OutOfMemoryError ex){
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Adds a child file to the a folder
     * @param child
     *            The child file
     * @param folder
     *            The folder in which the child is added
     */
    public void addFileAsChildToFolder(PCFile child, PCFile folder) {
        if (!folder.isFolder) {
            throw new IllegalArgumentException("The folder param is not a folder");
        }
        // A child added to a favourite folder is favourited itself and marked as favourite locally
        // before it is added.
        if (folder.isFavourite) {
            favouriteFile(child);
            child.isFavourite = true;
        }
        folder.files.add(child);
    }

    /**
     * Favourites a file
     * @param file
     *            The favourited file
     */
    public void favouriteFile(PCFile file) {
        favouriteFile(file, false);
    }

    /**
     * Folders are rejected. treatAsLow is passed through to the favourites manager;
     * favouriteMultiple sets it for large batches over mobile data.
     */
    public void favouriteFile(PCFile file, boolean treatAsLow) {
        if (file.isFolder) {
            throw new IllegalArgumentException("file argument is actually a folder");
        }
        // A file already marked favourite gets a toast and is not sent to the manager again.
        if (file.isFavourite) {
            Toast.makeText(this, R.string.error_file_fav, Toast.LENGTH_SHORT).show();
        } else {

            favouritesManager.favouriteFile(file, treatAsLow);
        }
    }

    //****************************FOLDER LEVEL********************************

    /**
     * Favourites a folder
     *
     * @param folder
     * @param asQueue
     */
    public void favouriteFolder(PCFile folder, boolean asQueue) {
        // Needs a connection. The asQueue argument is not passed on to the favourites manager.
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            favouritesManager.favouriteFolder(folder);
        }
    }

    //****************************MULTIPLE LEVEL********************************
    @Override
    public void favouriteMultiple(List<PCFile> files) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(PCFolderActivity.this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            // Sums the sizes of only the files that will newly be favourited; folders and existing
            // favourites add nothing.
            long totalFilesSize = 0;
            for (PCFile f : files) {
                if ((!f.isFavourite)&&(!f.isFolder)) {
                    totalFilesSize += f.size;
                }
            }

            PCUser user = DB_link.getCachedUser();
            boolean useMobileData = false;
            if (user != null) {
                // Without a cached user, useMobileData stays false, so the size check below then
                // applies to any data connection.
                useMobileData = SettingsUtils.useMobileData("" + user.userid);
            }
            // more than 10 MB over mobile data
            boolean treatAsLow = MobileinnoNetworking.isDataConnection() && !useMobileData && totalFilesSize > 10485760L;
            // For example, two 6 MB files on mobile data with the setting off total 12 MB, which
            // is over 10485760 bytes, so a warning is shown and both files are sent with
            // treatAsLow true.
            if (treatAsLow) {
                Toast.makeText(PCFolderActivity.this, getString(R.string.error_data_too_big), Toast.LENGTH_LONG).show();
            }
            // Only items not yet favourite are sent, folders through favouriteFolder and files
            // through favouriteFile.
            for (PCFile f : files) {
                if (!f.isFavourite) {
                    if (f.isFolder) {
                        favouriteFolder(f, false);
                    } else {
                        favouriteFile(f, treatAsLow);
                    }
                }
            }
            if (actionMode != null) {
                actionMode.finish();
            }
        }

    }

    //===========================UNFAVOURITE RELATED METHODS==========================
    //***************************SINGLE LEVEL******************************************

    /**
     * Unfavourites a file
     * @param file
     *            The unfavourited file
     */
    public void unfavouriteFile(PCFile file) {
        // The action mode is finished after the request is handed to the favourites manager.
        favouritesManager.unfavouriteFile(file);
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Unfavourites a folder
     * @param folder
     *            The unfavourited folder
     */
    public void unfavouriteFolder(final PCFile folder) {
        // A folder with a null or empty child list is unfavourited at once, without keeping files.
        // Otherwise the user chooses whether to keep the local copies.
        if (folder.files == null||folder.files.size()<=0) {
            keepFiles = false;
            favouritesManager.unfavouriteFolder(folder, keepFiles);
        }
        else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PCFolderActivity.this);
                builder.setTitle(getString(R.string.keepFiles)).setMessage(String.format(getString(R.string.unfavoriteFiles), folder.name));
                builder.setPositiveButton(getString(R.string.keep), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // keepFiles is set before the call because its value is passed to
                        // unfavouriteFolder. Both buttons also finish the action mode.
                        keepFiles = true;
                        if (actionMode != null)
                            actionMode.finish();
                        favouritesManager.unfavouriteFolder(folder, keepFiles);
                    }
                });
                builder.setNegativeButton(getString(R.string.doNotKeep), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        keepFiles = false;
                        if (actionMode != null)
                            actionMode.finish();
                        favouritesManager.unfavouriteFolder(folder, keepFiles);
                    }
                });
                Dialog dialog = builder.create();
                // The message view is looked up after show, since the dialog's views exist only
                // then, and centred.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    //***************************MULTIPLE LEVEL******************************************

    @Override
    public void unfavouriteGroup(List<PCFile> group) {
        // Only favourite items are unfavourited. Each non-empty folder opens its own keep-files
        // dialog, so a group with several such folders shows several dialogs.
        for(PCFile f:group){
            if(f.isFavourite){
                if(f.isFolder){
                    unfavouriteFolder(f);
                }else{
                    unfavouriteFile(f);
                }
            }
        }
    }

    public void getFolderItems(PCFile folder) {
        // Requests items only for folders not already loaded. The reply arrives through
        // foldersEventListener.onGetFolderItems.
        if (folder.isFolder && !folder.hasLoaded) {
            BaseApplication.getInstance().getFoldersClient().getFolderItems(folder);
        }
    }

    /**
     * Copies the loaded children onto the folder object already held by the UI, so references to
     * it stay valid, then marks it loaded and not loading.
     */
    private void setFolderItems(PCFile folder, PCFile currentFromDB){
        folder.files = currentFromDB.files;
        folder.isLoading = false;
        folder.hasLoaded = true;
        SLog.d("Prefetched folder", folder.name);
    }

    public void rearrangeCurrentFolder(int itemId, boolean foldersFirst) {
        // Get current current folder
        PCFile current = getCurrentFolder();
        // Folders with id -1 are left untouched, so sorting does nothing there.
        if (current.folderId != -1) {
            // Arrangements 0 to 3 are plain orders and 4 to 7 the same orders with folders first.
            // Index 4 moves between the two ranges; for example, arrangement 3 with folders first
            // on becomes 7, and 7 with it off becomes 3.
            if (foldersFirst) {
                if (itemId == 0) {
                    DB_link.UpdateFolderArrangement(current.folderId, 4);
                } else if (itemId == 1) {
                    DB_link.UpdateFolderArrangement(current.folderId, 5);
                } else if (itemId == 2) {
                    DB_link.UpdateFolderArrangement(current.folderId, 6);
                } else if (itemId == 3) {
                    DB_link.UpdateFolderArrangement(current.folderId, 7);
                } else if (itemId == 4) {
                    DB_link.UpdateFolderArrangement(current.folderId, current.arrangement + 4);
                }
            } else {
                if (itemId == 0) {
                    DB_link.UpdateFolderArrangement(current.folderId, 0);
                } else if (itemId == 1) {
                    DB_link.UpdateFolderArrangement(current.folderId, 1);
                } else if (itemId == 2) {
                    DB_link.UpdateFolderArrangement(current.folderId, 2);
                } else if (itemId == 3) {
                    DB_link.UpdateFolderArrangement(current.folderId, 3);
                } else if (itemId == 4) {
                    DB_link.UpdateFolderArrangement(current.folderId, current.arrangement - 4);
                }
            }
            // Reloads the folder from the database so the new arrangement is applied. Its position
            // is reset to 0 and it replaces the current folder with goingBack true, which pushes
            // nothing.
            PCFile file = DB_link.getFolderById(current.folderId);
            //Обновляем информацию о текущей папке
            getCurrentFolder().currentPosition = 0;
            setCurrentFolder(file, -1, true);
            // Replaces the top of the back stack with a fresh copy of the folder's parent from the
            // database, taking that top entry to be the parent.
            if (!backStack.empty()) {
                backStack.pop();
                backStack.push(DB_link.getFolderById(file.parentfolder_id));
            }
        }
    }

    /**
     * Refresh backstack with new files from database
     */
    public void refreshBackStack() {
        // Pops everything into an array (index 0 is the old top), then pushes from the last index
        // back to 0, so the order is kept. For a stack root, A, B the array is B, A, root and the
        // pushes are root, A, B.
        int size = backStack.size();
        PCFile[] back = new PCFile[size];
        for (int i = 0; i < size; i++) {
            back[i] = backStack.pop();
        }
        for (int i = size - 1; i >= 0; i--) {
            // Entries with id -1 are kept as they are, since they are not loaded from the
            // database.
            if (back[i].folderId == -1) {
                backStack.push(back[i]);
            } else {
                // Other folders are replaced by fresh database copies that keep their scroll
                // positions. A folder that no longer exists in the database is dropped from the
                // stack.
                PCFile newBack = DB_link.getFolderById(back[i].folderId);
                if (newBack != null) {
                    if (back[i] != null) {
                        newBack.currentPosition = back[i].currentPosition;
                        backStack.push(newBack);
                    }
                }
            }
        }

    }

    /**
     * Renaming a file
     * @param fileForRename
     *            The file to rename
     */
    public void renameFile(final PCFile fileForRename) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            AlertDialog.Builder getFileNewName = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.Theme_AppCompat_Light));
            getFileNewName.setTitle(R.string.rename_label);
            final EditText etFileNewName = new EditText(this);
            getFileNewName.setView(etFileNewName);
            // Pre-fills the current name and selects only the part before the last dot, so
            // "report.pdf" selects "report" and the extension stays; names without a dot are fully
            // selected.
            etFileNewName.setText(fileForRename.name);

            int lastDot = fileForRename.name.lastIndexOf(".");

            if (lastDot == -1) {
                etFileNewName.selectAll();
            } else {
                etFileNewName.setSelection(0, lastDot);
            }
            getFileNewName.setPositiveButton(R.string.rename_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    final String value = etFileNewName.getText().toString();
                    // Checks the parent folder for an existing child with the same name. On a
                    // clash the user can skip, overwrite, or add a number.
                    if (containsChild(value, fileForRename.parentfolder_id)) {
                        AlertDialog.Builder changeName = new AlertDialog.Builder(PCFolderActivity.this);
                        changeName.setTitle(R.string.label_warning);
                        changeName.setMessage(getString(R.string.file_found_msg, value));
                        changeName.setNegativeButton(R.string.label_skip, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        changeName.setPositiveButton(R.string.label_overwrite, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                doRenameFile(value, fileForRename);
                                dialog.dismiss();
                            }
                        });
                        changeName.setNeutralButton(R.string.label_add_number, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Inserts " (n)" before the last dot, or appends it when there is
                                // no dot, and raises n until no sibling has the name. For example,
                                // "photo.jpg" tries "photo (1).jpg", then "photo (2).jpg", and so
                                // on.
                                int lastDot = etFileNewName.getText().toString().lastIndexOf(".");
                                String format;
                                if (lastDot == -1) {
                                    format = value + " (%d)";
                                } else {
                                    format = value.substring(0, lastDot) + " (%d)" + value.substring(lastDot);
                                }
                                int i = 1;
                                String newName = String.format(format, i);
                                while (containsChild(newName, fileForRename.parentfolder_id)) {
                                    i++;
                                    newName = String.format(format, i);
                                }
                                doRenameFile(newName, fileForRename);
                                dialog.dismiss();
                            }
                        });

                        Dialog dialogConfirm = changeName.create();
                        DialogUtils.showDialog(PCFolderActivity.this, dialogConfirm);
                    } else {
                        doRenameFile(value, fileForRename);
                    }
                    // The name dialog is dismissed right away; any conflict dialog shown above
                    // stays open on its own.
                    dialog.dismiss();
                }
            });

            getFileNewName.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            Dialog dialogRenameFile = getFileNewName.create();

            // Adds the keyboard handling and tap-outside cancelling shared by all the text-entry
            // dialogs here.
            setDialogListeners(etFileNewName, dialogRenameFile);

            DialogUtils.showDialog(PCFolderActivity.this, dialogRenameFile);
        }
    }

    private void doRenameFile(String newName, PCFile fileForRename) {
        // Creates the progress dialog only if none is showing, and sends the rename request either
        // way. The result comes back through onRenameFile.
        if(!DialogUtils.isShowing(progressDialogFragment)) {
            final PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(
                    getString(R.string.action_renaming_to, newName),
                    getString(R.string.action_renaming_to, newName),
                    true,
                    false);
            progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
            progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
        }
        BaseApplication.getInstance().getFoldersClient().renameFile(newName, fileForRename);

    }

    private void onRenameFile(RenameFileEvent event) {
        if (event.getRenamedFile() != null) {
            PCFile renamedFile = event.getRenamedFile();
            // A deletedfileid other than -1 marks an entry replaced by the rename, and its local
            // row is deleted.
            if (renamedFile.deletedfileid != -1) {
                DB_link.DeleteFileFolder(DB_link.getIdForFileId(renamedFile.deletedfileid));
            }
            // renameFinished runs only when a renamed file is returned, while the progress dialog
            // is dismissed for every rename event.
            renameFinished(event.getFileForRename(), renamedFile);
        }
        dismissProgressDialog();
    }


    /**
     * Renames a folder
     * @param folderForRename
     *            The folder to rename
     */
    public void renameFolder(final PCFile folderForRename) {
        // Folders skip the name-clash check that renameFile does, and go straight to doRenameFile.
        if (!folderForRename.isFolder) {
            throw new IllegalArgumentException("Suplied argument to renameFolder is file");
        }
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(PCFolderActivity.this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {

            AlertDialog.Builder getFileNewName = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.Theme_AppCompat_Light));
            getFileNewName.setTitle(R.string.action_enter_folder_name);
            final EditText etFileNewName = new EditText(PCFolderActivity.this);
            etFileNewName.setText(folderForRename.name);
            etFileNewName.selectAll();
            getFileNewName.setView(etFileNewName);
            getFileNewName.setPositiveButton(R.string.rename_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    final String value = etFileNewName.getText().toString();

                    doRenameFile(value, folderForRename);
                }
            });

            getFileNewName.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            Dialog dialogRenameFile = getFileNewName.create();

            // add listeners to the dialog for cleaner UI
            setDialogListeners(etFileNewName, dialogRenameFile);

            DialogUtils.showDialog(PCFolderActivity.this, dialogRenameFile);
        }
    }

    //#############################Broadcast reciver methods###################################
    public void startListeners() {

        // If the database has diffs newer than the saved state, the restored list state and choice
        // mode no longer match the data and are dropped.
        if (state != null && state.lastDiffId < DB_link.getLastDiffId()) {// maybe there are changes
            SLog.d("PCFolderActivity", "startListeners(), DB_link.getLastDiffId() / state.lastDiffId: " + DB_link.getLastDiffId() + " / " + state.lastDiffId);
            state.listState = null; // this state must not be applied
            state.listChoiceMode = AbsListView.CHOICE_MODE_NONE;// actions cant work on nonexistent positions
        }
        SLog.d("PCFolderActivity", "this.changesReceiver: " + this.changesReceiver);
        if (this.changesReceiver == null) {

            this.changesReceiver = new DiffFileOperationsEvent.MainThreadListener() {

                // On each diff batch, list state is dropped, the view is refreshed when the
                // current folder still exists, and popToFirst runs if it was deleted. The back
                // stack is then reloaded and a toast reports the sync.
                public void onEventMainThread(DiffFileOperationsEvent event) {
                    ArrayList<PCDiffEntry> fileOperations = event.getEntries();
                    if (state != null) {
                        state.listState = null; // this state must not be applied
                        state.listChoiceMode = AbsListView.CHOICE_MODE_NONE;// actions cant work on nonexistant positions
                    }
                    if (currentFolder != null) {
                        // A negative folder id in a CategoryActivity is a category view, which is
                        // always refreshed.
                        if (currentFolder.folderId < 0 && (PCFolderActivity.this instanceof CategoryActivity)) {//if we are in category, refresh
                            onDataSetChanged();
                        }
                        if (currentFolder.folderId != -1) {//if we are in some folder
                            PCFile current = DB_link.getFolderById(currentFolder.folderId);
                            if (current == null) {// we're in some folder but it was deleted
                                popToFirst();
                            } else {
                                onDataSetChanged();
                            }
                        }
                    }
                    refreshBackStack();
                    // For a single entry, the entry must be a FileOperationDiffEntry, because it
                    // is cast to read its name and encryption flag. Encrypted items get no toast.
                    // Other counts show the number of entries.
                    if (fileOperations.size() == 1) {
                        if (!((FileOperationDiffEntry) fileOperations.get(0)).metadata().isEcrypted) {
                            Toast.makeText(PCFolderActivity.this, getString(R.string.action_synced, "" + ((FileOperationDiffEntry) fileOperations.get(0)).metadata().name), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PCFolderActivity.this, getString(R.string.action_synced_mul, "" + fileOperations.size()), Toast.LENGTH_SHORT).show();
                    }
                }
            };

        }
        // The same receiver instance is registered on every resume and removed in stopListeners.
        eventDriver.register(changesReceiver);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (this.connListener == null) {
            this.connListener = new WifiConnectionListener() {
                protected void connectionEstablished(boolean dataMobile) {
                }

                // On disconnect, the app is marked as waiting for Wi-Fi only while a background
                // task is running or queued. A new connection does nothing here.
                protected void connectionDisconnected() {
                    if ((BaseApplication.getInstance().getBackgroundTasksManager().getRunningTask() != null)
                            || (BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks() > 0)) {
                        setWaitingForWifi();
                    }
                }
            };
        }
        // Registered on every resume. stopListeners in onPause unregisters it, so each
        // registration is paired.
        registerReceiver(connListener, filter);
    }

    public void stopListeners() {

        if (this.changesReceiver != null) {
            eventDriver.unregister(changesReceiver);
        }
        if (connListener != null) {
            unregisterReceiver(connListener);
        }
    }

    /**
     * Called by setCurrentFolder after the current folder changes, with the previous folder and
     * whether the change was a back navigation.
     */
    public abstract void currentFolderSetCallback(PCFile folder, PCFile oldFolder, boolean goingBack);

    //==========================SENDING LINK RELATED METHODS===========================

    /**
     * Sending link to a file for downloading directly
     * @param file
     *            The file the link was sent for
     */
    public void sendLink(PCFile file) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            // The link progress dialog is shown before the request. onSendLink in the download
            // events listener dismisses it and shares the link on success.
            createLinksDialog();
            getLinksClient().sendDownloadLink(file);
        }
    }

    /**
     * Предпосылка для отправки публичной ссылки
     * @param files
     */
    @Override
    public void prepareSendTreePubLink(final List<PCFile> files){
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        }else if(files.size()!=0) {
            if (files.size() == 1) {
                PCFile f = files.get(0);
                sendLink(f);
            } else {
                AlertDialog.Builder getLinkTitle = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
                getLinkTitle.setTitle(R.string.msg_link_title);
                final EditText etComment = new EditText(this);
                etComment.setHint(R.string.label_title);
                getLinkTitle.setView(etComment);
                getLinkTitle.setPositiveButton(R.string.label_create, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = etComment.getText().toString();
                        sendTreePubLink(files,value);
                    }
                });
                getLinkTitle.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                Dialog dialogLinkTitle = getLinkTitle.create();
                setDialogListeners(etComment, dialogLinkTitle);
                DialogUtils.showDialog(PCFolderActivity.this, dialogLinkTitle);
            }
        }
    }

    /**
     * When the dialog shows, it forces the soft keyboard open for the text field; on dismiss, it
     * toggles the keyboard again to hide it. Touching outside cancels the dialog.
     */
    private void setDialogListeners(final EditText etComment, Dialog dialogGetNewName) {
        dialogGetNewName.setCanceledOnTouchOutside(true);
        dialogGetNewName.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                mgr.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
            }
        });
        dialogGetNewName.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
    }


    /**
     * Отсылает ссылку на выбранные файлы и папки
     * @param files
     */
    public void sendTreePubLink(List<PCFile> files, String name) {

        // Shares the link progress dialog with the other link requests.
        createLinksDialog();
        getLinksClient().sendTreeLink(files, name);
    }

    /**
     * Looks the name up in the local database for the given parent folder, so it reflects the last
     * synced state.
     */
    private boolean containsChild(String name, long to_folder){
        long childId = DB_link.getChildFileIdInParent(to_folder, name); //либо айди найденной фалйки, либо -1
        return childId != -1;
    }

    /**
     * Begin sending upload link process by asking a comment of the link
     * @param file
     *            The folder the link was requested for
     */
    public void sendFolderUploadPubLink(final PCFile file) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            AlertDialog.Builder getLinkComment = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.Theme_AppCompat_Light));
            getLinkComment.setTitle(R.string.msg_link_comment);
            final EditText etComment = new EditText(this);
            getLinkComment.setView(etComment);
            etComment.setHint(R.string.label_comment);
            getLinkComment.setPositiveButton(R.string.label_create, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    // The progress dialog is created when the user confirms, before the upload
                    // link request is sent with the typed comment.
                    createLinksDialog();

                    String value = etComment.getText().toString();
                    getLinksClient().sendUploadLink(file, value);

                }
            });
            getLinkComment.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            Dialog dialogLinkComment = getLinkComment.create();
            setDialogListeners(etComment, dialogLinkComment);
            DialogUtils.showDialog(this,dialogLinkComment);
        }
    }

    /**
     * Shows the link generation dialog unless another progress dialog is already showing, in which
     * case that dialog is left in place.
     */
    private void createLinksDialog() {
        if(!DialogUtils.isShowing(progressDialogFragment)){
            final PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(
                    getString(R.string.action_link_generating),
                    getString(R.string.action_link_generating),
                    true,
                    false);
            progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
            progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
        }

    }

    //====================copy operation
    //============================

    /**
     * If copy action conflicts with file name in the destination directory, this method
     * asks the user what to do on the conflict.
     *
     * @param copy
     * @param to_folder_id
     */
    public void confirmCopy(final PCFile copy, final long to_folder_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_warning);
        builder.setMessage(getString(R.string.file_found_msg, copy.name));
        builder.setNegativeButton(R.string.label_skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.label_overwrite, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Overwrite copies under the original name with the stored access token, then
                // refreshes the list. The copy result triggers another refresh through onCopyFile.
                BaseApplication.getInstance().getFoldersClient().copyFile(copy, to_folder_id, copy.name, DB_link.getAccessToken());
                onDataSetChanged();
            }
        });
        builder.setNeutralButton(R.string.label_add_number, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Builds a free name in the destination the same way renaming does. For example,
                // "a.txt" becomes "a (1).txt", or the first higher number not taken in
                // to_folder_id.
                int lastDot = copy.name.lastIndexOf(".");
                String format;
                if (lastDot == -1) {
                    format = copy.name + " (%d)";
                } else {
                    format = copy.name.substring(0, lastDot) + " (%d)" + copy.name.substring(lastDot);
                }
                int i = 1;
                String newName = String.format(format, i);
                while (containsChild(newName, to_folder_id)) {
                    i++;
                    newName = String.format(format, i);
                }
                BaseApplication.getInstance().getFoldersClient().copyFile(copy, to_folder_id, newName, DB_link.getAccessToken());
                dialog.dismiss();
            }
        });

        Dialog dialogConfirm = builder.create();
        dialogConfirm.setCanceledOnTouchOutside(true);
        DialogUtils.showDialog(this, dialogConfirm);
    }

    //====================move operation
    //============================

    /**
     * If move action conflicts with file name in the destination directory, this method
     * asks the user what to do on the conflict.
     *
     * @param move
     * @param to_folder_id
     * @param isDroppedOnFolder
     */
    public void confirmMove(final PCFile move, final long to_folder_id, boolean isDroppedOnFolder) {
        // Unlike confirmCopy, there is no add-number option; the choices are skip or overwrite.
        // isDroppedOnFolder is not used in the request.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_warning);
        builder.setMessage(getString(R.string.file_found_msg, move.name));
        builder.setNegativeButton(R.string.label_skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.label_overwrite, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               // Moves the single file as a one-element list. onMoveFile then triggers
               // onDataSetChanged.
               BaseApplication.getInstance().getFoldersClient().moveFiles(Collections.singletonList(move), to_folder_id, false);

            }
        });

        Dialog dialogConfirm = builder.create();
        dialogConfirm.setCanceledOnTouchOutside(true);
        DialogUtils.showDialog(this, dialogConfirm);
    }


    //===================SAVE FILE===================================
    //===============================================================

    /**
     * Saves a file to the folder given by the param
     * @param fileForSave
     *            The file to save
     * @param downloadPath
     *            The path to the folder the file will be saved to
     * @param listener
     *            Callback that will be called in the UI thread after that
     *            operation is finished. If this param is passed as null, a
     *            default Toast message will be shown to the user
     */
    public void downloadFile(final PCFile fileForSave, final String downloadPath, DownloadFinishedListener
            listener) {
        // A null file only shows a toast. If a progress dialog is already showing, the download is
        // not started.
        if (fileForSave == null) {
            Toast.makeText(PCFolderActivity.this, R.string.error_cant_save, Toast.LENGTH_SHORT).show();
        } else if(!DialogUtils.isShowing(progressDialogFragment)){

            final PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(
                    getString(R.string.action_dl, ""),
                    getString(R.string.action_dl, fileForSave.name),
                    false,
                    true);
            progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
            // The cancel listener is attached without checking the data holder, so every download
            // started here can be cancelled, which interrupts the download task.
            progressDialogFragment.setCancelClickListener(downloadCancelListener);
            progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);

            // Without a caller-supplied listener, the user is told the file name and where it was
            // saved.
            if (listener == null) {
                listener = new DownloadFinishedListener() {
                    @Override
                    public void onFinish(File downloadedFile) {
                        Toast.makeText(PCFolderActivity.this,
                                downloadedFile.getName() + " " + getString(R.string.saved_at_linker) + " " + downloadedFile.getAbsolutePath(),
                                Toast.LENGTH_SHORT).show();
                    }
                };
            }
            DownloadsClient.getInstance().downloadFile(fileForSave, downloadPath, listener, dialogDataHolder);
        }
    }

    /**
     * Runs when a download succeeds. If a background task exists for the file's id, the download
     * belonged to favouriting: the file is copied into its favourites path, the task is cleared,
     * and the database and PCFile are marked favourite. The downloaded file is then media-scanned
     * in every case.
     */
    private void onDownloadSuccess(File downloadedFile, PCFile fileForSave) {
        final PCBackgroundTask task = BaseApplication.getInstance().getBackgroundTasksManager().get(fileForSave.id);
        if (task != null) {// if the file was made for favourites
            try {
                SLog.d(TAG,"Favourited, From the download");
                File destPar=new File(FileUtils.getFileFavPath(fileForSave),fileForSave.name);
                FileUtils.copyFile(downloadedFile, destPar);
                BaseApplication.getInstance().getBackgroundTasksManager().clearTasks(Collections.singletonList(task));
                // The database is updated only after the copy succeeds. An IOException skips these
                // steps and is logged.
                DB_link.favourite(fileForSave.id, fileForSave.isFolder, destPar.getAbsolutePath());
                fileForSave.isFavourite = true;
                fileForSave.favPath = destPar.getAbsolutePath();

            } catch (IOException ex) {
                Logger.getLogger(PCFolderActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        String[] paths = new String[1];
        paths[0] = downloadedFile.getAbsolutePath();
        MediaScannerConnection.scanFile(this, paths, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        SLog.d(TAG, "Media path: " + uri.toString());
                    }
                });
    }

    public abstract void downloadCompleted(File f);

    /**
     * Used for every download dialog. Cancelling interrupts the running download and closes the
     * shared progress dialog.
     */
    private ProgressDialogFragment.CancelClickListener initDownloadCancelClickListener(){
        return new ProgressDialogFragment.CancelClickListener() {
            @Override
            public void cancelDialog() {
                DownloadsClient.getInstance().interruptDownloadTask();
                dismissProgressDialog();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SLog.d(TAG, String.format("onActivityResult(requestCode: %s, resultCode: %s, data: %s)", requestCode, OSUtils.activityResultAsString(resultCode), data));
        // These request codes are dispatched to the abstract copy and move result handlers, which
        // subclasses implement.
        if (requestCode == 176) {
            onCopyMultipleResult(resultCode, data);
        } else if (requestCode == 192) {
            onCopyFolderResult(resultCode, data);
        } else if (requestCode == 208) {
            onMoveMultipleResult(resultCode, data);
        } else if (requestCode == RequestCodes.FOLDER_SETTINGS) {
            // The list is refreshed only when folder settings return RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                onDataSetChanged();
            }
        } else if (requestCode == RequestCodes.CHOOSE_DIRECTORY_CODE) {
            // save location picked
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                PCFile fileForSave = (PCFile) data.getSerializableExtra(FILE_FOR_SAVE);
                final String path = data.getStringExtra("selected_dir");
                // Favourite state is read from the database instead of the PCFile in the result,
                // so the decision below uses current data.
                final PCFile curFile = DB_link.getPCFileById(fileForSave.id);
                // A favourite file is copied from its local favourites path on a background thread
                // while a horizontal progress dialog shows the percentage. No network is needed.
                if (curFile.isFavourite) {
                    final ProgressDialog downloadProgress = new ProgressDialog(PCFolderActivity.this);
                    downloadProgress.setIndeterminate(false);
                    downloadProgress.setMessage(getString(R.string.action_dl, curFile.name));
                    downloadProgress.setMax(100);
                    downloadProgress.setProgress(0);
                    downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadProgress.setTitle(getString(R.string.action_dl, " "));
                    // The handler's main-thread callbacks update the dialog, close it on finish or
                    // failure, and media-scan the copied file's path.
                    final TaskProgressHandler handler = new TaskProgressHandler() {
                        public void onProgressMainThread(int percent, long totalReceivedData) {
                            downloadProgress.setProgress(percent);

                        }

                        public void onFinishMainThread(String path) {
                            downloadProgress.dismiss();
                            String[] paths = new String[1];
                            paths[0] = path;
                            MediaScannerConnection.scanFile(PCFolderActivity.this, paths, null,
                                    new MediaScannerConnection.MediaScannerConnectionClient() {
                                        public void onMediaScannerConnected() {
                                        }

                                        public void onScanCompleted(String path, Uri uri) {
                                            SLog.d(TAG, "Media path:" + uri.toString());
                                        }
                                    });
                        }

                        public void onFailedMainThread() {
                            downloadProgress.dismiss();
                        }
                    };
                    DialogUtils.showDialog(PCFolderActivity.this, downloadProgress);
                    Thread t = new Thread() {
                        public void run() {
                            try {
                                FileUtils.copyFile(new File(curFile.favPath), new File(path, curFile.name), handler);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    t.start();
                } else {
                    // A non-favourite file has to be downloaded, so without internet the method
                    // returns after the dialog; otherwise downloadFile uses the default
                    // saved-location toast.
                    if (!MobileinnoNetworking.haveInternet()) {
                        InfoDialog.makeDialog(PCFolderActivity.this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
                        return;
                    } else {
                        downloadFile(fileForSave, path, null);
                    }
                }
                SLog.d(TAG, "Folder:" + path);
            }
        }
    }

    public abstract void onCopyFolderResult(int resultCode, Intent data);

    public abstract void onCopyMultipleResult(int resultCode, Intent data);

    public abstract void onMoveMultipleResult(int resultCode, Intent data);

    @Override
    public void goPickCopyMultiple() {
        //по умолчанию ничего, в категории не нужно
    }

    @Override
    public void goPickMoveMultiple() {
        //по умолчанию ничего, в категории не нужно
    }

    //======================SETTINGS RELATED METHODS=========================
    /**
     * Goes to the settings activity of the folder specified by the folder
     * parameter
     *
     * @param folder_id
     *            The folder id of the folder we want to see settings
     */
    public void goSeeSettings(long folder_id) {
        // Started for a result; onActivityResult refreshes the list when FOLDER_SETTINGS returns
        // RESULT_OK.
        Intent seeSettings = new Intent(this, FolderSettingsActivity.class);
        seeSettings.putExtra("folder_id", folder_id);
        startActivityForResult(seeSettings, RequestCodes.FOLDER_SETTINGS);

    }

    @Override
    public void goSaveFile(final PCFile fileForSave) {
        // Offline saving is allowed only for favourites, which onActivityResult copies from local
        // storage instead of downloading.
        if (!MobileinnoNetworking.haveInternet() && !fileForSave.isFavourite) {
            InfoDialog.makeDialog(PCFolderActivity.this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            Intent directoryChooserIntent = DirectoryChooserActivity.getLaunchIntent(
                    this,
                    fileForSave.parentfolder_id, R.layout.home_folder);
            // Adds the file to the chooser intent so onActivityResult can read it back under
            // FILE_FOR_SAVE when a directory is picked.
            directoryChooserIntent.putExtra(PCFolderActivity.FILE_FOR_SAVE, fileForSave);

            startActivityForResult(directoryChooserIntent,
                    RequestCodes.CHOOSE_DIRECTORY_CODE);
        }
    }



    // ===========================generating file on slideshow select
    public PCFile[] generateFileArray(ArrayList<PCFile> objects) {
        // Keeps only items that have a thumbnail, in their original order. toArray with a
        // zero-length array returns a new array of exactly that size.
        ArrayList<PCFile> files = new ArrayList<PCFile>();
        for (PCFile f : objects) {
            if (f.thumb) {
                files.add(f);
            }
        }
        PCFile[] f = new PCFile[0];
        return files.toArray(f);
    }

    /**
     * Returns false here.
     */
    @Override
    public boolean isPrepared() {
        return false;
    }

    /**
     * Returns null here; shouldUnfavorite, canDelete and canShare iterate over whatever this
     * returns.
     */
    @Override
    public List<PCFile> getSelectedItems() {
        return null;
    }

    /**
     * True as soon as any selected item is a favourite, and false otherwise, including for an
     * empty selection.
     */
    @Override
    public boolean shouldUnfavorite() {
        boolean unFavourite = false;
        for(PCFile file:getSelectedItems()){
            if(file.isFavourite){
                unFavourite = true;
                break;
            }
        }
        return unFavourite;
    }

    /**
     * True only if every selected item allows deletion, so a single item that does not allow it
     * disables delete. An empty selection gives true.
     */
    @Override
    public boolean canDelete() {
        boolean canDelete = true;
        for(PCFile file:getSelectedItems()){
            if(!file.canDelete){
                canDelete = false;
                break;
            }
        }
        return canDelete;
    }

    /**
     * True only if every selected item belongs to the user. An empty selection gives true.
     */
    @Override
    public boolean canShare() {
        boolean canShare = true;
        for (PCFile file : getSelectedItems()) {
            if (!file.isMine) {
                canShare = false;
                break;
            }
        }
        return canShare;
    }

    @Override
    public void onError(@StringRes int errorStringResId) {
        // Every error id except the one for the instant-upload directory is passed with true as
        // the dialog's last argument; that error is passed with false.
        boolean shouldFinish = errorStringResId != R.string.error_cant_delete_inst_upl_dir;
        InfoDialog.makeDialog(this, getString(errorStringResId), getString(R.string.ok_label), shouldFinish);
    }

    /**
     * Called after most data changes in this class, such as deletes, copies, moves, diffs,
     * favourite results and settings changes, to redraw the listing.
     */
    public abstract void onDataSetChanged();

    /**
     * Started for a result under INVITE_TO_FOLDER, which onActivityResult does not handle.
     */
    @Override
    public void inviteToFolder(PCFile folder) {
        Intent inviteActivity = new Intent(this, InviteToFolderActivity.class);
        inviteActivity.putExtra("EXTRA_FOLDER", folder);
        startActivityForResult(inviteActivity, RequestCodes.INVITE_TO_FOLDER);
    }

    /**
     * Folders go to renameFolder, which has no clash check; files go to renameFile.
     */
    @Override
    public void renameSelected(PCFile selectedFile){
        if(selectedFile.isFolder){
            renameFolder(selectedFile);
        }else {
            renameFile(selectedFile);
        }
    }

    @Override
    public void openFileSettings(PCFile selectedFile) {
        goSeeSettings(selectedFile.folderId);
    }

    /**
     * Returns false here.
     */
    @Override
    public boolean toggleSelectAll() {
        // не нужно в папке
        // нужно в категории
        return false;
    }

    @Override
    public void showFileInfo(PCFile selectedFile) {
        String fileInfo = FileUtils.getFileInfo(selectedFile);

        InfoDialog.makeDialog(this, fileInfo, getString(R.string.ok_label), selectedFile.name, null, true);
    }

    /**
     * Clearing the field makes the actionMode null checks elsewhere skip finishing, and the
     * options menu is rebuilt once the action mode has gone.
     */
    @Override
    public void onActionModeDestroyed(ActionMode actionMode) {
        this.actionMode = null;
        //отрисовываем заново menu
        invalidateOptionsMenu();
    }

    //===================================================
//                      EVENTS
    //=================================================
    private DownloadEventsListener initDownloadEventsListener(){
        return new DownloadEventsListener(){

            // A successful link is shared. On failure, a toast is shown only when the cached user
            // has a verified email. The link progress dialog is closed either way.
            @Override
            public void onSendLink(SendPublicLinkEvent event) {
                if(event.isSuccess()){
                    IntentUtils.shareLink(PCFolderActivity.this, event.getLink(), -1);
                }else{
                    // Each part of the chain is checked for null before the verified-email flag is
                    // read.
                    if(DB_link != null && DB_link.getCachedUser() != null && DB_link.getCachedUser().emailverified){
                        Toast.makeText(PCFolderActivity.this, R.string.error_cant_get_file, Toast.LENGTH_SHORT).show();
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onLinkFromFile(LinkEvent event){
                onGetLinkFromFile(event);
            }

            @Override
            public void onFileForLink(FileForLinkEvent event) {
                onGetFileForLink(event);
            }

            // A successful download goes to onDownloadSuccess. A failure only shows a toast and
            // does not dismiss the progress dialog here.
            @Override
            public void onDownloadFile(DownloadFileEvent event) {
                if(event.isSuccessfull()){
                    onDownloadSuccess(event.getDownloadedFile(), event.getFileForSave());
                }else{
                    Toast.makeText(PCFolderActivity.this, getString(R.string.error_cant_get_file), Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    private FoldersEventListener initFoldersEventListener() {
        return new FoldersEventListener() {
            @Override
            public void onGetFolderItems(FolderItemsEvent event) {
                // On failure only the loading flag is cleared, and hasLoaded stays false, so a
                // later getFolderItems call asks again.
                if(event.isSuccess()){
                    setFolderItems(event.getFolder(), event.getFolderWithItems());
                }else{
                    event.getFolder().isLoading = false;
                }
            }

            @Override
            public void onRenameFile(RenameFileEvent event) {
                PCFolderActivity.this.onRenameFile(event);
            }

            // Bulk delete results are split into success and failure handlers, each of which
            // receives the event's payload.
            @Override
            public void onBulkDelete(BulkDeleteEvent event) {
               if(event.isSuccessfull()){
                   onBulkDeleteSuccessful(event.getData());
               }else{
                   onBulkDeleteFailed(event.getData());
               }
            }

            // Copy and move results only refresh the listing; the subclass's onDataSetChanged
            // decides what to reload.
            @Override
            public void onCopyFile(CopyFileEvent event) {
                onDataSetChanged();
            }

            @Override
            public void onMoveFile(MoveFileEvent event) {
                onDataSetChanged();
            }
        };
    }


    /**
     * Ends the contextual action mode if one exists; onActionModeDestroyed then clears the field.
     */
    protected void finishActionMode(){
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Called by the favourite listener after every favourite change, whether it succeeded or
     * failed, before onDataSetChanged.
     */
    public abstract void favouriteFinished();

    public abstract void initFolders();

    public abstract void onUploadStarted();

    public abstract void refreshFolderContent();

    /**
     * Called from onRenameFile with the original and the renamed file when the server returns a
     * result.
     */
    public abstract void renameFinished(PCFile fileForRename, PCFile renamedFile);

    public abstract void sendTreePubLinkFinished(String link);
}
