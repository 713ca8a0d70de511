package com.jallevo.networking.subscribe;

import com.jallevo.library.networking.task.BackgroundTasksManager2;

import javax.inject.Inject;

/**
 * The background tasks service under the name the program starts and injects it by; the work is
 * done by {@link com.jallevo.library.networking.subscribe.BackgroundTasksService}.
 */
public class BackgroundTasksService extends com.jallevo.library.networking.subscribe.BackgroundTasksService {

    @Inject
    BackgroundTasksManager2 backgroundTasksManager;
}
