/*
 * Menu action shown only while the crypto manager reports crypto unlocked. Running it asks the
 * presenter's bound view to toggle the lock. Its visibility is the exact opposite of HintAction's,
 * so the two never appear together.
 */
package com.jallevo.navigation.actions.menu;

import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public class LockAction extends MenuAction {
    private CryptoManager cryptoManager;

    public LockAction(NavigationPresenter presenter, CryptoManager cryptoManager, int titleResource) {
        super(presenter, titleResource);
        this.cryptoManager = cryptoManager;
    }


    @Override
    public boolean isVisible(List<PCFile> filesInContext) {
        return cryptoManager.isCryptoUnlocked();
    }

    @Override
    public void run() {
        getPresenter().getBoundView().toggleLock();
    }
}
