/*
 * Renders the list of background tasks as selectable rows and keeps the row of the currently
 * running task updated with live progress. getView binds each recycled row through a ViewHolder.
 * When the bound task matches the manager's running task, getView records that holder and attaches
 * one shared progress listener to the task. The listener's callbacks then update that holder's
 * progress bar and status text. Cancelling removes a row by task name, and clearing the items
 * first detaches the listener from every task.
 */
package com.jallevo.library.upload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.selection.BaseSelectableAdapter;
import com.jallevo.library.navigation.rendering.TaskViewBinder;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskProgressListener;
import com.jallevo.library.utils.MainThreadTaskProgressListener;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.widget.CheckableLinearLayout;

public class UploadsAdapter extends BaseSelectableAdapter<PCBackgroundTask, Long> {

    /**
     * Consulted on every isRunningTask check; the running task is not cached in this adapter.
     */
    private BackgroundTasksManager2 backgroundTasksManager;

    // Row that currently shows the running task
    private ViewHolder runningTaskHolder;

    /**
     * Colors and status strings are resolved once in getResources, so binding a row only reads
     * fields.
     */
    private int colorNormal;
    private int colorFailed;
    private int colorTitleFailed;
    private int colorTitleNormal;

    private String infoPending;
    private String infoRunning;
    private String infoFailed;
    private String infoPaused;
    private String infoWaitingWIFI;
    private String infoUnknown;
    private TaskViewBinder taskViewBinder;

    public UploadsAdapter(Context context, BackgroundTasksManager2 backgroundTasksManager, ImageLoader imageLoader) {
        this.backgroundTasksManager = backgroundTasksManager;
        taskViewBinder = new TaskViewBinder(imageLoader);
        getResources(context);
    }

    /**
     * Wrapped so the callbacks run on the main thread, where views may be touched. The callbacks
     * act on whichever row `runningTaskHolder` points to. That field is set only when the running
     * task's row is bound, so it stays null until then.
     */
    private final TaskProgressListener taskProgressListener = new MainThreadTaskProgressListener(new TaskProgressListener.Stub() {
        @Override
        public void onProgress(int progress, long remainTime) {
            // The holder may have been rebound to another task since it was recorded, so progress
            // is applied only while its task still matches the running one.
            if (isRunningTask(runningTaskHolder.task)) {
                runningTaskHolder.progressBar.setProgress(progress);
                bindTaskState(runningTaskHolder.task, runningTaskHolder);
            }
        }

        @Override
        public void onFinish(String path) {
            runningTaskHolder.progressBar.setProgress(0);
            // Detaches this listener from the task shown in the holder once the transfer ends.
            runningTaskHolder.task.removeTaskProgressListener(UploadsAdapter.this.taskProgressListener);
        }

        @Override
        public void onFailed(int errorCode) {
            bindTaskState(runningTaskHolder.task, runningTaskHolder);
            // Also triggers a full rebind, so getView recomputes for every row whether it shows
            // the running task.
            notifyDataSetChanged();
        }
    });

    public void cancelTask(PCBackgroundTask cancelledTask) {
        // A null task is ignored. Rows are matched by task name, and only the first match is
        // removed; the break also matters because deleteItem shifts later positions and leaves cnt
        // stale.
        if (cancelledTask != null) {
            int cnt = getItems().size();
            for (int i = 0; i < cnt; i++) {
                PCBackgroundTask task = getItems().get(i);
                if (task.getTaskName().equals(cancelledTask.getTaskName())) {
                    deleteItem(i);
                    break;
                }
            }
        }
    }

    private void getResources(Context context) {
        colorNormal = ContextCompat.getColor(context, R.color.file_info);
        colorFailed = ContextCompat.getColor(context, R.color.colorPrimary);
        colorTitleFailed = ContextCompat.getColor(context, R.color.textDisabled);
        colorTitleNormal = ContextCompat.getColor(context, R.color.file_name);

        infoPending = context.getString(R.string.status_waiting);
        infoRunning = context.getString(R.string.header_running);
        infoFailed = context.getString(R.string.status_failed);
        infoPaused = context.getString(R.string.status_paused);
        infoWaitingWIFI = context.getString(R.string.status_waiting_wifi);
        infoUnknown = context.getString(R.string.status_unknown);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Inflate and tag a new row only when there is no view to recycle; otherwise reuse the
        // holder stored in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.upload_row, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        PCBackgroundTask task = getItem(position);
        // Stored on the holder so the progress callbacks know which task this row now shows.
        vh.task = task;
        PCBackgroundTaskInfo taskInfo = task.getTaskInfo();

        taskViewBinder.bindTaskProperties(taskInfo, vh.tvFileName, vh.progressBar);
        taskViewBinder.bindTaskIcon(taskInfo, vh.imvIcon);

        bindTaskState(task, vh);

        setRowClickListeners(position, vh);

        // Only the running task's row is recorded. Any other task bound here has the shared
        // listener removed, so a task that is no longer running stops driving a row.
        if (isRunningTask(task)) {
            runningTaskHolder = vh;
            task.addTaskProgressListener(taskProgressListener);
        } else {
            task.removeTaskProgressListener(taskProgressListener);
        }

        bindSelectionState(vh, position);
        return convertView;
    }

    protected void setRowClickListeners(int position, ViewHolder vh) {
        // The lambda captures this binding's position and holder, and getView sets a new listener
        // on each bind, so a recycled row toggles the item it currently shows.
        vh.row.setOnClickListener(v -> {
            setSelected(position, !isSelected(position));
            bindSelectionState(vh, position);
        });
    }

    /**
     * Builds one line with the action id, task number and file name, followed by the task's own
     * toString output.
     */
    private String getTaskLogString(PCBackgroundTask task) {
        StringBuilder builder = new StringBuilder();
        builder.append("Action id: ").append(task.getActionId()).append(" ");
        builder.append("Task number: ").append(task.getTaskInfo().taskNumber).append(" ");
        builder.append("Task name: ").append(task.getTaskInfo().getFileName()).append(" ");

        builder.append(task.toString());

        return builder.toString();
    }

    private void bindSelectionState(ViewHolder viewHolder, int position) {
        boolean checked = isSelected(position);
        viewHolder.row.setChecked(checked);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when it is selected.
        viewHolder.selectionView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Any status other than running, pending, paused, failed and waiting for Wi-Fi shows as
     * unknown. Only failed rows get the failed colors.
     */
    private void bindTaskState(PCBackgroundTask task, ViewHolder holder) {
        String taskInfo;
        int taskInfoColor = colorNormal;
        int taskNameColor = colorTitleNormal;
        // Example: a paused task shows the paused string, with both its status text and its file
        // name in the normal colors.
        switch (task.getStatus()) {
            case PCBackgroundTaskInfo.FLAG_RUNNING:
                taskInfo = infoRunning;
                break;
            case PCBackgroundTaskInfo.FLAG_PENDING:
                taskInfo = infoPending;
                break;
            case PCBackgroundTaskInfo.FLAG_FAILED:
                taskInfo = infoFailed;
                taskInfoColor = colorFailed;
                taskNameColor = colorTitleFailed;
                break;
            case PCBackgroundTaskInfo.FLAG_PAUSED:
                taskInfo = infoPaused;
                break;
            case PCBackgroundTaskInfo.FLAG_WAITINGWIFI:
                taskInfo = infoWaitingWIFI;
                break;
            default:
                taskInfo = infoUnknown;
                break;
        }
        holder.tvFileInfo.setText(taskInfo);
        holder.tvFileInfo.setTextColor(taskInfoColor);
        holder.tvFileName.setTextColor(taskNameColor);
    }

    private boolean isRunningTask(PCBackgroundTask task) {
        // A row counts as running only when both its action id and its task number equal those of
        // the manager's current task. For example, a row with action 7 and task 3, checked against
        // a running task with action 7 and task 4, is false. With no running task, every row is
        // false.
        PCBackgroundTask runningTask = backgroundTasksManager.getRunningTask();
        if (runningTask != null) {
            return task.getActionId() == runningTask.getActionId()
                    && task.getTaskInfo().taskNumber == runningTask.getTaskInfo().taskNumber;
        }
        return false;
    }

    static class ViewHolder {
        ImageView imvIcon;
        TextView tvFileInfo;
        TextView tvFileName;
        ProgressBar progressBar;
        CheckableLinearLayout row;
        View selectionView;

        PCBackgroundTask task;

        ViewHolder(View inflatedView) {
            // The inflated root itself is the checkable row, so the root of upload_row must be a
            // CheckableLinearLayout or this cast fails.
            this.row = (CheckableLinearLayout) inflatedView;
            this.imvIcon = (ImageView) inflatedView.findViewById(R.id.imv_file_icon);
            this.tvFileName = (TextView) inflatedView.findViewById(R.id.tv_file_name);
            this.tvFileInfo = (TextView) inflatedView.findViewById(R.id.tv_file_info);
            this.progressBar = (ProgressBar) inflatedView.findViewById(R.id.progressBar);
            this.selectionView = inflatedView.findViewById(R.id.selectedView);
        }
    }

    @NonNull
    @Override
    public Long getTypedItemId(int position) {
        // Selection ids are task numbers, boxed as Long.
        return getItem(position).getTaskNumber();
    }

    @Override
    public void clearItems() {
        // Runs before the base clear, so the listener is detached from the tasks while they are
        // still listed.
        clearTaskListeners();
        super.clearItems();
    }

    public void clearTaskListeners() {
        for (PCBackgroundTask task : getItems()) {
            // The same listener instance is used for every task, so one removal per task covers
            // all rows.
            task.removeTaskProgressListener(taskProgressListener);
        }
    }

}
