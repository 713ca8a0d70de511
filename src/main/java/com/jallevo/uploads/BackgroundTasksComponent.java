/*
 * Dagger subcomponent that injects dependencies into the task monitor pager and tasks fragments.
 */
package com.jallevo.uploads;

import dagger.Subcomponent;

@Subcomponent
public interface BackgroundTasksComponent {
	
	void inject(TaskMonitorPagerFragment tasksPagerFragment);
	
	void inject(TasksFragment tasksFragment);
	
}
