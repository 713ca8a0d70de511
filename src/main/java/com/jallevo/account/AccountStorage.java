/*
 * Persistence contract for a single stored user account and that user's access token; save and
 * remove calls report success as a boolean. Registered observers are told when stored data is
 * invalidated, and BaseAccountManager reloads from storage at that point.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface AccountStorage {

    void registerOnInvalidatedObserver(@NonNull OnStorageInvalidatedObserver observer);

    void unregisterOnInvalidatedObserver(@NonNull OnStorageInvalidatedObserver observer);

    @Nullable
    User loadUserAccount();

    boolean saveUserAccount(@NonNull User user);

    boolean removeUserAccount(@NonNull User user);

    @Nullable
    String loadAccessToken(@NonNull User user);

    boolean saveAccessToken(@NonNull User user, @NonNull String accessToken);

    boolean removeAccessToken(User user);

    interface OnStorageInvalidatedObserver {
        void onInvalidated();
    }

}
