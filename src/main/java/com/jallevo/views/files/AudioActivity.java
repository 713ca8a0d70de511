/*
 * Drawer screen that shows the audio fragment and marks the audio drawer item on each start.
 * Unlike the other category screens, it does not handle folder-display requests.
 */
package com.jallevo.views.files;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jallevo.AudioFragment;
import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.ActionBarNavigationDrawerActivity;

public class AudioActivity extends ActionBarNavigationDrawerActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // Only a fresh start adds the fragment; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment audioFragment = AudioFragment.newInstance();
            // No tag is given, so this fragment can be found only by its container id.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, audioFragment)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setDrawerSelection(R.id.nav_audio);
    }
}
