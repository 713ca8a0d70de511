/*
 * Shows a folder's PCFile items in a RecyclerView, using the home_folder layout with a progress
 * bar and an empty-state text view. The overridden hooks give the FolderFragment base class its
 * adapter, list view and empty-state view. The adapter's state and the empty-state text go into
 * the saved Bundle and are read back when the fragment is recreated. Changing the display mode
 * builds a new adapter over the same item list and hands it the old adapter's state.
 */
package com.jallevo.navigation.crypto;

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
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.library.navigation.adapter.PCFileAdapter;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.menus.PCMenuActionCallback;

import java.util.ArrayList;
import java.util.List;

public class PCCryptoFolderFragment extends FolderFragment<PCFileAdapter> {

    private static final String KEY_ADAPTER_STATE="PCCryptoFolderFragment.KEY_ADAPTER_STATE";
    private static final String KEY_EMPTY_VIEW_TEXT="PCCryptoFolderFragment.KEY_EMPTY_VIEW_TEXT";

    private ImageLoader imageLoader;

    private View progressBarView;
    private TextView emptyTextView;

    private String emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context must implement MainApplicationComponent.Holder, or this cast
        // throws. imageLoader is set before super.onCreate, so it is ready if adapter creation
        // runs there.
        MainApplicationComponent applicationComponent=((MainApplicationComponent.Holder)getContext().getApplicationContext()).getApplicationComponent();
        imageLoader=applicationComponent.getImageLoader();
        super.onCreate(savedInstanceState);
        // A restored text takes priority over the default empty-folder string.
        if(savedInstanceState!=null){
            emptyText=savedInstanceState.getString(KEY_EMPTY_VIEW_TEXT);
        }else{
            emptyText=getString(R.string.header_empty_folder);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v=inflater.inflate(R.layout.home_folder, container, false);
        // This reference is valid only between onCreateView and onDestroyView, so setLoadingState
        // must only be called while the view exists.
        progressBarView=v.findViewById(R.id.pbFolder); 
        return v;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view references keeps the destroyed view hierarchy from being held by the
        // fragment.
        progressBarView=null;
        emptyTextView=null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This assumes an adapter has already been created.
        outState.putParcelable(KEY_ADAPTER_STATE, getAdapter().saveInstanceState());
        outState.putString(KEY_EMPTY_VIEW_TEXT,emptyText);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
         progressBarView.setVisibility(isLoading?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onDisplayModeChanged(@NonNull ListFragment.DisplayMode newMode) {
        super.onDisplayModeChanged(newMode);
        PCFileAdapter existingAdapter=getAdapter();
        // With no adapter yet, nothing is rebuilt here, and onCreateAdapter later uses
        // getDisplayMode().
        if(existingAdapter!=null) {
            // The existing list instance is passed on, so both adapters share the same items
            // rather than copies.
            PCFileAdapter newAdapter=createAdapterForMode(newMode, existingAdapter.getItems());
            Parcelable state= existingAdapter.saveInstanceState();
            newAdapter.restoreInstanceState(state);
            setAdapter(newAdapter);
        }
    }

    @NonNull
    @Override
    protected PCFileAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        // Passing null starts the adapter with a new empty list. The saved items come back only
        // through restoreInstanceState.
        PCFileAdapter adapter = createAdapterForMode(getDisplayMode(), null);
        if(savedInstanceState!=null){
            Parcelable adapterState=savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            // The state is applied only when the key was saved. A Bundle without it leaves the
            // adapter fresh.
            if(adapterState!=null){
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
        emptyTextView=(TextView)rootView.findViewById(R.id.tv_empty);
        return emptyTextView;
    }

    private PCFileAdapter createAdapterForMode(ListFragment.DisplayMode displayMode, @Nullable List<PCFile> adapterList){
        List<PCFile> newAdapterList;
        if(adapterList!=null){
            newAdapterList=adapterList;
        }else{
            newAdapterList=new ArrayList<>();
        }
        // UNIFORM_GRID and LIST both produce the same adapter type. Any other mode throws.
        switch (displayMode){
            case UNIFORM_GRID:
            case LIST:
                return new PCFileAdapter(newAdapterList, imageLoader, DBHelper.getInstance());
            default:
                throw new IllegalStateException("Unknown display mode.");
        }
    }

    @Override
    protected MenuActionCallback getMenuActionCallback() {
        // Binds the crypto folder action menu to this fragment and to the presenter supplied by
        // the navigation callback.
        return new PCMenuActionCallback(getActivity(), R.menu.folder_crypto_actions, this,
                getNavigationCallback().providePresenter());
    }

    @Override
    protected void restoreStatusBarColor() {
        setStatusBarColor(R.color.crypto_statusbar_color);
    }
}
