/*
 * Hosts the encrypted folder: while it is locked, a sliding lock panel covers the screen, and
 * after unlocking, the folder navigation is built underneath it. An unlock starts when the panel
 * reports a click. The access token and passphrase go to CryptoLock, which answers through
 * onUnlock (an animation, then the root folder and the unlocked state) or onError (the panel is
 * locked again). The lock, manager and panel listeners are attached only between onResume and
 * onPause. The first time the folder is shown unlocked, a tutorial overlay is added to the
 * activity's decor view, pinned to the lock and add menu items, and the screen stays in portrait
 * until the overlay is dismissed.
 */
package com.jallevo.navigation.crypto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import com.jallevo.R;
import com.jallevo.crypto.SlidingLockPanelView;
import com.jallevo.flavors.CryptoOverlayBehavior;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.CryptoMoveController;
import com.jallevo.library.actioncontrollers.CryptoRenameController;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoLock;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.NotAllowedActionEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.crypto.CryptoNavigationControllerFragment;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportMaterialDialogFragment;
import com.jallevo.navigation.menus.CryptoMenuController;
import com.jallevo.navigation.trash.TrashFolderActivity;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.utils.TrackingUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Serves both as the CryptoLock callback (unlock result, hint) and as the panel's slider listener,
 * so this one instance is handed to both.
 */
public class PCCryptoNavigationControllerFragment extends CryptoNavigationControllerFragment implements CryptoLock.CryptoLockCallback, SlidingLockPanelView.SliderStateListener {

	public static final String TAG = PCCryptoNavigationControllerFragment.class.getSimpleName();

	/**
	 * Bundle key that keeps shouldShowRateTheApp across recreation.
	 */
	private static final String SHOW_RATE_DIALOG = "show_rate_dialog";

	/**
	 * Injected at the top of onCreate, before any of them is read.
	 */
	@Inject CryptoManager cryptoManager;
	@Inject DBHelper dbHelper;
	@Inject EventDriver eventDriver;
	@Inject CryptoOverlayBehavior overlayBehavior;
	@Inject CopyController copyController;
	@Inject RateTheAppController rateTheAppController;

	private SlidingLockPanelView slidingLockPanelView;
	private RelativeLayout navigationHolder;
	/**
	 * Set to true only when toggleLock starts from the unlocked state, and cleared by onError;
	 * onLockAnimationEnded reads it to decide whether to offer the rating prompt.
	 */
	private boolean shouldShowRateTheApp;

	private CryptoMenuController cryptoMenuController;
	/**
	 * Recreated with each view in onCreateView; its listeners are registered only while the
	 * fragment is resumed.
	 */
	private CryptoLock cryptoLock;

	/**
	 * Non-null while a hint dialog is open, which stops showHint from opening a second one;
	 * onHintRemoved clears it.
	 */
	private SupportMaterialDialogFragment hintDialogFragment;

	/**
	 * Goes through the parent's initInstance so the folder id is stored the way the parent
	 * expects.
	 */
	public static PCCryptoNavigationControllerFragment newInstance(final long folderId) {
		PCCryptoNavigationControllerFragment folderFragment = new PCCryptoNavigationControllerFragment();
		initInstance(folderFragment, folderId);
		return folderFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Injection runs first so the manager is already set when the menu controller is built
		// further down in this method.
		new ComponentDelegate<>(getContext(), MainApplicationComponent.class).component().inject(this);

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			shouldShowRateTheApp = savedInstanceState.getBoolean(SHOW_RATE_DIALOG);
		}
		// The menu controller needs the navigation presenter, so it is created only after
		// super.onCreate.
		cryptoMenuController = new CryptoMenuController(getNavigationPresenter(), cryptoManager);
		TrackingUtils.sendScreen("Crypto Navigation", savedInstanceState);
	}

	@Override
	public boolean goBack() {
		// A back press first closes an open tutorial overlay and is consumed. Otherwise it reaches
		// the parent's back handling only while the folder is unlocked; while locked, false is
		// returned and the host handles it.
		return removeTutorialOverlay() || (cryptoManager.isCryptoUnlocked() && super.onBackPressed());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crypto_navigation, container, false);
		// Passes this fragment as the callback for unlock results and hints.
		cryptoLock = new CryptoLock(cryptoManager, this);
		setHasOptionsMenu(true);
		slidingLockPanelView = (SlidingLockPanelView) view.findViewById(R.id.custom_view);
		navigationHolder = (RelativeLayout) view.findViewById(R.id.navigation_holder);
		return view;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SHOW_RATE_DIALOG, shouldShowRateTheApp);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.label_crypto_folder);
		changeToolbarColors(ContextCompat.getColor(getContext(), R.color.crypto_statusbar_color),
							ContextCompat.getColor(getContext(), R.color.crypto_toolbar_color));
		try {
			// Unlocked: hide the panel and set up the unlocked state, allowing the expiration
			// overlay only on a fresh creation (no saved state) so that recreation does not show
			// it again. Locked: show the panel with animation.
			if (cryptoManager.isCryptoUnlocked()) {
				slidingLockPanelView.setVisibility(View.GONE);
				initUnlockedState(savedInstanceState == null);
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
		// Puts back the app's default status bar and toolbar colours.
		changeToolbarColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark),
							ContextCompat.getColor(getContext(), R.color.colorPrimary));
		if (isRemoving()) {
			// Only a fragment that is being removed releases the orientation that the tutorial may
			// have forced to portrait.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		cryptoMenuController.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		cryptoMenuController.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Choosing any menu item also dismisses the tutorial overlay.
		removeTutorialOverlay();
		return cryptoMenuController.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Matched by the unregistration calls in onPause.
		cryptoLock.registerListeners(this);
		cryptoManager.register(notAllowedListener, 0);
		slidingLockPanelView.registerStateListener(this);
		// Covers the content again, without animation, whenever the manager reports locked or
		// there is no presenter yet.
		if(!cryptoManager.isCryptoUnlocked() || getNavigationPresenter() == null) {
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

	@Override
	public void onUnlockClicked() {
		// The options menu is refreshed so its items can follow the new lock state.
		unlockCrypto();
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onLockAnimationEnded() {
		// The rating prompt is considered only after a lock the user started from the unlocked
		// state.
		if (shouldShowRateTheApp) {
			rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
		}
	}

	@Override
	public void toggleLock() {
		// Read before toggling: true means this call locks. Example: unlocked, so the flag becomes
		// true, lockCrypto runs, the panel animates, and onLockAnimationEnded may open the prompt.
		shouldShowRateTheApp = cryptoManager.isCryptoUnlocked();
		if(cryptoManager.isCryptoUnlocked()) {
			lockCrypto();
		} else {
			unlockCrypto();
		}
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void close() {
		// Shows the not-found dialog, whose OK button pops the back stack.
		displayCryptoRootNotFoundDialog();
	}

	@Override
	public void showHint() {
		if(hintDialogFragment == null) {
			// The non-cancelable dialog opens first and then the hint is requested; onHintReceived
			// fills in its message later.
			hintDialogFragment = new SupportMaterialDialogFragment();
			hintDialogFragment.setCancelable(false);
			hintDialogFragment.show(getFragmentManager(), SupportMaterialDialogFragment.TAG);
			cryptoLock.getHint(dbHelper.getAccessToken());
		}
	}

	@Override
	public void openTrashFolder() {
		Intent trashActivity = new Intent(getActivity(), TrashFolderActivity.class);
		trashActivity.putExtra("encrypted", true);
		getActivity().startActivity(trashActivity);
	}

	@Override
	public void onUnlock() {
		finishUnlock();
	}

	@Override
	public void onError(int errorCode) {
		// Clearing the flag means a failed unlock never leads to the rating prompt when the lock
		// animation ends.
		shouldShowRateTheApp = false;
		showLockCryptoUI(true);
	}

	@Override
	public void onHintReceived(String hint, boolean success) {
		// If success is false, the hint text is shown as it was received. On success, an empty
		// hint becomes the no-hint string; otherwise the label is coloured over its own span and
		// followed by a space and the hint. Example: a label of length 5 gets a span from 0 to 5,
		// and " abc" is appended after it.
		CharSequence message = hint;
		if (success) {
			if (TextUtils.isEmpty(hint)) {
				message = getString(R.string.crypto_no_hint);
			} else {
				message = new SpannableStringBuilder();
				String label = getString(R.string.hint);
				((SpannableStringBuilder) message).append(label);
				((SpannableStringBuilder) message).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.overlay_text_color)), 0,
														   label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((SpannableStringBuilder) message).append(" ").append(hint);
			}
		}
		hintDialogFragment.setMessage(message);
	}

	@Override
	public void onHintRemoved() {
		// Lets the next showHint open a new dialog.
		hintDialogFragment = null;
	}

	@Override
	public String getNavigationViewTag() {
		return TAG;
	}

	@Override
	protected FolderFragment createNavigationFragmentInstance() {
		// Supplies the folder fragment that the parent shows once the root is set up.
		return new PCCryptoFolderFragment();
	}

	@Override
	protected void lockCrypto() {
		cryptoLock.lockCrypto();
		// The panel is shown animated, so onLockAnimationEnded follows it.
		showLockCryptoUI(true);
	}

	@NonNull
	@Override
	protected FileActionsController createFileActionsController() {
		FileActionsController.Builder builder = new FileActionsController.Builder();
		// Rename and move use the crypto controllers, while copy reuses the injected shared
		// controller.
		builder.presenterType(101)
				.renameController(new CryptoRenameController())
				.moveController(new CryptoMoveController())
				.copyController(copyController);
		return builder.build();
	}

	/**
	 * Makes the panel focusable, visible and locked, ends any action mode so no selection actions
	 * stay active behind it, and refreshes the menu.
	 */
	private void showLockCryptoUI(boolean animated) {
		slidingLockPanelView.setFocusable(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.label_crypto_folder);
		slidingLockPanelView.setVisibility(View.VISIBLE);
		slidingLockPanelView.lock(animated);
		removeActionMode();
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Consumes the event, then shows an OK dialog only for the two codes that map to a message.
	 */
	private final NotAllowedActionEvent.Listener notAllowedListener = new NotAllowedActionEvent.Listener() {
		@Override
		public void onEventMainThread(NotAllowedActionEvent event) {
			eventDriver.consumeEvent(event);
			// Zero means no message; any unrecognised code shows nothing.
			int messageResourceID = 0;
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

	private void unlockCrypto() {
		// Sends the token and the typed passphrase; the result comes back through onUnlock or
		// onError. The panel's unlock animation then starts.
		cryptoLock.unlockCrypto(dbHelper.getAccessToken(), slidingLockPanelView.getPassphrase());
		slidingLockPanelView.startUnlockProcedure();
		View focusedView = getActivity().getCurrentFocus();
		// Moves focus to the navigation holder and hides the keyboard left open by passphrase
		// entry.
		if(focusedView != null) {
			navigationHolder.requestFocus();
			KeyboardUtils.hideKeyboard(focusedView);
		}
	}

	@SuppressWarnings("deprecation")
	private void addTutorialOverlay() {
		// Layout is watched on the activity's decor view because the overlay is placed over the
		// toolbar's menu items, not inside this fragment's view.
		final View activityDecorView = getActivity().getWindow().getDecorView();
		activityDecorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int[] locationLock, locationAdd;
			private View overlay;
			private ViewGroup decorView;

			@Override
			public void onGlobalLayout() {
				// Global layout fires many times, and the menu items may not exist yet. The
				// listener stays attached until both items are found or the fragment is no longer
				// added. It is removed right after adding the overlay, so the overlay is added only
				// once. A fragment that has left its screen (the folder shown again) adds nothing.
				if (!isAdded()) {
					activityDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					return;
				}
				if (determinePositions()) {
					inflateOverlayLayout();
					adjustLockMenuItem();
					adjustAddMenuItem();
					adjustArrows();
					setClickListenerOkButton();
					decorView.addView(overlay);
					getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}

			// Succeeds only when both menu item views exist. It stores their window coordinates,
			// and only the y value (index 1) is used later, as a top margin.
			private boolean determinePositions() {
				decorView = (ViewGroup) getActivity().getWindow().getDecorView();
				View lock = decorView.findViewById(R.id.action_lock);
				View add = decorView.findViewById(R.id.action_add);
				boolean success = false;
				if (lock != null && add != null) {
					locationLock = new int[2];
					lock.getLocationInWindow(locationLock);
					locationAdd = new int[2];
					add.getLocationInWindow(locationAdd);
					success = true;
				}
				return success;
			}

			private void inflateOverlayLayout() {
				overlay = getActivity().getLayoutInflater().inflate(R.layout.crypto_tutorial_layout, null);
			}

			// Gives the box the lock item's size and places it at the end edge with an end margin
			// equal to that width, one item width inside the edge. Example: width 48 and y 24 give
			// an end margin of 48 and a top margin of 24.
			private void adjustLockMenuItem() {
				View lockImage = decorView.findViewById(R.id.action_lock);
				int width = lockImage.getWidth();
				int height = lockImage.getHeight();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
				// ALIGN_PARENT_END and setMarginEnd exist only from API 17, so older versions use
				// the right-edge equivalents.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
					layoutParams.setMarginEnd(width);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.rightMargin = width;
				}
				layoutParams.topMargin = locationLock[1];
				overlay.findViewById(R.id.lock_layout).setLayoutParams(layoutParams);
			}

			// Same size as the add item, flush with the end edge with no margin, at the add item's
			// y.
			private void adjustAddMenuItem() {
				View addImage = decorView.findViewById(R.id.action_add);
				int width = addImage.getWidth();
				int height = addImage.getHeight();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				layoutParams.topMargin = locationAdd[1];
				overlay.findViewById(R.id.add_layout).setLayoutParams(layoutParams);
			}

			private void adjustArrows() {
				View addImage = decorView.findViewById(R.id.action_add);
				int widthAdd = addImage.getWidth();
				FrameLayout arrowsHolder = (FrameLayout) overlay.findViewById(R.id.arrows_container);
				int widthOfArrow = getResources().getDrawable(R.drawable.long_arrow).getIntrinsicWidth();
				// Centres the arrow under the add item. Example: an add width of 48 and an arrow
				// width of 16 give 24 - 8 = 16 as the end margin.
				int padding = widthAdd / 2 - widthOfArrow / 2;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
					layoutParams.setMarginEnd(padding);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.rightMargin = padding;
				}
				arrowsHolder.setPadding(0, (int) getResources().getDimension(R.dimen.app_padding), 0, 0);
				// The arrows hang below the lock box, with top padding from app_padding.
				layoutParams.addRule(RelativeLayout.BELOW, R.id.lock_layout);
				arrowsHolder.setLayoutParams(layoutParams);
			}

			private void setClickListenerOkButton() {
				Button hideButton = (Button) overlay.findViewById(R.id.hide_tutorial_button);
				hideButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing the overlay also releases the portrait lock set in
						// initUnlockedState.
						removeTutorialOverlay();
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				});
			}
		});
	}

	/**
	 * Finds the overlay by its id on the decor view. The tutorial is marked as shown only when an
	 * overlay was actually removed, and the return value tells goBack whether the back press was
	 * used.
	 */
	private boolean removeTutorialOverlay() {
		boolean success = false;
		View tutorialOverlay = getActivity().getWindow().getDecorView().findViewById(R.id.crypto_tutorial);
		if (tutorialOverlay != null) {
			((ViewGroup) getActivity().getWindow().getDecorView()).removeView(tutorialOverlay);
			SettingsUtils.setCryptoTutorialShown(true);
			success = true;
		}
		return success;
	}

	private void finishUnlock() {
		// Waits for the panel's finishing animation. Then it builds the root fragment, registers
		// this view with the presenter, completes the panel's unlock and sets up the unlocked
		// state with the expiration overlay allowed. An IOException shows the not-found dialog.
		slidingLockPanelView.finishUnlockProcedure(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				try {
					setupRootFragment();
					getNavigationPresenter().registerView(PCCryptoNavigationControllerFragment.this);
					slidingLockPanelView.finishUnlock();
					initUnlockedState(true);
				} catch (IOException e) {
					displayCryptoRootNotFoundDialog();
				}
			}
		});
	}

	private void initUnlockedState(boolean allowExpirationOverlay) throws IOException {
		slidingLockPanelView.setFocusable(false);
		// The tutorial appears until it has been dismissed once, and the screen stays in portrait
		// while it is shown.
		if (!SettingsUtils.isCryptoTutorialShown()) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			addTutorialOverlay();
		}
		// The expired overlay needs both the expired state and the caller's permission.
		if (overlayBehavior.isCryptoExpired() && allowExpirationOverlay) {
			overlayBehavior.showCryptoExpiredOverlay(getActivity());
		}

		getActivity().invalidateOptionsMenu();
	}

	/**
	 * The dialog can't be cancelled; OK pops the back stack only if the fragment is still added.
	 */
	private void displayCryptoRootNotFoundDialog() {
		SupportInfoDialog.makeDialog(getActivity(), getString(R.string.crypto_not_found), getString(R.string.ok_label),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (isAdded()) {
											getActivity().getSupportFragmentManager().popBackStackImmediate();
										}
									}
								}).setCancelable(false);
	}

	/**
	 * Needs a Toolbar with the id toolbar in the activity's layout; the status bar is coloured
	 * through ToolBarUtils.
	 */
	private void changeToolbarColors(int taskBarColor, int toolBarColor) {
		ToolBarUtils.setStatusBarColor(getActivity(), taskBarColor);
		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(toolBarColor);
	}
}
