/*
 * Activity that hosts MultiImagePickerFragment and returns its outcome to the caller. OK returns
 * RESULT_OK with the chosen URIs and the caller's echo value. Up and Back both return
 * RESULT_CANCELED.
 */
package com.jallevo.library.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;

import java.util.ArrayList;
import java.util.List;

public class MultiImagePicker extends BaseActivity implements MultiImagePickerFragment.MultiImagePickerListener {

    public static final String KEY_IMAGE_URIS = "MultiImagePicker.KEY_IMAGE_URIS";
    public static final String ECHO = "echo";
    private long echo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.chooser);
        setupContentFragment(savedInstanceState);
        // The echo value is read from the starting intent, with -1 when absent. It is returned
        // unchanged with a successful result.
        echo = getIntent().getLongExtra(ECHO, -1);
    }

    @Override
    public void finishAction(List<Uri> selectedUris) {
        // putParcelableArrayListExtra takes an ArrayList, so the selection is copied into one.
        Intent data = new Intent().putParcelableArrayListExtra(KEY_IMAGE_URIS, new ArrayList<>(selectedUris))
                .putExtra(ECHO, echo);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void actionCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void setupContentFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the existing fragment, so one is added
        // only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.explorer_fragment, new MultiImagePickerFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        actionCanceled();
    }
}
