/*
 * Base for menu actions that run as Runnables, plus a callback interface that receives a chosen
 * folder path string.
 */
package com.jallevo.library.navigation.actions;

import com.jallevo.library.navigation.NavigationPresenter;

public abstract class MenuAction extends Action implements Runnable {

    public MenuAction(NavigationPresenter presenter, int id) {
        super(presenter, id);
    }


    public interface CreateFolderDialogCallback {
        void onOkClicked(String folderPath);
    }
}
