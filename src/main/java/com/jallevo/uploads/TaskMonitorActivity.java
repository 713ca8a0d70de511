/*
 * Hosts the task monitor screen in a single container and starts the background tasks service each
 * time the activity is created.
 */
package com.jallevo.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.networking.subscribe.BackgroundTasksService;

public class TaskMonitorActivity extends BaseActivity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User currentUser) {
		setContentView(R.layout.layout_fragment_container);

        // Only on first creation; after recreation the fragment manager restores the pager
        // fragment itself, so adding it again would duplicate it.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TaskMonitorPagerFragment.newInstance(), null)
                    .commit();
        }
		
		startService(new Intent(this, BackgroundTasksService.class));
		
	}
}
