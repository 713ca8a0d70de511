/*
 * Shows the user's favourite files and folders in a ListView. The user can drill into favourite
 * folders, open files, multi-select rows for an action mode, and receive folder-picker results for
 * copy and move. A made-up root folder with id -1 holds the top-level favourites; entering a
 * folder loads its favourite children from DB_link and passes it to setCurrentFolder, and
 * currentFolderSetCallback rebuilds the adapter and restores saved list state. The arrangement
 * field, read from settings at creation and changed by sortContent, sets the ordering for the root
 * query. Sync-diff and favourite-change listeners are registered in onStart and removed in onStop,
 * and both re-read the current folder.
 */
package com.jallevo;

import com.jallevo.graph.MainApplicationComponent;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.abstraction.networking.tasks.copyfolder.CopyFolderResponseHandlerTask;
import com.jallevo.abstraction.views.activies.PCFolderActivity;
import com.jallevo.adapters.PCFolderAdapter;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.diff.DiffFileOperationsEvent;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.library.widget.OnCheckedChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnCheckedChangeListener so row check changes start or end the action mode, and
 * RecyclerListener so recycled rows are unchecked before reuse.
 */
public class FavouritesActivity extends PCFolderActivity implements OnCheckedChangeListener, AbsListView.RecyclerListener {

    public static final String TAG = "FavouritesActivity";
    private ListView lvFolderList;
    private TextView tvEmptyFolder;
    private PCUser cachedUser;
    private String categoryKey;
    public static final String EXTRA_CATEGORY = "category";
    public PCFolderAdapter folderAdapter;
    /**
     * Top-level favourites list loaded by initFolders(int); the same list object becomes the root
     * folder's files and the first adapter's data.
     */
    public ArrayList<PCFile> currentDataset;
    private AdapterView.OnItemLongClickListener listLongClickListener;
    private AdapterView.OnItemClickListener listClickListener;
    private ProgressBar pbLoadFolder;
    /**
     * Folder waiting for a destination from the folder picker; onCopyFolderResult pastes only
     * while this is non-null, and a successful folder copy resets it to null.
     */
    private PCFile folderForCopy = null;
    /**
     * Sort code for the root list. In sortContent, codes 0 to 3 are plain orders and 4 to 7 are
     * the same orders with folders first.
     */
    private int arrangement;
    /**
     * Created lazily on the first startFavListeners call and then reused across later start and
     * stop cycles.
     */
    protected DiffFileOperationsEvent.MainThreadListener changesFavReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings key built from the cached user's id, so a user with id 42 reads "42_fav_arr"; a
        // missing key falls back to 6, the folders-first code for sort type 2.
        String categoryKey = DB_link.getCachedUser().userid + "_fav_arr";
        arrangement = getSettings().getInt(categoryKey, 6);
        
        // Order matters: initUI must find the views first, because initMechanics and initFolders
        // use lvFolderList and pbLoadFolder, and initFolders also needs arrangement from above.
        initUI();
        initMechanics();
        initFolders();
        ContentActions.Navigation.setActHome(actionBar, drawerToggle);
        // Sends rows leaving the screen to onMovedToScrapHeap, which clears their checked look.
        lvFolderList.setRecyclerListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners live only between onStart and onStop, so sync and favourite events that arrive
        // while the screen is stopped are not handled here.
        startFavListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopFavListeners();
    }
    

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Captures scroll, first visible position and choice mode into the shared state before the
        // superclass saves; currentFolderSetCallback reapplies them when listState is non-null.
        state.listState = lvFolderList.onSaveInstanceState();
        state.listPosition = lvFolderList.getFirstVisiblePosition();
        state.listChoiceMode = lvFolderList.getChoiceMode();
        state.save(outState);
        SLog.d(TAG, "onSaveInstanceState: " + outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps a sort type to an arrangement code. Types 0 to 3 become 0 to 3, or 4 to 7 when folders
     * come first. Type 4 changes only the folders-first part of the current code, adding or
     * subtracting 4; for example, arrangement 2 with sortFolderFirst becomes 6. Each branch sets
     * the folder object and persists the code for its folderId.
     */
    @Override
    public void sortContent(int type, boolean sortFolderFirst) {
        if (sortFolderFirst) {
            switch (type) {
                case 0:
                    getCurrentFolder().arrangement = 4;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 4);
                    break;
                case 1:
                    getCurrentFolder().arrangement = 5;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 5);
                    break;
                case 2:
                    getCurrentFolder().arrangement = 6;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 6);
                    break;
                case 3:
                    getCurrentFolder().arrangement = 7;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 7);
                    break;
                case 4:
                    getCurrentFolder().arrangement = getCurrentFolder().arrangement + 4;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, getCurrentFolder().arrangement);
                    break;
            }
        }
        else {
            switch (type) {
                case 0:
                    getCurrentFolder().arrangement = 0;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 0);
                    break;
                case 1:
                    getCurrentFolder().arrangement = 1;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 1);
                    break;
                case 2:
                    getCurrentFolder().arrangement = 2;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 2);
                    break;
                case 3:
                    getCurrentFolder().arrangement = 3;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, 3);
                    break;
                case 4:
                    getCurrentFolder().arrangement = getCurrentFolder().arrangement - 4;
                    DB_link.UpdateFolderArrangement(getCurrentFolder().folderId, getCurrentFolder().arrangement);
                    break;
            }
        }

        // Copies the new code into the field so the root query in onDataSetChanged uses it, then
        // reloads the current folder's contents.
        arrangement = getCurrentFolder().arrangement;
        onDataSetChanged();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final int menuSize = menu.size();
        // After the superclass has built the menu, every item is hidden while the navigation
        // drawer is open and shown again when it closes.
        for (int i = 0; i < menuSize; i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(!drawerOpen);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home or up button is handed to the drawer helper instead of the superclass.
            case android.R.id.home: {
                result = ContentActions.Navigation.actUpAsHome(drawerLayout);
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void initUI() {
        lvFolderList = (ListView) findViewById(R.id.lv_folder_list);
        lvFolderList.setDrawSelectorOnTop(true);
        lvFolderList.setSelector(R.drawable.folder_item_states);
        pbLoadFolder = (ProgressBar) findViewById(R.id.pbFolder);
        // The progress bar starts hidden; initFolders(int) shows it while loading and hides it
        // again.
        findViewById(R.id.pbFolder).setVisibility(View.GONE);
        actionBar.setTitle(R.string.title_favs);
        tvEmptyFolder = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initMechanics() {

        listClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the action callback reports its last-check flag, this click only clears the
                // flag and opens nothing.
                if (filesActionCallback.isLastCheck()){
                    filesActionCallback.setLastCheck(false);
                }else {
                    // While any row is checked, a plain click is ignored so it cannot navigate
                    // away from a selection.
                    if (lvFolderList.getCheckedItemCount() != 0) {
                        // items are checked: clicks are ignored while selecting
                    }
                    else {
                        // Navigating drops the saved choice mode and list state, so the next
                        // folder is not restored with the old selection or scroll.
                        state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                        state.listState = null;
                        // The position indexes the current folder's files; this matches the
                        // adapter rows because the adapter is built from that list in the same
                        // order.
                        PCFile clickedFile = getCurrentFolder().files.get(position);
                        if (clickedFile.isFolder) {
                            // Entering a folder ends any open action mode, except during a copy
                            // sequence, where the mode must survive navigation.
                            if(!isInCopySequence() && actionMode != null){
                            actionMode.finish();
                            }
                            // Loads the folder's favourite children using the folder's own
                            // arrangement, then makes it current along with the current first
                            // visible position.
                            clickedFile.files = DB_link.getAllFavoiriteFilesAndFoldersForFolder(clickedFile.arrangement, clickedFile.folderId);
                            setCurrentFolder(clickedFile, lvFolderList.getFirstVisiblePosition());
                        }
                        else {
                            // Opens a file with its parent folder id and the adapter's thumbnail
                            // links, then redraws the rows.
                            openHFFile(clickedFile, clickedFile.parentfolder_id, false, true, folderAdapter.getThumbLinks());
                            folderAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        lvFolderList.setOnItemClickListener(listClickListener);

        listLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press switches the list to multiple choice and toggles the pressed row.
                // Only CheckableRelativeLayout rows do this; for any other view it returns false,
                // so the event is not consumed.
                if (view instanceof CheckableRelativeLayout) {
                    lvFolderList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lvFolderList.setItemChecked(position, !((Checkable) view).isChecked());
                    return true;
                }
                return false;
            }
        };

        lvFolderList.setOnItemLongClickListener(listLongClickListener);

        // With no background task pending or running, the finished flag is true only when the
        // failure count is zero; while tasks are pending or running, it passes true.
        if(!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()) {
            setAllTaskFinished(BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() == 0);
        } 
        else {
            setAllTaskFinished(true);
        }
        
    }

    @Override
    protected boolean handleBackPressed() {
        // Back first closes an open action mode and consumes the press; otherwise the superclass
        // decides.
        if (actionMode != null) {
            actionMode.finish();
            return true;
        }
        
        return super.handleBackPressed();
    }

    /**
     * Builds the root folder titled with the favourites string, loads the top-level favourites
     * with the current arrangement, and attaches a new adapter over that same list. The progress
     * bar is shown and hidden around the work, and the root becomes current at position 0. The
     * position argument appears only in the log message.
     */
    public void initFolders(final int position) {
        PCFile curentFolder = new PCFile(getString(R.string.title_favs), true);
        // Id -1 marks the root; onDataSetChanged tests folderId < 0, and favouriteFinished and the
        // sync listener test == -1.
        curentFolder.folderId=-1;
        pbLoadFolder.setVisibility(View.VISIBLE);
        currentDataset = DB_link.getAllFavoiriteFilesAndFolders(arrangement);
        SLog.d(TAG, String.format("initFolders - position: %s, currentDataset.size(): %s:", position, currentDataset.size()));
        curentFolder.files = currentDataset;
        folderAdapter = new PCFolderAdapter(R.layout.folder_item,currentDataset, curentFolder.linksCache) {

            // The adapter writes the loaded link cache into whichever folder is current when
            // loading ends, which may no longer be the root.
            @Override
            public void onCacheLoaded(HashMap<Long, String> linksCache) {
                getCurrentFolder().linksCache = linksCache;
            }
            
        };
        
        lvFolderList.setAdapter(folderAdapter);
        
        lvFolderList.invalidate();
        lvFolderList.setEnabled(true);
        pbLoadFolder.setVisibility(View.GONE);
        setCurrentFolder(curentFolder, 0, true);
    }
    
    @Override
    public void initFolders() {
        // Passes 1 when no background task is pending or running and none has failed, and 0
        // otherwise.
        if(!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()
                && BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() <= 0){
            initFolders(1);
        }else{
            initFolders(0);
        }
    }

    @Override
    public void onCopyFolderResult(int resultCode, Intent data) {
        // Pasting needs RESULT_OK, a result intent and a remembered folder. The picked folder id
        // defaults to -1 when the extra is missing, and the action mode ends whatever the outcome.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (folderForCopy != null) {
                long id = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);
                
                pasteFolder(folderForCopy, id);
            }
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onCopyMultipleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            long id = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);

            // Selected files are resolved from the checked positions before the action mode is
            // finished below, because finishing it clears the list's choices in
            // onActionModeDestroyed.
            ArrayList<PCFile> files = SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());

            pasteSeveralFile(files, id);
        }
        if (actionMode != null) {
            actionMode.finish();
            // Drops the stored list state so the next currentFolderSetCallback does not restore
            // the selection that was just acted on.
            state.listState = null;
        }
    }

    @Override
    public void onMoveMultipleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            long id = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);

            ArrayList<PCFile> files = SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());

            moveSeveralFile(files, id);
        }
        if (actionMode != null) {
            actionMode.finish();
            state.listState = null;
        }
    }
    
    /**
     * Works on a copy of the input list, so later changes to the caller's list do not affect it,
     * and returns at once when the list is empty. Otherwise it shows a progress dialog and builds
     * a result handler that refreshes the rows and dismisses the dialog when it gets a null
     * result.
     */
    public void pasteSeveralFile(ArrayList<PCFile> in_files, final long to_folder) {

        final ArrayList<PCFile> files = new ArrayList<>(in_files);
        if(files.size() == 0)return;
        // Shows an indeterminate dialog that the user can cancel, using the pasting string as both
        // title and message.
        this.loadingDialog = ProgressDialog.show(this, getString(R.string.action_pasting), getString(R.string.action_pasting), true, true);
        final ResultHandler copyFileHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                // A null result means the batch has ended, so the rows are redrawn and the dialog
                // is closed.
                if (data == null) {
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Object data) {
                if (data == null) {
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                    loadingDialog.dismiss();
                }
                else {
                    Bundle b = (Bundle) data;
                }
            }

        };
        
    }

    /**
     * Same preparation as pasteSeveralFile: copies the input list, returns on empty, and shows a
     * cancelable moving dialog before building the handler.
     */
    public void moveSeveralFile(ArrayList<PCFile> in_files, long to_folder) {
        

        final ArrayList<PCFile> files = new ArrayList<>(in_files);

        if(files.size() == 0)return;
        
        this.loadingDialog = ProgressDialog.show(this, getString(R.string.action_moving), getString(R.string.action_moving), true, true);
        final ResultHandler moveFileHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                    loadingDialog.dismiss();
                }
                else {
                    PCFile notcopiedFile = (PCFile) data;
                }
            }

            @Override
            public void onFailure(Object data) {
                // Null failure data ends the batch: the dialog is dismissed and the list redrawn.
                if (data == null) {
                    loadingDialog.dismiss();
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                }
                else {
                    // The failure bundle carries the file under "file", a "conflict" flag and the
                    // "destination" id. A conflict is passed to confirmMove for that file and
                    // folder; any other failure shows a toast naming the file.
                    Bundle b = (Bundle) data;
                    PCFile notcopiedFile = (PCFile) b.getSerializable("file");
                    boolean conflict = b.getBoolean("conflict");
                    if (conflict) {
                        long toFolder = b.getLong("destination");
                        confirmMove(notcopiedFile, toFolder, false);
                    }
                    else {
                        Toast.makeText(FavouritesActivity.this, getString(R.string.error_cant_move, notcopiedFile.name), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        };
    }
    
    /**
     * Shows a copying dialog, then runs a CopyFolderResponseHandlerTask through APIConnector with
     * the access token, the folder and the destination id. On success the dialog is dismissed and
     * folderForCopy cleared; a failure with a String result shows that name in an error toast.
     */
    public void pasteFolder(PCFile folder, long to_folder_id) {
        
        this.loadingDialog = ProgressDialog.show(this, getString(R.string.action_copying), getString(R.string.action_copying), true, true);
        final ResultHandler copyFolderHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                folderForCopy = null;
            }

            @Override
            public void onFailure(Object data) {
                // Null failure data only dismisses the dialog; a non-null result is treated as the
                // name of the item that could not be copied.
                if (data == null) {
                    loadingDialog.dismiss();
                }
                else {
                    String name = (String) data;
                    Toast.makeText(FavouritesActivity.this, getString(R.string.error_cant_copy, name), Toast.LENGTH_SHORT).show();
                }
            }

        };
        
        CopyFolderResponseHandlerTask task = new CopyFolderResponseHandlerTask(copyFolderHandler,
                DB_link.getAccessToken(), folder, to_folder_id);
        
        APIConnector.execute(task);
    }

    @Override
    public void renameFinished(PCFile oldFile, PCFile newFile) {
        // The renamed file is looked up by its old id in the adapter. If it is not there, nothing
        // is refreshed and any action mode stays open.
        PCFile f = folderAdapter.getFileById(oldFile.id);
        if (f != null) {
            // Sets both modifiedName and name, so either field read by the row shows the new name.
            f.modifiedName = newFile.name;
            f.name = newFile.name;
            folderAdapter.notifyDataSetChanged();
            lvFolderList.invalidate();
            // The back stack is refreshed along with the visible list.
            refreshBackStack();
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Builds the sync-diff listener if there is none yet, registers it with eventDriver, and
     * subscribes the favourite listener to the FavouritesManager obtained from the application
     * component.
     */
    public void startFavListeners() {
        if (changesFavReceiver == null) {
            changesFavReceiver = new DiffFileOperationsEvent.MainThreadListener() {
                @Override
                public void onEventMainThread(DiffFileOperationsEvent event){

                    ArrayList<PCDiffEntry> fileOperations = event.getEntries();

                    // Inside a real folder, it re-reads the folder by id. If the folder is gone,
                    // it pops back to the first entry; otherwise the fresh copy becomes current
                    // with position -1.
                    if (getCurrentFolder().folderId != -1) {
                        PCFile current = DB_link.getFolderById(getCurrentFolder().folderId);
                        if (current == null) {
                            popToFirst();
                        }
                        else {
                            setCurrentFolder(current, -1, true);
                        }
                    }

                    refreshBackStack();

                    // A single entry shows a toast with its name, unless its metadata is marked
                    // encrypted. Any other count, zero included, shows the plural message with the
                    // number, for example "3".
                    if (fileOperations.size() == 1) {
                        if (!((FileOperationDiffEntry) fileOperations.get(0)).metadata().isEcrypted) {
                            Toast.makeText(FavouritesActivity.this, getString(R.string.action_synced, "" + ((FileOperationDiffEntry) fileOperations.get(0)).metadata().name), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(FavouritesActivity.this, getString(R.string.action_synced_mul, "" + fileOperations.size()), Toast.LENGTH_SHORT).show();
                    }

                }
            };
        }
        eventDriver.register(changesFavReceiver);
        (((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getFavouritesManager()).subscribe(favouriteChangedListener);
    }

    /**
     * Any favourite change reloads the current folder's contents through onDataSetChanged.
     */
    FavouritesManager.FavouriteChangedListener favouriteChangedListener = new FavouritesManager.FavouriteChangedListener() {
        
        @Override
        public void onEventMainThread(FavouriteChangedEvent event) {
            onDataSetChanged();
        }
    };

    /**
     * The diff listener is unregistered only if it was created; the favourite listener is always
     * unsubscribed.
     */
    public void stopFavListeners() {
        if (changesFavReceiver != null) {
            eventDriver.unregister(changesFavReceiver);
        }
        (((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getFavouritesManager()).unsubscribe(favouriteChangedListener);
    }

    @Override
    public void onUploadStarted() {

    }
    
    @Override
    public void favouriteFinished() {
        // Ends the action mode, then shows the current folder again while keeping the scroll
        // position. The root is reused as it is because it has no database row; any other folder
        // is re-read by id.
        if (actionMode != null) {
            actionMode.finish();
        }
        PCFile curFolder = getCurrentFolder().folderId == -1 ? getCurrentFolder() : DB_link.getFolderById(getCurrentFolder().folderId);
        setCurrentFolder(curFolder, lvFolderList.getFirstVisiblePosition(), true);

        refreshBackStack();
    }
    
    @Override
    public void endUploadFileSequence(ArrayList<Uri> files, long toFolderId) {

    }
    
    
    @Override
    public void currentFolderSetCallback(PCFile newCurrent, PCFile oldCurrent, boolean popOperation) {
        SLog.d(TAG, "currentFolderSetCallback");

        // The subtitle is updated first, from the new current folder's file count.
        setSubtitleText();

        // For an empty folder, it shows the empty text and hides the list, and leaves the previous
        // adapter attached.
        if (newCurrent.files.size() == 0) {
            tvEmptyFolder.setVisibility(View.VISIBLE);
            lvFolderList.setVisibility(View.INVISIBLE);
        }

        else {
            // For a non-empty folder, it builds a fresh adapter over a copy of the files. The
            // options menu is refreshed only outside an action mode, then the list scrolls to the
            // folder's stored position.
            setAdapterData(newCurrent);
            if(actionMode == null){
                invalidateOptionsMenu();
            }
            lvFolderList.setAdapter(folderAdapter);

            lvFolderList.setSelection(newCurrent.currentPosition);
            tvEmptyFolder.setVisibility(View.INVISIBLE);
            lvFolderList.setVisibility(View.VISIBLE);

            // Restores the choice mode, checked rows and scroll saved in state. Navigation and
            // copy or move results null listState beforehand, so this is skipped for them.
            if (state != null && state.listState != null) {
                SLog.d(TAG, "currentFolderSetCallback - this.state.listState: " + state.listState);
                lvFolderList.setChoiceMode(state.listChoiceMode);
                lvFolderList.onRestoreInstanceState(state.listState);
                lvFolderList.setSelectionFromTop(state.listPosition, 0);
            }
        }
    }

    
    private void setAdapterData(PCFile currentFolder) {
        // The adapter holds a copy of the files list, so assigning a new list to folder.files does
        // not change the rows until the adapter is rebuilt.
        folderAdapter = new PCFolderAdapter(R.layout.folder_item, new ArrayList<>(currentFolder.files), currentFolder.linksCache) {

            @Override
            public void onCacheLoaded(HashMap<Long, String> linksCache) {
                getCurrentFolder().linksCache = linksCache;
            }
            
        };
    }

    private void setSubtitleText() {
        final int itemsCount = getCurrentFolder().files.size();
        // Exactly one item uses the singular string; any other count, including 0, uses the plural
        // form.
        if (itemsCount == 1) {
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.oneItem, 1, true);
        }
        else {
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.itemsCount, itemsCount, true);
        }
    }
    
    @Override
    public void downloadCompleted(File downloadedFile) {
        // Toast text is the file name, a linking string and the absolute path, each separated by a
        // space.
        Toast.makeText(FavouritesActivity.this, downloadedFile.getName() + " " + getString(R.string.saved_at_linker) + " " + downloadedFile.getAbsolutePath(), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void sendTreePubLinkFinished(String linkres) {
        // Finishing the public-link send ends any open action mode.
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    public void onDataSetChanged() {

        // A negative id means the root, which is queried with the activity-wide arrangement; a
        // real folder uses its own arrangement and id.
        if (getCurrentFolder().folderId < 0) {
            getCurrentFolder().files = DB_link.getAllFavoiriteFilesAndFolders(arrangement);
        }
        else {
            getCurrentFolder().files = DB_link.getAllFavoiriteFilesAndFoldersForFolder(getCurrentFolder().arrangement, getCurrentFolder().folderId);
        }

        // Re-sets the same folder so the callback rebuilds the adapter, keeping the current scroll
        // position.
        setCurrentFolder(getCurrentFolder(), lvFolderList.getFirstVisiblePosition(), true);
        folderAdapter.notifyDataSetChanged();
        lvFolderList.invalidate();

    }
    
    @Override
    public void onChangingPage() {
        if(actionMode != null){
            actionMode.finish();
        }
    }

    @Override
    public void onTaskDone(String target) {
    }

    @Override
    public void onCheckedChanged(View checkableView, boolean isChecked) {

        SLog.d(TAG, "onCheckedChanged - MODE: "+lvFolderList.getChoiceMode());
        SLog.d(TAG, String.format("onCheckedChanged count: (%s), positions: (%s)", lvFolderList.getCheckedItemCount(), lvFolderList.getCheckedItemPositions()));

        // An empty selection clears the last-check flag and closes the action mode.
        if (getSelectedItems().size() == 0) {
            filesActionCallback.setLastCheck(false);
            if (actionMode != null) {
                actionMode.finish();
            }
        }
        else {
            // Starting or invalidating the action mode is posted to the list, so it runs after the
            // current check event has been handled and then reads the updated selection.
            lvFolderList.post(new Runnable() {

                @Override
                public void run() {
                    if (actionMode == null) {
                        actionMode = FavouritesActivity.this.startActionMode(filesActionCallback);
                    }
                    actionMode.invalidate();
                }
            });
        }

        // Rows are redrawn in every case so their checked look follows the list.
        folderAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onMovedToScrapHeap(View view) {

        // A recycled row is unchecked so it does not carry a check mark into the position it is
        // reused for.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(false);
        }
    }

    @Override
    public List<PCFile> getSelectedItems() {
        // Maps the list's checked positions onto the adapter's items.
        return SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());
    }

    @Override
    public boolean isPrepared() {
        // True once initUI has found the list and an adapter has been created.
        return lvFolderList != null && folderAdapter != null;
    }

    @Override
    public void onActionModeDestroyed(ActionMode actionMode) {

        // Choices are cleared and the rows redrawn at once, while the switch back to no-choice
        // mode is posted so it happens after the current handling ends.
        lvFolderList.post(new Runnable() {

            @Override
            public void run() {
                lvFolderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        });
        lvFolderList.clearChoices();
        lvFolderList.requestLayout();

        // The adapter is checked for null before it is refreshed.
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }

        lvFolderList.invalidateViews();

        SLog.d(TAG, "onDestroyActionMode: " + lvFolderList.getCheckedItemPosition());
        super.onActionModeDestroyed(actionMode);
    }

    @Override
    public boolean toggleSelectAll() {
        // Selects or clears every row, using the adapter's current count.
        return SelectionUtils.toggleSelectionAll(lvFolderList.getAdapter().getCount(), lvFolderList);
    }

    @Override
    public void refreshFolderContent() {
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSideMenuActive() {
        // Highlights the favourites entry in the side menu with the active background and white
        // text.
        tvFavourites.setBackgroundColor(getResources().getColor(R.color.side_menu_active_background));
        tvFavourites.setTextColor(Color.WHITE);
    }

    
}
