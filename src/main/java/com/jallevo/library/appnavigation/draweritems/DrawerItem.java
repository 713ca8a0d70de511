package com.jallevo.library.appnavigation.draweritems;

import com.jallevo.library.appnavigation.MainPresenter;

/**
 * Items that are used in the Navigation Drawer
 *
 */

public abstract class DrawerItem implements Runnable {

	private int id;
	private String title;

	private MainPresenter presenter;

	/**
	 * Instantiate a new item
	 * @param id the identifier
	 * @param title the title
	 * @param presenter the navigation presenter
	 */
	public DrawerItem(MainPresenter presenter, int id, String title) {
		// Items keep the presenter, not the view, so run reaches whichever view is bound at the
		// time it is called.
		this.presenter = presenter;
		this.id = id;
		this.title = title;
	}

	/**
	 * Returns the MainPresenter that provided this item
	 * @return the navigation presenter
	 */
	protected MainPresenter getPresenter() {
		return presenter;
	}

	/**
	 * Return the id of this drawer item
	 *
	 * @return id of the drawer item
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the title of this drawer item
	 *
	 * @return drawer's item title
	 */
	public String getTitle() {
		return title;
	}
}
