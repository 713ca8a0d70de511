/*
 * Lets an action ask some component for the cloud entries it should act on.
 */
package com.jallevo.file;

import java.util.Collection;

public interface ActionTargetProvider {
    Collection<? extends CloudEntry> getActionTargets();
}
