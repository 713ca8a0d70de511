package com.jallevo.library.appnavigation;

import com.jallevo.library.appnavigation.draweritems.DrawerItem;

import java.util.List;

/**
 * <p>
 * Base class for the application's main presenter. A presenter is responsible for
 * providing the data to its bound view. Android activities and fragments can play the role of
 * the View.
 * </p>
 * <p>
 * This class is the Presenter in Model-View-Presenter architecture for the application's main screen. Sub-classes
 * should implement this class and provide the items that should be displayed in the drawer.
 * </p>
 */

public abstract class MainPresenter {

	/**
	 * Null until registerView and again after unregisterView. Drawer items read it when run.
	 */
	private MainView boundView;
	protected List<DrawerItem> navigationDrawerItems;

	/**
	 * Bind a MainView to this presenter.
	 * @param view the view to be bound
	 */
	public void registerView(MainView view) {
		this.boundView = view;
	}

	/**
	 * Unbind the bound MainView. This unbinds and releases the view in order to avoid memory leak.
	 * The MainView may hold Context objects and keeping the view until the next registerView
	 * call would keep the Activity or Context that this view is running in.
	 */
	public void unregisterView() {
		this.boundView = null;
	}

	/**
	 * Return the main application navigation items
	 * @return List of Drawer items
	 */
	public List<DrawerItem> getNavigationDrawerItems() {
		// Built lazily and rebuilt whenever the cached list is null or empty, so an empty result
		// from the subclass is generated again on every call.
		if(navigationDrawerItems == null || navigationDrawerItems.isEmpty()) {
			navigationDrawerItems = generateNavigationDrawerItems();
		}
		return navigationDrawerItems;
	}

	/**
	 * Subclasses build the drawer items. The returned list is cached and handed out as is by
	 * getNavigationDrawerItems.
	 */
	public abstract List<DrawerItem> generateNavigationDrawerItems();

	/**
	 * Return the bound view on this presenter
	 * @return can be null if a view has not been bound.
	 */
	public MainView getBoundView() {
		return boundView;
	}
}
