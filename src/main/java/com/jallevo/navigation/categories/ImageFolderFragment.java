/*
 * Shows the image or video category as a uniform grid inside a parent navigation controller,
 * connecting the base folder fragment's hooks to this layout, an adapter and an options menu. The
 * category integer from newInstance chooses the tracked screen name and the adapter's default
 * background, and any value other than the images constant is treated as video. onCreateView
 * builds a composite of search and sort menu controllers, and the three menu callbacks forward to
 * it, so they depend on the view having been created first. While the fragment is resumed, the
 * search controller holds it as its searchable view, and queries go to the parent fragment.
 */
package com.jallevo.navigation.categories;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jallevo.R;
import com.jallevo.library.appnavigation.menus.CompositeMenuController;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.navigation.menus.PCMenuActionCallback;
import com.jallevo.navigation.menus.SearchMenuController;
import com.jallevo.navigation.menus.SortMenuController;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;

public class ImageFolderFragment extends FolderFragment<ImageFolderAdapter>
		implements SearchMenuController.SearchableView {
	public static final String TAG = ImageFolderFragment.class.getSimpleName();

	/**
	 * The argument key and the saved-state key are separate. The category is written once in
	 * newInstance and read in both onCreate and onCreateAdapter.
	 */
	private static final String ARG_CATEGORY = "ImageFolderFragment.key_category";
	private static final String KEY_ADAPTER_STATE = "ImageFolderFragment.KEY_ADAPTER_STATE";

	public static ImageFolderFragment newInstance(int category) {
		Bundle args = new Bundle();
		args.putInt(ARG_CATEGORY, category);

		ImageFolderFragment fragment = new ImageFolderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is only valid while the view exists.
	 */
	private ProgressBar progressBar;
	private CompositeMenuController compositeMenuController;
	/**
	 * Kept apart from the composite so that onResume and onPause can attach and detach this
	 * fragment as the searchable view.
	 */
	private SearchMenuController searchMenu;

	@Override
	public void setDisplayMode(ListFragment.DisplayMode displayMode) {
		// The requested mode is ignored, so this grid is always uniform whatever the caller
		// passes.
		super.setDisplayMode(ListFragment.DisplayMode.UNIFORM_GRID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The column count comes from a resource integer, so it can differ between screen
		// configurations.
		setSpanCount(getResources().getInteger(R.integer.image_list_grid_column_count));

		// anything other than images is treated as videos
		if (getArguments().getInt(ARG_CATEGORY) == Constants.CATEGORY_IMAGES)
			TrackingUtils.sendScreen("Image Filter", savedInstanceState);
		else
			TrackingUtils.sendScreen("Video Filter", savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.image_folder_layout, container, false);

		progressBar = (ProgressBar) root.findViewById(R.id.pbFolder);

		// Built here rather than in onCreate, so the menu controller fields are replaced each time
		// a new view is created.
		setupMenuController();

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		progressBar = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		compositeMenuController.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		compositeMenuController.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return compositeMenuController.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on resume and cleared in onPause before super.onPause, so search input
		// reaches this fragment only while it is in the foreground.
		searchMenu.setSearchableView(this);
	}

	@Override
	public void onPause() {
		searchMenu.setSearchableView(null);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under KEY_ADAPTER_STATE, and onCreateAdapter reads it back from the same bundle.
		outState.putParcelable(KEY_ADAPTER_STATE, getAdapter().saveInstanceState());
	}

	@Override
	public void setLoadingState(boolean isLoading) {
		// Uses the view-scoped progress bar, so it must only be called between onCreateView and
		// onDestroyView.
		progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	protected MenuActionCallback getMenuActionCallback() {
		// Contextual actions inflate the folder action menu and act through the presenter from the
		// navigation callback, which is the same presenter the sort controller uses.
		return new PCMenuActionCallback(getActivity(), R.menu.folder_cab_to_actions,
				this, getNavigationCallback().providePresenter());
	}

	@Override
	public void search(String query) {
		((PCNavigationControllerFragment) getParentFragment()).search(query);
	}

	@Nullable
	@Override
	protected View onConfigureEmptyStateView(@NonNull View rootView, @Nullable Bundle savedState) {
		return rootView.findViewById(R.id.imgNoMedia);
	}

	@NonNull
	@Override
	protected ImageFolderAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
		ImageLoader imageLoader = ((BaseApplicationComponent.Holder) getContext().getApplicationContext())
				.getApplicationComponent().getImageLoader();

		// This uses the same category test as onCreate: images get the image background, and any other
		// value gets the video one.
		int defaultBackground = getArguments().getInt(ARG_CATEGORY) == Constants.CATEGORY_IMAGES ?
				R.drawable.image_color :
				R.drawable.video_color;

		// Starts with an empty list. The only content applied here is any restored adapter state.
		ImageFolderAdapter iAdapter = new ImageFolderAdapter(new ArrayList<>(), defaultBackground, imageLoader);
		// Both the bundle and the stored entry can be absent, as on first creation, so each is
		// checked before restoring.
		if (savedInstanceState != null) {
			Parcelable adapterState = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
			if (adapterState != null)
				iAdapter.restoreInstanceState(adapterState);
		}
		return iAdapter;
	}

	@NonNull
	@Override
	protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
		return (RecyclerView) rootView.findViewById(R.id.gridGallery);
	}

	private void setupMenuController() {
		ArrayList<MenuController> controllers = new ArrayList<>();

		searchMenu = new SearchMenuController(null);
		controllers.add(searchMenu);

		controllers.add(new SortMenuController(getNavigationCallback().providePresenter(), false));

		// The composite is the single target of the three options-menu callbacks above.
		compositeMenuController = new CompositeMenuController(controllers);
	}
}
