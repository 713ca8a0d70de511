/*
 * Dagger subcomponent that injects the login screens' fragments.
 */
package com.jallevo.login;

import dagger.Subcomponent;

@Subcomponent
public interface LoginComponent {

    void inject(RegisterFragment registerFragment);

    void inject(FacebookLoginFragment fragment);

    /**
     * Taking the abstract type lets both concrete confirmation fragments share this method.
     */
    void inject(FacebookRegisterFragment fragment);

    void inject(LoginFragment loginFragment);

    void inject(ResetPasswordFragment resetPasswordFragment);
}
