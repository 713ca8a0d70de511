/*
 * Implements the account operations as RxJava observables: sign-in, registration, social sign-in,
 * password change and reset, verification email, detail refresh and logout. Most of them make the
 * blocking user API call only when subscribed, and any unsuccessful response becomes an
 * ApiException delivered through onError. Every flow that signs a user in ends in
 * handleUserInfoResponse, which lets the base class store the account and then schedules the
 * rate-the-app prompt. The access token and the current account come from the base class. Logout
 * clears them under accountLock at call time, before the server call is made.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.DeviceDeterminer;
import com.jallevo.networking.PCloudUserApi;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.response.AccessTokenResponse;
import com.jallevo.networking.response.FacebookLoginResponse;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.response.VerificationResponse;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.schedulers.Schedulers;

class DefaultPCloudAccountManager extends BaseAccountManager implements PCloudAccountManager {

    /**
     * Resolved with get() inside each callable, so the API instance is obtained at subscription
     * time rather than at construction.
     */
    private Provider<PCloudUserApi> userApiProvider;
    private UserSettings userSettings;

    @Inject
    DefaultPCloudAccountManager(Provider<PCloudUserApi> userApiProvider,
                                AccountStorage accountStorage,
                                MutableAccountStateProvider stateProvider,
                                MutableUserProvider userProvider,
                                UserInfoAdapter userInfoAdapter,
                                UserSettings userSettings,
                                @UserInfoStream Observable<UserInfo> userInfoChangesStream) {
        super(accountStorage, stateProvider, userProvider, userInfoAdapter, userInfoChangesStream);
        this.userApiProvider = userApiProvider;
        this.userSettings = userSettings;
        // Paired with unregisterFromUserInfoDiffs in logout, which runs right after the account
        // has been cleared.
        registerForUserInfoDiffs();
    }

    @Override
    public Observable<User> login(@NonNull final String username, @NonNull final String password) {
        return Observable.fromCallable(() -> {
            // A failed response aborts the callable with ApiException, so subscribers get onError
            // and no account is stored.
            UserInfoResponse response = userApiProvider.get().login(username, password, DeviceDeterminer.getDeviceInfo("1.19.01"));
            if(!response.isSuccessful()) {
                throw new ApiException(response.resultCode(), response.message());
            }
            return handleUserInfoResponse(response);
        });
    }

    @Override
    public Observable<User> register(@NonNull final String username, @NonNull final String password, @NonNull final String languageCode) {
        return Observable.fromCallable(() -> {
            // Registration yields no user info, so a second login with the same credentials
            // produces the UserInfoResponse; if that login fails, the error is emitted even though
            // registration succeeded.
            ApiResponse response = userApiProvider.get().register(username, password, DeviceDeterminer.getDeviceInfo("1.19.01"), languageCode);
            if(!response.isSuccessful()) {
                throw new ApiException(response.resultCode(), response.message());
            }
            UserInfoResponse loginResponse = userApiProvider.get().login(username, password, DeviceDeterminer.getDeviceInfo("1.19.01"));
            if(!loginResponse.isSuccessful()) {
                throw new ApiException(loginResponse.resultCode(), loginResponse.message());
            }
            return handleUserInfoResponse(loginResponse);
        });
    }

    @Override
    public Observable<Void> changePassword(@NonNull final String oldPassword, @NonNull final String newPassword) {
        return Observable.<Void>fromCallable(() -> {
            // Authenticates with the stored access token; the response carries a new token, which
            // replaces the old one while the current account is kept, so later calls use it.
            AccessTokenResponse response = userApiProvider.get().changePassword(getAccessToken(), oldPassword, newPassword, DeviceDeterminer.getDeviceInfo("1.19.01"));
            if(!response.isSuccessful()) {
                throw new ApiException(response.resultCode(), response.message());
            }
            setAccount(getAccount(), response.getAccessToken());
            return null;
        }).single();
    }

    public Observable<String> sendVerificationEmail(){
        return Observable.fromCallable(() -> {
            String accessToken = getAccessToken();
            User account = getAccount();

            String userCurrentLang;
            // With no stored account the language falls back to "en".
            if (account != null) {
                userCurrentLang = account.languageCode();
            } else {
                userCurrentLang = "en";
            }

            VerificationResponse response = userApiProvider.get().sendVerificationEmail(accessToken, userCurrentLang);
            if (!response.isSuccessful()) {
                throw new ApiException(response.resultCode(), response.message());
            }
            // Emits the username reported by the server, not the local account's.
            return response.getUsername();
        });
    }

    @Override
    public Observable<Void> resetPassword(@NonNull final String username) {
        // Exceptions, including the ApiException from a failed response, are caught and routed to
        // onError; success emits one null item and then completes.
        return Observable.<Void>create(subscriber -> {
                    try {
                        ApiResponse response = userApiProvider.get().resetPassword(username);
                        if (!response.isSuccessful()) {
                            throw new ApiException(response.resultCode(), response.message());
                        }
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (Exception ex) {
                        subscriber.onError(ex);
                    }
                }
        ).single();
    }

    @Override
    public Observable<User> facebookLogin(FacebookToken facebookToken, @Nullable String email) {
        return Observable.fromCallable(() -> {
            FacebookLoginResponse response = userApiProvider.get().facebookLogin(facebookToken.accessToken(), email, DeviceDeterminer.getDeviceInfo("1.19.01"));
            if(!response.isSuccessful()) {
                throw new ApiException(response.resultCode(), response.message());
            }
            // Two steps: the social token is exchanged for an authentication token, which then
            // goes through the token-based login overload to obtain user info.
            String authToken = response.getAuthenticationToken();
            UserInfoResponse userInfoResponse = userApiProvider.get().login(authToken, DeviceDeterminer.getDeviceInfo("1.19.01"));
            if(!userInfoResponse.isSuccessful()) {
                throw new ApiException(userInfoResponse.resultCode(), userInfoResponse.message());
            }
            return handleUserInfoResponse(userInfoResponse);
        });
    }

    @Override
    public Observable<User> refreshAccountDetails() {
        return Observable.fromCallable(() -> {
            final String accessToken = getAccessToken();
            UserInfoResponse response = userApiProvider.get().userInfo(accessToken);
            if(!response.isSuccessful()) {
                throw new ApiException(response.resultCode(), response.message());
            }
            // The fetched user replaces the stored one while the access token stays the same.
            User user = getUserFromInfo(response.getUserInfo());
            setAccount(user, accessToken);
            return user;
        }).single();
    }

    @Override
    public Observable<Void> logout() {
        // Holding accountLock keeps the state check and the clearing of account and token from
        // interleaving with other code that takes the same lock.
        synchronized (accountLock) {
            Observable<Void> logoutObservable;
            if (getAccountStateProvider().getAccountState() != AccountState.NO_ACCOUNT) {
                // The token is captured before setAccount(null, null) clears it, so the server
                // logout can still send it; local state is cleared at call time, not at
                // subscription.
                final String finalToken = getAccessToken();
                setAccount(null, null);
                unregisterFromUserInfoDiffs();
                // The server call runs on the io scheduler, and any error is turned into a null
                // result, so a failed network call still ends in normal completion.
                logoutObservable = Observable.fromCallable(() -> {
                    if (finalToken != null) {
                        userApiProvider.get().logout(finalToken);
                    }
                    return (Void) null;
                })
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(throwable -> null)
                        .single();
            } else {
                // With no account, nothing is cleared and the caller gets a single null item.
                logoutObservable = Observable.defer(() -> Observable.just(null));
            }
            return logoutObservable;
        }
    }

    @NonNull
    @Override
    protected User handleUserInfoResponse(@NonNull UserInfoResponse userInfoResponse) {
        // The base class builds and stores the user first; the rating check then needs that user's
        // id.
        User user = super.handleUserInfoResponse(userInfoResponse);
        setRateTheAppActivationTime(user);
        return user;
    }

    /*
     * Stores the rate-the-app activation time as (currentTime + 3 days)
     * when the user has no rating stored yet.
     */
    private void setRateTheAppActivationTime(User user) {
        // Runs on every sign-in while the stored rating is still 0, so each login pushes the
        // activation forward again, for example to now plus 259,200,000 ms.
        if (userSettings.getUserRating(user.id()) == 0) {
            long rateTheAppActivationTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3);
            userSettings.setActivateRateTheAppTimestamp(user.id(), rateTheAppActivationTime);
        }
    }
}
