/*
 * Lists the files of one category, or every file when the category is -1, from the local database
 * in a list or grid that a subclass supplies. onCreate reads the category, sort mode and saved
 * paging, then calls initUI, initMechanics and initFolders in that order. The all-files view is
 * loaded in pages as the user scrolls. dbQueryLimit, dbQueryOffset and loadMore are shared by the
 * first load, the scroll listener, onDataSetChanged and refreshFolderContent. Long-press selection
 * drives an action mode whose copy, move and delete results come back through
 * processActivityResult and deleteMultiple.
 */
package com.jallevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.abstraction.networking.tasks.copyfolder.CopyFolderResponseHandlerTask;
import com.jallevo.abstraction.views.activies.PCFolderActivity;
import com.jallevo.categories.GridCategoryActivity;
import com.jallevo.categories.ListCategoryActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.BulkDeleteEvent;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.library.widget.PCAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the grid and list category screens; subclasses provide the list view, adapter,
 * selection positioning and file binding.
 */
@Deprecated
public abstract class CategoryActivity extends PCFolderActivity implements AbsListView.RecyclerListener, OnCheckedChangeListener {

    public static final String TAG = "CategoryActivity";

    /**
     * Intent extra read in onCreate when there is no saved state; it uses the same string as
     * KEY_CATEGORY.
     */
    public static final String EXTRA_CATEGORY = "category";

    public static final String KEY_CATEGORY = "category";
    public static final String KEY_EDIT_MODE = "editMode";
    /**
     * Holds the offset saved on rotation; onCreate restores it as a minimum page size so that the
     * first query reloads as many rows as were shown before.
     */
    public static final String KEY_CURRENT_OFFSET = "currentOffset";
    /**
     * -1 selects all files; 1 to 5 are the categories named in CategoryNameDeterminer and any
     * other value is titled as all files.
     */
    public int category = -1;
    /**
     * Sort mode 0, 1, 2 or 3, stored per user and category under categoryKey; it defaults to 2.
     */
    private int arrangement;
    /**
     * Folder to paste when a CopyFolder result arrives; it is used only while non-null and is
     * cleared when pasteFolder succeeds.
     */
    private PCFile folderForCopy = null;
    private String categoryKey;
    private int curPosition = 0;
    public ArrayList<PCFile> currentDataset;
    /**
     * Page size for the all-files query; onCreate and onDataSetChanged can raise it so that one
     * query covers rows that were already loaded.
     */
    private int dbQueryLimit = 300;
    /**
     * Row offset of the next page to fetch, advanced by dbQueryLimit after each load.
     */
    private int dbQueryOffset = 0;
    /**
     * Stays true only while the last page came back full, and gates further scroll fetches.
     */
    private boolean loadMore = true;
    protected ProgressBar pbLoadFolder;

    protected abstract void setCurrentSelection(int i, int j);

    protected abstract AbsListView getListView();

    protected abstract PCAdapter getAdapter();

    protected abstract void initAdapter(int i);

    protected abstract void initSpecificUi();

    protected abstract void setFiles(List<PCFile> list);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            category = savedInstanceState.getInt(KEY_CATEGORY, -1);
            // Example: with 900 rows loaded before recreation, the limit becomes 900 and the
            // offset 0, so one query restores all 900; a saved 0 leaves the limit at 300.
            dbQueryLimit = Math.max(dbQueryLimit, savedInstanceState.getInt(KEY_CURRENT_OFFSET, 0));
            dbQueryOffset = 0;
        } else {
            Intent fileListIntent = getIntent();
            category = fileListIntent.getIntExtra(EXTRA_CATEGORY, -1);
            dbQueryOffset = 0;
        }

        PCUser user = DB_link.getCachedUser();
        // The key combines user and category, so user 7 viewing category 1 stores its sort under
        // "7_1_arr".
        this.categoryKey = user.userid + "_" + category + "_arr";
        arrangement = getSettings().getInt(categoryKey, 2);

        // The order matters: initUI finds pbLoadFolder, which initFolders shows and hides, and
        // initMechanics installs the listeners before data arrives.
        initUI();
        initMechanics();
        // curPosition is passed as the refresh mode for initAdapter.
        initFolders(curPosition);

        ContentActions.Navigation.setActHome(actionBar, drawerToggle);
    }

    @Override
    public boolean toggleSelectAll() {
        // Selection is toggled over the adapter's full count, not only over the visible rows.
        return SelectionUtils.toggleSelectionAll(getListView().getAdapter().getCount(), getListView());
    }

    @Override
    public void onStop() {
        // Records the first visible row before the activity stops.
        this.curPosition = getCurrentPosition();
        super.onStop();
    }

    protected final int getCurrentPosition() {
        return getListView().getFirstVisiblePosition();
    }

    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        if (this.state != null && this.state.listState != null) {
            SLog.d(TAG, "onRestoreInstanceState - this.state.listState: " + this.state.listState);

            // The choice mode is restored before the list state so that the saved checked items
            // can be reapplied in multiple-choice mode.
            getListView().setChoiceMode(this.state.listChoiceMode);

            // Restore the action mode only if the list was in multiple choice mode.
            if (getListView().getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE && actionMode == null) {
                actionMode = startActionMode(filesActionCallback);
            }

            if (this.state.listState != null) {
                getListView().onRestoreInstanceState(this.state.listState);
            }
            // Scrolls back to the saved first visible row with a zero offset from its top.
            setCurrentSelection(state.listPosition, 0);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CATEGORY, category);
        // After any load the offset equals the number of rows fetched so far, which onCreate turns
        // into the next page size.
        outState.putInt(KEY_CURRENT_OFFSET, dbQueryOffset);

        this.state.listState = getListView().onSaveInstanceState();
        this.state.listPosition = getListView().getFirstVisiblePosition();
        this.state.listChoiceMode = getListView().getChoiceMode();

        this.state.save(outState);

        SLog.d(TAG, "onSaveInstanceState: " + outState);
        super.onSaveInstanceState(outState);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared before the base class builds the menu.
        showFoldersFirst = false;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        int totalMenuItems = menu.size();
        // Hides every menu item while the drawer is open and shows them again when it closes.
        for (int i = 0; i < totalMenuItems; i++) {
            menu.getItem(i).setVisible(!drawerOpen);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        switch (aItem.getItemId()) {

            case android.R.id.home: {
                return ContentActions.Navigation.actUpAsHome(drawerLayout);
            }
            case R.id.mi_new:
            case R.id.mi_old:
            case R.id.mi_asc:
            case R.id.mi_desc: {
                // The item's order value, not its id, is passed as the sort mode, so the menu's
                // order attributes must match arrangement codes 0 to 3.
                sortContent(aItem.getOrder(), false);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(aItem);
            }
        }
    }

    @Override
    public void sortContent(int modeId, boolean asc) {
        // Modes 0, 1 and 3 are kept as given and any other value becomes 2; each case resets the
        // offset so that the reload starts from the first row. The asc flag is not read.
        switch (modeId) {
            case 0: {
                arrangement = 0;
                dbQueryOffset = 0;
                break;
            }
            case 1: {
                arrangement = 1;
                dbQueryOffset = 0;
                break;
            }
            case 3: {
                arrangement = 3;
                dbQueryOffset = 0;
                break;
            }
            default: {
                arrangement = 2;
                dbQueryOffset = 0;
                break;
            }
        }

        // commit writes the mode synchronously, so onCreate finds it on the next launch.
        getSettings().edit().putInt(categoryKey, arrangement).commit();

        initFolders();
    }

    @Override
    public final List<PCFile> getSelectedItems() {
        // Records the checked state of every row, checked or not, and SelectionUtils maps the
        // checked indices to adapter items.
        SparseBooleanArray sba = new SparseBooleanArray();
        for (int i = 0, count = getListView().getCount(); i < count; i++) {
            sba.put(i, getListView().isItemChecked(i));
        }
        return SelectionUtils.selectedToList(sba, getAdapter().getItems());
    }

    @Override
    public void onActionModeDestroyed(ActionMode mode) {
        // Posted so the reset runs after the action mode has been torn down, clearing the choice
        // mode and every checkbox, then redrawing rows.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                getListView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                getListView().clearChoices();
                getListView().requestLayout();
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
                getListView().invalidateViews();
            }
        });
        super.onActionModeDestroyed(mode);
    }

    @Override
    public void initUI() {
        initSpecificUi();
        pbLoadFolder = (ProgressBar) findViewById(R.id.pbFolder);
        actionBar.setTitle(CategoryNameDeterminer(category));
    }

    protected final void updateOnScroll() {
        getAdapter().notifyDataSetChanged();
        getAdapter().updateLinks();
    }

    @Override
    public void initMechanics() {
        // Only rows that implement Checkable start selection: the list switches to multiple choice
        // and the row's check is flipped. Other rows return false, leaving the long press
        // unconsumed.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                if (v instanceof Checkable) {
                    AbsListView listView = getListView();
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setItemChecked(pos, !((Checkable) v).isChecked());

                    return true;
                }

                return false;
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click with nothing selected right after the last item was unchecked only
                // clears the lastCheck flag. Any other click with nothing selected opens the file.
                // With items selected the click does nothing here, because the list toggles the
                // check.
                int checkedCount = getSelectedItemsCount();
                if (checkedCount == 0 && filesActionCallback.isLastCheck()) {
                    SLog.d(TAG, "OnItemClickListener - EXIT_CHECK_MODE");
                    filesActionCallback.setLastCheck(false);
                } else if (checkedCount <= 0) {
                    SLog.d(TAG, "OnItemClickListener - ENTER_MODE");
                    // Clears the saved list state so that returning from the opened file does not
                    // restore a stale selection.
                    state.listState = null;
                    state.listChoiceMode = AbsListView.CHOICE_MODE_NONE;

                    // Relies on row positions matching currentDataset indices.
                    PCFile clickedFile = currentDataset.get(position);

                    openHFFile(clickedFile, category, true, false, getAdapter().getThumbLinks());
                }
            }
        });

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 300 rows loaded, scrolling the first visible row past 150 fetches
                // rows 300 to 599. Once loadMore is false, no further fetch happens.
                if (firstVisibleItem > totalItemCount / 2 && loadMore) {
                    SLog.d(TAG, "ImagesUpdate limit: " + dbQueryLimit + " offset: " + dbQueryOffset);
                    ArrayList<PCFile> anotherSet;
                    // Category -1 lists all files. Any other category was loaded whole already.
                    if (category == -1) {
                        anotherSet = DB_link.getAllFiles(arrangement, dbQueryLimit, dbQueryOffset);
                    } else {
                        anotherSet = new ArrayList<>();
                    }
                    // A page shorter than the limit means the end was reached; the empty list used
                    // for categories always stops paging unless the limit is 0.
                    loadMore = anotherSet.size() == dbQueryLimit;
                    SLog.d(TAG, "ImagesUpdate loadMore " + loadMore + " size " + anotherSet.size());
                    currentDataset.addAll(anotherSet);
                    // The offset advances by the full limit even when the page was short.
                    dbQueryOffset = dbQueryOffset + dbQueryLimit;
                    updateOnScroll();
                }
            }
        });


        getListView().setRecyclerListener(this);

        // With no pending or running tasks the flag reflects whether none failed; while tasks are
        // pending or running it is passed as true.
        if (!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()) {
            setAllTaskFinished(BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() == 0);
        } else {
            setAllTaskFinished(true);
        }

        // mark the active side menu item
        switch (category) {
            // Highlights the side-menu icon for categories 1 to 4; categories 5 and -1 leave every
            // icon unchanged.
            case 1:
                imvImages.setImageResource(R.drawable.left_menu_top_active_photos);
                break;
            case 2:
                imvVideo.setImageResource(R.drawable.left_menu_top_active_video);
                break;
            case 3:
                imvAudio.setImageResource(R.drawable.left_menu_top_active_music);
                break;
            case 4:
                imvDocs.setImageResource(R.drawable.left_menu_top_active_docs);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the loaded files in an in-memory folder with id -1 titled after the category, then
     * builds the adapter with refreshMode and makes that folder current at position 0.
     */
    public void initFolders(int refreshMode) {

        PCFile curentFolder = new PCFile(CategoryNameDeterminer(this.category), true);
        curentFolder.folderId = -1L;

        pbLoadFolder.setVisibility(View.VISIBLE);

        if (category == -1) {
            SLog.d(TAG, "ImagesUpdate limit: " + dbQueryLimit + " offset: " + dbQueryOffset);
            currentDataset = DB_link.getAllFiles(arrangement, dbQueryLimit, dbQueryOffset);
            SLog.d(TAG, "ImagesUpdate dataset size" + currentDataset.size());
        } else {
            SLog.d(TAG, "ImagesUpdate limit: " + dbQueryLimit + " offset: " + dbQueryOffset);
            // Categories load all their rows in one query; limit and offset apply only to the
            // all-files query.
            currentDataset = DB_link.getCategoryFiles(category, arrangement);
        }

        // Example: limit 300 returning 300 rows gives offset 300 with loadMore true, while 120
        // rows set loadMore false. For a category, loadMore is true only when it holds exactly the
        // limit; the next scroll then adds nothing and stops paging.
        dbQueryOffset += dbQueryLimit;
        loadMore = currentDataset.size() == dbQueryLimit;

        curentFolder.files = currentDataset;

        SLog.d(TAG, "initFolders - currentDataset:" + currentDataset);

        initAdapter(refreshMode);

        pbLoadFolder.setVisibility(View.GONE);

        setCurrentFolder(curentFolder, 0, true);
    }

    @Override
    public void initFolders() {
        // Refresh mode 1 is used only when the background task manager is idle with no failures;
        // otherwise 0 is used.
        if (!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning() && BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() <= 0) {
            initFolders(1);
        } else {
            initFolders(0);
        }
    }

    public void openFile(File file, String mimeType) {
        // A null file is ignored. When no app handles ACTION_VIEW for the type, a dialog is shown
        // instead of a crash.
        if (file != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                anf.printStackTrace();
                InfoDialog.makeDialog(CategoryActivity.this, getString(R.string.error_cant_open), getString(R.string.ok_label));
            }

        }
    }

    /**
     * Maps the category code to a title; -1 and any code outside 1 to 5 get the all-files title.
     */
    private String CategoryNameDeterminer(int category) {
        String name;
        switch (category) {
            case 1:
                name = getString(R.string.title_images);
                break;
            case 2:
                name = getString(R.string.title_videos);
                break;
            case 3:
                name = getString(R.string.title_audio);
                break;
            case 4:
                name = getString(R.string.title_docs);
                break;
            case 5:
                name = getString(R.string.title_archives);
                break;
            default:
                name = getString(R.string.title_all);
        }
        return name;
    }

    @Override
    public void onCopyFolderResult(int resultCode, Intent data) {
        processActivityResult(resultCode, data, ResultType.CopyFolder);
    }

    @Override
    public void onCopyMultipleResult(int resultCode, Intent data) {
        processActivityResult(resultCode, data, ResultType.CopyMultiple);
    }

    @Override
    public void onMoveMultipleResult(int resultCode, Intent data) {
        processActivityResult(resultCode, data, ResultType.MoveMultiple);
    }

    private void processActivityResult(int resultCode, Intent data, ResultType result) {
        // Acts only on RESULT_OK with data; a missing folder id extra becomes -1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1L);
            switch (result) {
                case CopyFolder:
                    if (folderForCopy != null) {
                        pasteFolder(folderForCopy, folderId);
                    }
                    break;
                case CopyMultiple:
                    // The selection is read here, before finishActionMode clears the checks below.
                    pasteSeveralFile(getSelectedItems(), folderId);
                    break;
                case MoveMultiple:
                    moveSeveralFile(getSelectedItems(), folderId);
                    break;
            }
        }
        // The action mode ends in every case, including cancel.
        finishActionMode();
    }

    protected final void refreshAfterFileSystemChange() {
        // Redraws rows and dismisses the loading dialog if it is still showing.
        getAdapter().notifyDataSetChanged();
        DialogUtils.dismissIfValid(loadingDialog);
    }

    public void pasteSeveralFile(List<PCFile> in_files, long to_folder) {
        ArrayList<PCFile> files = new ArrayList<>(in_files);
        if (files.size() != 0) {
            // The progress dialog is shown only for a non-empty list and can be cancelled by the
            // user.
            loadingDialog = ProgressDialog.show(this, getString(R.string.action_pasting), getString(R.string.action_pasting), true, true);
        }
    }

    public void moveSeveralFile(List<PCFile> in_files, long to_folder) {
        ArrayList<PCFile> files = new ArrayList<>(in_files);
        if (files.size() != 0) {
            loadingDialog = ProgressDialog.show(this, getString(R.string.action_moving), getString(R.string.action_moving), true, true);
            // A null failure payload refreshes the list. A Bundle carries the file under "file", a
            // "conflict" flag and a "destination" folder; a conflict asks the user through
            // confirmMove, otherwise a toast names the file.
            new ResultHandler() {
                @Override
                public void onSuccess(Object data) {
                    if (data == null) {
                        refreshAfterFileSystemChange();
                        DialogUtils.dismissIfValid(loadingDialog);
                    }
                }

                @Override
                public void onFailure(Object data) {
                    if (data == null) {
                        refreshAfterFileSystemChange();
                        DialogUtils.dismissIfValid(loadingDialog);
                    } else {
                        Bundle b = (Bundle) data;
                        PCFile notcopiedFile = (PCFile) b.getSerializable("file");
                        boolean conflict = b.getBoolean("conflict");
                        if (conflict) {
                            long toFolder = b.getLong("destination");
                            confirmMove(notcopiedFile, toFolder, false);
                        } else {
                            Toast.makeText(CategoryActivity.this, getString(R.string.error_cant_move, notcopiedFile.name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }
    }

    public void pasteFolder(PCFile folder, long to_folder_id) {
        loadingDialog = ProgressDialog.show(this, getString(R.string.action_copying), getString(R.string.action_copying), true, true);

        // On success the dialog closes and folderForCopy is cleared. A failure with a String
        // payload shows that name in a toast, while a null payload only closes the dialog.
        ResultHandler copyFolderHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                folderForCopy = null;
            }

            @Override
            public void onFailure(Object data) {
                if (data == null) {
                    loadingDialog.dismiss();
                } else {
                    String name = (String) data;
                    Toast.makeText(CategoryActivity.this, getString(R.string.error_cant_copy, name), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The copy runs as a network task with the cached access token, and its result reaches
        // copyFolderHandler.
        CopyFolderResponseHandlerTask task = new CopyFolderResponseHandlerTask(copyFolderHandler, DB_link.getAccessToken(), folder, to_folder_id);
        APIConnector.execute(task);
    }

    protected void refreshAfterDelete() {
        // Reapplies the current folder while keeping the first visible row, then redraws.
        setCurrentFolder(getCurrentFolder(), getListView().getFirstVisiblePosition(), true);
        refreshAfterFileSystemChange();
    }


    @Override
    public void deleteMultiple(List<PCFile> filesForDelete) {
        final ArrayList<PCFile> files = new ArrayList<>(filesForDelete);
        // An empty list shows no dialog and deletes nothing.
        if (files.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.confirm_delete_file_msg);
            builder.setTitle(R.string.confirm_delete_title);
            builder.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadingDialog = ProgressDialog.show(CategoryActivity.this, getString(R.string.action_deleting_multiple), getString(R.string.action_deleting), true, true);
                    ResultHandler deleteHandler = new ResultHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            // A null payload refreshes the whole folder; a PCFile payload removes
                            // only that folder or file from the current folder.
                            if (data == null) {
                                refreshAfterDelete();
                            } else {
                                PCFile deletedFile = (PCFile) data;
                                PCFile currentFolder = getCurrentFolder();
                                if (deletedFile.isFolder) {
                                    currentFolder.removeChildFolder(deletedFile.folderId);
                                } else {
                                    currentFolder.removeChildFile(deletedFile.fileId);
                                }

                                refreshAfterFileSystemChange();
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            DialogUtils.dismissIfValid(loadingDialog);
                            // The failure payload is cast to PCFile for its name.
                            PCFile notDeletedFile = (PCFile) data;
                            Toast.makeText(CategoryActivity.this, getString(R.string.error_cant_delete, notDeletedFile.name), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // The FoldersClient deletes and posts one BulkDeleteEvent: handed to deleteHandler once.
                    final EventDriver eventDriver = BaseApplication.getInstance().getDefaultEventDriver();
                    // The listener is registered before bulkDelete starts, so the event cannot
                    // arrive before anyone is listening.
                    eventDriver.register(new BulkDeleteEvent.Listener() {
                        @Override
                        public void onEvent(BulkDeleteEvent event) {
                            // Unregisters on the first event so later deletes do not reach this
                            // handler.
                            eventDriver.unregister(this);
                            // The handler touches views, so it is moved to the UI thread.
                            runOnUiThread(() -> {
                                if (event.isSuccessfull()) deleteHandler.onSuccess(null);
                                else deleteHandler.onFailure(event.getData());
                            });
                        }
                    });
                    BaseApplication.getInstance().getFoldersClient().bulkDelete(files);
                }
            });
            builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dlg = builder.create();
            // A tap outside dismisses the dialog just like Cancel, deleting nothing.
            dlg.setCanceledOnTouchOutside(true);
            DialogUtils.showDialog(this, dlg);
        }

    }

    @Override
    public void renameFinished(PCFile oldFile, PCFile newFile) {
        // Redraws rows with the new name, then ends the selection.
        getAdapter().notifyDataSetChanged();
        getListView().invalidate();
        finishActionMode();
    }

    @Override
    public void onUploadStarted() {
        getAdapter().notifyDataSetChanged();
        getListView().invalidate();
        getListView().invalidateViews();
    }

    @Override
    public void favouriteFinished() {
        finishActionMode();
    }

    @Override
    public void endUploadFileSequence(ArrayList<Uri> file, long toFolderId) {
        // Do Nothing
    }

    @Override
    public void currentFolderSetCallback(PCFile newCurrent, PCFile oldCurrent, boolean goingBack) {
        // The subtitle counts the whole category in the database, not only the rows paged in, and
        // uses the singular string for one item.
        int itemsCount = DB_link.getNumberOfFilesInCategory(category);
        if (itemsCount == 1) {
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.oneItem, 1, true);
        } else {
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.itemsCount, itemsCount, true);
        }
    }

    @Override
    public void downloadCompleted(File downloadedFile) {
        Toast.makeText(this, downloadedFile.getName() + " " + getString(R.string.saved_at_linker) + " " + downloadedFile.getAbsolutePath(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void sendTreePubLinkFinished(String link) {
        // Ends any active selection before redrawing the rows.
        if (actionMode != null) {
            actionMode.finish();
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        // Example: with 600 rows loaded, the limit becomes 600 and the offset 0, so one query
        // reloads all 600; an offset of 0 keeps the current limit.
        if (dbQueryOffset > 0) {
            dbQueryLimit = dbQueryOffset;
        }
        dbQueryOffset = 0;
        // The first visible position is passed as the refresh mode.
        initFolders(getCurrentPosition());
    }

    @Override
    public void onChangingPage() {
        finishActionMode();
    }

    protected final int getSelectedItemsCount() {
        return getSelectedItems().size();
    }

    @Override
    public void refreshFolderContent() {
        // The category query takes no limit or offset. The offset is set past the rows now shown
        // so the next scroll fetch continues after them.
        ArrayList<PCFile> files = DB_link.getCategoryFiles(category, arrangement);
        dbQueryOffset = files.size();
        setFiles(files);
        // The adapter is notified after setFiles so that the rows redraw with the new list.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Categories 1 and 2 open the grid screen and every other category opens the list screen, both
     * with the category layout and code as extras.
     */
    public static Intent getIntentForCategory(Context starterContext, int category) {
        boolean displayAsGrid = false;
        switch (category) {
            case 1:
                // fall through
            case 2:
                displayAsGrid = true;
                break;
        }

        Class c = displayAsGrid ? GridCategoryActivity.class : ListCategoryActivity.class;
        Intent intent = new Intent(starterContext, c);
        intent.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.categoies_folder);
        intent.putExtra(EXTRA_CATEGORY, category);
        return intent;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Recycled rows are unchecked so that a reused view does not show another item's check.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(false);
        }
    }

    @Override
    public void setSideMenuActive() {

    }

    @Override
    public boolean isPrepared() {
        // True only when both the list view and the adapter exist.
        return getListView() != null && getAdapter() != null;
    }

    @Override
    public void onCheckedChanged(View checkableView, boolean isChecked) {
        // When nothing is left selected, the lastCheck flag is reset and the action mode ends.
        // Otherwise the action mode is started if needed and refreshed in a posted task, after the
        // list has applied the check.
        if (getSelectedItems().size() == 0) {
            filesActionCallback.setLastCheck(false);
            if (actionMode != null) {
                actionMode.finish();
            }
        } else {
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    if (actionMode == null) {
                        actionMode = startActionMode(filesActionCallback);
                    }
                    actionMode.invalidate();
                }
            });
        }
    }

    /**
     * Chooses which picker result processActivityResult handles.
     */
    enum ResultType {
        CopyFolder,
        CopyMultiple,
        MoveMultiple
    }
}
