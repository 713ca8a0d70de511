/*
 * Shows one folder's files in a RecyclerView, with a progress bar and an empty-state message, and
 * turns row share actions (invite to folder, download link, upload link) into calls on the
 * navigation presenter's bound view. The image loader and row renderer come from the application
 * component and are passed into every adapter that createAdapterForMode builds. The presenter and
 * the adapter's share listener are set in onResume and cleared in onPause, so share clicks reach
 * the presenter only while the fragment is resumed. The adapter state and the empty text are kept
 * across recreation in the saved-state bundle. A display-mode change swaps in a new adapter that
 * keeps the same items and state.
 */
package com.jallevo.navigation;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.adapters.ShareablePCFileAdapter;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.adapter.PCFileAdapter;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;
import com.jallevo.shares.ShareListener;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PCFileFolderFragment extends FolderFragment<ShareablePCFileAdapter> implements ShareListener {

    private static final String KEY_EMPTY_VIEW_TEXT = "PCFileFolderFragment.KEY_EMPTY_VIEW_TEXT";
    private static final String KEY_ADAPTER_STATE = "PCFileFolderFragment.KEY_ADAPTER_STATE";

    private View progressBarView;
    private TextView emptyTextView;
    private String emptyText;

    private ImageLoader imageLoader;
    private PCloudPCFileRowRenderer rowRenderer;
    private NavigationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context must implement MainApplicationComponent.Holder, or this cast
        // throws ClassCastException. Both dependencies are fetched before super.onCreate, so they
        // are already set if the base class builds the adapter there.
        MainApplicationComponent component = ((MainApplicationComponent.Holder) getContext().getApplicationContext()).getApplicationComponent();
        imageLoader = component.getImageLoader();
        rowRenderer = component.getPcFileRowRenderer();

        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // Stays null when nothing was saved, and onConfigureEmptyStateView then falls back to
            // the header_empty_folder string.
            emptyText = savedInstanceState.getString(KEY_EMPTY_VIEW_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_folder, container, false);
        progressBarView = view.findViewById(R.id.pbFolder);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing these lets the detached view hierarchy be collected. setLoadingState must not
        // run after this point, because progressBarView is now null.
        progressBarView = null;
        emptyTextView = null;

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateAdapter reads this back under the same key when the fragment is recreated.
        outState.putParcelable(KEY_ADAPTER_STATE, getAdapter().saveInstanceState());
        outState.putString(KEY_EMPTY_VIEW_TEXT, emptyText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is fetched again on every resume rather than kept, and it stays non-null
        // until onPause.
        this.presenter = getNavigationCallback().providePresenter();
        getAdapter().setShareListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Share clicks are no longer delivered while paused, which matters because the presenter
        // is set to null on the next line.
        getAdapter().setShareListener(null);
        this.presenter = null;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        progressBarView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the text. The TextView picks it up the next time onConfigureEmptyStateView runs,
     * and the text is also saved with the instance state.
     */
    public void setEmptyStateText(@Nullable String text) {
        emptyText = text;
    }

    @Override
    public void onInviteToFolderClick(int position) {
        // The position is an adapter position. presenter is non-null here only because this
        // listener is set on the adapter just between onResume and onPause.
        PCFile folder = getAdapter().getItem(position);
        TrackingUtils.sendEvent("click", "InviteToFolder", "Row");
        presenter.getBoundView().inviteToFolder(folder);
    }
    @Override
    public void onShareDownloadLinkClick(int position) {
        PCFile file = getAdapter().getItem(position);
        TrackingUtils.sendEvent("click", "DownloadLink", "Row");
        // prepareDownloadLink takes a list, so the single row is wrapped in a one-element list.
        presenter.getBoundView().prepareDownloadLink(Collections.singletonList(file));
    }

    @Override
    public void onShareUploadLinkClick(int position) {
        PCFile file = getAdapter().getItem(position);
        TrackingUtils.sendEvent("click", "UploadLink", "Row");
        presenter.getBoundView().prepareUploadLink(file);
    }

    @Override
    protected void onDisplayModeChanged(@NonNull ListFragment.DisplayMode newMode) {
        super.onDisplayModeChanged(newMode);
        PCFileAdapter existingAdapter = getAdapter();
        // No adapter exists yet, so there is nothing to rebuild, and onCreateAdapter will later
        // use the current getDisplayMode.
        if(existingAdapter == null){
            return;
        }

        // The new adapter gets the old adapter's item list and its saved state, so switching
        // between list and grid keeps both.
        ShareablePCFileAdapter newAdapter = createAdapterForMode(newMode, existingAdapter.getItems());
        Parcelable state = existingAdapter.saveInstanceState();
        newAdapter.restoreInstanceState(state);
        // A non-null presenter means the fragment is resumed, so the listener is attached only
        // when onResume would have attached it.
        if(presenter != null){
            newAdapter.setShareListener(this);
        }
        setAdapter(newAdapter);
    }

    @NonNull
    @Override
    protected ShareablePCFileAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        // A null list makes createAdapterForMode start the adapter with an empty ArrayList.
        ShareablePCFileAdapter adapter = createAdapterForMode(getDisplayMode(), null);
        if(savedInstanceState != null){
            // The key may be absent, for example when the bundle was saved without an adapter
            // state, so null is checked before restoring.
            Parcelable adapterState = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            if(adapterState != null){
                adapter.restoreInstanceState(adapterState);
            }
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        return (RecyclerView) rootView.findViewById(R.id.contentList);
    }

    @Nullable
    @Override
    protected View onConfigureEmptyStateView(@NonNull View rootView, @Nullable Bundle savedState) {
        emptyTextView = (TextView) rootView.findViewById(R.id.tv_empty);
        if(emptyText != null){
            emptyTextView.setText(emptyText);
        } else {
            emptyTextView.setText(getString(R.string.header_empty_folder));
        }
        return emptyTextView;
    }

    private ShareablePCFileAdapter createAdapterForMode(ListFragment.DisplayMode displayMode, @Nullable List<PCFile> initialItems) {
        List<PCFile> items;
        if(initialItems != null){
            items = initialItems;
        }else {
            items = new ArrayList<>();
        }
        // LIST and UNIFORM_GRID build the same adapter type. Any other mode throws
        // IllegalStateException.
        switch (displayMode) {
            case LIST:
            case UNIFORM_GRID:
                return new ShareablePCFileAdapter(items, imageLoader, rowRenderer);

            default:
                throw new IllegalStateException("Unknown display mode.");
        }
    }
}
