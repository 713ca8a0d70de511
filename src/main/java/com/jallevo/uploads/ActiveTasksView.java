/*
 * The presenter drives this view through the loading-state methods of LoadingStateView and through
 * displayTasks, which receives each task list.
 */
package com.jallevo.uploads;

import android.support.annotation.NonNull;

import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.networking.task.PCBackgroundTask;

import java.util.List;

public interface ActiveTasksView extends LoadingStateView {
    void displayTasks(@NonNull List<PCBackgroundTask> tasks);
}
