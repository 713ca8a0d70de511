/*
 * Draws a set of controls over a file preview and forwards each button or overflow-menu tap to a
 * PCFileActionsController, reporting the action through TrackingUtils under the "FilePreview"
 * label. The constructors inflate the layout and wire every click listener, but the listeners only
 * work after bind supplies the controller and a callback. The callback, held weakly, provides the
 * file currently shown and closes the preview. The host toggles groups of controls with the
 * visibility setters, refreshes the favourite icon and the file name, and fades the whole overlay
 * in or out with show and hide.
 */
package com.jallevo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.navigation.PCFileActionsController;
import com.jallevo.utils.TrackingUtils;

import java.lang.ref.WeakReference;

public class PreviewOverlay extends RelativeLayout {

    /**
     * Length in milliseconds of each fade run by showView and hideView.
     */
    public static final long ANIMATIONS_DURATION = 300;

    /**
     * Held weakly, so this reference alone does not stop the callback or Activity from being
     * garbage collected; getCallback turns a cleared reference into an IllegalStateException.
     */
    private WeakReference<PreviewOverlayCallback> callbackRef;
    private WeakReference<Activity> activityRef;

    /**
     * Set by bind and cleared by unbind; every file action button and overflow item delegates to
     * it.
     */
    private PCFileActionsController fileActionsController;

    private FrameLayout bottomContainer;
    private TextView fileName;
    private ImageView favoriteIcon;
    private ImageView shareIcon;
    private View overflowIcon;

    private ImageView renameBtn;
    private ImageView moveBtn;
    private ImageView deleteBtn;

    public PreviewOverlay(Context context) {
        super(context);
        initUI();
    }

    public PreviewOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    /**
     * Binds the overlay to the Activity that uses it.
     * It allows access therefore to the currently displayed file and
     * to the file actions delegate.
     *
     * @param fileActionsController A delegate that executes {@link PCFile} related actions.
     * @param callback              The callback to be registered.
     * @param activity              The activity containing the overlay view.
     */
    public void bind(PCFileActionsController fileActionsController, PreviewOverlayCallback callback, Activity activity) {
        // The controller is kept as a strong reference, unlike the callback and activity, which
        // are wrapped weakly.
        this.fileActionsController = fileActionsController;
        this.callbackRef = new WeakReference<>(callback);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Reverses bind by clearing both weak references and dropping the controller; it calls clear
     * on both references, so bind must have run first.
     */
    public void unbind() {
        activityRef.clear();
        callbackRef.clear();
        activityRef = null;
        callbackRef = null;
        fileActionsController = null;
    }

    /**
     * Inflates preview_controls_layout with attach set to true, so the layout's views become
     * children of the overlay, and caches the controls that the setters later toggle. Each
     * listener reads the controller and callback only when tapped, which is why they can be wired
     * here before bind. Each action is tracked with the matching menu action id rather than the
     * button id.
     */
    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.preview_controls_layout, this, true);
        bottomContainer = (FrameLayout) this.findViewById(R.id.bottom_container);

        fileName = (TextView) this.findViewById(R.id.tv_file_name);
        favoriteIcon = (ImageView) this.findViewById(R.id.btn_favorite);
        shareIcon = (ImageView) this.findViewById(R.id.btn_share);
        overflowIcon = this.findViewById(R.id.btn_overflow);

        renameBtn = (ImageView) this.findViewById(R.id.btn_rename);
        moveBtn = (ImageView) this.findViewById(R.id.btn_move);
        deleteBtn = (ImageView) this.findViewById(R.id.btn_delete);

        // The back arrow asks the host to close the preview.
        this.findViewById(R.id.back_arrow).setOnClickListener(v -> {
            getCallback().close();
        });

        this.findViewById(R.id.btn_copy).setOnClickListener(v -> {
            fileActionsController.startCopySequence();
            trackFileActionEvent(R.id.action_copy);
        });

        this.findViewById(R.id.btn_save).setOnClickListener(v -> {
            fileActionsController.startSaveSequence();
            trackFileActionEvent(R.id.action_save);
        });

        // Info, rename, favourite and share fetch the file from the callback at tap time, so they
        // act on whatever file is shown then; copy, save, move and delete pass no file to the
        // controller.
        this.findViewById(R.id.btn_file_info).setOnClickListener(v -> {
            fileActionsController.showFileInfo(getCallback().getCurrentlyDisplayedFile());
            trackFileActionEvent(R.id.action_file_info);
        });

        moveBtn.setOnClickListener(v -> {
            fileActionsController.startMoveSequence();

            trackFileActionEvent(R.id.action_move);
        });

        renameBtn.setOnClickListener(v -> {
            fileActionsController.showRenameDialog(getCallback().getCurrentlyDisplayedFile());
            trackFileActionEvent(R.id.action_rename);
        });

        deleteBtn.setOnClickListener(v -> {
            fileActionsController.showDeleteDialog();
            trackFileActionEvent(R.id.action_delete);
        });

        overflowIcon.setOnClickListener(v -> {
            prepareOverflowPopup(v);
        });

        favoriteIcon.setOnClickListener(v -> {
            fileActionsController.toggleFavorite(getCallback().getCurrentlyDisplayedFile());
            trackFileActionEvent(R.id.action_favorite);
        });

        shareIcon.setOnClickListener(v -> {
            fileActionsController.shareDownloadLink(getCallback().getCurrentlyDisplayedFile());
            // Share is tracked under the share menu item's id rather than an action id.
            trackFileActionEvent(R.id.mi_share_download_link);
        });

        // Lets the system pad the overlay for system bars, so the controls are not drawn beneath
        // them.
        setFitsSystemWindows(true);
    }

    /**
     * Reports an action id to TrackingUtils under the fixed "FilePreview" label.
     */
    private void trackFileActionEvent(int actionRes) {
        TrackingUtils.sendEventWithId(actionRes, "FilePreview");
    }

    /**
     * Builds a new PopupMenu anchored on the tapped overflow icon on every tap, inflating
     * overflow_popup_menu into it.
     */
    final void prepareOverflowPopup(View anchorView) {
        PopupMenu overflowPopupMenu = new PopupMenu(getContext(), anchorView);
        overflowPopupMenu.getMenuInflater().inflate(R.menu.overflow_popup_menu, overflowPopupMenu.getMenu());

        overflowPopupMenu.setOnMenuItemClickListener(item -> {
            // The file is looked up when an item is chosen, not when the menu opens.
            PCFile currentFile = getCallback().getCurrentlyDisplayedFile();

            int itemId = item.getItemId();

            // Every chosen item is tracked, including items the switch does not handle; those fall
            // through and return false, so they are not reported as consumed.
            trackFileActionEvent(itemId);

            switch (itemId) {
                case R.id.action_export: {
                    fileActionsController.exportFile(currentFile);
                    return true;
                }

                case R.id.action_open_with: {
                    fileActionsController.openWithThirdParty(currentFile);
                    return true;
                }
            }

            return false;
        });

        overflowPopupMenu.show();
    }

    /**
     * Sets rather than flips the selected state, copying the shown file's isFavourite flag, so
     * repeated calls always match the current file.
     */
    public void toggleFavoriteButton() {
        favoriteIcon.setSelected(isCurrentFileFavorited());
    }

    /**
     * GONE rather than INVISIBLE, so the bottom container and the favourite and overflow icons
     * give up their layout space; share and modification buttons have their own setters.
     */
    public void setFileControlsEnabled(boolean enabled) {
        int visibility = enabled ? View.VISIBLE : View.GONE;
        bottomContainer.setVisibility(visibility);
        favoriteIcon.setVisibility(visibility);
        overflowIcon.setVisibility(visibility);
    }

    /**
     * Same GONE rule for the delete, rename and move buttons.
     */
    public void setModificationControlsVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;

        deleteBtn.setVisibility(visibility);
        renameBtn.setVisibility(visibility);
        moveBtn.setVisibility(visibility);
    }

    public void setShareControlsVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;

        shareIcon.setVisibility(visibility);
    }

    /**
     * Needs a bound callback and a current file.
     */
    private boolean isCurrentFileFavorited() {
        return getCallback().getCurrentlyDisplayedFile().isFavourite;
    }

    public void show() {
        showView(this);
    }

    public void hide() {
        hideView(this);
    }

    /**
     * Visibility is set when the animation starts, so a view left GONE by hideView is visible
     * while its alpha rises to 1.
     */
    private void showView(final View v) {
        v.animate()
                .alpha(1f)
                .setDuration(ANIMATIONS_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        v.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Visibility goes to GONE only when the fade ends, so the view stays on screen while its alpha
     * drops to 0 and afterwards takes no space or touches.
     */
    private void hideView(final View view) {
        view.animate()
                .alpha(0f)
                .setDuration(ANIMATIONS_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    public void setFileName(String fileName) {
        this.fileName.setText(fileName);
    }

    /**
     * Turns a cleared weak reference into an IllegalStateException with a clear message; every
     * path that needs the shown file or close goes through here.
     */
    private PreviewOverlayCallback getCallback() throws IllegalStateException {
        PreviewOverlayCallback callback = callbackRef.get();

        if (callback == null) {
            throw new IllegalStateException("Callback not bound!");
        } else {
            return callback;
        }
    }

    /**
     * Implemented by the host: it supplies the file the preview currently shows and closes the
     * preview when the back arrow is tapped.
     */
    public interface PreviewOverlayCallback {

        PCFile getCurrentlyDisplayedFile();

        void close();
    }
}
