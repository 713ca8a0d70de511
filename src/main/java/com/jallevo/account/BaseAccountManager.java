/*
 * Keeps the signed-in user, its access token and the account state consistent across storage and
 * the in-memory providers. Reads and writes of the user and token go through accountLock, so
 * worker and UI threads see each combined change as one step. The constructor loads from storage
 * and reloads whenever storage reports invalidation. Subclasses change the account through
 * setAccount or handleUserInfoResponse, and can follow user info updates between
 * registerForUserInfoDiffs and unregisterFromUserInfoDiffs.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.networking.response.UserInfoResponse;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

abstract class BaseAccountManager implements AccountManager {

    /**
     * Java monitors are reentrant, so code holding this lock may call setAccount or
     * getAccessToken, which lock it again.
     */
    protected final Object accountLock = new Object();

    private AccountStorage accountStorage;
    private MutableAccountStateProvider accountStateProvider;
    private MutableUserProvider userProvider;
    private UserInfoAdapter userInfoAdapter;
    private Observable<UserInfo> userInfoObservable;
    private Subscription userInfoDiffSubscription;

    private String currentAccessToken;

    BaseAccountManager(AccountStorage accountStorage,
                       MutableAccountStateProvider accountStateProvider,
                       MutableUserProvider userProvider,
                       UserInfoAdapter userInfoAdapter,
                       @UserInfoStream Observable<UserInfo> userInfoObservable) {
        this.accountStorage = accountStorage;
        this.accountStateProvider = accountStateProvider;
        this.userProvider = userProvider;
        // Storage invalidation triggers a full reload, the same path the constructor ends with.
        this.accountStorage.registerOnInvalidatedObserver(this::loadAccountFromStorage);
        this.userInfoAdapter = userInfoAdapter;
        this.userInfoObservable = userInfoObservable;
        // Starts as an empty subscription, so unregisterFromUserInfoDiffs works before any
        // registration.
        this.userInfoDiffSubscription = Subscriptions.empty();

        loadAccountFromStorage();
    }

    @NonNull
    User getUserFromInfo(UserInfo userInfo) {
        return userInfoAdapter.adapt(userInfo);
    }

    @NonNull
    AccountStateProvider getAccountStateProvider() {
        return accountStateProvider;
    }

    @NonNull
    UserProvider getUserProvider() {
        return userProvider;
    }

    @Nullable
    String getAccessToken() {
        synchronized (accountLock) {
            return currentAccessToken;
        }
    }

    void invalidateAccessToken() {
        synchronized (accountLock) {
            currentAccessToken = null;
            User currentUser = getAccount();
            // The state drops from AUTHORIZED to UNAUTHORIZED only when a user exists and storage
            // reports the token removed; the user record is kept.
            if (currentUser != null && accountStorage.removeAccessToken(currentUser)) {
                if (accountStateProvider.getAccountState() == AccountState.AUTHORIZED) {
                    accountStateProvider.setAccountState(AccountState.UNAUTHORIZED);
                }
            }
        }
    }

    @Nullable
    protected User getAccount() {
        synchronized (accountLock) {
            return userProvider.getUser();
        }
    }

    protected void setAccount(@Nullable User newAccount, @Nullable String accessToken) {
        synchronized (accountLock) {
            User currentUser = userProvider.getUser();
            if (newAccount != null) {
                // Example: stored user id 5 replaced by id 7 with a token: the old token and
                // account are deleted and observers see NO_ACCOUNT, then the new account is saved
                // and the state becomes AUTHORIZED.
                if (currentUser != null && currentUser.id() != newAccount.id()) {
                    currentAccessToken = null;
                    accountStorage.removeAccessToken(currentUser);
                    accountStorage.removeUserAccount(currentUser);
                    accountStateProvider.setAccountState(AccountState.NO_ACCOUNT);
                }
                accountStorage.saveUserAccount(newAccount);
                if (accessToken != null) {
                    accountStorage.saveAccessToken(newAccount, accessToken);
                    currentAccessToken = accessToken;
                }
                userProvider.setUser(newAccount);
                // The state depends only on whether this call brought a token.
                accountStateProvider.setAccountState(accessToken != null ? AccountState.AUTHORIZED : AccountState.UNAUTHORIZED);
            } else {
                if (currentUser != null) {
                    currentAccessToken = null;
                    accountStorage.removeAccessToken(currentUser);
                    accountStorage.removeUserAccount(currentUser);
                }
                userProvider.setUser(null);
                accountStateProvider.setAccountState(AccountState.NO_ACCOUNT);
            }
        }
    }

    protected void registerForUserInfoDiffs() {
       // Updates are handled on the io scheduler with nulls dropped, and each one is adapted
       // outside the lock before it is stored with the currently held token.
       this.userInfoDiffSubscription = (userInfoObservable.observeOn(Schedulers.io())
               .filter(userInfo -> userInfo != null)
               .subscribe(userInfo -> {
                   User user = getUserFromInfo(userInfo);
                   synchronized (accountLock) {
                       // A diff that waited for the lock while logout unregistered is dropped.
                       if (!userInfoDiffSubscription.isUnsubscribed()) {
                           setAccount(user, getAccessToken());
                       }
                   }
               })
        );
    }

    protected void unregisterFromUserInfoDiffs() {
        userInfoDiffSubscription.unsubscribe();
    }

    final void loadAccountFromStorage() {
        synchronized (accountLock) {
            User account = accountStorage.loadUserAccount();
            userProvider.setUser(account);

            String token = account != null ? accountStorage.loadAccessToken(account) : null;
            this.currentAccessToken = token;
            // No account gives NO_ACCOUNT, an account without a stored token gives UNAUTHORIZED,
            // and an account with a token gives AUTHORIZED.
            accountStateProvider.setAccountState(account != null ? (token != null ? AccountState.AUTHORIZED : AccountState.UNAUTHORIZED) : AccountState.NO_ACCOUNT);
        }
    }

    @NonNull
    User handleUserInfoResponse(@NonNull UserInfoResponse response) {
        // The response's token is stored with the user, so a response carrying no token leaves the
        // account UNAUTHORIZED.
        User user = getUserFromInfo(response.getUserInfo());
        setAccount(user, response.getAccessToken());
        return user;
    }
}
