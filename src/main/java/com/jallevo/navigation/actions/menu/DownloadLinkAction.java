/*
 * Share submenu action that stays visible for any file list and, when run, hands the data
 * provider's current selection to the bound view to prepare a download link.
 */
package com.jallevo.navigation.actions.menu;

import android.support.annotation.IdRes;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class DownloadLinkAction extends FileAction {

    public DownloadLinkAction(NavigationPresenter presenter, DataProvider dataProvider, @IdRes int actionId) {
        super(presenter, actionId, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> filesToShowIn) {
        return true;
    }

    @Override
    public void run(@IdRes int id) {
        // The selection is read from the data provider at run time, not taken from the list that
        // isVisible was given.
        List<PCFile> files = getDataProvider().getSelectedItems();
        getPresenter().getBoundView().prepareDownloadLink(files);
    }
}
