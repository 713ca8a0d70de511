/*
 * Fragment that shows one trash folder as a list and forwards user actions to its host, which must
 * implement TrashActionsCallback or attaching throws. The host loads the data and pushes it back
 * through setData or setErrorState, so the fragment makes no calls of its own. Row taps open
 * folders or restore files, the row button restores, and pull-to-refresh or the empty-state button
 * reloads the current folder. A folderId of 0 is treated as the trash root for the title and the
 * empty-state text.
 */
package com.jallevo.navigation.trash;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.navigation.trash.adapter.RestoreClickListener;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ErrorLayout;

import java.util.List;

public class TrashFolderFragment extends ListFragment<TrashPCFileAdapter> implements RestoreClickListener, ItemClickListener{

    public static final String TAG = TrashFolderFragment.class.getSimpleName();

    private PCFile trashFolder;

    private ErrorLayout backgroundView;
    private SwipeRefreshLayout refreshLayout;

    private TrashActionsCallback trashActions;

    /**
     * Actions the host performs for the fragment; the fragment uses folderId 0 to request the
     * trash root.
     */
    public static interface TrashActionsCallback {
        void requestTrashLoad(long folderId);
        void requestTrashRemove(PCFile trash);
        void requestTrashRestore(PCFile trash);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getHost() returns the object hosting this fragment, normally its activity, and that
        // object must implement the callback.
        Object host = getHost();
        if(host instanceof TrashActionsCallback){
            trashActions = (TrashActionsCallback) host;
        }else{
            throw new IllegalStateException("TrashFolderFragment can only be attached to Activities implementing TrashActionsCallback!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trash_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSwipeRefreshLayout(view);
    }

    private void setupSwipeRefreshLayout(View view){
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Without a loaded folder there is nothing to reload. The spinner is hidden at once in
        // either case, so it never reflects the progress of the requested load.
        refreshLayout.setOnRefreshListener(() -> {
            if(trashFolder != null){
                trashActions.requestTrashLoad(trashFolder.folderId);
            }
            refreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is a singleton from the trash component. Its listeners are set only while
        // resumed and are cleared on pause, so it does not hold or call a paused fragment.
        getAdapter().setRestoreClickListener(this);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getAdapter().setRestoreClickListener(null);
        getAdapter().setOnItemClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        backgroundView = null;
        refreshLayout = null;
    }

    @Override
    public void onRestoreClicked(int position) {
        TrackingUtils.sendEvent("click", "Restore trash", "Row");
        trashActions.requestTrashRestore(getAdapter().getItem(position));
    }

    @Override
    public void onItemClick(int position) {
        PCFile trash = getAdapter().getItem(position);
        // Folders open in place through a load of their folderId. Tapping a file restores it
        // straight away, tracked under a different label than the row button.
        if(trash.isFolder){
            trashActions.requestTrashLoad(trash.folderId);
        } else {
            TrackingUtils.sendEvent("click", "Restore trash", "TrashFolder");
            trashActions.requestTrashRestore(trash);
        }
    }
    @NonNull
    @Override
    protected TrashPCFileAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        return MainApplication.getInstance()
                .getApplicationComponent()
                .getTrashComponent()
                .getTrashAdapter();
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        return (RecyclerView) rootView.findViewById(R.id.contentList);
    }

    @Nullable
    @Override
    protected View onConfigureEmptyStateView(@NonNull View rootView, @Nullable Bundle savedState) {
        backgroundView = (ErrorLayout) rootView.findViewById(R.id.background_view);
        backgroundView.setActionButtonClickListener(view -> {
            // Before any data has arrived, retry falls back to folderId 0, the root.
            long folderId = trashFolder != null ? trashFolder.folderId : 0;
            trashActions.requestTrashLoad(folderId);
        });
        return backgroundView;
    }

    /**
     * Requires a created view and adapter, because it touches the adapter, the background view,
     * the action bar and the activity menu. The folder is stored first because setEmptyState and
     * the title both read it.
     */
    public void setData(@NonNull PCFile folder){
        TrashPCFileAdapter adapter = getAdapter();
        trashFolder = folder;
        List<PCFile> items = trashFolder.files;
        adapter.setItems(items);
        setEmptyState(adapter.isEmpty());
        setActionBarTitle();
        getActivity().invalidateOptionsMenu();
    }

    public void setErrorState() {
        // Hides the list and reuses the empty-state layout as a connection error with a retry
        // button, whose click reloads the current folder.
        refreshLayout.setVisibility(View.GONE);
        backgroundView.setErrorDrawable(R.drawable.fail_connection_vector);
        backgroundView.setErrorText(R.string.error_2041);
        backgroundView.setErrorDrawableVisibility(true);
        backgroundView.setActionButtonVisibility(true);
        backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setEmptyState(boolean isEmpty) {
        // The root shows an image with the empty-trash text, and a subfolder shows only a header
        // text; the retry button is hidden in both cases. The non-empty branch makes the list
        // visible again after setErrorState hid it. trashFolder must be non-null here, which
        // setData ensures.
        if(isEmpty){
            if(trashFolder.folderId == 0){
                backgroundView.setErrorDrawableVisibility(true);
                backgroundView.setErrorDrawable(R.drawable.trash_empty);
                backgroundView.setErrorText(R.string.empty_trash_text);
            }else{
                backgroundView.setErrorDrawableVisibility(false);
                backgroundView.setErrorText(R.string.header_empty_folder);
            }
            backgroundView.setActionButtonVisibility(false);

        }else{
            refreshLayout.setVisibility(View.VISIBLE);
        }
        super.setEmptyState(isEmpty);
    }

    private void setActionBarTitle(){
        getActionBar().setTitle(getTitle());
    }

    private ActionBar getActionBar(){
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private String getTitle(){
        // The null check covers calls made before any data is set.
        boolean isRootFolder = trashFolder == null || trashFolder.folderId == 0;
        return isRootFolder ?
                getString(R.string.label_trash_folder) :
                trashFolder.name;
    }
}
