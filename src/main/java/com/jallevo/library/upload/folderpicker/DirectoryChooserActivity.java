/*
 * Lets the user browse folders and returns the chosen folder path. Each opened folder is shown by
 * a FolderListFragment placed on the fragment back stack under its absolute path. This lets
 * onBackStackChanged recover the current path, mPath, from the top entry's name and use it as the
 * title. The OK action returns mPath with RESULT_OK. The home action, or removal of storage while
 * the activity is resumed, returns RESULT_CANCELED. Back presses pop one folder at a time before
 * falling through to the superclass handling.
 */
package com.jallevo.library.upload.folderpicker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;
import com.jallevo.library.utils.BroadcastReceiverUtils;

import java.io.File;

public class DirectoryChooserActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    public static final String PATH = "path";
    /**
     * Parent of the Android system directory. It is the bottom folder and becomes mPath whenever
     * the back stack is empty.
     */
    public static final String ROOT = Environment.getRootDirectory().getParentFile().getAbsolutePath();
    /**
     * Path of the folder currently shown. It is returned as the result and saved across
     * recreation.
     */
    private String mPath;
    private FragmentManager mFragmentManager;

    private BroadcastReceiver mStorageListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any media-removed broadcast matching the filter ends the picker as canceled.
            Toast.makeText(context, R.string.storage_removed, Toast.LENGTH_LONG).show();
            actionCanceled();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooser);
        setupContentFragment(savedInstanceState);
        setupToolbar();
    }

    protected void setupContentFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(this);

        // On first creation the fragments are built here. After recreation the fragment manager
        // restores them, so only the path has to be read back.
        if (savedInstanceState == null) {
            mPath = ROOT;
            addFragment();
        } else {
            mPath = savedInstanceState.getString(PATH);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorSecondary)));
        getSupportActionBar().setTitle(getString(R.string.label_save_to));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pick_files, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == R.id.act_ok) {
            pathSelected();
        } else if (item.getItemId() == android.R.id.home) {
            actionCanceled();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackStackChanged() {
        // The top entry's name is the path passed to addToBackStack in replaceFragment. Example:
        // after the external storage folder and then one subfolder are opened, the count is 2 and
        // entry 1 holds the subfolder's path.
        int cnt = mFragmentManager.getBackStackEntryCount();
        if (cnt > 0) {
            FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(cnt - 1);
            mPath = entry.getName();
        } else {
            mPath = ROOT;
        }
        setTitle(mPath);
        // Rebuilds the menu after every navigation step.
        invalidateOptionsMenu();
    }

    private void addFragment() {
        // The root fragment is added without a back-stack entry, so popping never removes it. The
        // external storage directory is then opened on top of it as the first entry, but only if
        // it is a directory.
        FolderListFragment fragment = FolderListFragment.newInstance(ROOT);
        mFragmentManager.beginTransaction()
                .add(R.id.explorer_fragment, fragment)
                .commit();
        onFolderSelected(Environment.getExternalStorageDirectory());
    }

    private void replaceFragment(File file) {
        // mPath is set at once here. onBackStackChanged sets it again from the entry name when the
        // back stack changes.
        mPath = file.getAbsolutePath();
        FolderListFragment fragment = FolderListFragment.newInstance(mPath);
        mFragmentManager.beginTransaction()
                .replace(R.id.explorer_fragment, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(mPath)
                .commit();
    }

    private void pathSelected() {
        Intent result = new Intent();
        result.putExtra(PATH, mPath);
        setResult(RESULT_OK, result);
        finish();
    }

    private void actionCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void onFolderSelected(File file) {
        // Null or non-directory files are ignored, so the current folder stays shown.
        if (file != null && file.isDirectory()) {
            replaceFragment(file);
        }
    }

    private void registerStorageListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file URI. A filter with an action but no data scheme would not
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

    public boolean handleBackPressed() {
        // Returns false when the back stack is empty, that is when only the root folder is shown.
        // onBackPressed then falls through to the superclass.
        boolean handled = mFragmentManager.popBackStackImmediate();
        return handled;
    }

}
