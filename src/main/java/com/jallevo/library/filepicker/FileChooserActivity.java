/*
 * Browses the file system one folder per FileListFragment and returns the chosen files to the
 * caller. Each opened folder replaces the fragment and is pushed on the back stack under its
 * absolute path; onBackStackChanged reads the top entry's name back into mPath and the title. A
 * successful result holds the files plus the echo value from the launching intent, while an empty
 * selection, a cancel, or media removal while resumed ends with RESULT_CANCELED.
 */
package com.jallevo.library.filepicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;
import com.jallevo.library.utils.BroadcastReceiverUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooserActivity extends BaseActivity
        implements FragmentManager.OnBackStackChangedListener, FileListFragment.FileListFragmentListener {
    /**
     * Parent of the system directory, used as the first listing and as mPath whenever the back
     * stack is empty.
     */
    public static final String ROOT = Environment.getRootDirectory().getParentFile().getAbsolutePath();
    public static final String URIS = "uris";
    public static final String PATH = "path";
    /**
     * Extra key for a long read from the launching intent, defaulting to -1, and copied unchanged
     * into a successful result.
     */
    public static final String ECHO = "echo";

    private long echo;

    private String mPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.chooser);
        setupContentFragment(savedInstanceState);
        echo = getIntent().getLongExtra(ECHO, -1);
    }

    protected void setupContentFragment(Bundle savedInstanceState) {
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // On a fresh start the root fragment is added; on restore the fragment manager brings back
        // its own fragments, so only mPath is read from the saved bundle.
        if (savedInstanceState == null) {
            mPath = ROOT;
            addFragment();
        } else {
            mPath = savedInstanceState.getString(PATH);
        }
    }

    /**
     * Registered in onResume and unregistered here, so media removal only ends the activity while
     * it is resumed.
     */
    @Override
    protected void onPause() {
        unregisterStorageListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStorageListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PATH, mPath);
    }

    /**
     * Entries are named by path in replaceFragment, so the top name is the current folder; with
     * entries for external storage, /x and /x/y, pressing back leaves two entries and mPath
     * becomes /x.
     */
    @Override
    public void onBackStackChanged() {
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            final FragmentManager.BackStackEntry fragment = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            mPath = fragment.getName();
        } else {
            mPath = ROOT;
        }
        setTitle(mPath);
        invalidateOptionsMenu();
    }

    /**
     * The root fragment gets no back-stack entry and external storage is opened on top, so the
     * first back press shows the root listing instead of leaving.
     */
    private void addFragment() {
        final FileListFragment fragment = FileListFragment.newInstance(ROOT);
        getSupportFragmentManager().beginTransaction().add(R.id.explorer_fragment, fragment).commit();
        onFolderSelected(Environment.getExternalStorageDirectory()); //open external storage directory
    }

    private void replaceFragment(File file) {
        mPath = file.getAbsolutePath();
        final FileListFragment fragment = FileListFragment.newInstance(mPath);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.explorer_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(mPath).commit();
    }

    @Override
    public void onFolderSelected(@NonNull File file) {
        replaceFragment(file);
    }

    @Override
    public void actionCanceled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Files are copied into an ArrayList because putExtra takes a Serializable, which a plain List
     * is not.
     */
    @Override
    public void finishAction(final List<File> files) {
        if (files.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(URIS, new ArrayList<>(files));
            result.putExtra(ECHO, echo);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }

    /**
     * Shows a notice, then finishes through finishAction with no files, which gives
     * RESULT_CANCELED.
     */
    private final BroadcastReceiver mStorageListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, R.string.storage_removed, Toast.LENGTH_LONG).show();
            finishAction(Collections.<File>emptyList());
        }
    };

    private void registerStorageListener() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry the volume as a file URI, so the filter needs this scheme to
        // match them.
        filter.addDataScheme("file");
        BroadcastReceiverUtils.register(this, mStorageListener, filter);
    }

    private void unregisterStorageListener() {
        BroadcastReceiverUtils.unregister(this, mStorageListener);
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * popBackStackImmediate returns false on an empty back stack, so the superclass back handling
     * runs only from the root listing.
     */
    private boolean handleBackPressed() {
        return getSupportFragmentManager().popBackStackImmediate();
    }
}
