/*
 * Shows the user's links of one kind, download or upload, as a selectable list, with the kind
 * passed in through the mode argument. Fetched and deleted links arrive as events from the
 * injected links client. The listeners for them are registered in onResume and removed in onPause,
 * so events are handled only while the fragment is resumed. Selecting rows starts a contextual
 * action mode whose menu copies, shares or deletes links, and ending that mode clears the
 * selection. Tapping a row either opens its folder through the host activity or opens its file
 * through the parent listener.
 */
package com.jallevo.links;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.holders.PCLink;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.selection.Selection;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.links.linkstats.OnLinkDetailsRequestListener;
import com.jallevo.shares.ShareListener;
import com.jallevo.utils.IntentUtils;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * The fragment is its own action mode callback, item click listener, selection listener and share
 * listener; the adapter hooks are set in onResume and cleared in onPause.
 */
public class MyLinksFragment extends ListFragment<LinksAdapter>
        implements ActionMode.Callback, ItemClickListener, Selection.OnSelectionChangedListener, ShareListener {
    /**
     * Limits mode arguments to DOWNLOADS or UPLOADS for lint checks; the same int is later sent
     * with each delete request.
     */
    @IntDef({DOWNLOADS, UPLOADS})
    public @interface LinkType {
    }

    public static final int DOWNLOADS = 0;
    public static final int UPLOADS = 1;
    public static final String TAG = "MyLinksFragment";
    /**
     * Arguments key under which newInstance stores the mode that onCreate reads back into
     * fragmentMode.
     */
    private static final String KEY_MODE = "mode";

    @Inject
    ImageLoader imageLoader;
    @Inject
    LinksClient linksClient;
    @Inject
    DefaultLinksManager manager;
    private ProgressBar pbLoadFolder;
    private OnDisplayFolderRequestListener listener;
    private OnLinkDetailsRequestListener linkDetailsRequestListener;
    /**
     * Non-null only while the contextual bar is shown; onDestroyActionMode clears it so
     * showActionMode starts a fresh one next time.
     */
    private ActionMode actionMode;
    /**
     * Picks the empty-state text, which half of a fetch event is shown, which share intent is
     * built and the mode sent with each delete.
     */
    private int fragmentMode;
    /**
     * The list last given to the adapter; it stays null until a successful fetch delivers a
     * non-null list, and deletions remove from it in place.
     */
    private List<? extends PCLink> linksList;
    private LinksControllerListener linkControllerListener;

    /**
     * The mode travels in the arguments bundle, which the framework restores when it re-creates
     * the fragment; a constructor parameter would not survive that.
     */
    public static MyLinksFragment newInstance(@LinkType int mode) {
        MyLinksFragment fragment = new MyLinksFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The file and video opener comes from the parent, while folder navigation and link
        // details come from the host activity.
        linkControllerListener = AttachHelper.parentAsListener(this, LinksControllerListener.class);
        listener = AttachHelper.parentActivityAsListener(this, OnDisplayFolderRequestListener.class);
        linkDetailsRequestListener = AttachHelper.parentActivityAsListener(this, OnLinkDetailsRequestListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so they are already set for anything the base
        // class does during creation, including building the adapter with imageLoader.
        ComponentDelegate<MainUserSessionComponent> uiComponent =
                new ComponentDelegate<>(getContext(), MainUserSessionComponent.class);
        uiComponent.component().linksComponent().inject(this);

        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments() returns null.
        fragmentMode = getArguments().getInt(KEY_MODE);

    }

    @NonNull
    @Override
    protected LinksAdapter onCreateAdapter(@Nullable Bundle savedState) {
        return new LinksAdapter(imageLoader);
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        return (RecyclerView) rootView.findViewById(R.id.contentList);
    }

    @Nullable
    @Override
    protected View onConfigureEmptyStateView(@NonNull View rootView, @Nullable Bundle savedState) {
        TextView tvEmptyFolder = (TextView) rootView.findViewById(R.id.tv_empty);
        // Any mode other than DOWNLOADS gets the upload text.
        if (fragmentMode == DOWNLOADS)
            tvEmptyFolder.setText(R.string.empty_links);
        else
            tvEmptyFolder.setText(R.string.empty_upload_links);
        return tvEmptyFolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.links_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar stays visible until a successful fetch reaches onLinksFetched.
        pbLoadFolder = (ProgressBar) view.findViewById(R.id.pbLinks);
    }

    @Override
    public void onResume() {
        super.onResume();

        getAdapter().setShareListener(this);
        getAdapter().setOnItemClickListener(this);
        getAdapter().setOnSelectionChangedListener(this);

        // Registered here and unregistered in onPause, so fetch and delete events only touch views
        // while the fragment is resumed.
        linksClient.register(linksFetchedListener, 0);
        linksClient.register(linkDeletedListener, 0);
    }

    @Override
    public void onPause() {
        // Teardown mirrors onResume: listeners go first, then the adapter hooks, and only then the
        // base class.
        linksClient.unregister(linksFetchedListener);
        linksClient.unregister(linkDeletedListener);
        getAdapter().setShareListener(null);
        getAdapter().setOnItemClickListener(null);
        getAdapter().setOnSelectionChangedListener(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference; the listeners that use it were already unregistered in
        // onPause.
        pbLoadFolder = null;
        super.onDestroyView();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.links_cab_actions, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Copy and share act on one link, so they are visible only when exactly one row is
        // selected; invalidate() in showActionMode re-runs this check on every change.
        final boolean isSingleItemTypeSelected = getAdapter().getSelectionCount() == 1;
        menu.findItem(R.id.action_share_link).setVisible(isSingleItemTypeSelected);
        menu.findItem(R.id.action_copy_link).setVisible(isSingleItemTypeSelected);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // With nothing selected no action runs, and false reports the click as unhandled.
        final int selectedItemsSize = getAdapter().getSelectionCount();
        if (selectedItemsSize > 0) {

            final int itemId = menuItem.getItemId();

            switch (itemId) {

                case R.id.action_toggle_selection_all:
                    getAdapter().toggleSelectAll();
                    return true;

                case R.id.action_copy_link:
                    // Safe to take the first entry because this action is hidden unless exactly
                    // one row is selected.
                    PCLink uLink = getAdapter().getSelection().get(0);

                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("PCloud link", uLink.link);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(getActivity(), R.string.action_link_copied, Toast.LENGTH_SHORT).show();
                    finishActionMode();
                    return true;
                case R.id.action_share_link:
                    uLink = getAdapter().getSelection().get(0);
                    sendShareLink(uLink);
                    finishActionMode();
                    return true;
                case R.id.action_delete_link:
                    // When offline, true is returned without finishing, so the mode and the
                    // selection stay open for a retry.
                    if (!MobileinnoNetworking.haveInternet()) {
                        Toast.makeText(getActivity(), R.string.error_no_inet, Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // Deletes are requested before the mode ends, because finishing clears the
                    // selection that deleteCheckedItems reads.
                    deleteCheckedItems();
                    finishActionMode();
                    return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The selection is cleared, selection mode is turned off, and every row is redrawn, which
        // removes the checked state from all visible items.
        getAdapter().clearSelections();
        getAdapter().setSelectionEnabled(false);
        getAdapter().notifyDataSetChanged();

        this.actionMode = null;
        getActivity().invalidateOptionsMenu();
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Consumes every fetch event, successful or not; a failed fetch changes nothing on screen, so
     * the progress bar stays visible.
     */
    private final LinksClient.LinksFetchedEvent.Listener linksFetchedListener = new LinksClient.LinksFetchedEvent.Listener() {
        @Override
        public void onEvent(LinksClient.LinksFetchedEvent event) {
            linksClient.consumeEvent(event);
            if (event.isSuccessful()) {
                onLinksFetched(event);
            }
        }
    };

    /**
     * Every delete event is consumed and applied; a link from the other tab matches nothing here,
     * but the adapter items are still reset.
     */
    private final LinksClient.DeleteLinkEvent.Listener linkDeletedListener = new LinksClient.DeleteLinkEvent.Listener() {
        @Override
        public void onEvent(LinksClient.DeleteLinkEvent event) {
            linksClient.consumeEvent(event);
            onLinkDeleted(event.getLink());
        }
    };

    private void onLinksFetched(LinksClient.LinksFetchedEvent event) {
        // One fetch event carries both kinds of link, and the mode picks the half this tab shows.
        if (fragmentMode == DOWNLOADS)
            initialiseLinksAdapter(event.getDownloadItems());
        else
            initialiseLinksAdapter(event.getUploadItems());

        // Hidden after any successful fetch, even when the chosen list is null and the adapter is
        // left unchanged.
        pbLoadFolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(int position) {

        // Folders navigate inside the app, while any other row is opened as a file, which needs
        // connectivity.
        PCFile file = getAdapter().getItem(position).file;

        if (file.isFolder) {
            openFolder(file.folderId);
        } else {
            openFile(file);
        }
    }

    @Override
    public void onSelectionChanged(int selectionCount) {
        // Runs on every selection change, including a drop to zero, which ends the action mode.
        toggleActionMode();
    }

    @Override
    public void onShareDownloadLinkClick(int position) {
        // A row's share button sends its link directly, without entering selection mode.
        sendShareLink(getAdapter().getItem(position));
    }

    @Override
    public void onInviteToFolderClick(int position) {

    }

    @Override
    public void onShareUploadLinkClick(int position) {
    }

    private void sendShareLink(PCLink uLink) {
        Intent intent;
        // A download link is shared with the file name attached, while an upload link is sent as
        // the bare URL.
        if (fragmentMode == DOWNLOADS)
            intent = IntentUtils.generateDownloadLinkIntent(getActivity(), uLink.link, uLink.file.name);
        else
            intent = IntentUtils.generateSendLinkIntent(getActivity(), uLink.link);
        startActivityForResult(intent, 1111);
    }

    /**
     * A null list is ignored, leaving the earlier items and views as they were. Otherwise the list
     * is kept for later deletions, and the item count picks the view: for example, zero links show
     * the empty text and hide the RecyclerView.
     */
    private void initialiseLinksAdapter(final List<? extends PCLink> list) {
        if (list != null) {
            linksList = list;

            getAdapter().setItems((Collection<PCLink>) linksList);

            if (getAdapter().getItemCount() > 0) {
                setEmptyState(false);
                // The adapter is attached again here because onLinkDeleted detaches it when the
                // list becomes empty.
                getRecyclerView().setAdapter(getAdapter());
                getRecyclerView().setVisibility(View.VISIBLE);
            } else {
                setEmptyState(true);
                getRecyclerView().setVisibility(View.INVISIBLE);
            }
        }
    }

    private void toggleActionMode() {

        // The count is read before posting, so the title shows the count at the moment of the
        // change.
        final int selectedItemCount = getAdapter().getSelectionCount();

        if (selectedItemCount == 0) {
            finishActionMode();
            return;
        }

        // A count of zero finishes the mode at once above; starting or updating the mode waits on
        // the RecyclerView's message queue.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                showActionMode(selectedItemCount);
            }
        });
    }

    /**
     * Starts the contextual bar only if none is showing, sets the title to the count, for example
     * "3", and invalidates it so onPrepareActionMode recomputes the menu. The host must be an
     * AppCompatActivity for the cast.
     */
    void showActionMode(int selectedItemCount) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }
        actionMode.setTitle(String.valueOf(selectedItemCount));
        actionMode.invalidate();
    }

    private void deleteCheckedItems() {

        // One request is sent per selected link, tagged with this tab's mode; the list itself
        // changes only when onLinkDeleted handles the resulting events.
        final List<? extends PCLink> selectedItems = getAdapter().getSelection();

        for (PCLink link : selectedItems)
            linksClient.deleteLink(link, fragmentMode);
    }

    private void onLinkDeleted(PCLink uLink) {
        // Both tabs hear every deletion; a tab whose list has not arrived has nothing to remove.
        if (linksList == null) return;
        // Links are matched by linkid rather than by object; the loop breaks right after the
        // removal, so the iterator never advances over a list it just changed.
        for (PCLink link : linksList)
            if (link.linkid == uLink.linkid) {
                linksList.remove(link);
                break;
            }
        // The adapter items are reset even when no link matched.
        getAdapter().setItems((Collection<PCLink>) linksList);

        if (getAdapter().getItemCount() == 0) {
            setEmptyState(true);
            // Detached while the list is empty; initialiseLinksAdapter attaches it again on the
            // next non-empty fetch.
            getRecyclerView().setAdapter(null);
            getRecyclerView().setVisibility(View.INVISIBLE);
        }
    }


    private void openFolder(long folderid) {
        // listener is set to null in onDetach, so this works only while the fragment is attached.
        listener.onDisplayFolderRequest(folderid);
    }

    private void openFile(PCFile file) {
        // When offline, a tap shows a dialog and opens nothing.
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
            return;
        }
        // Videos go to the video handler, and any other file is passed on with its internal path
        // and the OPEN download type.
        if (file.category == Constants.CATEGORY_VIDEO) {
            linkControllerListener.onOpenVideo(file);
        } else {
            linkControllerListener.onOpenFile(file, FileUtils.getInternalPathForFile(file), Downloadable.OPEN);
        }
    }

    /**
     * Implemented by the parent that hosts this fragment; it receives the requests to open a
     * tapped file or video.
     */
    public interface LinksControllerListener {
        void onOpenFile(PCFile file, String internalPath, @Downloadable.DownloadType int downloadType);

        void onOpenVideo(PCFile file);
    }
}
