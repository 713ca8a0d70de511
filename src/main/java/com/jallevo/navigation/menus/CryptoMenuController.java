/*
 * Builds the options menu of the crypto folder from four child controllers (hint, lock, add,
 * trash) wrapped in a CompositeMenuController, and forwards create, prepare and selection calls to
 * that composite. Before each prepare it reads the crypto unlock state from CryptoManager and sets
 * the children's visibility, so the locked folder offers only the hint action and the unlocked
 * folder offers lock, add and trash.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.appnavigation.menus.AddMenuController;
import com.jallevo.library.appnavigation.menus.CompositeMenuController;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.navigation.NavigationPresenter;

import java.util.Arrays;

public class CryptoMenuController extends MenuController {

    private final HintMenuController hintMenu;
    private final LockMenuController lockMenu;
    private final CryptoTrashMenuController trashMenu;
    private final AddMenuController addMenu;
    private final CryptoManager cryptoManager;
    private CompositeMenuController menuController;

    public CryptoMenuController(NavigationPresenter navigationPresenter, CryptoManager cryptoManager) {
        hintMenu = new HintMenuController(navigationPresenter);
        lockMenu = new LockMenuController(navigationPresenter);
        trashMenu = new CryptoTrashMenuController(navigationPresenter);
        addMenu = new AddMenuController(navigationPresenter);
        this.cryptoManager = cryptoManager;

        // The composite receives the children in the order hint, lock, add, trash; the typed
        // references are kept separately so their visibility can be changed on each prepare.
        menuController = new CompositeMenuController(Arrays.asList(new MenuController[]{
                hintMenu,
                lockMenu,
                addMenu,
                trashMenu}));
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menuController.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Visibility must be set before delegating, because children such as HintMenuController
        // and LockMenuController read isVisible() inside their own onPrepareOptionsMenu.
        toggleCryptoMenuVisibility();
        menuController.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuController.onOptionsItemSelected(item);
    }

    private void toggleCryptoMenuVisibility() {
        final boolean folderOpen = cryptoManager.isCryptoUnlocked();

        // The hint shows only while the folder is locked; the other three show only while it is
        // unlocked, so exactly one side of the menu is visible at a time.
        hintMenu.setVisibility(!folderOpen);
        lockMenu.setVisibility(folderOpen);
        trashMenu.setVisibility(folderOpen);
        addMenu.setVisibility(folderOpen);
    }
}
