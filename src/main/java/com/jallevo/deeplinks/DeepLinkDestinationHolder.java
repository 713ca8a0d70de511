/*
 * Keeps one pending deep-link destination in a single injected instance, so one component can
 * record where to go and another can later check it, read it and clear it.
 */
package com.jallevo.deeplinks;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeepLinkDestinationHolder {

    private DeepLinkDestination pendingDeepLink;

    @Inject
    public DeepLinkDestinationHolder() {
    }

    public boolean hasPendingDeepLink() {
        return pendingDeepLink != null;
    }

    public DeepLinkDestination getPendingDeepLink() {
        return pendingDeepLink;
    }

    /**
     * NoTarget is ignored and leaves any earlier value in place; any other value, null included,
     * replaces it.
     */
    public void setPendingDeepLink(DeepLinkDestination deepLinkDestination) {
        if (deepLinkDestination != DeepLinkDestination.NoTarget) {
            pendingDeepLink = deepLinkDestination;
        }
    }

    public void clearPendingDeepLink() {
        pendingDeepLink = null;
    }
}
