/*
 * Keeps the per-user screen-lock state in memory and publishes every change on a serialized
 * subject. Whether a lock exists is read from the user's settings flag on each check, while the
 * password hash is kept in the database. unlock and disableScreenLock compare the supplied
 * password against that hash. The constructor subscribes to the application state stream so that
 * going to the background relocks, and it picks the starting state from the settings flag. Public
 * mutators are synchronized, and each state change goes through changeState, which sets the field
 * and then emits.
 */
package com.jallevo.appnavigation.passcode;

import android.support.annotation.NonNull;
import android.util.Log;

import com.jallevo.account.User;
import com.jallevo.account.UserProvider;
import com.jallevo.library.ApplicationState;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.UserScope;
import com.jallevo.library.utils.EncryptionUtils;
import com.jallevo.library.utils.SettingsUtils;

import javax.inject.Inject;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

@UserScope
class DefaultApplicationLockManager implements ApplicationLockManager {

    /**
     * A PublishSubject emits only changes made after subscribing, so subscribers read
     * unlockState() for the current value; toSerialized lets onNext be called from several
     * threads.
     */
    private Subject<ApplicationLockState, ApplicationLockState> unlockStateSubject;

    private ApplicationLockState unlockState;
    private DBHelper dbHelper;
    private UserProvider userProvider;

    @Inject
    DefaultApplicationLockManager(ApplicationStateProvider applicationStateProvider,
                                  DBHelper dbHelper,
                                  UserProvider userProvider) {
        this.unlockStateSubject = PublishSubject.<ApplicationLockState>create().toSerialized();
        this.dbHelper = dbHelper;
        this.userProvider = userProvider;
        // Each IN_BACKGROUND event calls lock(), which changes state only when a lock is set.
        applicationStateProvider.getStateStream()
                .filter(applicationState -> applicationState == ApplicationState.IN_BACKGROUND)
                .forEach(applicationState -> lock());
        // Starts locked when a password lock already exists, so the first screen must ask for the
        // password.
        this.unlockState = isPasswordLockSet() ? ApplicationLockState.ENABLED_LOCKED : ApplicationLockState.DISABLED;
    }

    @Override
    @NonNull
    public Subject<ApplicationLockState, ApplicationLockState> unlockStateStream() {
        return unlockStateSubject;
    }

    @NonNull
    @Override
    public ApplicationLockState unlockState() {
        return unlockState;
    }

    @Override
    public synchronized boolean unlock(String password) {
        checkPasswordArgument(password);
        // A lock must be set and the password must match; evaluatePassword already switches to
        // ENABLED_UNLOCKED, so a successful unlock emits that state twice.
        if (isPasswordLockSet() && evaluatePassword(password)) {
            changeState(ApplicationLockState.ENABLED_UNLOCKED);
            return true;
        }
        return false;
    }

    @Override
    public synchronized void lock() {
        // With no lock set this does nothing, so a DISABLED state is never turned into a locked
        // one.
        if (isPasswordLockSet()) changeState(ApplicationLockState.ENABLED_LOCKED);
    }

    @Override
    public synchronized boolean enableScreenLock(String password) {
        // Enabling an existing lock throws before the password is even checked.
        if (isPasswordLockSet()) {
            throw new IllegalStateException("Password lock already set.");
        }

        checkPasswordArgument(password);

        // With no user, nothing is stored and false is returned.
        User user = userProvider.getUser();
        if (user != null) {
            try {
                // Only the hash is stored; the settings flag is written after the database, so a
                // failed database write leaves isPasswordLockSet false.
                String encryptedPass = EncryptionUtils.passcodeHash(password);
                dbHelper.IORProtectPassword(encryptedPass, user.id());
                SettingsUtils.setPasswordProtected(String.valueOf(user.id()), true);
                changeState(ApplicationLockState.ENABLED_UNLOCKED);
                return true;
            } catch (Exception exc) {
                Log.e("DefaultApplicationLockManager", "Failed to enable screen lock", exc);
            }
        }
        return false;
    }

    @Override
    public synchronized void disableScreenLock(String password) {
        checkPasswordArgument(password);
        // A wrong password does nothing, and the void return gives the caller no signal; on
        // success, evaluatePassword emits ENABLED_UNLOCKED before DISABLED follows.
        if (evaluatePassword(password)) {
            User user = userProvider.getUser();
            if (user != null) {
                // Only the settings flag is cleared and the stored hash stays, which is enough for
                // isPasswordLockSet to return false.
                SettingsUtils.setPasswordProtected(String.valueOf(user.id()), false);
                changeState(ApplicationLockState.DISABLED);
            }
        }
    }

    @Override
    public synchronized boolean isPasswordLockSet() {
        User user = userProvider.getUser();
        return user != null && SettingsUtils.isPasswordProtectEnabled(String.valueOf(user.id()));
    }

    private boolean evaluatePassword(String password) {
        try {
            // The hash is looked up by the cached database user's id, not by the UserProvider user
            // used in the other methods.
            String dbPass = dbHelper.getProtectPass(dbHelper.getCachedUser().userid);
            if (EncryptionUtils.passcodeMatches(password, dbPass)) {
                changeState(ApplicationLockState.ENABLED_UNLOCKED);
                return true;
            }
        } catch (Exception exc) {
            Log.e("DefaultApplicationLockManager", "Failed to evaluate password", exc);
        }
        return false;
    }

    /**
     * Callers already hold this monitor, and Java locks are reentrant, so the field write and the
     * emission happen under one lock.
     */
    private synchronized void changeState(ApplicationLockState locked) {
        this.unlockState = locked;
        unlockStateSubject.onNext(unlockState);
    }

    private static void checkPasswordArgument(String password) {
        // Empty input is rejected as well as null; "" throws IllegalArgumentException rather than
        // returning false.
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("Null or empty password argument.");
        }
    }
}
