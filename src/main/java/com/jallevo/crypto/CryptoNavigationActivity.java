/*
 * Gates an encrypted file area behind a passphrase and, once it is open, browses its folders.
 * While locked, a sliding lock panel takes the passphrase and hands it to CryptoLock. Its onUnlock
 * callback builds a NavigationPresenter and shows each folder as a NavigationFragment tagged by
 * folder id. onResume registers the event listeners and the presenter view, and onPause removes
 * them in the same set. Rename, delete, move, save and open each go through a dialog, then to the
 * folders client, CryptoFileActions or a download fragment run on a headless executor. Files
 * opened from here are cached in an internal directory, shown through FileProvider, and that
 * directory is emptied whenever the lock UI is shown.
 */
package com.jallevo.crypto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.CryptoFolderSettingsActivity;
import com.jallevo.HomeFolderActivity;
import com.jallevo.NavigationFragment;
import com.jallevo.R;
import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.abstraction.views.activies.BaseFileUploadActivity;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoFileActions;
import com.jallevo.library.crypto.CryptoDownloadExecutor;
import com.jallevo.library.crypto.CryptoDownloadFragment;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoLock;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.CryptoNameEncoder;
import com.jallevo.library.crypto.NotAllowedActionEvent;
import com.jallevo.library.crypto.ThirdPartyAlertDialogFragment;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.BulkMoveEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.NavigationView;
import com.jallevo.navigation.trash.TrashFolderActivity;
import com.jallevo.library.navigation.actions.Action;
import com.jallevo.library.navigation.actions.MenuAction;
import com.jallevo.library.networking.folders.CreateFolderEvent;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.KeyboardManager;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.PCDialogDataHolder;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.MaterialDialogFragment;
import com.jallevo.library.widget.ProgressDialogFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.jallevo.library.folderpicker.DirectoryChooserActivity;

@Deprecated
public class CryptoNavigationActivity extends BaseFileUploadActivity implements NavigationFragment
		.NavigationCallbackListener, NavigationView, ThirdPartyAlertDialogFragment.Callback, CryptoLock.CryptoLockCallback {

	private static final String TAG = CryptoNavigationActivity.class.getSimpleName();
	/**
	 * Bundle key under which savedFiles is written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	public static final String SAVED_FILES = "saved_files";
	/**
	 * Extra key used twice: it carries the file into the directory chooser and is read again from
	 * the chooser's result data.
	 */
	public static final String FILE_FOR_SAVE = "fileForSave";
	/**
	 * Intent extra that is read only on a fresh start, so recreating the activity does not bring
	 * the tutorial back.
	 */
	public static final String SHOW_TUTORIAL_OVERLAY = "setup";

	private SlidingLockPanelView slidingLockPanelView;
	private ImageView shieldImage;
	private TextView status;
	private EditText pass;
	private Button unlock, hideOverlayBtn;
	private PCUser user;
	private ProgressBar unlockingProgressbar;
	private NavigationPresenter navPresenter;
	private RelativeLayout navigationHolder;
	private CryptoManager cryptoManager;
	/**
	 * Selection captured by showFolderPicker before the picker opens, then moved by
	 * onActivityResult. It is kept in saved state so a recreated activity can still finish the
	 * move.
	 */
	private ArrayList<PCFile> savedFiles;
	/**
	 * Checked by initUnlockedState and cleared by addTutorialOverlay, so the overlay listener is
	 * installed at most once per instance.
	 */
	private boolean showTutorialOverlay = false;
	/**
	 * Starts as an immutable empty list; while it stays empty, every menu id after the hint check
	 * falls through to the superclass.
	 */
	private List<Action> menuActionHolderList = Collections.emptyList();
	/**
	 * Non-null only while a hint dialog is open. showHint uses it to ignore repeat taps, and
	 * onHintRemoved resets it.
	 */
	private MaterialDialogFragment hintDialogFragment;
	private CryptoLock cryptoLock;
	private LinearLayout llSetupOverlay;
	/**
	 * Headless fragment looked up by tag, so the same executor survives recreation. It runs
	 * downloads and also the cache cleanup.
	 */
	private CryptoDownloadExecutor downloadExecutor;
	private CryptoDownloadFragment downloadFragment;
	/**
	 * Set during field initialisation, so it already exists when onCreate reattaches a restored
	 * download fragment.
	 */
	private CryptoDownloadFragment.DownloadProgressListener progressListener = initProgressListener();
	/**
	 * Shared by folder creation and downloads. showNewFolderDialog and initDownloadProgressDialog
	 * only create a new one when none is showing.
	 */
	private ProgressDialogFragment progressDialogFragment;
	/**
	 * Consumes the event, closes the progress dialog opened by showNewFolderDialog, and navigates
	 * into the new folder only when the event carries one.
	 */
	private CreateFolderEvent.Listener createFolderListener = new CreateFolderEvent.Listener() {
		public void onEventMainThread(CreateFolderEvent event) {
			CryptoNavigationActivity.this.cryptoManager.consumeEvent(event);
			PCFile folder = event.getCreatedFolder();
			dismissProgressDialog();
			if(folder != null) {
				openFolder(folder.folderId);
			}
		}
	};
	/**
	 * Only consumes bulk move events from the default event driver; nothing else reacts to them
	 * here.
	 */
	private BulkMoveEvent.MoveListener moveListener = new BulkMoveEvent.MoveListener() {

		@Override
		public void onEventMainThread(BulkMoveEvent mEvent) {
			BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(mEvent);
		}
	};
	private NotAllowedActionEvent.Listener notAllowedListener = new NotAllowedActionEvent.Listener() {

		@Override
		public void onEventMainThread(NotAllowedActionEvent event) {
			BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);
			// Zero means "no message". Only the two codes below produce a dialog; any other code
			// is consumed with nothing shown.
			int messageResourceID = 0;
			if(event.getErrorCode() == 2205) {
				messageResourceID = R.string.error_business_expired;
			} else if(event.getErrorCode() == 2124) {
				messageResourceID = R.string.error_crypto_expired;
			}
			if(messageResourceID != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CryptoNavigationActivity.this);
				builder.setMessage(messageResourceID);
				builder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		}
	};

	/**
	 * After recreation, the FragmentManager restores the dialog on its own; this points the field
	 * at it again so progress updates and dismissals still reach it.
	 */
	private void restoreProgressDialogState() {
		progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
	}

	/**
	 * The restored download fragment still refers to the old activity's listener, so the current
	 * instance's listener is attached again.
	 */
	private void restoreDownloadFragment() {
		downloadFragment = (CryptoDownloadFragment) getFragmentManager().findFragmentByTag(CryptoDownloadFragment.TAG);
		if(downloadFragment != null) {
			downloadFragment.setProgressListener(progressListener);
		}
	}

	/**
	 * Guard against starting the home screen a second time when the activity is already on its way
	 * out.
	 */
	@Override public void close() {
		if(isFinishing()) {
			return;
		}
		Intent i = new Intent(this, HomeFolderActivity.class);
		i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
		startActivity(i);
		finish();
	}

	/**
	 * Three cases. A visible fragment for the folder is refreshed in place. One that exists but is
	 * not visible is left alone. When there is none, a new one replaces the container without a
	 * back stack entry. If the refresh throws IOException, the activity finishes.
	 */
	@Override public void updateFolder(PCFile folder) {
		long folderId = folder.folderId;
		NavigationFragment navFragment = getNavigationFragmentByFolderId(folderId);
		if(navFragment != null) {
			if(navFragment.isVisible()) {
				try {
					navFragment.updateFolderData();
				} catch(IOException e) {
					e.printStackTrace();
					finish();
				}
			}
		} else {
			String tag = NavigationFragment.buildTag(folderId);
			transactionForFolder(folderId, tag).commit();
		}
	}

	private NavigationFragment getNavigationFragmentByFolderId(long folderId) {
		String tag = NavigationFragment.buildTag(folderId);
		return (NavigationFragment) getFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Unlike updateFolder, this adds a back stack entry under the folder's tag, so Back returns to
	 * the previous folder.
	 */
	@Override public void openFolder(long folderId) {
		String tag = NavigationFragment.buildTag(folderId);
		transactionForFolder(folderId, tag).addToBackStack(tag).commit();
	}

	private FragmentTransaction transactionForFolder(long folderId, String tag) {
		return getFragmentManager().beginTransaction()
				.replace(R.id.navigation_layout, NavigationFragment.newInstance(folderId), tag);
	}

	/**
	 * The count is read once, and each immediate pop removes one entry synchronously, so the loop
	 * empties the folder back stack.
	 */
	@Override public void resetNavigation() {
		SLog.w(TAG, "resetNavigation");
		FragmentManager fm = getFragmentManager();
		int count = fm.getBackStackEntryCount();
		for(int i = 0; i < count; i++) {
			fm.popBackStackImmediate();
		}
	}

	/**
	 * Needs a connection. Only the first selected item is saved, and the chooser opens at that
	 * file's parent folder. The file goes out as an extra and comes back in the
	 * CHOOSE_DIRECTORY_CODE result.
	 */
	@Override public void saveFile() {
		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else {
			PCFile fileForSave = getSelectedFile();
			removeActionMode();
			Intent directoryChooserIntent = DirectoryChooserActivity.getLaunchIntent(this, fileForSave.parentfolder_id, R.layout.crypto_navigation);
			directoryChooserIntent.putExtra(FILE_FOR_SAVE, fileForSave);
			startActivityForResult(directoryChooserIntent, RequestCodes.CHOOSE_DIRECTORY_CODE);
		}
	}

	/**
	 * Continues the bar from wherever unlockCrypto left it (normally 80) up to 100 over 1000 ms.
	 * The unlocked state is built only when the animation ends. If the crypto root can't be found,
	 * a dialog that finishes the activity is shown instead.
	 */
	private void finishUnlock() {
		ObjectAnimator animator = animateProgress(unlockingProgressbar.getProgress(), 100, 1000);
		animator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				status.setText(getString(R.string.unlocked));
				shieldImage.setImageResource(R.drawable.crypto_locked);
				try {
					initUnlockedState();
					navPresenter.registerView(CryptoNavigationActivity.this);
					slidingLockPanelView.finishUnlock();
				} catch(IOException e) {
					SLog.e(TAG, "Couldn't find crypto root!", e);
					displayCryptoRootNotFoundDialog();
				}
			}
		});
		animator.start();
	}

	/**
	 * The only button closes the activity, because navigation can't work without a crypto root.
	 */
	private void displayCryptoRootNotFoundDialog() {
		InfoDialog.makeDialog(this, getString(R.string.error_unknown), getString(R.string.ok_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	/**
	 * Precondition: the current fragment is a NavigationFragment with at least one selected item,
	 * since get(0) throws on an empty list.
	 */
	private PCFile getSelectedFile() {
		return ((NavigationFragment) getCurrentFragment()).getSelectedItems().get(0);
	}

	/**
	 * The first call builds a data provider from the database, crypto manager and access token,
	 * takes the presenter from the application component, and wires the drawer entry. Later calls
	 * reuse that presenter and only return to the root. The lock UI forces portrait; that is
	 * released here, unless the tutorial overlay is about to be shown, in which case its OK button
	 * releases it.
	 */
	private void initUnlockedState() throws IOException {
		SLog.i(TAG, "initUnlockedState ");
		if(navPresenter == null) {
			CryptoDbDataProvider dataProvider = new CryptoDbDataProvider(DBHelper.getInstance(), cryptoManager, DBHelper.getInstance().getAccessToken());
			navPresenter = ((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getCryptoNavigationPresenter();
			navPresenter.setDataProvider(dataProvider);
			setCryptoOnClickListener();
		} else {
			navPresenter.goToRoot();
		}
		invalidateOptionsMenu();
		if(showTutorialOverlay) {
			addTutorialOverlay();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Order matters. cryptoLock and the download executor must exist before the lock UI is shown,
	 * because showLockCryptoUI clears the cache through the executor. initUI must run before
	 * initMechanics, which attaches listeners to the views initUI finds. A missing crypto root at
	 * any step ends in the finishing dialog.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			user = DBHelper.getInstance().getCachedUser();
			cryptoManager = BaseApplication.getInstance().getCryptoManager();
			cryptoLock = new CryptoLock(cryptoManager, this);
			if(savedInstanceState == null) {
				showTutorialOverlay = getIntent().getBooleanExtra(SHOW_TUTORIAL_OVERLAY, false);
			} else {
				restoreProgressDialogState();
				restoreDownloadFragment();
			}
			initDownloadExecutor();
			initUI();
			initMechanics();
			// When already unlocked, the panel is hidden at once with no unlock animation.
			if(cryptoManager.isCryptoUnlocked()) {
				initUnlockedState();
				slidingLockPanelView.setVisibility(View.GONE);
			} else {
				showLockCryptoUI(true);
			}
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			SLog.i(TAG, "decor view " + decorView);
		} catch(IOException e) {
			SLog.e(TAG, e.getMessage(), e);
			displayCryptoRootNotFoundDialog();
		}
	}

	/**
	 * Reuses the executor fragment the FragmentManager restored; otherwise a new one is added with
	 * no view, under its tag.
	 */
	private void initDownloadExecutor() {
		FragmentManager fragmentManager = getFragmentManager();
		downloadExecutor = (CryptoDownloadExecutor) fragmentManager.findFragmentByTag(CryptoDownloadExecutor.TAG);
		if(downloadExecutor == null) {
			downloadExecutor = new CryptoDownloadExecutor();
			getFragmentManager().beginTransaction().add(downloadExecutor, CryptoDownloadExecutor.TAG).commit();
		}
	}

	/**
	 * cryptoOnClick, drawerLayout and tvCrypto belong to the superclass. A tap returns to the root
	 * folder only while unlocked, but closes the drawer in both states.
	 */
	private void setCryptoOnClickListener() {
		cryptoOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cryptoManager.isCryptoUnlocked()) {
					navPresenter.goToRoot();
				}
				drawerLayout.closeDrawer(Gravity.START);
			}
		};
		tvCrypto.setOnClickListener(cryptoOnClick);
	}

	/**
	 * Listeners are registered on every resume. The presenter gets the view back only if the store
	 * is still unlocked and a presenter exists. Otherwise, including when the store was locked
	 * while paused, the lock UI is shown.
	 */
	@Override public void onResume() {
		super.onResume();
		cryptoLock.registerListeners(this);
		cryptoManager.register(moveListener, 0);
		cryptoManager.register(notAllowedListener, 0);
		cryptoManager.register(createFolderListener, 0);
		if(cryptoManager.isCryptoUnlocked() && navPresenter != null) {
			navPresenter.registerView(this);
		} else {
			showLockCryptoUI(false);
		}
	}

	/**
	 * Mirrors onResume, removing the same listeners. The presenter reference is dropped only when
	 * the activity is finishing, not on an ordinary pause.
	 */
	@Override public void onPause() {
		if(navPresenter != null) {
			navPresenter.unregisterView();
		}
		cryptoLock.unregisterListeners();
		cryptoManager.unregister(moveListener);
		cryptoManager.unregister(notAllowedListener);
		cryptoManager.unregister(createFolderListener);
		super.onPause();
		if(isFinishing()) {
			navPresenter = null;
		}
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Unchecked cast; the value is whatever onSaveInstanceState stored, which may be null if
        // no move was started.
        savedFiles = (ArrayList<PCFile>) savedInstanceState.getSerializable(SAVED_FILES);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putSerializable(SAVED_FILES, savedFiles);

        super.onSaveInstanceState(outState);
    }

	@Override public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The hint action is handled here while the crypto store is locked. Otherwise, every id
		// goes through the action list.
		if(!cryptoManager.isCryptoUnlocked() && id == R.id.action_hint){
			showHint();
			return true;
		}
		// Any other item first closes the tutorial overlay. The first Action whose id matches runs
		// and ends the search.
		removeTutorialOverlay();
		for(Action actionHolder : menuActionHolderList) {
			if(actionHolder.getId() == id) {
				actionHolder.run(id);
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Two results are handled; any other request code is ignored after the superclass has seen it.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			// Matches the request code used in showFolderPicker. A missing folder id defaults to
			// -1 before savedFiles is bulk-moved.
			case 5:
				if(resultCode == RESULT_OK && data != null) {
					// The picker returns the chosen folder under RESULT_FOLDER_ID.
					long folderId = data.getLongExtra(CryptoFolderPickerActivity.RESULT_FOLDER_ID, -1);
					CryptoFileActions.bulkMove(savedFiles, folderId, false);
				}
				break;
			case RequestCodes.CHOOSE_DIRECTORY_CODE:
				// The directory chooser reports success with RESULT_CODE_DIR_SELECTED. Its data
				// carries the file under FILE_FOR_SAVE and the target directory under "selected_dir".
				if(resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
					PCFile fileForSave = (PCFile) data.getSerializableExtra(FILE_FOR_SAVE);
					String path = data.getStringExtra("selected_dir");
					downloadFile(fileForSave, path, CryptoDownloadFragment.ActionType.SAVE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The setup overlay is visible only when the cached user's crypto subscription has expired.
	 * Its warning texts are filled in either way, with the grace period in days formatted into the
	 * first line.
	 */
	@Override public void initUI() {
		hideOverlayBtn = (Button) findViewById(R.id.hide_overlay_button);
		slidingLockPanelView = (SlidingLockPanelView) findViewById(R.id.custom_view);
		unlock = (Button) findViewById(R.id.unlock_btn);
		pass = (EditText) findViewById(R.id.password);
		pass.setText("PASSPHRASE_PLACEHOLDER");
		llSetupOverlay = (LinearLayout) findViewById(R.id.setup_crypto_overlay);
		unlockingProgressbar = (ProgressBar) findViewById(R.id.unlocking_progressbar);
		shieldImage = (ImageView) findViewById(R.id.shield_image);
		status = (TextView) findViewById(R.id.status);
		navigationHolder = (RelativeLayout) findViewById(R.id.navigation_holder);
		if(user.isCryptoExpired()) {
			llSetupOverlay.setVisibility(View.VISIBLE);
		} else {
			llSetupOverlay.setVisibility(View.GONE);
		}

		ImageView warningImage = (ImageView) findViewById(R.id.warning_image);
		TextView warningTitle = (TextView) findViewById(R.id.title);
		TextView warningText1 = (TextView) findViewById(R.id.warning_text1);
		TextView warningText2 = (TextView) findViewById(R.id.warning_text2);
		warningImage.setImageResource(R.drawable.warning_whitebg);
		warningTitle.setText(getString(R.string.expired_crypto_title));
		warningText1.setText(getString(R.string.expired_crypto_warning, user.gracePeriodInDays()));
		warningText2.setText("");
		hideOverlayBtn.setText(getString(R.string.gotit_button));
	}

	/**
	 * The unlock button starts disabled and is enabled only by the text watcher below. The
	 * overlay's button only hides the setup overlay.
	 */
	@Override public void initMechanics() {
		hideOverlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				llSetupOverlay.setVisibility(View.GONE);
			}
		});
		unlock.setEnabled(false);
		unlock.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				toggleLock();
			}
		});
		pass.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Enabled only for non-empty text that differs from the passphrase string
				// resource. Empty text or the unchanged resource text both disable the button and
				// grey its label.
				if(s.length() > 0 && !s.toString().equals(getResources().getString(R.string.passphrase))) {
					unlock.setEnabled(true);
					unlock.setTextColor(getResources().getColor(R.color.colorPrimary));
				} else {
					unlock.setEnabled(false);
					unlock.setTextColor(getResources().getColor(R.color.overlay_text_color));
				}
			}
		});
	}

	/**
	 * First Back closes the tutorial overlay if it is shown. Next, while more than one folder
	 * entry is stacked, Back pops one. With one entry or none, the superclass decides. Returns
	 * true whenever handled here.
	 */
	@Override public boolean handleBackPressed() {
		if(!removeTutorialOverlay()) {
			if(getFragmentManager().getBackStackEntryCount() > 1) {
				getFragmentManager().popBackStack();
			} else {
				return super.handleBackPressed();
			}
		}
		return true;
	}

	@Override public void onChangingPage() {
	}

	@Override public void onTaskDone(String target) {
	}

	@Override public void onSortOrderChanged(int sortOrder) {
	}

	/**
	 * Highlights the crypto entry in the side menu with the active background and white text.
	 */
	@Override public void setSideMenuActive() {
		tvCrypto.setBackgroundColor(getResources().getColor(R.color.side_menu_active_background));
		tvCrypto.setTextColor(Color.WHITE);
	}

	/**
	 * The non-cancelable dialog is shown before the hint is requested. onHintReceived later fills
	 * in its message, and onHintRemoved clears the field.
	 */
	@Override
	public void showHint() {
		if(hintDialogFragment == null) {
			hintDialogFragment = new MaterialDialogFragment();
			hintDialogFragment.setCancelable(false);
			hintDialogFragment.show(getFragmentManager(), MaterialDialogFragment.TAG);
			cryptoLock.getHint(DB_link.getAccessToken());
		}
	}

	/**
	 * Needs a connection. An empty list does nothing. The delete only runs from the confirm
	 * button, which also ends action mode first.
	 */
	@Override public void deleteFiles(final List<PCFile> files) {
		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else if(files.size() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.confirm_delete_mult_msg);
			builder.setTitle(R.string.confirm_delete_title);
			builder.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					removeActionMode();
					BaseApplication.getInstance().getFoldersClient().bulkDelete(files);
				}
			});
			builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dlg = builder.create();
			dlg.setCanceledOnTouchOutside(true);
			DialogUtils.showDialog(this, dlg);
		}
	}

	/**
	 * Timestamps are in seconds. Multiplying by 1000L does the arithmetic in long, so for example
	 * 1700000000 becomes 1700000000000 ms without int overflow.
	 */
	@SuppressWarnings("deprecation") @Override public void showFileInfo(PCFile file) {
		removeActionMode();

		Date creat = new Date(file.created * 1000L);
		Date modif = new Date(file.modified * 1000L);
		String owner;
		String creatDate, modifDate;
		// Your own files show the cached user's email. For others, a missing owner is looked up by
		// user id and stored back on the PCFile for later calls.
		if(file.isMine) {
			PCUser me = DB_link.getCachedUser();
			owner = me.email;
		} else {
			if(file.owner == null) {
				file.owner = DB_link.getMailForUserId(file.user_id);
			}
			owner = file.owner;
		}
		// With a Farsi locale, both dates use a fixed English pattern; otherwise, they use the
		// device's medium date format followed by its time format.
		if(SettingsUtils.isLocaleFarsi()) {
			creatDate = new SimpleDateFormat("MMM dd, yyyy hh:mm", Locale.ENGLISH).format(creat);
			modifDate = new SimpleDateFormat("MMM dd, yyyy hh:mm", Locale.ENGLISH).format(modif);
		} else {
			creatDate = DateFormat.getMediumDateFormat(this).format(creat) + " " + DateFormat.getTimeFormat(this).format(creat);
			modifDate = DateFormat.getMediumDateFormat(this).format(modif) + " " + DateFormat.getTimeFormat(this).format(modif);
		}

		// Builds four lines — size, owner, created, last modified — each ending in a newline,
		// shown under the file's name.
		StringBuilder builder = new StringBuilder(getString(R.string.label_size, SizeConvertion.processSpaceText(file.size))).append("\n");
		builder.append(getString(R.string.label_owner, owner)).append("\n");
		builder.append(getString(R.string.label_created, creatDate)).append("\n");
		builder.append(getString(R.string.label_last_mod, modifDate)).append("\n");

		InfoDialog.makeDialog(this, builder.toString(), getString(R.string.ok_label), file.name, null, true);
	}

	@Override public void toggleSelectAll() {
		((NavigationFragment) getCurrentFragment()).toggleSelectAll();
	}

	/**
	 * Action mode ends even when offline and no dialog follows.
	 */
	@Override public void rename(PCFile pcFile) {
		removeActionMode();

		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else {
			showRenameFileDialog(pcFile);
		}
	}

	@Override public void prepareUploadLink(PCFile file) {
	}

	@Override public void prepareDownloadLink(List<PCFile> files) {
	}

	@Override public void inviteToFolder(PCFile folder) {
	}

	@Override public void exportFile(PCFile pcFile) {
	}

	@Override public void openWithThirdParty(PCFile file) {
		openFile(file);
	}

	/**
	 * Locking takes effect at once. Unlocking is asynchronous and finishes through onUnlock or
	 * onError. The menu is rebuilt in both cases.
	 */
	@Override
    public void toggleLock() {
		if(cryptoManager.isCryptoUnlocked()) {
			cryptoLock.lockCrypto();
			showLockCryptoUI(true);
		} else {
			unlockCrypto();
		}
		invalidateOptionsMenu();
	}

	/**
	 * Sends the access token and the typed passphrase. The field is cleared and the keyboard
	 * hidden only when some view has focus. The bar then animates to 80, and finishUnlock takes it
	 * from there to 100.
	 */
	private void unlockCrypto() {
		cryptoLock.unlockCrypto(DB_link.getAccessToken(), pass.getText().toString());
		unlockingProgressbar.setVisibility(View.VISIBLE);
		pass.setVisibility(View.INVISIBLE);
		status.setText(getString(R.string.unlocking));
		shieldImage.setImageResource(R.drawable.unlocking_animation);
		View focusedView = getCurrentFocus();
		if(focusedView != null) {
			pass.setText("");
			navigationHolder.requestFocus();
			KeyboardManager keyboardManager = new KeyboardManager();
			keyboardManager.hideKeyboard(focusedView);
		}
		animateProgress(0, 80, 1000).start();
	}

	/**
	 * Resets every part of the lock panel to its locked look. It also empties the file cache,
	 * locks the orientation to portrait, and ends any action mode.
	 */
	private void showLockCryptoUI(boolean animated) {
		clearCache();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		slidingLockPanelView.setVisibility(View.VISIBLE);
		unlockingProgressbar.setVisibility(View.INVISIBLE);
		pass.setText("");
		pass.setVisibility(View.VISIBLE);
		pass.requestFocus();
		shieldImage.setImageResource(R.drawable.crypto_unlocking);
		status.setText(getString(R.string.locked));
		removeActionMode();
		invalidateOptionsMenu();
	}

	/**
	 * Animates the ProgressBar's "progress" property through its setter. The caller must start the
	 * animator.
	 */
	private ObjectAnimator animateProgress(int from, int to, int duration) {
		ObjectAnimator animator = ObjectAnimator.ofInt(unlockingProgressbar, "progress", from, to);
		animator.setDuration(duration);
		return animator;
	}

	/**
	 * The lock and add menu items may not be laid out yet, so this listener retries on each global
	 * layout until both views exist. It then builds the overlay over them and removes itself. The
	 * flag is cleared right after registration, before the overlay actually appears.
	 */
	@SuppressWarnings({"deprecation", "unused"}) private void addTutorialOverlay() {
		SLog.i(TAG, "addTutorialOverlay ");
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int[] locationLock;
			private int[] locationAdd;

			private View overlay;

			private ViewGroup decorView;

			@Override public void onGlobalLayout() {
				if(determinePositions()) {
					inflateOverlayLayout();
					adjustLockMenuItem();
					adjustAddMenuItem();
					adjustArrows();
					setClickListenerOkButton();
					decorView.addView(overlay);
					getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}

			// Returns false, so the listener waits for a later layout, while either menu item view
			// is still missing.
			private boolean determinePositions() {
				decorView = (ViewGroup) getWindow().getDecorView();
				View lock = decorView.findViewById(R.id.action_lock);
				View add = decorView.findViewById(R.id.action_add);
				if(lock == null || add == null) {
					return false;
				}
				locationLock = new int[2];
				lock.getLocationInWindow(locationLock);
				locationAdd = new int[2];
				// Window coordinates of the add item, also used directly as overlay margins.
				add.getLocationInWindow(locationAdd);
				return true;
			}

			private void inflateOverlayLayout() {
				overlay = getLayoutInflater().inflate(R.layout.crypto_tutorial_layout, null);
			}

			// Copies the lock item's size and uses its window coordinates as left and top margins,
			// so the overlay's image sits over the real item.
			private void adjustLockMenuItem() {
				View lockImage = decorView.findViewById(R.id.action_lock);

				int width = lockImage.getWidth();
				int height = lockImage.getHeight();

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.leftMargin = locationLock[0];
				params.topMargin = locationLock[1];

				overlay.findViewById(R.id.lock_image).setLayoutParams(params);
			}

			// Same placement as the lock image, using the add item's size and the coordinates
			// saved by determinePositions.
			private void adjustAddMenuItem() {
				View addImage = decorView.findViewById(R.id.action_add);

				int width = addImage.getWidth();
				int height = addImage.getHeight();

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.leftMargin = locationAdd[0];
				params.topMargin = locationAdd[1];

				overlay.findViewById(R.id.add_image).setLayoutParams(params);
			}

			// Right padding pushes each text's arrow so its centre lines up with the centre of its
			// item. Padding = decor width − (item left + half item width + half arrow width). For
			// example, with 1080, 900, 96 and an arrow 40 wide: 1080 − (900 + 48 + 20) = 112.
			@SuppressWarnings("deprecation")
			private void adjustArrows() {
				int decorViewWidth = decorView.getWidth();

				TextView addFiles = (TextView) overlay.findViewById(R.id.add_files);
				TextView lockCrypto = (TextView) overlay.findViewById(R.id.lock_crypto);

				View addImage = decorView.findViewById(R.id.action_add);
				int widthAdd = addImage.getWidth();

				View lockImage = decorView.findViewById(R.id.action_lock);
				int widthLock = lockImage.getWidth();

				int offset = getResources().getDrawable(R.drawable.long_arrow).getIntrinsicWidth() / 2;

				lockCrypto.setPadding(0, 0,
						decorViewWidth - (locationLock[0] + (widthLock / 2) + offset), 0);

				addFiles.setPadding(0, 0, decorViewWidth - (locationAdd[0] + (widthAdd / 2) + offset), 0);
			}

			// OK removes the overlay and releases the orientation that stayed locked while it was
			// shown.
			private void setClickListenerOkButton() {
				Button ok = (Button) overlay.findViewById(R.id.hide_tutorial_button);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						decorView.removeView(overlay);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				});
			}
		});

		showTutorialOverlay = false;
	}

	/**
	 * Returns whether an overlay was removed, so Back and menu clicks can tell whether they were
	 * used just to close it.
	 */
	private boolean removeTutorialOverlay() {
		View overlay = getWindow().getDecorView().findViewById(R.id.crypto_tutorial);
		if(overlay != null) {
			((ViewGroup) getWindow().getDecorView()).removeView(overlay);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The "encrypted" extra is set to true when the trash screen opens from here.
	 */
	@Override
	public void openTrashFolder() {
		Intent trashActivity = new Intent(this, TrashFolderActivity.class);
		trashActivity.putExtra("encrypted", true);
		startActivity(trashActivity);
	}

	@Override public void toggleFavorite() {
	}

	@Override
	public NavigationPresenter providePresenter() {
		return navPresenter;
	}

	/**
	 * Needs a connection. The default name is preselected so typing replaces it. An empty name
	 * only shows a toast, and the callback is not called. The progress dialog opened here is
	 * closed by createFolderListener when the folder event arrives.
	 */
	@Override
	public void showNewFolderDialog(final MenuAction.CreateFolderDialogCallback cb) {
		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else {
			AlertDialog.Builder getNewFolderNameBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
			getNewFolderNameBuilder.setTitle(R.string.action_enter_folder_name);
			final EditText etFolderName = new EditText(this);
			etFolderName.setText("New Folder");
			etFolderName.selectAll();

			getNewFolderNameBuilder.setView(etFolderName);

			getNewFolderNameBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = etFolderName.getText().toString();
					if(value.isEmpty()) {
						Toast.makeText(CryptoNavigationActivity.this, getString(R.string.error_2001), Toast.LENGTH_LONG).show();
						return;
					}

					if(!DialogUtils.isShowing(progressDialogFragment)) {
						PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(getString(R.string.action_creating_folder),
								getString(R.string.action_creating, value),
								true, false);
						progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
						progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
					}
					cb.onOkClicked(value);
				}
			});
			getNewFolderNameBuilder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			AlertDialog dialogChooseNewFolderName = getNewFolderNameBuilder.create();
			dialogChooseNewFolderName.setCanceledOnTouchOutside(true);
			dialogChooseNewFolderName.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Forces the soft keyboard open as the dialog appears; the dismiss listener
					// below hides it again.
					mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					mgr.showSoftInput(etFolderName, InputMethodManager.SHOW_FORCED);
				}
			});
			dialogChooseNewFolderName.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				}
			});
			DialogUtils.showDialog(this, dialogChooseNewFolderName);
		}

	}

	/**
	 * Needs a connection. Each of the three options uploads into the folder the presenter has
	 * currently loaded.
	 */
	@Override public void showUploadDialog() {
		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else {
			Dialog uploadDialog = DialogUtils.createUploadDialog(this, new DialogUtils.UploadDialogActionCallback() {
				@Override
				public void uploadImages() {
					startUploadFileSequence(TYPE_IMAGES, navPresenter.getCurrentlyLoadedFolder().folderId);
				}

				@Override
				public void uploadOtherFiles() {
					startUploadFileSequence(TYPE_FILES, navPresenter.getCurrentlyLoadedFolder().folderId);
				}

				@Override
				public void takePicture() {
					startUploadFileSequence(TYPE_CAMERA, navPresenter.getCurrentlyLoadedFolder().folderId);
				}
			});
			DialogUtils.showDialog(this, uploadDialog);
		}
	}

	/**
	 * Sends the folder both as an id and as the whole object.
	 */
	@Override
	public void openFolderSettings(final PCFile folder) {
		Intent seeSettings = new Intent(CryptoNavigationActivity.this, CryptoFolderSettingsActivity.class);
		seeSettings.putExtra("folder_id", folder.folderId);
		seeSettings.putExtra("folder", folder);
		startActivity(seeSettings);
	}

	/**
	 * Carries the layout the superclass inflates and the flag that onCreate reads on a fresh
	 * start.
	 */
	public static Intent getStartIntent(Context context, boolean showTutorialOverlay) {
		Intent intent = new Intent(context, CryptoNavigationActivity.class);
		intent.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.crypto_navigation);
		intent.putExtra(CryptoNavigationActivity.SHOW_TUTORIAL_OVERLAY, showTutorialOverlay);
		return intent;
	}

	/**
	 * Passes the picked URIs to the presenter.
	 */
	@Override
	public void endUploadFileSequence(ArrayList<Uri> files, long toFolderId) {
		navPresenter.uploadUris(files);
	}

	/**
	 * Whatever fragment currently fills the navigation container; null before the first folder is
	 * shown.
	 */
	private Fragment getCurrentFragment() {
		return getFragmentManager().findFragmentById(R.id.navigation_layout);
	}

	/**
	 * Callers may call this before any folder fragment exists; it does nothing then.
	 */
	private void removeActionMode() {
		Fragment currentFragment = getCurrentFragment();
		if(currentFragment != null) {
			((NavigationFragment) currentFragment).finishActionMode();
		}
	}

	public void dismissProgressDialog() {
		DialogUtils.dismissIfValid(progressDialogFragment);
	}

	/**
	 * Progress reaches the dialog only while it is showing. On finish, the dialog and the download
	 * fragment are removed. An OPEN download then launches a viewer, while a SAVE download ends
	 * there.
	 */
	private CryptoDownloadFragment.DownloadProgressListener initProgressListener() {
		return new CryptoDownloadFragment.DownloadProgressListener() {
			@Override
			public void onProgress(int progress) {
				if(DialogUtils.isShowing(progressDialogFragment)) {
					progressDialogFragment.setProgress(progress);
				}
			}

			@Override
			public void onError(int errorCode) {

			}

			@Override
			public void onFinish(PCFile file, CryptoDownloadFragment.ActionType type) {
				dismissProgressDialog();
				dismissDownloadHolder();
				if(type == CryptoDownloadFragment.ActionType.OPEN) {
					launchThirdPartyIntent(file);
				}
			}
		};
	}

	/**
	 * Needs a connection. The progress dialog is shown first. Then a headless download fragment is
	 * added, given the listener, and started on the shared executor with the target path.
	 */
	private void downloadFile(PCFile file, String path, CryptoDownloadFragment.ActionType type) {
		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else {
			PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(getString(R.string.action_dl, ""),
					getString(R.string.action_dl, file.name), false, false);
			initDownloadProgressDialog(dialogDataHolder);
			downloadFragment = CryptoDownloadFragment.newInstance(type, dialogDataHolder);
			getFragmentManager().beginTransaction().add(downloadFragment, CryptoDownloadFragment.TAG).commit();
			downloadFragment.setProgressListener(progressListener);
			downloadFragment.startDownload(downloadExecutor, file, path);
		}
	}

	/**
	 * Keeps a dialog that is already showing instead of stacking a second one.
	 */
	private void initDownloadProgressDialog(PCDialogDataHolder dialogDataHolder) {
		if(!DialogUtils.isShowing(progressDialogFragment)) {
			progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
			progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
		}
	}

	/**
	 * Removes whichever fragment downloadFile created most recently.
	 */
	private void dismissDownloadHolder() {
		getFragmentManager().beginTransaction().remove(downloadFragment).commit();
	}

	public NavigationPresenter getNavPresenter() {
		return navPresenter;
	}

    /**
     * The name is checked for duplicates in its encoded form among the parent folder's children. A
     * match opens the conflict dialog; otherwise, the file is renamed at once. Empty names only
     * show a toast, and encoding failures show a generic error.
     */
    private void showRenameFileDialog(final PCFile fileForRename)
    {
        AlertDialog.Builder getFileNewName = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
        getFileNewName.setTitle(R.string.rename_label);
        final EditText etFileNewName = new EditText(this);
        getFileNewName.setView(etFileNewName);
        etFileNewName.setText(fileForRename.name);
        // Preselects the base name so the extension stays. For example, "report.pdf" has its last
        // dot at 6, so characters 0–5 ("report") are selected. With no dot, everything is
        // selected.
        int lastDot = etFileNewName.getText().toString().lastIndexOf(".");
        if (lastDot == -1)
            etFileNewName.selectAll();
        else
            etFileNewName.setSelection(0, lastDot);
        getFileNewName.setPositiveButton(R.string.rename_label, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String value = etFileNewName.getText().toString();
                if (value.isEmpty()) {
                    Toast.makeText(CryptoNavigationActivity.this, getString(R.string.error_2001), Toast.LENGTH_LONG).show();
                } else {
                    try
                    {
                        if (containsChild(encodeName(value), fileForRename.parentfolder_id) )
                            showDialogAllreadyHaveFile(value, fileForRename);
                        else
                            doRenameFile(encodeName(value), fileForRename);
                    }
                    catch (CryptoException e)
                    {
                        e.printStackTrace();
                        showEncoderError();
                    }
                    dialog.dismiss();
                }
            }
        });
        getFileNewName.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();

            }
        });
        Dialog dialogRenameFile = getFileNewName.create();
        dialogRenameFile.setCanceledOnTouchOutside(true);
        dialogRenameFile.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        dialogRenameFile.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Hides the keyboard through the window's input mode after the dialog closes.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        com.jallevo.library.utils.DialogUtils.showDialog(this, dialogRenameFile);
    }

    /**
     * Skip does nothing. Overwrite renames anyway. Add number picks the first free numbered
     * variant of the name.
     */
    private void showDialogAllreadyHaveFile(final String value, final PCFile fileForRename)
    {
        AlertDialog.Builder changeName = new AlertDialog.Builder(this);

        changeName.setTitle(R.string.label_warning);
        changeName.setMessage(getString(R.string.file_found_msg, value));

        changeName.setNegativeButton (R.string.label_skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });
        changeName.setPositiveButton (R.string.label_overwrite, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                try
                {
                    doRenameFile(encodeName(value), fileForRename);
                }
                catch (CryptoException e)
                {
                    e.printStackTrace();
                    showEncoderError();
                }
                dialog.dismiss();
            }
        });
        changeName.setNeutralButton (R.string.label_add_number, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // The counter goes before the extension. "report.pdf" gives the pattern "report
                // (%d).pdf", then tries "report (1).pdf", "report (2).pdf" and so on, until no
                // encoded name matches in the parent folder.
                int lastDot = value.lastIndexOf(".");
                String newName;
                String format;
                if (lastDot == -1)
                    format = value + " (%d)";
                else
                    format = value.substring(0, lastDot) + " (%d)" + value.substring(lastDot);

                try
                {
                    int i = 1;
                    newName = String.format(format, i);
                    while ( containsChild(encodeName(newName), fileForRename.parentfolder_id) )
                    {
                        newName = String.format(format, ++i);
                    }

                    doRenameFile(encodeName(newName), fileForRename);
                }
                catch (CryptoException e)
                {
                    e.printStackTrace();
                    showEncoderError();
                }
                dialog.dismiss();
            }
        });
        Dialog dialogConfirm = changeName.create();
        com.jallevo.library.utils.DialogUtils.showDialog(this, dialogConfirm);
    }

    /**
     * Receives the name already encoded; the folders client performs the rename.
     */
    private void doRenameFile(String value, PCFile fileForRename)
    {
        BaseApplication.getInstance().getFoldersClient().renameFile(value, fileForRename);
    }

    /**
     * The database returns -1 when no child with this name exists under the folder.
     */
    private boolean containsChild(String name, long to_folder)
    {
        return DB_link.getChildFileIdInParent(to_folder, name) != -1;
    }

    /**
     * The encoder is keyed by the crypto instance, the access token and the folder the presenter
     * has loaded. It is destroyed straight after one name is encoded.
     */
    private String encodeName(String name) throws CryptoException
    {
        CryptoNameEncoder encoder = new CryptoNameEncoder(cryptoManager.getCrypto(), DB_link.getAccessToken(), navPresenter.getCurrentlyLoadedFolder().folderId);
        String encodedName = encoder.encodeName(name);
        encoder.destroy();
        return encodedName;
    }

    private void showEncoderError()
    {
        Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
    }

	/**
	 * Needs a connection. The selection is saved before action mode clears it, then the picker
	 * opens with request code 5, which onActivityResult handles.
	 */
	@Override public void showFolderPicker(int requestCode) {
		if(!MobileinnoNetworking.haveInternet()) {
			InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
		} else {
			savedFiles = (ArrayList<PCFile>) ((NavigationFragment) getCurrentFragment()).getSelectedItems();
			removeActionMode();
			Intent i = new Intent(this, CryptoFolderPickerActivity.class);
            startActivityForResult(i, 5);
		}
	}

	/**
	 * Unless this user has turned the warning off, an alert comes first. Its OK returns through
	 * onOkClicked.
	 */
	public void openFile(PCFile file) {
		if(!SettingsUtils.getDontShowThirdPartyAlert(String.valueOf(user.userid))) {
			showThirdPartyAlert(file);
		} else {
			openFileViaThirdParty(file);
		}
	}

	private void showThirdPartyAlert(PCFile file) {
		String userId = String.valueOf(user.userid);
		ThirdPartyAlertDialogFragment fragment = ThirdPartyAlertDialogFragment.newInstance(userId, file);
		fragment.show(getFragmentManager(), ThirdPartyAlertDialogFragment.TAG);
	}

	/**
	 * The cache directory is created on demand. A file already cached under its name opens at
	 * once. Otherwise, it is downloaded with type OPEN, and the finish callback launches the
	 * viewer.
	 */
	private void openFileViaThirdParty(PCFile file) {
		File cryptoCache = new File(Constants.InternalPath);
		if(!cryptoCache.exists()) {
			cryptoCache.mkdirs();
		}
		File cachedFile = new File(cryptoCache, file.name);
		if(cachedFile.exists()) {
			launchThirdPartyIntent(file);
		} else {
			downloadFile(file, Constants.InternalPath, CryptoDownloadFragment.ActionType.OPEN);
		}
	}

	/**
	 * Shares the cached file through FileProvider with a read grant and the file's content type.
	 * If no app can show it, an error dialog is posted on the UI thread.
	 */
	private void launchThirdPartyIntent(PCFile file) {
		File cachedFile = new File(Constants.InternalPath, file.name);
		Uri contentUri = FileProvider.getUriForFile(this, getString(R.string.authority), cachedFile);
		try {
			String type = file.contentType;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, type);
			startActivity(intent);
		} catch(ActivityNotFoundException ex) {
			ex.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InfoDialog.makeDialog(CryptoNavigationActivity.this, getString(R.string.error_cant_open), getString(R.string.ok_label));
				}
			});
		}
	}

	@Override public void onOkClicked(PCFile file) {
		openFileViaThirdParty(file);
	}

	/**
	 * Hands the deletion to the download executor. Each file in the cache directory is deleted,
	 * and failures are only logged. File.delete on the directory then succeeds only if it ended up
	 * empty.
	 */
	private void clearCache() {
		downloadExecutor.execute(new Runnable() {
			@Override
			public void run() {
					File dir = new File(Constants.InternalPath);
					if(dir.isDirectory()) {
						File[] files = dir.listFiles();
						if(files != null) {
							for(File file : files) {
								if(!file.delete()) {
									SLog.d(TAG, "Failed to delete " + file);
								}
							}
						}
					}
				//noinspection ResultOfMethodCallIgnored
				dir.delete();
			}
		});
	}

	@Override public void onUnlock() {
		finishUnlock();
	}

	/**
	 * Any unlock error returns to the lock panel; the error code is not shown.
	 */
	@Override public void onError(int errorCode) {
		showLockCryptoUI(true);
	}

	/**
	 * A successful empty hint becomes the "no hint" text. A non-empty hint is shown after a label
	 * coloured with overlay_text_color. On failure, the hint string is shown as received. Requires
	 * hintDialogFragment to still be set.
	 */
	@Override public void onHintReceived(String hint, boolean success) {
		CharSequence message = hint;
		if(success) {
			if(TextUtils.isEmpty(hint)) {
				message = getString(R.string.crypto_no_hint);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				String hintLabel = getString(R.string.hint);
				builder.append(hintLabel);
				builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.overlay_text_color)), 0, hintLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" ").append(hint);
				message = builder;
			}
		}
		hintDialogFragment.setMessage(message);
	}

	/**
	 * Cleared so the next showHint creates and shows a new dialog.
	 */
	@Override public void onHintRemoved() {
		hintDialogFragment = null;
	}
}
