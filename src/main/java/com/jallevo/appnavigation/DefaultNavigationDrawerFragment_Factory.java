package com.jallevo.appnavigation;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new drawer fragment on each get() and injects its fields.
 */
public final class DefaultNavigationDrawerFragment_Factory
    implements Factory<DefaultNavigationDrawerFragment> {
  private final MembersInjector<DefaultNavigationDrawerFragment>
      defaultNavigationDrawerFragmentMembersInjector;

  public DefaultNavigationDrawerFragment_Factory(
      MembersInjector<DefaultNavigationDrawerFragment>
          defaultNavigationDrawerFragmentMembersInjector) {
    assert defaultNavigationDrawerFragmentMembersInjector != null;
    this.defaultNavigationDrawerFragmentMembersInjector =
        defaultNavigationDrawerFragmentMembersInjector;
  }

  @Override
  public DefaultNavigationDrawerFragment get() {
    return MembersInjectors.injectMembers(
        defaultNavigationDrawerFragmentMembersInjector, new DefaultNavigationDrawerFragment());
  }

  public static Factory<DefaultNavigationDrawerFragment> create(
      MembersInjector<DefaultNavigationDrawerFragment>
          defaultNavigationDrawerFragmentMembersInjector) {
    return new DefaultNavigationDrawerFragment_Factory(
        defaultNavigationDrawerFragmentMembersInjector);
  }
}
