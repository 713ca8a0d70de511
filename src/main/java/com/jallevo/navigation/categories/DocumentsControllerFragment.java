/*
 * Navigation controller fragment for the documents category. It injects itself through the
 * application component. It then supplies a category data provider set to documents, a folder
 * fragment without the sort-folders-first option, a title and a data set rule with nothing set.
 */
package com.jallevo.navigation.categories;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.navigation.MenuDelegateFolderFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;
import javax.inject.Provider;

public class DocumentsControllerFragment extends PCNavigationControllerFragment{

    public static final String TAG = DocumentsControllerFragment.class.getSimpleName();

    /**
     * A Provider rather than an instance, so each createDataProvider call obtains one through
     * get().
     */
    @Inject
    Provider<CategoryDbDataProvider> dataProviderProvider;

    public static DocumentsControllerFragment newInstance() {
        return new DocumentsControllerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so the injected fields are already set when the
        // superclass's creation code runs.
        final ComponentDelegate<MainApplicationComponent> delegate = new ComponentDelegate<>(getContext(), MainApplicationComponent.class);
        final MainApplicationComponent component = delegate.component();
        component.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    protected DataProvider createDataProvider(int presenterType) {
        CategoryDbDataProvider dataProvider = dataProviderProvider.get();
        // The provider's category would otherwise stay at its default, so it is set here before
        // the provider is returned.
        dataProvider.setCategory(Constants.CATEGORY_DOCUMENTS);
        return dataProvider;
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        // A screen view is reported each time a folder fragment is created.
        TrackingUtils.sendScreen("Documents Filter", null);

        MenuDelegateFolderFragment fragment = MenuDelegateFolderFragment.newInstance();
        MenuDelegateFolderFragment.showSortFolderFirstMenuOption(fragment, false);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_docs);
    }

    @Override
    public DataSetRule buildDataSetRuleForContext() {
        // A rule built without setting any options.
        return DataSetRule.create().build();
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }
}
