/*
 * Lists the background tasks of one mode (uploads, automatic uploads or favorites) and lets the
 * user select several of them to pause, resume or cancel. onCreate injects dependencies, reads the
 * mode and title from the arguments, builds the adapter, restores its saved state and asks the
 * presenter to load tasks filtered by action type, and the resulting list arrives through
 * displayTasks. Changes to the adapter's selection go to displaySelectionState, which starts,
 * retitles or finishes a contextual action mode. The action mode callback reads that same
 * selection to choose the visible menu items and to send commands to the tasks manager. In
 * automatic-upload mode a media-scan listener is registered from onResume to onPause and shows a
 * scanning message.
 */
package com.jallevo.uploads;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.autoupload.media.MediaScanEvent;
import com.jallevo.autoupload.media.MediaScanner;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.upload.UploadsAdapter;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public class TasksFragment extends ViewFragment<ActiveTasksPresenter> implements ActiveTasksView {
    /**
     * KEY_TITLE_RES holds a String or an int resource id, depending on which getInstance overload
     * built the fragment.
     */
    private static final String KEY_MODE = "TasksFragment.KEY_MODE";
    private static final String KEY_ADAPTER_STATE = "TasksFragment.KEY_ADAPTER_STATE";
    private static final String KEY_TITLE_RES = "TasksFragment.KEY_TITLE_RES";

    /**
     * Each mode is turned into a set of task action flags by determineTaskFilter.
     */
    public static final int MODE_UPLOADS = 0;
    public static final int MODE_AUTO_UPLOADS = 1;
    public static final int MODE_FAVORITES = 2;

    /**
     * Package-visible so TasksFragment_MembersInjector can assign these fields directly during the
     * inject call in onCreate.
     */
    @Inject
    BackgroundTasksManager2 backgroundTasksManager;
    @Inject
    Provider<ActiveTasksPresenter> presenterProvider;
    @Inject
    ImageLoader imageLoader;


    /**
     * Created in onCreate, so it outlives the view and keeps the selection across view rebuilds.
     */
    private UploadsAdapter adapter;
    /**
     * These view fields are set in onViewCreated and nulled in onDestroyView, so they are null
     * outside that window.
     */
    private ListView taskListView;
    private TextView tasksCountView;
    private TextView loadingMessageView;
    private View messageContainerView;

    /**
     * Non-null only while the contextual mode is shown. onDestroyActionMode resets it to null.
     */
    private ActionMode actionMode;
    private @TaskMode int mode;
    private String title;

    /**
     * Reads messageContainerView, so it relies on being registered only between onResume and
     * onPause, while the view exists.
     */
    private final MediaScanEvent.Listener mediaScanListener = (event) -> {
        // SCANNING means a media scan is in progress
        if(event.getStatus() == MediaScanner.SCANNING){
            setUpMessageContainer(getString(R.string.scanning_media));
        } else {
            messageContainerView.setVisibility(View.GONE);
            backgroundTasksManager.getEventDriver().consumeEvent(event);
        }
    };

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.uploads_actionmode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Each flag records whether at least one selected task has that status. Statuses other
            // than failed, paused, running and pending set no flag.
            boolean stopped = false, running = false, waiting = false;
            // The selection is read again on every prepare, and invalidate() in
            // displaySelectionState and displayTasks reruns this method.
            Collection<PCBackgroundTask> selectedTasks = adapter.getSelection();

            for(PCBackgroundTask task : selectedTasks){
                int status = task.getStatus();

                if(status == PCBackgroundTaskInfo.FLAG_FAILED
                        || status == PCBackgroundTaskInfo.FLAG_PAUSED) {
                    stopped = true;
                } else if(status == PCBackgroundTaskInfo.FLAG_RUNNING) {
                    running = true;
                } else if(status == PCBackgroundTaskInfo.FLAG_PENDING) {
                    waiting = true;
                }
                // Once all three flags are set, further tasks cannot change the menu, so the loop
                // stops early.
                if(stopped && running && waiting) break;
            }

            // Resume shows only when every counted task is stopped. For example, a running and a
            // paused task hide both pause and resume and leave only cancel.
            menu.findItem(R.id.act_pause).setVisible(waiting || (!stopped && running));
            menu.findItem(R.id.act_resume).setVisible(!waiting && stopped && !running);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Commands run before mode.finish(), because finishing calls onDestroyActionMode,
            // which clears the adapter's selection.
            Collection<PCBackgroundTask> selectedTasks = adapter.getSelection();
            switch (item.getItemId()){
                case R.id.act_pause:
                    backgroundTasksManager.pauseTasks(selectedTasks);
                    break;
                case R.id.act_resume:
                    List<PCBackgroundTask> failedTasks = new ArrayList<>();
                    List<PCBackgroundTask> pausedTasks = new ArrayList<>();
                    // Failed tasks go to restartTasks and paused tasks go to resumeTasks. Any
                    // other status is left out of both.
                    for (PCBackgroundTask task : selectedTasks) {
                        if(task.getStatus() == PCBackgroundTaskInfo.FLAG_FAILED){
                            failedTasks.add(task);
                        } else if(task.getStatus() == PCBackgroundTaskInfo.FLAG_PAUSED){
                            pausedTasks.add(task);
                        }
                    }
                    // Both calls run even when a list is empty.
                    backgroundTasksManager.restartTasks(failedTasks);
                    backgroundTasksManager.resumeTasks(pausedTasks);
                    break;
                case R.id.act_cancel:
                    backgroundTasksManager.cancelTasks(selectedTasks);
                    break;
            }
            // The mode ends after any item, including an id that matches no case.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelections();
            // Reset so the next non-empty selection starts a fresh action mode.
            actionMode = null;
        }
    };

    /**
     * Stores the title as a literal String, which onCreate uses unchanged.
     */
    public static TasksFragment getInstance(@TaskMode int mode, String title){
        TasksFragment instance = new TasksFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        args.putString(KEY_TITLE_RES, title);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Stores the title as a resource id, which onCreate resolves with getString.
     */
    public static TasksFragment getInstance(@TaskMode int mode, @StringRes int titleResId){
        TasksFragment instance = new TasksFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        args.putInt(KEY_TITLE_RES, titleResId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentDelegate<MainUserSessionComponent> componentDelegate =
                new ComponentDelegate<>(getContext(), MainUserSessionComponent.class);
        // Must run before the adapter below is built from backgroundTasksManager and imageLoader.
        componentDelegate.component().backgroundTasksComponent().inject(this);

        // Expects arguments set by getInstance. A fragment created without them fails here.
        mode = getArguments().getInt(KEY_MODE);
        // The title is either a plain string or a string resource id
        Object titleArgument = getArguments().get(KEY_TITLE_RES);
        title = titleArgument instanceof String
                ? (String) titleArgument
                : getString(getArguments().getInt(KEY_TITLE_RES));
        adapter = new UploadsAdapter(getContext(), backgroundTasksManager, imageLoader);
        // Restores the state that onSaveInstanceState wrote under KEY_ADAPTER_STATE.
        if(savedInstanceState != null){
            Parcelable adapterState = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            if(adapterState != null){
                adapter.restoreInstanceState(adapterState);
            }
        }
        // For example, MODE_FAVORITES asks for tasks with either of the two favourite action
        // flags.
        getPresenter().loadTasks(determineTaskFilter(mode));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the container attaches the returned view itself.
        View root = inflater.inflate(R.layout.upload_monitor_layout, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        taskListView = (ListView) view.findViewById(R.id.monitor_list_view);
        taskListView.setAdapter(adapter);

        tasksCountView = (TextView) view.findViewById(R.id.count);
        tasksCountView.setText(String.valueOf(adapter.getCount()));

        messageContainerView = view.findViewById(R.id.messageContainer);
        loadingMessageView = (TextView) view.findViewById(R.id.message);

        TextView titleView = ((TextView) view.findViewById(R.id.title));
        titleView.setText(title);

        // The immediate call after the listener is set reopens the action mode when a restored
        // selection is non-empty.
        adapter.setOnSelectionChangedListener((selectionCount) -> displaySelectionState(selectionCount));
        displaySelectionState(adapter.getSelectionCount());
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so its listeners are detached before the view references
        // are dropped.
        adapter.setOnSelectionChangedListener(null);
        adapter.clearTaskListeners();
        taskListView = null;
        tasksCountView = null;
        messageContainerView = null;
        loadingMessageView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mode == MODE_AUTO_UPLOADS){
            // Paired with the unregister in onPause and guarded by the same mode check.
            backgroundTasksManager.getEventDriver().registerSticky(mediaScanListener);
        }
    }

    @Override
    public void onPause() {
        if(mode == MODE_AUTO_UPLOADS) {
            backgroundTasksManager.getEventDriver().unregister(mediaScanListener);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter state is saved here and read back in onCreate.
        outState.putParcelable(KEY_ADAPTER_STATE, adapter.saveInstanceState());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, its choices are cleared and its action mode ends, which also
        // clears the adapter's selection through onDestroyActionMode.
        if (!isVisibleToUser) {
            if (taskListView != null) taskListView.clearChoices();
            if (actionMode != null) actionMode.finish();
        }
    }

    @Override
    public ActiveTasksPresenter createPresenter() {
        return presenterProvider.get();
    }

    @Override
    public void setLoadingState(boolean isLoading) {

    }

    @Override
    public void displayTasks(@NonNull List<PCBackgroundTask> tasks) {
        // Uses tasksCountView unchecked, so this must be called while the view exists.
        tasksCountView.setText(String.valueOf(tasks.size()));
        adapter.setItems(tasks);
        // Task statuses may have changed, so the menu visibility is worked out again.
        if (actionMode != null) actionMode.invalidate();
    }

    /**
     * A mode that matches no case gives an empty filter array.
     */
    private int[] determineTaskFilter(int mode){
        int[] result;
        switch (mode){
            case MODE_AUTO_UPLOADS:
                result = new int[]{PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD};
                break;
            case MODE_UPLOADS:
                result = new int[]{PCBackgroundTaskInfo.ACTION_UPLOAD};
                break;
            case MODE_FAVORITES:
                result = new int[]{PCBackgroundTaskInfo.ACTION_FAVOURITE, PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE};
                break;
            default:
                result = new int[0];
                break;
        }
        return result;
    }

    /**
     * Needs the message views from onViewCreated.
     */
    private void setUpMessageContainer(String message){
        messageContainerView.setVisibility(View.VISIBLE);
        loadingMessageView.setText(message);
    }

    /**
     * For example, a count of 3 starts the mode if needed and sets the number_selected title with
     * 3. A count of 0 finishes any open mode.
     */
    final void displaySelectionState(int selectionCount){
        if(selectionCount > 0){
            if(actionMode == null) {
                actionMode = taskListView.startActionMode(actionModeCallback);
            }
            actionMode.setTitle(getString(R.string.number_selected, selectionCount));
            // Reruns onPrepareActionMode so pause and resume match the new selection.
            actionMode.invalidate();
        } else {
            if(actionMode != null) {
                // Finishing calls onDestroyActionMode, which sets actionMode back to null.
                actionMode.finish();
            }
        }
    }

    /**
     * Restricts mode parameters and fields to the three mode constants.
     */
    @IntDef({MODE_UPLOADS, MODE_AUTO_UPLOADS, MODE_FAVORITES})
    @interface TaskMode{}
}
