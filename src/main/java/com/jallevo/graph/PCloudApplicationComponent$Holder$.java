/*
 * Static helpers that ask a PCloudApplicationComponent.Holder for its component and return that
 * same instance, typed as MainApplicationComponent or as BaseApplicationComponent, with no
 * caching.
 */
package com.jallevo.graph;

import com.jallevo.library.graph.BaseApplicationComponent;

public abstract class PCloudApplicationComponent$Holder$ implements MainApplicationComponent.Holder {
  public static MainApplicationComponent getApplicationComponent(PCloudApplicationComponent.Holder host) {
    return host.getApplicationComponent();
  }

  public static BaseApplicationComponent getBaseApplicationComponent(PCloudApplicationComponent.Holder host
      ) {
    return host.getApplicationComponent();
  }
}
