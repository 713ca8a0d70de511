/*
 * Shows a folder's images, or another set of images, in a swipeable full-screen pager. onCreate
 * inflates the layout and moves the title and back arrow below the status bar. It then starts a
 * LoadImagesRunnable, built from the intent extras, on the API connector. The loaded list comes
 * back as a LoadImagesEvent to a listener that is registered in onResume and unregistered in
 * onPause. That listener picks the starting page, sets the title and builds the pager, and swiping
 * then updates the title and the saved position. toggleFullscreen fades the title strip and bottom
 * gradient and switches system UI flags by platform version.
 */
package com.jallevo.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCApiConnector;

import java.util.List;

public class GalleryActivity extends BaseActivity {

    public final static String TAG = "GalleryPagerHolderFragment";
    /**
     * Bundle key under which currentPosition survives recreation.
     */
    public final static String PAGER_POSITION = "position";
    public static final String CURRENT_FOLDER = "current_folder";
    public static final String CURRENT_FILE = "current_file";
    public static final String ARRANGEMENT = "arrangement";
    public static final String IS_FAVORITE_FILTER = "favorites";
    /**
     * Fade length in milliseconds for the title strip and bottom gradient in show() and hide().
     */
    public static final long ANIMATIONS_DURATION = 300;
    /**
     * Starts false, so the first toggleFullscreen call hides the chrome and the next shows it
     * again.
     */
    private boolean isHidden = false;

    private GalleryPagerAdapter pagerAdapter;

    private ViewPager pager;
    /**
     * -1 means no page has been chosen yet. The event listener then derives the page from
     * CURRENT_FILE. Any other value, restored from saved state, is kept as is.
     */
    private int currentPosition = -1;
    /**
     * Set once images are requested in this process, so a recreation after process death loads
     * them again.
     */
    private static boolean imagesRequested = false;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TextView imageName;
    private RelativeLayout titleStrip;
    private ImageView bottomGradient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.gallery_layout);

        initUI();

        // Images are loaded on a fresh start or after process death. After other recreation, the
        // sticky LoadImagesEvent is delivered again when onResume registers.
        if (savedInstanceState == null || !imagesRequested) {
            getImages();
        }
    }

    private void initUI() {
        pager = (ViewPager) findViewById(R.id.vp_gallery);
        titleStrip = (RelativeLayout) findViewById(R.id.title_strip);
        bottomGradient = (ImageView) findViewById(R.id.gradient_bottom);
        imageName = (TextView) findViewById(R.id.tv_file_name);
        ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);

        // Push the title and back arrow below the status bar
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageName.getLayoutParams();
        // getStatusBarHeight returns 0 when the platform dimension is not found, so the margin
        // then stays at zero.
        layoutParams.topMargin = getStatusBarHeight();

        layoutParams = (RelativeLayout.LayoutParams) backArrow.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();

        // Below KitKat the pager is also moved down by the status bar height. From KitKat on it
        // keeps its layout position.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the swiped position lets a recreated activity open on the same page instead of
        // the file it was launched with.
        outState.putInt(PAGER_POSITION, currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring happens before onResume registers the listener, so the listener sees the saved
        // page and skips determineCurrentPosition.
        currentPosition = savedInstanceState.getInt(PAGER_POSITION, -1);
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means the listener only updates views
        // between resume and pause.
        super.onResume();

        // subscribe to the event bus
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(loadImagesEventListener, 0);
    }

    @Override
    protected void onPause() {
        // unsubscribe from the event bus
        BaseApplication.getInstance().getDefaultEventDriver().unregister(loadImagesEventListener);

        // Only when the activity is really ending are the sticky event and the flag cleared. The
        // next gallery then requests its own images instead of receiving this list.
        if (isFinishing()) {
            BaseApplication.getInstance().getDefaultEventDriver().removeStickyEvent(LoadImagesEvent.class);
            imagesRequested = false;
        }

        super.onPause();
    }


    private void getImages() {
        LoadImagesRunnable runnable = createLoadImagesTask();
        // The flag is set before the task runs, so a recreation during loading does not start a
        // second request.
        imagesRequested = true;
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(runnable);
    }

    protected LoadImagesRunnable createLoadImagesTask() {
        // Missing extras fall back to -1 and false. Subclasses can replace this whole method to
        // load a different set.
        int arrangement = getIntent().getIntExtra(ARRANGEMENT, -1);
        long currentFolderId = getIntent().getLongExtra(CURRENT_FOLDER, -1);
        boolean isFavoriteFilter = getIntent().getBooleanExtra(IS_FAVORITE_FILTER, false);
        LoadImagesRunnable runnable = new LoadImagesRunnable(currentFolderId, arrangement, isFavoriteFilter,
                DBHelper.getInstance().showSystemFiles());
        return runnable;
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name. The result is 0 when the resource
        // id is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Both menus are inflated into the same menu, file actions first and image actions after
        // them.
        menuInflater.inflate(R.menu.gallery_file_actions, menu);
        menuInflater.inflate(R.menu.gallery_image_actions, menu);
        return true;
    }

    /**
     * Each call flips isHidden and applies the matching state, so calls must alternate to stay in
     * step with what is on screen.
     */
    public void toggleFullscreen() {

        final View decorView = getWindow().getDecorView();
        if (!isHidden) {
            //hide
            isHidden = true;
            hide(decorView);
        } else {
            //show
            isHidden = false;
            show(decorView);
        }
    }

    private void show(final View decorView) {
        titleStrip.animate().alpha(1.0f).setDuration(ANIMATIONS_DURATION).start();
        bottomGradient.animate().alpha(1.0f).setDuration(ANIMATIONS_DURATION).start();

        // Before Jelly Bean the window flag is used. Jelly Bean up to KitKat clears all flags.
        // KitKat and later keep the stable layout flags that hide() also sets, so showing the bars
        // does not move the content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void hide(View decorView) {
        titleStrip.animate().alpha(0.0f).setDuration(ANIMATIONS_DURATION).start();
        bottomGradient.animate().alpha(0.0f).setDuration(ANIMATIONS_DURATION).start();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {

            int uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later both bars are hidden in immersive mode, so an edge swipe
                // brings them back. The layout flags are the same as in show().
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                // Between Jelly Bean and KitKat the bars are only dimmed, not removed.
                uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }

            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Runs for every delivery of the event, including redelivery after recreation. Each run
     * rebuilds the pager from the event's list.
     */
    private LoadImagesEvent.LoadImagesEventListener loadImagesEventListener = new LoadImagesEvent.LoadImagesEventListener() {
        @Override
        public void onEventMainThread(LoadImagesEvent event) {
            long currentFileId = getIntent().getLongExtra(CURRENT_FILE, -1);
            final List<PCFile> files = event.getImages();

            if (currentPosition == -1) {
                // Example: the files have ids 10, 20 and 30 and CURRENT_FILE is 20, so the page is
                // 1.
                currentPosition = determineCurrentPosition(currentFileId, files);
            }

            // Needs a currentPosition inside the list when it is not empty.
            if (!files.isEmpty()) {
                imageName.setText(files.get(currentPosition).name);
            }

            // The title is set here because the setCurrentItem call in initImagePager runs before
            // the page listener is attached.
            initImagePager(files);
        }
    };

    /**
     * Returns the index of the first file whose id matches. With no match, an empty list or a
     * missing extra (-1), it falls back to 0.
     */
    private int determineCurrentPosition(long fileID, List<PCFile> files) {
        int indexToReturn = 0;
        PCFile f;
        for (int i = 0; i < files.size(); i++) {
            f = files.get(i);
            if (f.fileId == fileID) {
                indexToReturn = i;
                break;
            }
        }
        return indexToReturn;
    }

    private void initImagePager(final List<PCFile> files) {
        // A new adapter is made on each delivery, holding the list from that event.
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), files);
        pager.setAdapter(pagerAdapter);

        // The page listener is not attached yet, so this jump does not call onPageSelected.
        pager.setCurrentItem(currentPosition);
        pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // The previous listener holds an older list. It is removed so only the listener for the
        // current list stays attached.
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //here we set the title to the selected image when it is swiped
                imageName.setText(files.get(position).name);
                // Keeps the swiped page for onSaveInstanceState.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Builds the extras that createLoadImagesTask and the event listener read back.
     */
    public static Intent generateIntent(Activity startingActivity, long currentFolderId, long fileId, int arrangement, boolean isFavoriteFilter) {
        Intent intent = new Intent(startingActivity, GalleryActivity.class);
        intent.putExtra(CURRENT_FOLDER, currentFolderId);
        intent.putExtra(CURRENT_FILE, fileId);
        intent.putExtra(ARRANGEMENT, arrangement);
        intent.putExtra(IS_FAVORITE_FILTER, isFavoriteFilter);
        return intent;
    }

    /**
     * Search galleries use the subclass, which takes a query in place of folder, arrangement and
     * favorite filter.
     */
    public static Intent generateIntentForSearch(Context context, long fileId, String query) {
        return SearchGalleryActivity.generateIntent(context, fileId, query);
    }
}
