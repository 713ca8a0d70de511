/*
 * Shows background tasks in tabbed pages, with a toolbar menu that pauses or resumes, cancels,
 * retries or clears tasks through the injected BackgroundTasksManager2. The manager is injected in
 * onCreate from the user session component. Between onStart and onStop, a subscription watches the
 * count of paused tasks and retitles the pause item, so any paused task turns it into resume all.
 */
package com.jallevo.uploads;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.base.views.ToolbarFragment;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskMonitorPagerFragment extends ToolbarFragment {

    @Inject
    BackgroundTasksManager2 backgroundTasksManager;

    private Subscription taskCountSubscription;

    public static TaskMonitorPagerFragment newInstance() {
        return new TaskMonitorPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentDelegate<MainUserSessionComponent> componentDelegate
                = new ComponentDelegate<>(getContext(), MainUserSessionComponent.class);
        // Injection runs in onCreate, so backgroundTasksManager is set before onStart subscribes
        // and before any toolbar click can reach it.
        componentDelegate.component().backgroundTasksComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TasksPagerAdapter adapter = new TasksPagerAdapter(getChildFragmentManager(), getContext());
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the adapter, so the icons are set afterwards,
        // one per tab index.
        tabLayout.setupWithViewPager(viewPager);
        for(int i = 0, size = tabLayout.getTabCount(); i < size; i++) {
            tabLayout.getTabAt(i).setIcon(adapter.getTabIcon(i));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The count is read on the io scheduler and delivered on the main thread, because
        // updateContextMenu changes the toolbar menu.
        taskCountSubscription = backgroundTasksManager
                .getTaskCount(PCBackgroundTaskInfo.FLAG_PAUSED)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pausedTaskCount -> updateContextMenu(pausedTaskCount));

    }

    @Override
    public void onStop() {
        // Pairs with the subscribe in onStart, so each started period holds one subscription and
        // no update reaches the menu while the fragment is stopped.
        taskCountSubscription.unsubscribe();
        super.onStop();

    }

    final void updateContextMenu(int pausedTaskCount) {
        // For example, a count of 2 shows the resume-all title, while 0 shows pause-all.
        String title = pausedTaskCount > 0 ? getString(R.string.btn_resume_all) : getString(R.string.btn_pause_all);
        MenuItem pauseAllItem = getToolbar().getMenu().findItem(R.id.act_pause_all);
        pauseAllItem.setTitle(title);
    }

    @NonNull
    @Override
    public Toolbar onCreateToolbar(View view) {
        return (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        super.onConfigureToolbar(toolbar);
        setHomeAsUpEnabled(true);

        toolbar.setTitle(R.string.header_tasks);
        toolbar.inflateMenu(R.menu.uploads);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.act_pause_all:
                    backgroundTasksManager.toggleResumePause();
                    return true;
                case R.id.act_cancel_all:
                    backgroundTasksManager.cancelAll();
                    return true;
                case R.id.act_retry_failed:
                    backgroundTasksManager.restartAllFailed();
                    return true;
                case R.id.act_clear_failed:
                    backgroundTasksManager.clearAllFailed();
                    return true;
            }
            // Items not handled above fall through to the fragment's usual option handling.
            return super.onOptionsItemSelected(item);
        });
    }
}
