/*
 * Shows the picker's current folder as a plain list with a loading indicator and sends clicks to
 * the navigation callback. Its arguments hold the pick-file flag and an optional toolbar title,
 * and getTitle falls back to the base title when none is set. Folder clicks always navigate into
 * the folder, while file clicks are forwarded only in pick-file mode. The adapter's state is
 * written to the saved bundle and read back when the adapter is rebuilt.
 */
package com.jallevo.library.folderpicker;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.library.R;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.ListFragment;

public class FolderPickerViewFragment extends FolderFragment<CopyMoveAdapter> {

    /**
     * This key is public because the controller fragment stores its own pick-file flag under the
     * same key.
     */
    public static final String ARG_PICK_FILE_MODE = "FolderPickerViewFragment.key_pick_file_mode";
    private static final String ARGUMENT_TOOLBAR_TITLE =  "FolderPickerViewFragment.argToolbarTitle";
    private static final String KEY_ADAPTER_STATE = "FolderPickerViewFragment.KEY_ADAPTER_STATE";

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so setLoadingState must only run
     * while the view exists.
     */
    private View progressBarView;

    public static FolderPickerViewFragment newInstance(boolean pickFileMode){
        return newInstance(pickFileMode, null);
    }

    public static FolderPickerViewFragment newInstance(boolean pickFileMode, String toolbarTitle){
        Bundle args = new Bundle();
        args.putBoolean(ARG_PICK_FILE_MODE, pickFileMode);
        args.putString(ARGUMENT_TOOLBAR_TITLE,toolbarTitle);
        FolderPickerViewFragment fragment = new FolderPickerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that onCreateAdapter can restore the adapter's state after recreation.
        outState.putParcelable(KEY_ADAPTER_STATE,getAdapter().saveInstanceState());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_folder, container, false);
        progressBarView =  root.findViewById(R.id.pbFolder);
        return root;
    }

    @Override
    public void setLoadingState(boolean loadingState){
        // GONE rather than INVISIBLE, so a hidden progress bar takes up no space in the layout.
        progressBarView.setVisibility(loadingState? View.VISIBLE:View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        PCFile item = getAdapter().getItem(position);

        if (item.isFolder) {
            getNavigationCallback().openFolder(item.folderId);
        } else {
            // In folder mode, clicks on files do nothing.
            if(getArguments().getBoolean(ARG_PICK_FILE_MODE)){
                getNavigationCallback().openFile(item);
            }
        }
    }

    @Override
    public void setDisplayMode(ListFragment.DisplayMode displayMode) {
        // The requested mode is ignored, so this list never switches to another display mode.
        super.setDisplayMode(ListFragment.DisplayMode.LIST);
    }

    @Override
    public String getTitle() {
        String toolbarTitle = getArguments().getString(ARGUMENT_TOOLBAR_TITLE);
        // TextUtils.isEmpty treats null and "" alike, so either one makes getTitle use the base
        // title.
        if(TextUtils.isEmpty(toolbarTitle)){
            toolbarTitle = super.getTitle();
        }
        return toolbarTitle;
    }

    @Override
    @NonNull
    protected CopyMoveAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        // The application context must implement BaseApplicationComponent.Holder, otherwise this
        // cast throws a ClassCastException.
        BaseApplicationComponent applicationComponent = ((BaseApplicationComponent.Holder) getContext().getApplicationContext()).getApplicationComponent();
        CopyMoveAdapter adapter = new CopyMoveAdapter(applicationComponent.getImageLoader());
        adapter.setSelectionEnabled(false);
        // The saved bundle is null on first creation, and it may also lack adapter state, so both
        // cases are checked before restoring.
        if(savedInstanceState != null){
            Parcelable adapterState = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            if(adapterState != null){
                adapter .restoreInstanceState(adapterState);
            }
        }
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView onConfigureItemView(@NonNull View createdItemView, @Nullable Bundle savedState) {
        // The inflated layout must contain a RecyclerView with the id contentList, or this cast
        // fails.
        return (RecyclerView) createdItemView.findViewById(R.id.contentList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped because the layout it belongs to has been destroyed.
        progressBarView = null;
    }
}
