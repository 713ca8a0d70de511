/*
 * Base click handler for navigation drawer entries that ignores a tap on the entry for the screen
 * already shown. onClick compares the current screen's class with the target class. When they
 * match it only closes the drawer if it is open; otherwise it hands the click to the subclass's
 * proceedOnClick.
 */
package com.jallevo.abstraction.menu;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public abstract class MenuClickListener implements View.OnClickListener {

    private final Class startingClass;
    private final Class classForStart;
    private final DrawerLayout drawerLayout;


    public MenuClickListener(Class startingClass, Class classForStart, DrawerLayout drawerLayout) {
        this.startingClass = startingClass;
        this.classForStart = classForStart;
        this.drawerLayout = drawerLayout;
    }

    /**
     * Don't override this method, implement the proceedOnClick method instead
     */
    @Override
    public final void onClick(View v) {
        if (suppressClick()) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else {
            proceedOnClick(v);
        }
    }

    public abstract void proceedOnClick(View v);

    protected Class getStartingClass() {
        return startingClass;
    }

    protected boolean suppressClick() {
        // Compares Class references. For example, (A, A, drawer) suppresses the click and (A, B,
        // drawer) lets it through.
        return startingClass == classForStart;
    }

}
