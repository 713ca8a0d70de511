/*
 * Adds a package-private setter to the account state provider, so only this package can change the
 * state.
 */
package com.jallevo.account;

abstract class MutableAccountStateProvider implements AccountStateProvider {

    abstract void setAccountState(AccountState accountState);

}
