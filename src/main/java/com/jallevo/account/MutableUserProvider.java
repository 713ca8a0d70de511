/*
 * Adds a package-private setter to the user provider, so only this package can replace the current
 * user.
 */
package com.jallevo.account;

abstract class MutableUserProvider implements UserProvider {

    abstract void setUser(User user);

}
