/*
 * Shows one folder's contents in a ListView whose multi-selection drives an action mode. The
 * folder id comes from arguments set by newInstance, and the hosting activity must implement
 * NavigationCallbackListener and is cast to CryptoNavigationActivity. When nothing is checked, a
 * click opens a folder or file; otherwise it toggles that row, and long clicks or icon clicks
 * switch the list to multiple choice. Each selection change is copied into the adapter with
 * itemChecked and then passed to toggleActionMode, which starts, refreshes or finishes the mode.
 * The fragment also acts as FileAction.DataProvider for the PCMenuActionCallback built in
 * onActivityCreated.
 */
package com.jallevo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.adapters.NavigationAdapter;
import com.jallevo.crypto.CryptoNavigationActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.navigation.menus.PCMenuActionCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NavigationFragment extends Fragment implements ContentActions, FileAction.DataProvider {

    private final static String TAG = NavigationFragment.class.getSimpleName();

    /**
     * Bundle keys: FOLDER_ID for arguments, the LIST_* keys for saved list state written in
     * onSaveInstanceState.
     */
    private static final String FOLDER_ID = "folderId";
    private static final String LIST_POSITION = "list_position";
    private static final String LIST_MODE = "list_mode";
    private static final String LIST_STATE = "list_state";

    /**
     * Read from arguments in onCreate; stays 0 when no arguments were set. It also forms the
     * fragment tag.
     */
    private long folderId;
    private ListView lvFolderList;
    private TextView tvEmptyText;
    private ProgressBar progressBar;

    private AdapterView.OnItemClickListener listClickListener;
    private AdapterView.OnItemLongClickListener listLongClickListener;

    private NavigationAdapter folderAdapter;
    private ActionMode actionMode;

    private boolean sortFolderFirst;
    private boolean showFoldersFirst = true;

    /**
     * Row positions index this list directly in the click handler, so it must match the adapter's
     * order.
     */
    private ArrayList<PCFile> currentDataset;
    private PCFile currentFolder;

    private NavigationCallbackListener navigationCallback;

    /**
     * Built during field initialisation, when iconClickListener is still null, so a new listener
     * is created.
     */
    private NavigationAdapter.IconClickListener iconClickListener = initIconClickListener();
    private MenuActionCallback menuActionCallback;

    public static NavigationFragment newInstance(long folderId) {
        NavigationFragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        args.putLong(FOLDER_ID, folderId);
        // Arguments are kept by the framework when the fragment is recreated, so the folder id
        // survives recreation.
        fragment.setArguments(args);
        return fragment;
    }

    public NavigationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderId = getArguments().getLong(FOLDER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save list view state @ orientation change
        if (lvFolderList != null) {
            // Saves the first visible position, choice mode and full list state; onViewCreated
            // restores them.
            outState.putInt(LIST_POSITION, lvFolderList.getFirstVisiblePosition());
            outState.putInt(LIST_MODE, lvFolderList.getChoiceMode());
            outState.putParcelable(LIST_STATE, lvFolderList.onSaveInstanceState());
        }
        // Always call @ end.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            navigationCallback = (NavigationCallbackListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity that failed the cast.
            throw new ClassCastException(activity.toString() + " must implement PresenterProviderListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // menuActionCallback stays null until here; toggleActionMode uses it only inside a posted
        // runnable.
        menuActionCallback = new PCMenuActionCallback(getActivity(), R.menu.folder_crypto_actions,
                this, ((CryptoNavigationActivity) getActivity()).getNavPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_folder, container, false);
        // initMechanics attaches listeners to lvFolderList, so initUI must run first.
        initUI(view);
        initMechanics();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* Restore list view state and load content.
         * Keys are available only after local save. */
        if (savedInstanceState != null) {
            Parcelable listState = savedInstanceState.getParcelable(LIST_STATE);
            // The list state exists only if the list was present when state was saved. Choice mode
            // is restored before the checked states, and toggleActionMode then reopens the bar if
            // any rows are still checked.
            if (listState != null) {
                lvFolderList.setChoiceMode(savedInstanceState.getInt(LIST_MODE));
                lvFolderList.setSelectionFromTop(
                        savedInstanceState.getInt(LIST_POSITION),
                        0
                );
                lvFolderList.onRestoreInstanceState(listState);

                toggleActionMode();
            }
        }

        // Content loads only while crypto is unlocked; an IOException from loading finishes the
        // hosting activity.
        if (BaseApplication.getInstance().getCryptoManager().isCryptoUnlocked()) {
            try {
                updateFolderData();
            } catch (IOException e) {
                e.printStackTrace();
                NavigationFragment.this.getActivity().finish();
            }
        }
    }

    private void initUI(View view) {
        lvFolderList = (ListView) view.findViewById(R.id.lv_folder_list);
        tvEmptyText = (TextView) view.findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.pbFolder);
    }

    private void initMechanics() {

        // LIST CLICK
        listClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (folderAdapter != null) {
                    // With no checked items reported by the adapter, a click navigates: folders go
                    // to the host's openFolder and files to the activity's openFile.
                    if (folderAdapter.getCheckedItems().size() <= 0) {
                        SLog.d(TAG, "OnItemClickListener - ENTER_MODE");
                        PCFile clickedFile = currentDataset.get(position);
                        if (clickedFile.isFolder) {
                            navigationCallback.openFolder(folderAdapter.getItem(position).folderId);
                        } else {
                            ((CryptoNavigationActivity) getActivity()).openFile(clickedFile);
                        }
                    } else {
                        // With no rows checked, the list drops back to no-choice mode. Otherwise
                        // the tapped position is flipped in the list's checked array using the
                        // adapter's current state, then synced back to the adapter.
                        if (lvFolderList.getCheckedItemCount() == 0) {
                            lvFolderList.setChoiceMode(lvFolderList.CHOICE_MODE_NONE);
                        } else {
                            lvFolderList.getCheckedItemPositions().put(position, (!folderAdapter.getCheckedItems().get(position)));
                        }
                        folderAdapter.itemChecked(lvFolderList.getCheckedItemPositions());
                        toggleActionMode();
                    }
                }
            }
        };
        lvFolderList.setOnItemClickListener(listClickListener);

        // LIST LONG CLICK
        listLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only checkable rows start a selection; other rows return false so the long click
                // is not consumed.
                if (view instanceof CheckableRelativeLayout) {
                    lvFolderList.setChoiceMode(lvFolderList.CHOICE_MODE_MULTIPLE);
                    lvFolderList.setItemChecked(position, (!folderAdapter.getCheckedItems().get(position)));
                    folderAdapter.itemChecked(lvFolderList.getCheckedItemPositions());

                    toggleActionMode();

                    SLog.d(TAG, "OnItemLongClickListener - " + "getCheckedItemPositions(): " + lvFolderList.getCheckedItemPositions());
                    SLog.d(TAG, "OnItemLongClickListener - " + "MODE: " + lvFolderList.getChoiceMode());
                    return true;
                }
                return false;
            }
        };
        lvFolderList.setOnItemLongClickListener(listLongClickListener);
    }

    @Override
    public void sortContent(int sortType, boolean showFoldersFirst) {
    }

    public void notifyDataSetChanged() {
        // Load adapter.
        if (currentDataset.size() > 0) {
            if (folderAdapter == null) {
                // The adapter is created once with the current folder's links cache; later calls
                // only replace its data, but setAdapter runs each time.
                folderAdapter = new NavigationAdapter(
                        R.layout.folder_item, currentDataset, currentFolder.linksCache, iconClickListener);
            } else {
                folderAdapter.setData(currentDataset);
            }
            folderAdapter.itemChecked(lvFolderList.getCheckedItemPositions());
            lvFolderList.setVisibility(View.VISIBLE);
            lvFolderList.setAdapter(folderAdapter);

            tvEmptyText.setVisibility(TextView.GONE);

            progressBar.setVisibility(ProgressBar.GONE);
        } else {
            tvEmptyText.setVisibility(TextView.VISIBLE);
            lvFolderList.setVisibility(View.GONE);
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * Order matters: load first, then refresh the list, then title the action bar from
     * currentFolder.
     */
    public void updateFolderData() throws IOException {
        loadFolder();
        notifyDataSetChanged();

        getActivity().getActionBar().setTitle(currentFolder.name);
    }

    private void loadFolder() throws IOException {
        throw new IOException("Purge this legacy code");
    }

    public String getFragmentTag() { return buildTag(folderId); }

    public static String buildTag(long id) { return TAG + id; }

    private int getCheckedItemsCount() {
        SparseBooleanArray sa = lvFolderList.getCheckedItemPositions();
        // Counts only true entries, since the checked array can keep false entries for unchecked
        // rows. For example, checking 2 and 5 and then unchecking 5 leaves {2:true, 5:false},
        // which counts 1.
        int itemCount = 0;
        if (sa != null) {
            for (int i = 0; i < sa.size(); i++)
                if (sa.valueAt(i))
                    itemCount++;
        }
        return itemCount;
    }

    /* OVERRIDEN EVENTS BEGIN ---------------------------------------------------------------*/
    @Override
    public boolean isPrepared() {
        return true;
    }

    @Override
    public List<PCFile> getSelectedItems() {
        // Maps checked positions onto the adapter's items, so folderAdapter must already exist.
        return SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());
    }

    @Override
    public void toggleSelectAll() {
        // Toggles all rows using the adapter's count, then refreshes the action mode to match.
        SelectionUtils.toggleSelectionAll(lvFolderList.getAdapter().getCount(), lvFolderList);
        toggleActionMode();
    }

    // LISTENER - ACTION MODE
    @Override
    public void onActionModeDestroyed(ActionMode mode) {
        // Resetting the choice mode is posted to run later, while checks are cleared and rows
        // redrawn right away.
        lvFolderList.post(new Runnable() {
            @Override
            public void run() {
                lvFolderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        });
        lvFolderList.clearChoices();
        lvFolderList.requestLayout();

        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }

        lvFolderList.invalidateViews();
        SLog.d(TAG, "onDestroyActionMode: " + lvFolderList.getCheckedItemPosition());
        // Clearing the reference makes the next toggleActionMode start a new mode, and the
        // activity's options menu is rebuilt.
        actionMode = null;
        getActivity().invalidateOptionsMenu();
    }

    /* OVERRIDEN EVENTS END ---------------------------------------------------------------- */

    /* INNER EVENT LISTENERS BEGIN --------------------------------------------------------- */
    private NavigationAdapter.IconClickListener initIconClickListener() {
        // Reuses an existing listener if there is one; an icon tap flips that row's checked state
        // like a long click does.
        return (iconClickListener != null) ? iconClickListener : new NavigationAdapter.IconClickListener() {
            @Override
            public void onIconClicked(int position, boolean ischecked) {
                lvFolderList.setChoiceMode(lvFolderList.CHOICE_MODE_MULTIPLE);
                // Set ListView item state
                lvFolderList.setItemChecked(position, !(lvFolderList.getCheckedItemPositions().get(position)));
                folderAdapter.itemChecked(lvFolderList.getCheckedItemPositions());
                toggleActionMode();
            }
        };
    }

    private void toggleActionMode() {
        // No checked rows finishes the mode. Otherwise, inside a posted runnable, the first time
        // builds the action list through the presenter and starts the mode, and every time
        // invalidates it so its menu is prepared again.
        if (getCheckedItemsCount() == 0) {
            finishActionMode();
        } else {
            lvFolderList.post(new Runnable() {
                @Override
                public void run() {
                    if (actionMode == null) {
                        ((CryptoNavigationActivity) getActivity()).getNavPresenter().generateActionModeActionsList(NavigationFragment.this);
                        actionMode = getActivity().startActionMode(menuActionCallback);
                    }
                    actionMode.invalidate();
                }
            });
        }
    }

    public void finishActionMode() {
        // Does nothing when no action mode is active.
        if (actionMode != null) { actionMode.finish(); }
    }

    public interface NavigationCallbackListener {
        NavigationPresenter providePresenter();
        void openFolder(long folderId);
    }
}
