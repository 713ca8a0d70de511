/*
 * Diff entry carrying the account's user info, filled from the "userinfo" key.
 */
package com.jallevo.library.model;

import com.jallevo.account.UserInfo;
import com.jallevo.networking.serialization.ParameterValue;

public class AccountDiffEntry extends PCDiffEntry {

    @ParameterValue("userinfo")
    private UserInfo userInfo;

    @SuppressWarnings("unused")
    private AccountDiffEntry() {
    }

    public AccountDiffEntry(long time, long diffId, String event, UserInfo userInfo) {
        super(time, diffId, event);
        this.userInfo = userInfo;
    }

    /**
     * These fixed answers replace the base class's event-string checks, so every instance counts
     * as an account state change and as nothing else, whatever its event.
     */
    @Override
    public boolean isAccountStateChange() {
        return true;
    }

    @Override
    public boolean isBusinessShareOperation() {
        return false;
    }

    @Override
    public boolean isRegularShareOperation() {
        return false;
    }

    @Override
    public boolean isFileOperation() {
        return false;
    }

    public UserInfo userInfo() {
        return userInfo;
    }
}
