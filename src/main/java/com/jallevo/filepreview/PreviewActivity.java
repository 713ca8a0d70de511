/*
 * Shows a swipeable preview of the files chosen by a DataSetRule, opening at a file passed in the
 * starting intent. The presenter loads the list and calls display, which fills the pager adapter
 * and moves to the previewed file; page changes keep the file and position in step. The presenter
 * is created lazily, bound in onResume, unbound in onPause, and carried across configuration
 * changes through the non-configuration map. Position, file, adapter state and the fullscreen flag
 * go through the saved Bundle.
 */
package com.jallevo.filepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.jallevo.FavouritesManager;
import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.gallery.PCViewPager;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.ActivityCallback;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.navigation.PCFileActionsController;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.PreviewOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class PreviewActivity extends BaseActivity implements
        FilePreviewContainerView,
        PreviewOverlayContainer {

    private static final String TAG = PreviewActivity.class.getSimpleName();

//    <editor-fold desc="End intent keys">
    private static final String RULE = "rule";
    /**
     * Keys for the saved Bundle; CURRENT_FILE and RULE are also the intent extra keys written by
     * getStartingIntent and read in onCreate.
     */
    private static final String ADAPTER_SAVE_STATE = "adapter_save_state";
    private static final String CURRENT_POSITION = "current_position";
    private static final String CURRENT_FILE = "current_file";
    private static final String IS_FULLSCREEN = "is_overlay_hidden";
//    </editor-fold>

//    <editor-fold desc="Views">
    private View gradientTop;
    private View gradientBottom;
    private ProgressBar loadingIndicator;
    private PreviewOverlay previewOverlay;
    private PCViewPager pager;
//    </editor-fold>

//    <editor-fold desc="Members">
    private PreviewPagerAdapter pagerAdapter;
    private PCFileActionsController fileActionsController;
    private DataSetRule dataSetRule;
    /**
     * Remembered so display can find the same file in a reloaded list; getCurrentlyPreviewedFile
     * instead reads the adapter list at currentPosition.
     */
    private PCFile currentlyPreviewedFile;
//    </editor-fold>

    private FilePreviewPresenter presenter;
    /**
     * Index into the adapter's file list; 0 on a fresh launch and corrected by display once the
     * list arrives.
     */
    private int currentPosition = 0;
    private boolean isFullscreen;

    /**
     * Lets the file actions controller act on the file on screen, wrapped as a one-element
     * selection.
     */
    private final ActivityCallback activityCallback = new ActivityCallback() {
        @Override
        public List<PCFile> getSelectedFiles() {

            List<PCFile> selectedFiles = new ArrayList<>(1);

            selectedFiles.add(getCurrentlyPreviewedFile());

            return selectedFiles;
        }

        @Override
        public void onActionConfirmed() {
        }
    };

    private final PreviewOverlay.PreviewOverlayCallback previewCallback = new PreviewOverlay.PreviewOverlayCallback() {
        @Override
        public PCFile getCurrentlyDisplayedFile() {
            return getCurrentlyPreviewedFile();
        }

        @Override
        public void close() {
            PreviewActivity.this.finish();
        }
    };

//    <editor-fold desc="Injected members">
    @Inject
    Provider<FilePreviewPresenter> presenterProvider;
    @Inject
    CopyController copyController;
    @Inject
    LinksController linksController;
    @Inject
    RateTheAppController rateTheAppController;
    @Inject
    FavouritesManager favouritesManager;
//    </editor-fold>

    static class RetainedState {
        /**
         * Stored under TAG in the non-configuration map so the same presenter instance survives a
         * configuration change instead of being rebuilt.
         */
        FilePreviewPresenter previewPresenter;
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the current file, the overlay's file name and favourite button, and
            // currentPosition in step with the page the user lands on.
            currentlyPreviewedFile = pagerAdapter.getFiles().get(position);
            previewOverlay.setFileName(currentlyPreviewedFile.name);
            currentPosition = position;
            previewOverlay.toggleFavoriteButton();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle, @NonNull User user) {
        // Injection must run first: initFileActionsController reads the injected managers and
        // controllers, and getPresenter needs presenterProvider.
        MainApplicationComponent component = new ComponentDelegate<>(this, MainApplicationComponent.class).component();

        component.inject(this);
        setContentView(R.layout.preview_layout);

        // The rule is read from the intent on every creation, restores included, because it is not
        // put in the saved Bundle.
        dataSetRule = getIntent().getParcelableExtra(RULE);
        fileActionsController = initFileActionsController();
        fileActionsController.bind(this, activityCallback);

        // A null Bundle means a fresh launch: the file comes from the intent and position stays 0;
        // otherwise position, file, fullscreen flag and controller state come from the Bundle.
        if (bundle == null) {
            currentlyPreviewedFile = (PCFile) getIntent().getSerializableExtra(CURRENT_FILE);

            // Sent only on a fresh launch and only when the rule's category filters contain 1, so
            // a rotation does not count the screen again.
            if (dataSetRule.getCategoryFilters().contains(1)) {
                TrackingUtils.sendScreen("Image Preview", bundle);
            }

        } else {

            currentPosition = bundle.getInt(CURRENT_POSITION);
            currentlyPreviewedFile = (PCFile) bundle.getSerializable(CURRENT_FILE);
            isFullscreen = bundle.getBoolean(IS_FULLSCREEN);
            fileActionsController.restoreInstanceState(bundle);

        }

        // Reuses a presenter retained by getCustomNonConfigurationInstance; if none is found,
        // presenter stays null and getPresenter creates one in onResume.
        @SuppressWarnings("unchecked") @Nullable
        Map<String, Object> retainedState = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (retainedState != null && retainedState.containsKey(TAG)) {
            RetainedState state = (RetainedState) retainedState.get(TAG);
            if (state != null) {
                presenter = state.previewPresenter;
            }
        }

        // initUI needs currentlyPreviewedFile already set because it reads the file's category;
        // the overlay binding and adapter setup need the views it finds.
        initUI();
        previewOverlay.bind(fileActionsController, previewCallback, this);
        initAdapter(bundle);

        setFullscreen(isFullscreen);
    }

    @Override
    protected Map<String, Object> getCustomNonConfigurationInstance() {
        // Adds this screen's presenter under TAG to the base class's map, to be read back in
        // onCreate; the value is null if no presenter exists at that moment.
        Map<String, Object> retainedState = super.getCustomNonConfigurationInstance();
        RetainedState state = new RetainedState();
        state.previewPresenter = presenter;
        retainedState.put(TAG, state);
        return retainedState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_POSITION, currentPosition);
        outState.putSerializable(CURRENT_FILE, currentlyPreviewedFile);
        outState.putParcelable(ADAPTER_SAVE_STATE, pagerAdapter.saveState());
        outState.putBoolean(IS_FULLSCREEN, isFullscreen);
        fileActionsController.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fileActionsController.registerEventListeners();
        // Binding comes before loading so the presenter can show the loading state; loadDataSet
        // subscribes only on its first call per presenter, so later resumes just rebind.
        getPresenter().bindView(this);
        getPresenter().loadDataSet(dataSetRule);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fileActionsController.unregisterEventListener();
        getPresenter().dropView();
        // When finishing, the presenter is destroyed here, so onDestroy finds it null and skips a
        // second destroy.
        if (isFinishing()) {
            destroyPresenter();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // During a configuration change the presenter is kept for handover through the retained
        // map; otherwise it is destroyed unless onPause already did so.
        if (presenter != null && !isChangingConfigurations()) {
            destroyPresenter();
        }
        if (fileActionsController != null) {
            fileActionsController.unbind();
        }

        if (previewOverlay != null) {
            previewOverlay.unbind();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileActionsController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadingError() {
        finish();
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void display(List<PCFile> dataSet) {
        // An empty list closes the screen, since there is no file to show.
        if (dataSet.size() > 0) {
            pagerAdapter.setFiles(dataSet);

            // Finds the previewed file in the new list, else falls back by old position: a file
            // last at position 4 and missing from a new 3-item list gives 4 >= 3, so position 2,
            // the last item.
            currentPosition = PreviewAdapterHelper.calculateNewAdapterPosition(dataSet, currentlyPreviewedFile, currentPosition);
            currentlyPreviewedFile = dataSet.get(currentPosition);

            // Jumps straight to the page without the smooth-scroll animation, then refreshes the
            // overlay for the chosen file.
            pager.setCurrentItem(currentPosition, false);
            previewOverlay.setFileName(getCurrentlyPreviewedFile().name);
            previewOverlay.toggleFavoriteButton();
        } else {
            finish();
        }
    }

    /**
     * Must run after setContentView, because it looks up the layout's views, and after
     * currentlyPreviewedFile is set, because it reads its category.
     */
    private void initUI() {
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        previewOverlay = (PreviewOverlay) findViewById(R.id.preview_overlay);
        pager = (PCViewPager) findViewById(R.id.preview_pager);
        gradientBottom = findViewById(R.id.gradient_bottom);
        gradientTop = findViewById(R.id.gradient_top);

        // Paging is locked when the file is a document.
        if (currentlyPreviewedFile.category == Constants.CATEGORY_DOCUMENTS) {
            pager.setLocked(true);
        }
    }

    /**
     * Creates the presenter on first use through the injected provider and calls create() once for
     * that instance; a retained presenter is reused as it is.
     */
    private FilePreviewPresenter getPresenter() {
        if (presenter == null) {
            presenter = presenterProvider.get();
            presenter.create();
        }
        return presenter;
    }

    private void destroyPresenter() {
        presenter.destroy();
        // Clearing the field lets a later getPresenter build a fresh presenter and lets onDestroy
        // see it was already destroyed.
        presenter = null;
    }

    private PCFile getCurrentlyPreviewedFile() {
        // Reads the adapter list rather than the currentlyPreviewedFile field, so the adapter must
        // hold files and currentPosition must be in range.
        return pagerAdapter.getFiles().get(currentPosition);
    }

    private PCFileActionsController initFileActionsController() {

        PCFileActionsController.Builder builder = new PCFileActionsController.Builder(favouritesManager, rateTheAppController);
        builder.linksController(linksController);
        builder.copyController(copyController);

        return (PCFileActionsController) builder.build();
    }

    private void initAdapter(Bundle savedState) {

        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());

        if (savedState != null) {
            // Restores the adapter state saved in onSaveInstanceState before the adapter is set on
            // the pager.
            pagerAdapter.restoreState(savedState.getParcelable(ADAPTER_SAVE_STATE), getClassLoader());
        }

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Flips and applies the fullscreen flag; the flag is saved in the Bundle, so the mode survives
     * recreation.
     */
    public void toggleFullscreen() {
        isFullscreen = !isFullscreen;
        setFullscreen(isFullscreen);
    }

    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            previewOverlay.hide();
            gradientBottom.setVisibility(View.GONE);
            gradientTop.setVisibility(View.GONE);
            setFullscreenWindowOptions();
        } else {
            previewOverlay.show();
            gradientBottom.setVisibility(View.VISIBLE);
            gradientTop.setVisibility(View.VISIBLE);
            setDefaultWindowOptions();
        }
    }

    private void setDefaultWindowOptions() {
        View decorView = getWindow().getDecorView();
        // Below KitKat this only clears all flags; from KitKat the layout flags lay content out
        // behind the status and navigation bars while the bars stay visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void setFullscreenWindowOptions() {
        View decorView = getWindow().getDecorView();
        // Below KitKat the bars can only be dimmed; from KitKat both bars are hidden in immersive
        // mode, with the same layout flags as the default mode so content is laid out the same way
        // in both modes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Builds the intent onCreate expects: the rule, read back as a Parcelable, under RULE and the
     * first file, read back as a Serializable, under CURRENT_FILE.
     */
    public static Intent getStartingIntent(Context context, DataSetRule rule, PCFile fileForPreview) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(CURRENT_FILE, fileForPreview);
        intent.putExtra(RULE, rule);
        return intent;
    }

    /**
     * Used by PreviewFragment to reach the shared overlay through its host.
     */
    @Override
    public PreviewOverlay getPreviewOverlay() {
        return previewOverlay;
    }
}
