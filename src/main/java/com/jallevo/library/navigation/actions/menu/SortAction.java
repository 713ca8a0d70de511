/*
 * Template for sort menu entries: run() sorts the loaded folder's file list with a comparator from
 * the subclass, then reports the subclass's sort-order constant to the bound view.
 */
package com.jallevo.library.navigation.actions.menu;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortAction extends MenuAction {

    public SortAction(NavigationPresenter presenter, int id) {
        super(presenter, id);
    }

    @Override
    public boolean isVisible(List<PCFile> selectedFiles) {
        return true;
    }

    @Override
    public final void run() {
        List<PCFile> files = getFilesToSort();
        // Collections.sort reorders the list in place, so the folder's own files list is what gets
        // sorted; subclasses can override getFilesToSort to sort a different list.
        Collections.sort(files, getComparator());
        getPresenter().getBoundView().onSortOrderChanged(getSortOrderConstant());
    }

    protected List<PCFile> getFilesToSort() {
        return getPresenter().getCurrentlyLoadedFolder().files;
    }

    protected abstract Comparator<PCFile> getComparator();
    protected abstract int getSortOrderConstant();
}
