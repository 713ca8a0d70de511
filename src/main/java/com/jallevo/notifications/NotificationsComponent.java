/*
 * Dagger subcomponent whose one method injects dependencies into a NotificationsFragment.
 */
package com.jallevo.notifications;

import dagger.Subcomponent;

@Subcomponent
public interface NotificationsComponent {

    void inject(NotificationsFragment notificationsFragment);

}
