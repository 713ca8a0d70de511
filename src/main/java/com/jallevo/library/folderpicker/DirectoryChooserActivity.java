/*
 * Lets the user browse device folders and returns the chosen path to the caller. Each folder is
 * shown by a FolderListFragment. Opening a folder replaces the shown fragment and pushes a back
 * stack entry named with that folder's path, and onBackStackChanged reads the top entry's name
 * back into mPath, which is also saved across recreation. The fragment reports its toolbar OK and
 * home actions through finishAction and actionCanceled, and removing storage media while the
 * activity is resumed cancels the chooser.
 */
package com.jallevo.library.folderpicker;

import android.annotation.SuppressLint;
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

public class DirectoryChooserActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, FolderListFragment.FolderListFragmentListener {

    public static final String PATH = "path";
    /**
     * Callers that start the chooser through getLaunchIntent read the path under SELECTED_DIR from
     * a result with code RESULT_CODE_DIR_SELECTED, and the extras they put in the intent come back
     * with it.
     */
    public static final String SELECTED_DIR = "selected_dir";
    public static final int RESULT_CODE_DIR_SELECTED = 1;
    private static final String EXTRA_RESULT_CODE = "DirectoryChooserActivity.resultCode";
    /**
     * The parent of the system root directory; it serves as the fallback path and is the folder
     * listed by the bottom fragment.
     */
    public static final String ROOT = Environment.getRootDirectory().getParentFile().getAbsolutePath();
    private FragmentManager mFragmentManager;
    private String mPath;

    private BroadcastReceiver mStorageListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, R.string.storage_removed, Toast.LENGTH_LONG).show();
            // Removed media cancels with RESULT_CANCELED, as if the user had backed out.
            DirectoryChooserActivity.this.actionCanceled();
        }
    };

    /**
     * The chooser walks the device's folders, so the cloud folder id and the caller's layout are
     * not used.
     */
    public static Intent getLaunchIntent(Context context, long folderId, int layoutId) {
        return new Intent(context, DirectoryChooserActivity.class)
                .putExtra(EXTRA_RESULT_CODE, RESULT_CODE_DIR_SELECTED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.chooser);
        setupContentFragment(savedInstanceState);
    }

    protected void setupContentFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(this);

        // On a fresh start mPath begins at ROOT and addFragment builds the stack. After recreation
        // the FragmentManager restores the fragments and back stack itself, so only the saved path
        // is read.
        if (savedInstanceState == null) {
            mPath = ROOT;
            addFragment();
        } else {
            mPath = savedInstanceState.getString(PATH);
        }

    }

    @Override
    protected void onPause() {
        // The storage receiver is registered only between onResume and onPause, so media removed
        // while the activity is paused is not reported.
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

    @SuppressLint("NewApi")
    @Override
    public void onBackStackChanged() {
        // this is some trick, in case this activity rotates, we maintain current directory there
        int count = mFragmentManager.getBackStackEntryCount();
        // Entry names are the paths passed to addToBackStack in replaceFragment. After external
        // storage and then one of its subfolders are opened, count is 2 and the name at index 1 is
        // the subfolder's path. With no entries left, only the ROOT fragment is shown.
        if (count > 0) {
            FragmentManager.BackStackEntry fragment = mFragmentManager.getBackStackEntryAt(count - 1);
            mPath = fragment.getName();
        } else {
            mPath = ROOT;
        }

        setTitle(mPath);

        invalidateOptionsMenu();
    }

    private void addFragment() {
        // The ROOT listing is added without a back stack entry, so it stays beneath every later
        // folder; opening external storage right after pushes the first entry.
        FolderListFragment fragment = FolderListFragment.newInstance(ROOT);
        mFragmentManager.beginTransaction().add(R.id.explorer_fragment, fragment).commit();
        onFolderSelected(Environment.getExternalStorageDirectory()); // open external storage by default
    }

    private void replaceFragment(File file) {
        mPath = file.getAbsolutePath();
        FolderListFragment fragment = FolderListFragment.newInstance(mPath);
        mFragmentManager.beginTransaction()
                .replace(R.id.explorer_fragment, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(mPath)
                .commit();
    }


    @Override
    public void actionCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finishAction() {
        Intent intent = new Intent().putExtras(getIntent());
        intent.putExtra(PATH, mPath).putExtra(SELECTED_DIR, mPath);
        // The result code comes from the launch intent, so callers using getLaunchIntent get
        // RESULT_CODE_DIR_SELECTED; an intent without that extra yields RESULT_OK.
        setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_OK), intent);
        finish();
    }

    @Override
    public void onFolderSelected(@NonNull File file) {
        replaceFragment(file);
    }

    private void registerStorageListener() {
        IntentFilter filterRemoved = new IntentFilter();
        filterRemoved.addAction(Intent.ACTION_MEDIA_REMOVED);
        filterRemoved.addDataScheme("file");
        BroadcastReceiverUtils.register(this, mStorageListener, filterRemoved);
    }

    private void unregisterStorageListener() {
        BroadcastReceiverUtils.unregister(this, mStorageListener);
    }

    @Override
    public void onBackPressed() {
        // Back first pops one folder. Only when the back stack is empty, with the ROOT listing
        // showing, does the default handling close the activity.
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    public boolean handleBackPressed() {
        return mFragmentManager.popBackStackImmediate();
    }
}
