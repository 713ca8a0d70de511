/*
 * Shows the share folders of one mode, outgoing (MY_SHARES) or incoming (SHARED_WITH_ME), fixed by
 * the arguments that newInstance writes and onCreate reads. While resumed, the fragment listens to
 * SharesClient. Each fetched event picks the lists for the current mode, and loadShares rebuilds
 * the adapter and the empty view from them. A plain tap opens the folder through the host
 * Listener, or, for a pending incoming share, shows the decision dialog. In MY_SHARES mode a long
 * press or an icon tap switches the list to multiple choice. onCheckChanged then keeps a
 * contextual action mode in step with the selection, and its stop action ends the outgoing shares
 * of the chosen folders.
 */
package com.jallevo.shares;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.adapters.PCMySharesFoldersAdapter;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.widget.CheckableLinearLayout;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.widget.IncomingShareDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MySharesFragment extends Fragment implements OnCheckedChangeListener, android.support.v7.view.ActionMode.Callback {
    /**
     * Arguments key under which newInstance stores the mode and onCreate reads it back.
     */
    private static final String KEY_MODE = "mode";

    public static final int MY_SHARES = 0;
    public static final int SHARED_WITH_ME = 1;
    public static final String TAG = "MySharesFragment";
    public static final String EXTRA_FOLDER_ID = "folder_id";

    private ProgressBar pbLoadFolder;
    private ListView lvFolderList;
    private TextView tvEmptyFolder;

    /**
     * Non-null only while the contextual action bar is shown; onDestroyActionMode resets it, so
     * onCheckChanged knows when to start a new one.
     */
    private ActionMode actionMode;

    /**
     * Stays 0, which is MY_SHARES, when the fragment has no arguments.
     */
    private int fragmentMode;
    private PCMySharesFoldersAdapter mySharesFoldersAdapter;
    /**
     * Held so a second tap does not stack dialogs; the dismiss listener nulls it so the next
     * pending share builds a fresh instance.
     */
    private IncomingShareDialogFragment dialogDecideShare;

    @Inject SharesClient sharesClient;
    @Inject DBHelper    dbHelper;
    /**
     * Host activity, set in onAttach and null after onDetach, so navigation and info requests only
     * work while attached.
     */
    private Listener    listener;

    /**
     * Set by onCheckedChanged when a checkbox change leaves nothing checked; the item click that
     * follows only resets it instead of opening the folder.
     */
    private boolean suppressClick;
    private final IncomingShareDialogFragment.ShareDialogDismissListener shareDialogDismissListener = () -> dialogDecideShare = null;
    private final PCMySharesFoldersAdapter.InfoClickListener shareInfoClickListener = shareId -> listener.onShareInfoRequest(shareId);
    /**
     * Only MY_SHARES supports selection; loadShares also passes this listener only in that mode.
     */
    private final PCMySharesFoldersAdapter.IconClickListener iconClickListener = (position, isChecked) -> {
        if (fragmentMode == MY_SHARES) {
            lvFolderList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lvFolderList.setItemChecked(position, isChecked);
        }
    };

    /**
     * Acts only on CheckableLinearLayout rows and only when nothing is checked, so taps during a
     * selection never navigate. Pending incoming shares open the decision dialog with the first
     * request the database returns for the folder; any other share opens its folder.
     */
    private final AdapterView.OnItemClickListener foldersItemClickListener = (adapterView, v, position, id) -> {
        if (v instanceof CheckableLinearLayout) {
            if (lvFolderList.getCheckedItemCount() == 0) {
                if (!suppressClick) {
                    clearSelection();
                    ShareUsersHolder shareItem = mySharesFoldersAdapter.getItem(position).getShare();
                    if (shareItem.isPending() && shareItem.isIncoming()) {
                        PCShareRequest req = dbHelper.getAllIncomingSharesForFolder(shareItem.getFolderId()).get(0);//TODO: not only one
                        showPendingShareDialog(req);
                    } else {
                        gotoFolder(shareItem.getFolderId());
                    }
                } else {
                    suppressClick = false;
                }
            }
            mySharesFoldersAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Returning false for other rows or for SHARED_WITH_ME lets the ordinary click handling run.
     * In MY_SHARES a long press flips the row's current checked state after enabling multiple
     * choice.
     */
    private final AdapterView.OnItemLongClickListener foldersItemLongClickListener = (adapterView, v, position, id) -> {
        boolean result = true;
        if (v instanceof CheckableRelativeLayout && fragmentMode == MY_SHARES) {
            lvFolderList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lvFolderList.setItemChecked(position, !((Checkable) v).isChecked());
            mySharesFoldersAdapter.notifyDataSetChanged();
        } else {
            result = false;
        }

        return result;
    };
    /**
     * Chooses incoming or outgoing lists by mode, so both fragments can consume the same event.
     */
    private final SharesClient.SharesFetchedEvent.Listener sharesFetchedListener = new SharesClient.SharesFetchedEvent.Listener() {
        @Override public void onEvent(SharesClient.SharesFetchedEvent event) {
            boolean incoming = fragmentMode == SHARED_WITH_ME;
            List<ShareUsersHolder> sharesList = incoming ? event.getIncoming()           : event.getOutgoing();
            List<ShareUsersHolder> pending    = incoming ? event.getIncomingPending()    : event.getOutgoingPending();
            loadShares(sharesList, pending);
        }
    };

    /**
     * The mode travels in the arguments Bundle, so a fragment recreated by the system reads the
     * same mode in onCreate.
     */
    public static MySharesFragment newInstance(@ShareType int currentFragmentMode) {
        final MySharesFragment msf = new MySharesFragment();
        Bundle data = new Bundle();
        data.putInt(KEY_MODE, currentFragmentMode);
        msf.setArguments(data);
        return msf;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        listener = AttachHelper.parentActivityAsListener(this, Listener.class);
    }

    @Override public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        // Fills sharesClient and dbHelper, which onResume, onPause and the click handlers need,
        // before any other setup.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component()
                .createSharesComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentMode = getArguments().getInt(KEY_MODE);
        }
    }

    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only on recreation: finds the dialog left in the fragment manager by tag and attaches
        // this instance's dismiss listener, so dialogDecideShare is cleared when that dialog
        // closes.
        if (savedInstanceState != null) {
            restoreDecideShareDialog();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shares_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override public void onDestroyView() {
        // Runs before the view fields are nulled, because clearSelection works on lvFolderList.
        clearSelection();
        pbLoadFolder = null;
        lvFolderList = null;
        tvEmptyFolder = null;
        super.onDestroyView();
    }

    @Override public void onResume() {
        super.onResume();
        // The listener is active only between onResume and onPause, so loadShares never touches
        // views that onDestroyView has already nulled.
        sharesClient.register(sharesFetchedListener, 0);
    }

    @Override public void onPause() {
        sharesClient.unregister(sharesFetchedListener);
        sharesClient.removeStickyEvent(SharesClient.SharesFetchedEvent.class);
        super.onPause();
    }

    @Override public void onCheckedChanged(View checkableView, boolean isChecked) {
        // Called by the adapter's checkable rows, since this fragment is passed to it as their
        // listener.
        suppressClick = lvFolderList.getCheckedItemCount() == 0;
        onCheckChanged();
    }

    /**
     * Public hook for the host to drop any selection, which also stops the action mode through
     * onCheckChanged's counterpart path.
     */
    public void onPauseFragment() {
        clearSelection();
    }


    @Override public boolean onCreateActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.shares_my_cab_actions, menu);
        return true;
    }

    /**
     * Returns false because the menu never changes; only the title is updated, in onCheckChanged.
     */
    @Override public boolean onPrepareActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
        return false;
    }

    /**
     * Select-all keeps the action mode open. Stop is handled only with at least one checked share;
     * it then closes the mode, which clears the selection through onDestroyActionMode. With
     * nothing checked, false is returned.
     */
    @Override public boolean onActionItemClicked(android.support.v7.view.ActionMode actionMode, MenuItem menuItem) {
        boolean actionHandled=false;
        ArrayList<ShareUsersHolder> checkedItems = getCheckedItems();
        switch (menuItem.getItemId()) {
            case R.id.action_toggle_selection_all:
                toggleCheckAll();
                actionHandled=true;
                break;
            case R.id.action_stop_folder_share:
                if (checkedItems.size() != 0) {
                    stopSelectedShares(checkedItems);
                    finishActionMode();
                    actionHandled=true;
                }
                break;
        }
        return actionHandled;
    }

    /**
     * Reached both when the user closes the bar and through finishActionMode, so both paths end
     * with no selection.
     */
    @Override public void onDestroyActionMode(android.support.v7.view.ActionMode actionMode) {
        this.actionMode = null;
        clearSelection();
    }


    /**
     * Stops every outgoing share of each selected folder. A MissingShareException shows its
     * message as a toast and the loop carries on with the next folder.
     */
    private void stopSelectedShares(ArrayList<ShareUsersHolder> checkedItems) {
        for (ShareUsersHolder shareHolder : checkedItems) {
            try {
                List<ShareUsersHolder> sharesForStop = sharesClient.getOutgoingSharesForFolder(shareHolder.getFolderId());
                sharesClient.stopShares(sharesForStop);
            } catch (SharesClient.MissingShareException e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    private void restoreDecideShareDialog() {
        dialogDecideShare = (IncomingShareDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(IncomingShareDialogFragment.TAG);
        if (dialogDecideShare != null) {
            dialogDecideShare.setShareDialogDismissListener(shareDialogDismissListener);
        }
    }


    /**
     * Builds a new adapter on every fetch event. The empty text shows only when both the share
     * list and the pending list are empty, for example 0 and 0; with 0 and 1 the list is shown.
     * The progress bar is hidden after the first load.
     */
    private void loadShares(List<ShareUsersHolder> shareList, List<ShareUsersHolder> pending) {
        mySharesFoldersAdapter = new PCMySharesFoldersAdapter(shareList, pending, this, fragmentMode == MY_SHARES ? iconClickListener : null, shareInfoClickListener);

        lvFolderList.setOnItemClickListener(foldersItemClickListener);
        lvFolderList.setOnItemLongClickListener(foldersItemLongClickListener);

        if (shareList.size() == 0 && pending.size() == 0) {
            tvEmptyFolder.setVisibility(View.VISIBLE);
            lvFolderList.setVisibility(View.INVISIBLE);
        } else {
            tvEmptyFolder.setVisibility(View.INVISIBLE);
            lvFolderList.setVisibility(View.VISIBLE);
        }

        lvFolderList.setAdapter(mySharesFoldersAdapter);
        mySharesFoldersAdapter.notifyDataSetChanged();
        pbLoadFolder.setVisibility(View.INVISIBLE);

    }

    private void initUI() {
        pbLoadFolder = (ProgressBar) getView().findViewById(R.id.pbFolder);
        lvFolderList = (ListView) getView().findViewById(R.id.lv_folder_list);
        tvEmptyFolder = (TextView) getView().findViewById(R.id.tv_empty);
        // Picks the empty-state text that matches the mode.
        if (fragmentMode == SHARED_WITH_ME) {
            tvEmptyFolder.setText(R.string.empty_shared_with_me);
        } else {
            tvEmptyFolder.setText(R.string.empty_my_shares);
        }
    }

    private void showPendingShareDialog(PCShareRequest req) {
        // Nothing happens if the dialog is already showing or req is null. A held instance that is
        // not showing is shown again as is, so req only feeds a newly built dialog.
        if (!DialogUtils.isShowing(dialogDecideShare) && req != null) {
            if (dialogDecideShare == null)
                dialogDecideShare = IncomingShareDialogFragment.newInstance(req);

            dialogDecideShare.setShareDialogDismissListener(shareDialogDismissListener);
            dialogDecideShare.show(getActivity().getSupportFragmentManager(), IncomingShareDialogFragment.TAG);
        }
    }

    private void gotoFolder(long folderid) {
        listener.onDisplayFolderRequest(folderid);
    }

    /**
     * With checked items, starting or updating the action mode is posted to the view's handler, so
     * it runs after the current click or check event. The title is the count, for example 3
     * checked shares give "3". With none checked, the mode is finished and the list leaves
     * multiple choice.
     */
    private void onCheckChanged() {
        ArrayList<ShareUsersHolder> checkedItems = getCheckedItems();

        if (checkedItems.size() > 0) {
            getView().getHandler().post(() -> {
                                            if (actionMode == null) {
                                                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
                                            }
                                            actionMode.setTitle(checkedItems.size()+"");
                                            actionMode.invalidate();
                                        });
        } else {
            finishActionMode();
            clearSelection();
        }
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Only checked positions whose wrapper has a null title are collected; rows with a title are
     * never returned.
     */
    private ArrayList<ShareUsersHolder> getCheckedItems() {
        ArrayList<ShareUsersHolder> checked = new ArrayList<>();

        SparseBooleanArray checkedSBA = lvFolderList.getCheckedItemPositions();
        if (checkedSBA != null) {
            for (int i = 0; i < checkedSBA.size(); i++) {
                int position = checkedSBA.keyAt(i);
                boolean isChecked = checkedSBA.get(position);
                if (isChecked) {
                    PCMySharesFoldersAdapter.SharesDataWrapper item = mySharesFoldersAdapter.getItem(position);
                    if (item.getTitle() == null) {
                        checked.add(item.getShare());
                    }
                }
            }
        }

        return checked;
    }

    /**
     * First loop: if any title-less row is unchecked, checkAll becomes true. Second loop applies
     * checkAll to every title-less row. Example: with 3 such rows and 2 checked, all 3 become
     * checked; with all 3 checked, all are unchecked and the selection is cleared.
     */
    private boolean toggleCheckAll() {
        int size = mySharesFoldersAdapter.getCount();

        boolean checkAll = false;

        for (int i = 0; i < size; i++) {
            PCMySharesFoldersAdapter.SharesDataWrapper item = mySharesFoldersAdapter.getItems().get(i);
            if (item.getTitle() == null && !lvFolderList.isItemChecked(i)) {
                checkAll = true;
                break;
            }
        }

        for (int i = 0; i < size; i++) {
            PCMySharesFoldersAdapter.SharesDataWrapper item = mySharesFoldersAdapter.getItems().get(i);
            if (item.getTitle() == null)
                lvFolderList.setItemChecked(i, checkAll);
        }

        if (!checkAll) {
            clearSelection();
        }

        return checkAll;
    }

    /**
     * clearChoices alone does not repaint rows. Visible CheckableRelativeLayout children are
     * unchecked directly, and every position is unchecked as well. getChildAt covers only attached
     * children, and beyond them it fails the instanceof test. Ending in CHOICE_MODE_NONE means
     * taps do not check rows until a long press or an icon tap enables selection again.
     */
    private void clearSelection() {
        lvFolderList.clearChoices();
        int count = lvFolderList.getCount();

        for (int i = 0; i < count; i++) {
            if (lvFolderList.getChildAt(i) instanceof CheckableRelativeLayout) {
                ((Checkable) lvFolderList.getChildAt(i)).setChecked(false);
            }
            lvFolderList.setItemChecked(i, false);
        }

        if (mySharesFoldersAdapter != null) {
            mySharesFoldersAdapter.notifyDataSetChanged();
        }

        lvFolderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    /**
     * The host activity must implement this; onAttach fetches it through AttachHelper.
     */
    interface Listener extends OnDisplayFolderRequestListener {
        void onShareInfoRequest(long shareId);
    }

    /**
     * Restricts newInstance's argument to the two mode constants; kept only in source for lint
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MY_SHARES, SHARED_WITH_ME})
    public @interface ShareType {}

}
