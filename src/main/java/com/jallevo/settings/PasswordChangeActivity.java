/*
 * Hosts PasswordChangeFragment in a generic container layout and adds it only when there is no
 * saved state, because on recreation the fragment manager restores the existing fragment.
 */
package com.jallevo.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;

public class PasswordChangeActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.layout_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, PasswordChangeFragment.newInstance(), null)
            .commit();
        }
    }
}
