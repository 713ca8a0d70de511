/*
 * Runs the encrypted-folder screen: a sliding lock panel covers it while locked, and once unlocked
 * a presenter over encrypted database data builds the folder view. Unlocking is asynchronous.
 * toggleLock starts it through CryptoLock, whose onUnlock callback runs finishUnlock; after the
 * panel's animation that sets up the root fragment, registers this view with the presenter and
 * applies the unlocked state, while onError returns to the locked panel. Lock, manager and slider
 * listeners are registered in onResume and dropped in onPause, so callbacks only arrive while
 * resumed. On first unlock a tutorial overlay is laid over the window, with the screen held in
 * portrait until it is dismissed.
 */
package com.jallevo.navigation.crypto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.crypto.PCCryptoNavigationPresenter;
import com.jallevo.crypto.SlidingLockPanelView;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoLock;
import com.jallevo.library.crypto.NotAllowedActionEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.crypto.CryptoNavigationController;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.utils.MenuTintUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportMaterialDialogFragment;
import com.jallevo.navigation.menus.CryptoMenuController;
import com.jallevo.utils.TrackingUtils;

import java.io.IOException;

public class PCCryptoNavigationController extends CryptoNavigationController implements CryptoLock.CryptoLockCallback, SlidingLockPanelView.SliderStateListener {

    /**
     * Also returned as the navigation view tag that the presenter is built with.
     */
    public static final String TAG = PCCryptoNavigationController.class.getSimpleName();
    /**
     * Shared database helper that supplies the cached user and the access token used for unlock
     * and hint requests.
     */
    private DBHelper DB_link;
    /**
     * Created in onCreateView; it performs lock, unlock and hint requests and reports back through
     * this class's CryptoLockCallback methods.
     */
    private CryptoLock cryptoLock;

    /* Views */
    private RelativeLayout navigationHolder;
    /**
     * Shown when the user's crypto is expired, and hidden by hideOverlayBtn.
     */
    private View rlSetupOverlay;
    /**
     * Non-null while a hint dialog is open, so showHint opens only one; onHintRemoved clears it.
     */
    private SupportMaterialDialogFragment hintDialogFragment;
    private Button hideOverlayBtn;
    private SlidingLockPanelView slidingLockPanelView;
    private CryptoMenuController cryptoMenu;

    /**
     * Read in onCreateView before initUI, which needs it for the expiry overlay and grace-period
     * text.
     */
    private PCUser user;

    public PCCryptoNavigationController() {
        super();
        DB_link = DBHelper.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingUtils.sendScreen("Crypto Navigation", savedInstanceState);
    }

    @Override
    public boolean goBack() {
        // a visible tutorial overlay consumes the back press instead of leaving the crypto folder
        if (removeTutorialOverlay()) {
            return true;
        }
        // While locked there is no folder history to walk, so the press is left unhandled for the
        // caller.
        if (!cryptoManager.isCryptoUnlocked()) {
            return false;
        }
        return super.goBack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crypto_navigation, container, false);
        // The user must be loaded before initUI runs below.
        user = DB_link.getCachedUser();

        // Built here so that onResume, which runs later, can register its listeners.
        cryptoLock = new CryptoLock(cryptoManager,this);

        cryptoMenu = new CryptoMenuController(getNavigationPresenter());

        setHasOptionsMenu(true);
        initUI(view);
        initMechanics();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.label_crypto_folder);
        changeToolbarColors(getResources().getColor(R.color.crypto_statusbar_color), getResources().getColor(R.color.crypto_toolbar_color));
        try {
            // If the screen reopens already unlocked, the panel is hidden and the unlocked state
            // applied at once; otherwise the panel is shown with animation.
            if (cryptoManager.isCryptoUnlocked()) {
                slidingLockPanelView.setVisibility(View.GONE);
                initUnlockedState();
            } else {
                showLockCryptoUI(true);
            }
        } catch (IOException e) {
            SLog.e(TAG, e.getMessage(), e);
            displayCryptoRootNotFoundDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // The crypto colours were applied to the activity's shared toolbar, so the default app
        // colours are put back here.
        changeToolbarColors(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary));
        // Only when the fragment is really being removed does it release the portrait lock that
        // initUnlockedState may have set for the tutorial.
        if (isRemoving()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onDestroyView();
    }

    private void changeToolbarColors(int taskBarColor, int toolBarColor) {
        ToolBarUtils.setStatusBarColor(getActivity(), taskBarColor);
        // Expects the activity's layout to contain a Toolbar with id tool_bar.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(toolBarColor);
    }

    @Override
    protected NavigationPresenter initNavigationPresenter() throws IOException {
        // Folders are read through CryptoDbDataProvider using the shared helper, cryptoManager and
        // the current access token.
        DataProvider dataProvider = new CryptoDbDataProvider(DBHelper.getInstance(), cryptoManager, DBHelper.getInstance().getAccessToken());
        NavigationPresenter navigationPresenter =
                new PCCryptoNavigationPresenter(dataProvider, cryptoManager, getNavigationViewTag());
        return navigationPresenter;
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        return new PCCryptoFolderFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        cryptoMenu.onCreateOptionsMenu(menu, inflater);
        // Tinting runs after the crypto menu inflates its items, so every icon gets the crypto
        // menu colour.
        MenuTintUtils.tintAllIcons(menu, BaseApplication.getInstance().getResources().getColor(R.color.crypto_menu_item_color));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        cryptoMenu.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection also dismisses the tutorial overlay; whether one was removed does not
        // matter here.
        removeTutorialOverlay();
        return cryptoMenu.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These registrations are undone in onPause in the same set, so no lock, event or slider
        // callback reaches a paused screen.
        cryptoLock.registerListeners(this);
        cryptoManager.register(notAllowedListener, 0);
        slidingLockPanelView.registerStateListener(this);
        // if the crypto is not unlocked or there is no loaded folder view then show the locked ui
        if (!cryptoManager.isCryptoUnlocked() || navigationPresenter == null) {
            // The panel appears without animation here because the screen is only just becoming
            // visible.
            showLockCryptoUI(false);
        }
    }

    @Override
    public void onPause() {
        cryptoLock.unregisterListeners();
        cryptoManager.unregister(notAllowedListener);
        slidingLockPanelView.unregisterStateListener();
        super.onPause();
    }

    public void initUI(View view) {
        hideOverlayBtn = (Button) view.findViewById(R.id.hide_overlay_button);
        rlSetupOverlay = view.findViewById(R.id.overlay_layout);
        slidingLockPanelView = (SlidingLockPanelView) view.findViewById(R.id.custom_view);
        navigationHolder = (RelativeLayout) view.findViewById(R.id.navigation_holder);

        // An expired crypto shows the setup overlay over the screen; otherwise it starts hidden.
        if (user.isCryptoExpired()) {
            rlSetupOverlay.setVisibility(View.VISIBLE);
        } else {
            rlSetupOverlay.setVisibility(View.GONE);
        }

        TextView warningText1 = (TextView) view.findViewById(R.id.warning_text1);
        // The warning is filled with the grace period in days whether or not the overlay is
        // visible.
        warningText1.setText(getString(R.string.expired_crypto_warning, user.gracePeriodInDays()));
    }

    public void initMechanics() {
        hideOverlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSetupOverlay.setVisibility(View.GONE);
            }
        });
    }

    /* from SliderStateListener */
    @Override
    public void onSliderStateChanged(){
        // Each slider state change flips the lock state, so sliding the panel either locks the
        // folder or tries the typed passphrase.
        toggleLock();
    }

    @Override
    public void toggleLock(){
        if(cryptoManager.isCryptoUnlocked()){
            lockCrypto();
        }else{
            unlockCrypto();
        }
        // The menu is rebuilt so onPrepareOptionsMenu sees the new lock state.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected void lockCrypto() {
        // The lock UI is shown right away, without waiting for any callback.
        cryptoLock.lockCrypto();
        showLockCryptoUI(true);
    }

    private void showLockCryptoUI(boolean animated) {
        slidingLockPanelView.setFocusable(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.label_crypto_folder);
        slidingLockPanelView.setVisibility(View.VISIBLE);
        slidingLockPanelView.lock(animated);
        // Ends any action mode left over from the unlocked folder.
        removeActionMode();
        getActivity().invalidateOptionsMenu();
    }

    private void unlockCrypto() {
        // The result arrives later through onUnlock or onError; the panel's unlock animation
        // starts meanwhile.
        cryptoLock.unlockCrypto(DB_link.getAccessToken(), slidingLockPanelView.getPassphrase());

        slidingLockPanelView.startUnlockProcedure();
        View focusedView = getActivity().getCurrentFocus();
        // If a view still has focus, focus moves to the navigation holder and the soft keyboard is
        // hidden.
        if (focusedView != null) {
            navigationHolder.requestFocus();
            KeyboardUtils.hideKeyboard(focusedView);
        }
    }

    @Override
    public void close() {
        // Closing shows the not-found dialog, which pops this screen when confirmed.
        displayCryptoRootNotFoundDialog();
    }

    private void addTutorialOverlay() {
        // The listener runs on every layout pass of the decor view until both the lock and add
        // menu items exist; then it builds the overlay once and removes itself.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private ViewGroup decorView;
            private int[] locationLock;
            private int[] locationAdd;
            private View overlay;

            @Override
            public void onGlobalLayout() {
                // When either menu item is not laid out yet, this pass does nothing and the next
                // layout tries again.
                if (determinePositions()) {
                    inflateOverlayLayout();

                    adjustLockMenuItem();

                    adjustAddMenuItem();

                    adjustArrows();

                    setClickListenerOkButton();

                    // The overlay is attached only after all positioning, and the listener is
                    // removed so later layouts don't add a second overlay.
                    decorView.addView(overlay);
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

            private boolean determinePositions() {
                decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                View lock = decorView.findViewById(R.id.action_lock);
                View add = decorView.findViewById(R.id.action_add);
                if (lock != null && add != null) {
                    locationLock = new int[2];
                    // Window coordinates; only the Y values are used, as top margins in the
                    // overlay.
                    lock.getLocationInWindow(locationLock);
                    locationAdd = new int[2];
                    add.getLocationInWindow(locationAdd);
                    return true;
                }
                return false;
            }

            private void inflateOverlayLayout() {
                overlay = getActivity().getLayoutInflater().inflate(R.layout.crypto_tutorial_layout, null);
            }

            private void adjustLockMenuItem() {
                View lockImage = decorView.findViewById(R.id.action_lock);
                int width = lockImage.getWidth();
                int height = lockImage.getHeight();
                // The overlay lock image takes the lock item's size and gets an end margin equal
                // to its width, so a 48 px item sits 48 px in from the end and leaves the last
                // slot for the add image.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                // From API 17 the end-based rule and margin are used so right-to-left layouts
                // mirror; older versions fall back to right alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    params.setMarginEnd(width);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = width;
                }
                params.topMargin = locationLock[1];
                overlay.findViewById(R.id.lock_image).setLayoutParams(params);
            }

            private void adjustAddMenuItem() {
                View addImage = decorView.findViewById(R.id.action_add);
                int width = addImage.getWidth();
                int height = addImage.getHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                // Aligned to the end with no margin, at the add item's window Y.
                params.topMargin = locationAdd[1];
                overlay.findViewById(R.id.add_image).setLayoutParams(params);
            }

            private void adjustArrows() {
                View addImage = decorView.findViewById(R.id.action_add);
                int widthAdd = addImage.getWidth();

                FrameLayout arrowsContainer = (FrameLayout) overlay.findViewById(R.id.arrows_container);

                // Example: an add item 48 px wide and an arrow 20 px wide give 24 − 10 = 14 px of
                // end margin; integer division drops odd halves.
                int widthOfArrow = getResources().getDrawable(R.drawable.long_arrow).getIntrinsicWidth();
                int offset = widthAdd / 2 - widthOfArrow / 2; // centers the arrows under the add menu item
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    params.setMarginEnd(offset);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = offset;
                }

                // The arrows sit below the lock image, with app_padding added as top padding
                // inside their container.
                int topMargin = (int) getResources().getDimension(R.dimen.app_padding);
                arrowsContainer.setPadding(0,topMargin,0,0);
                params.addRule(RelativeLayout.BELOW, R.id.lock_image);
                arrowsContainer.setLayoutParams(params);
            }

            private void setClickListenerOkButton() {
                Button ok = (Button) overlay.findViewById(R.id.hide_tutorial_button);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK removes the overlay, marking the tutorial shown, and releases the
                        // portrait lock.
                        removeTutorialOverlay();
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                });
            }
        });
    }

    /**
     * @return whether the tutorial was removed or not.
     */
    private boolean removeTutorialOverlay() {
        boolean rtn = false;
        // The overlay is looked up by its crypto_tutorial id in the decor view; when none is shown
        // this is null and the method returns false, so repeated calls are harmless.
        View overlay = getActivity().getWindow().getDecorView().findViewById(R.id.crypto_tutorial);
        if (overlay != null) {
            // remove the tutorial overlay if present and save that tutorial was already shown
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(overlay);
            SettingsUtils.setCryptoTutorialShown(true);
            rtn = true;
        }
        return rtn;
    }

    private void finishUnlock() {
        // The follow-up steps wait until the panel's finishing animation ends.
        slidingLockPanelView.finishUnlockProcedure(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // The root fragment must exist before this view is registered with the
                    // presenter.
                    setupRootFragment();
                    navigationPresenter.registerView(PCCryptoNavigationController.this);
                    slidingLockPanelView.finishUnlock();
                    initUnlockedState();
                } catch (IOException e) {
                    displayCryptoRootNotFoundDialog();
                }
            }
        });

    }

    private void initUnlockedState() throws IOException {
        // Once unlocked, the hidden panel should no longer take focus.
        slidingLockPanelView.setFocusable(false);

        // The tutorial appears only until it is marked shown, and the screen is held in portrait
        // while it is up.
        if (!SettingsUtils.isCryptoTutorialShown()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            addTutorialOverlay();
        }
        getActivity().invalidateOptionsMenu();
    }

    private void displayCryptoRootNotFoundDialog() {
        // The dialog cannot be cancelled, so OK is the only way out, and it pops this screen off
        // the back stack.
        SupportInfoDialog.makeDialog(getActivity(), getString(R.string.crypto_not_found), getString(R.string.ok_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can outlive the fragment's attachment, and then getActivity
                        // would be null.
                        if (isAdded()) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                }).setCancelable(false);
    }

    /**
     * Handles not-allowed events while the screen is resumed, mapping known error codes to a
     * message dialog.
     */
    private NotAllowedActionEvent.Listener notAllowedListener = new NotAllowedActionEvent.Listener() {

        @Override
        public void onEventMainThread(NotAllowedActionEvent event) {
            // The event is consumed on the app's default event driver before it is handled here.
            BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);
            int messageResourceID = 0;
            // Code 2205 maps to the business-expired message and 2124 to the crypto-expired
            // message; any other code leaves the id at 0, so no dialog is shown.
            if (event.getErrorCode() == 2205) {
                messageResourceID = R.string.error_business_expired;
            } else if (event.getErrorCode() == 2124) {
                messageResourceID = R.string.error_crypto_expired;
            }

            if (messageResourceID != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(messageResourceID);
                builder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    @Override
    public void showHint() {
        // A second tap while a hint dialog is open does nothing.
        if (hintDialogFragment == null) {
            hintDialogFragment = new SupportMaterialDialogFragment();
            hintDialogFragment.setCancelable(false);
            hintDialogFragment.show(getFragmentManager(), SupportMaterialDialogFragment.TAG);
            // The request is sent after the dialog is showing, and onHintReceived later fills in
            // its message.
            cryptoLock.getHint(DB_link.getAccessToken());
        }
    }

    @Override
    public void onUnlock() {
        finishUnlock();
    }

    @Override
    public void onError(int errorCode) {
        // Every error code returns to the locked panel with animation; the code itself is not
        // used.
        showLockCryptoUI(true);
    }

    @Override
    public void onHintReceived(String hint, boolean success) {
        CharSequence message;
        // Three cases: success with an empty hint shows the no-hint text, success with a hint
        // shows a coloured label, a space and the hint, and failure shows the received text as it
        // is.
        if (success) {
            if (TextUtils.isEmpty(hint)) {
                message = getString(R.string.crypto_no_hint);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String hintLabel = getString(R.string.hint);
                builder.append(hintLabel);
                // The colour span covers only the label, and because it is exclusive at both ends
                // the appended hint stays uncoloured.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.overlay_text_color)),
                        0, hintLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ").append(hint);
                message = builder;
            }
        } else {
            message = hint;
        }
        // Relies on hintDialogFragment still being set, that is, on onHintRemoved not having run
        // yet.
        hintDialogFragment.setMessage(message);
    }

    @Override
    public void onHintRemoved() {
        // Clearing the field lets the next showHint open a new dialog.
        hintDialogFragment = null;
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }
}
