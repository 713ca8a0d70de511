/*
 * Connects a task-list screen to BackgroundTasksManager2. User actions are passed straight to the
 * manager, and while a view is attached the manager's task list is streamed to it. loadTasks
 * stores the action ids that onTakeView later passes to getTasks, so the ids stored when the view
 * attaches decide which tasks are shown. The subscription made on attach is kept in a field and
 * released on detach.
 */
package com.jallevo.uploads;

import android.support.annotation.NonNull;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ActiveTasksPresenter extends RxPresenter<ActiveTasksView> {

    private BackgroundTasksManager2 backgroundTasksManager;
    private int[] targetActionIds;
    private Subscription tasksSubscription;

    @Inject
    ActiveTasksPresenter(BackgroundTasksManager2 backgroundTasksManager){
        this.backgroundTasksManager = backgroundTasksManager;
    }

    /**
     * Only records the filter and shows the loading state, deferred until a view is bound. The
     * first notification of the stream built in onTakeView clears that state again.
     */
    void loadTasks(@NonNull int... actionIds){
        targetActionIds = actionIds;
        doWhenViewBound(activeTasksView -> activeTasksView.setLoadingState(true));
    }

    void cancelTasks(@NonNull Collection<PCBackgroundTask> targets){
        backgroundTasksManager.cancelTasks(targets);
    }

    void pauseTasks(@NonNull Collection<PCBackgroundTask> targets){
        backgroundTasksManager.pauseTasks(targets);
    }
    void togglePauseResume(){
        backgroundTasksManager.toggleResumePause();
    }
    void cancelAllTasks(){
        backgroundTasksManager.cancelAll();
    }
    void restartAllFailedTasks(){
        backgroundTasksManager.restartAllFailed();
    }
    void clearAllFailedTasks(){
        backgroundTasksManager.clearAllFailed();
    }
    /**
     * Sorts targets by status so each group goes to the matching manager call. For example, one
     * failed task and two paused ones give one restart and two resumes. Tasks in any other status
     * are skipped.
     */
    void resumeTasks(@NonNull Collection<PCBackgroundTask> targets){
        List<PCBackgroundTask> failedTasks = new ArrayList<>();
        List<PCBackgroundTask> pausedTasks = new ArrayList<>();
        for (PCBackgroundTask task : targets) {
            if(task.getStatus() == PCBackgroundTaskInfo.FLAG_FAILED){
                failedTasks.add(task);
            } else if(task.getStatus() == PCBackgroundTaskInfo.FLAG_PAUSED){
                pausedTasks.add(task);
            }
        }

        backgroundTasksManager.restartTasks(failedTasks);
        backgroundTasksManager.resumeTasks(pausedTasks);
    }

    @Override
    protected void onTakeView(ActiveTasksView view) {
        super.onTakeView(view);
        // The manager is queried on the io scheduler and results are delivered on the main thread.
        // doOnEach turns loading off for every notification, including an error or completion.
        Observable<List<PCBackgroundTask>> observable = backgroundTasksManager.getTasks(targetActionIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> view.setLoadingState(false));
        tasksSubscription = observable.subscribe(view::displayTasks);
    }

    @Override
    protected void onDropView() {
        // Stops list updates to the view before the base class drops it.
        tasksSubscription.unsubscribe();
        super.onDropView();
    }
}
