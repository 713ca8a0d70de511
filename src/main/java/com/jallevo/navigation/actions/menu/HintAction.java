/*
 * Menu action shown only while the crypto manager reports crypto as not unlocked. Running it asks
 * the presenter's bound view to show the hint. Its visibility is the opposite of LockAction's, so
 * exactly one of the two is visible for a given crypto state.
 */
package com.jallevo.navigation.actions.menu;

import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public class HintAction extends MenuAction {
    private CryptoManager cryptoManager;

    public HintAction(NavigationPresenter presenter, CryptoManager cryptoManager, int titleResource) {
        super(presenter, titleResource);
        this.cryptoManager = cryptoManager;
    }


    @Override
    public boolean isVisible(List<PCFile> filesInContext) {
        return !cryptoManager.isCryptoUnlocked();
    }

    @Override
    public void run() {
        getPresenter().getBoundView().showHint();
    }
}
