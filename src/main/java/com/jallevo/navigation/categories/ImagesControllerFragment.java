/*
 * Hosts the image or video category screen. It injects its own members, then gives the base
 * controller a category data provider, a child ImageFolderFragment and a title, all keyed to the
 * category stored in its arguments.
 */
package com.jallevo.navigation.categories;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;

import javax.inject.Inject;
import javax.inject.Provider;

public class ImagesControllerFragment extends PCNavigationControllerFragment {
	public static final String TAG = ImagesControllerFragment.class.getSimpleName();

	private static final String KEY_CATEGORY = "key_category";

	public static ImagesControllerFragment newInstance(@Constants.Category int category) {
		Bundle args = new Bundle();
		args.putInt(KEY_CATEGORY, category);

		ImagesControllerFragment fragment = new ImagesControllerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Inject
	Provider<CategoryDbDataProvider> dataProviderProvider;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so the injected provider fields are set before the
		// base class's creation logic runs.
		ComponentDelegate cd = new ComponentDelegate<>(getContext(), MainApplicationComponent.class);
		MainApplicationComponent component = (MainApplicationComponent) cd.component();
		component.inject(this);

		super.onCreate(savedInstanceState);
	}

	@NonNull
	@Override
	protected DataProvider createDataProvider(int presenterType) {
		// Takes a data provider from the injected Provider and sets it to the same category used
		// for the child fragment and the title.
		CategoryDbDataProvider provider = dataProviderProvider.get();
		provider.setCategory(getArguments().getInt(KEY_CATEGORY));
		return provider;
	}

	@Override
	protected FolderFragment createNavigationFragmentInstance() {
		// Forwards the category, which the child stores under its own argument key.
		return ImageFolderFragment.newInstance(getArguments().getInt(KEY_CATEGORY));
	}

	@Override
	public String getTitle() {
		return CategoryDbDataProvider.getTitleForCategory(getArguments().getInt(KEY_CATEGORY), getContext());
	}

	@Override
	public DataSetRule buildDataSetRuleForContext() {
		// An empty rule, built with no options set.
		return DataSetRule.create().build();
	}

	@Override
	public String getNavigationViewTag() {
		return TAG;
	}
}
