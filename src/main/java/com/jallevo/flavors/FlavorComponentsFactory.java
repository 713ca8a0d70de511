/*
 * Creates the user name view model without Dagger, returning a new UserEmailViewModel per call.
 */
package com.jallevo.flavors;

public class FlavorComponentsFactory {
    public UserNameViewModel getUserNameViewModel() {
        return new UserEmailViewModel();
    }
}
