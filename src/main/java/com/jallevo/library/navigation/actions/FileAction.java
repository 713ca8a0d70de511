package com.jallevo.library.navigation.actions;

import android.view.ActionMode;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;

import java.util.List;

/**
 * Base action class that is created for the purpose of Action mode support.
 */
public abstract class FileAction extends Action {

    /**
     * Source of the live selection. run() implementations read it instead of the list that
     * isVisible received.
     */
    private DataProvider dataProvider;

    public FileAction(NavigationPresenter presenter, int id, DataProvider dataProvider) {
        super(presenter, id);
        this.dataProvider = dataProvider;
    }

    protected DataProvider getDataProvider(){
        return dataProvider;
    }


    /**
     * Provides the currently selected items by the user.
     */
    public interface DataProvider {

        List<PCFile> getSelectedItems();

        /**
         * Indicates that the action mode is prepared and ready to be displayed.
         * Ensures that the {@link FileAction#isVisible(List)} call can operate with the
         * data received by the {@link FileAction.DataProvider#getSelectedItems()}
         * @return {@code true} if the action mode is prepared and ready to be shown.
         */
        boolean isPrepared();

        /**
         * MenuActionCallback forwards its own onDestroyActionMode here, so the provider can react
         * when the mode closes.
         */
        void onActionModeDestroyed(ActionMode actionMode);

        /**
         * Not called by MenuActionCallback; the select-all action goes through the bound view.
         */
        void toggleSelectAll();
    }
}
