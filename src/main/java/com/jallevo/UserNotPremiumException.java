/*
 * Checked exception with only a no-argument constructor, so it carries no message or state.
 */
package com.jallevo;

public class UserNotPremiumException extends Exception {

    public UserNotPremiumException() {
    }

}
