/*
 * Base for crypto menu click listeners that suppresses clicks when started from the crypto intro
 * or navigation activity.
 */
package com.jallevo.abstraction.menu;

import android.support.v4.widget.DrawerLayout;

import com.jallevo.crypto.CryptoIntroActivity;
import com.jallevo.crypto.CryptoNavigationActivity;

public abstract class MenuCryptoClickListener extends MenuClickListener {

    public MenuCryptoClickListener(Class startingClass, Class classForStart, DrawerLayout drawerLayout) {
        super(startingClass, classForStart, drawerLayout);
    }

    @Override
    protected boolean suppressClick() {
        // Class objects compare by identity; any other starting class lets the click through.
        return getStartingClass() == CryptoIntroActivity.class || getStartingClass() == CryptoNavigationActivity.class;
    }
}
