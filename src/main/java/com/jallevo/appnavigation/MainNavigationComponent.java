/*
 * Dagger subcomponent that injects the default navigation drawer fragment and
 * NavigationDrawerActivity.
 */
package com.jallevo.appnavigation;

import com.jallevo.library.appnavigation.NavigationComponent;

import dagger.Subcomponent;

@Subcomponent
public interface MainNavigationComponent extends NavigationComponent {

    void inject(DefaultNavigationDrawerFragment fragment);
    void inject(NavigationDrawerActivity activity);
}
