/*
 * Trash menu for the crypto folder: it keeps the inflation and click handling inherited from
 * TrashMenuController but hides the open-trash item on every prepare.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.navigation.NavigationPresenter;

public class CryptoTrashMenuController extends TrashMenuController {
    public CryptoTrashMenuController(NavigationPresenter navigationPresenter) {
        super(navigationPresenter);
    }

    @Override
    protected void onPrepareOptionsMenu(Menu menu) {
        // Unlike the parent's empty prepare, this always hides the item, whatever isVisible()
        // returns.
        MenuItem openTrashItem = menu.findItem(R.id.action_trash_folder);
        openTrashItem.setVisible(false);
    }
}
