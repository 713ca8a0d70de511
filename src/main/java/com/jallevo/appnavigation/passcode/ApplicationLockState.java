/*
 * States of the screen lock: no lock set, lock set and locked, lock set and currently unlocked.
 */
package com.jallevo.appnavigation.passcode;

public enum ApplicationLockState {
    DISABLED,
    ENABLED_LOCKED,
    ENABLED_UNLOCKED
}
