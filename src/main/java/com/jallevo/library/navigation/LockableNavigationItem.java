/*
 * Declares a root navigation item that also receives lock and unlock callbacks.
 */
package com.jallevo.library.navigation;

public interface LockableNavigationItem extends RootNavigationItem {

    void onLock();

    void onUnlock();

}
