package com.jallevo.account;

import android.support.annotation.NonNull;

import rx.Observable;

/**
 * Interface used for handling various user account operations.
 */
public interface AccountManager {

    /**
     * Requests user login with the provided credentials and returns the result.
     *
     * @param email The user email (username)
     * @param password The user password.
     *
     * @return An Observable returning the logged in {@link User} or the error occurred.
     */
    Observable<User> login(@NonNull String email, @NonNull String password);

    /**
     * Causes current user to be logged out.
     *
     * @return An Observable that completes when user has been logged out.
     */
    Observable<Void> logout();

    /**
     * Registers an account with provided data.
     *
     * @param email The email.
     * @param password The user password.
     * @param parentEmail The parent email.
     *
     * @return An Observable returning the logged in {@link User} or the error occurred.
     */
    Observable<User> register(@NonNull String email, @NonNull String password, @NonNull String parentEmail);

    /**
     * Resets user account password.
     *
     * @param email The email.
     *
     * @return An Observable that emits when the operation has completed (either success or failure).
     */
    Observable<Void> resetPassword(@NonNull String email);

    /**
     * Change the user account password.
     *
     * @param oldPassword The old password.
     * @param newPassword The new password to set.
     *
     * @return An Observable that emits when the operation has completed (either success or failure).
     */
    Observable<Void> changePassword(@NonNull String oldPassword, @NonNull String newPassword);

    /**
     * Refreshes the account by requesting an updated {@link User}.
     *
     * @return An Observable that either emits the requested user or an error.
     */
    Observable<User> refreshAccountDetails();

}
