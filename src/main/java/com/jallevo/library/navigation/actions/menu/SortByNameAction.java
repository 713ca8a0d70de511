/*
 * Sort menu entry that orders files with SortUtils.foldersFirstNameComparator and reports
 * sort-order constant 4 to the view.
 */
package com.jallevo.library.navigation.actions.menu;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.utils.SortUtils;

import java.util.Comparator;

public class SortByNameAction extends SortAction {

    public SortByNameAction(NavigationPresenter presenter, int id) {
        super(presenter, id);
    }

    @Override
    protected Comparator<PCFile> getComparator() {
        return SortUtils.foldersFirstNameComparator;
    }

    @Override
    protected int getSortOrderConstant() {
        // SortAction.run passes this value to onSortOrderChanged after the list has been sorted.
        return 4;
    }
}
