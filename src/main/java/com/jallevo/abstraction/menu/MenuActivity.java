/*
 * Abstract base activity that wraps a subclass's screen inside a navigation drawer, wires the
 * drawer's entries to open other screens, and shows a strip reporting background transfer tasks.
 * onCreate reads a layout id from the launching intent and inflates it into the drawer's content
 * container. Unless the activity is a SendIntentHandler, it also builds the drawer toggle, the
 * click listeners and the task strip views, using the cached user. A "menuChange" broadcast
 * receiver is registered from onStart to onStop, and a notifications listener from onResume to
 * onPause. The strip is driven by setActiveTask, setAllTaskFinished, onCountChange and
 * setWaitingForWifi, and showingTask is the task that taskStripListener is attached to.
 */
package com.jallevo.abstraction.menu;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.AboutPCloudActivity;
import com.jallevo.AudioFragment;
import com.jallevo.CategoryActivity;
import com.jallevo.DummySettingsActivity;
import com.jallevo.FavouritesActivity;
import com.jallevo.HomeFolderActivity;
import com.jallevo.R;
import com.jallevo.SearchActivity;
import com.jallevo.SendIntentHandler;
import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.abstraction.networking.tasks.accountinfo.AccountInfoResponseHandlerTask;
import com.jallevo.abstraction.views.activies.BaseActivity;
import com.jallevo.crypto.CryptoIntroActivity;
import com.jallevo.crypto.CryptoNavigationActivity;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.holders.PCAccount;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.TaskProgressHandler;
import com.jallevo.links.LinksActivity;
import com.jallevo.listeners.MenuRelevantChangesListener;
import com.jallevo.shares.AccountManager;
import com.jallevo.universalimageloader.utils.RetrivalUtils;
import com.jallevo.utils.PCloudIconUtils;

import java.io.File;
import java.util.Locale;

@Deprecated
public abstract class MenuActivity extends BaseActivity {

	public static final String TAG = MenuActivity.class.getSimpleName();
	/**
	 * Intent extra key that carries the layout resource id the activity inflates. onCreate throws
	 * if it is missing, unless the activity is external.
	 */
	public static String EXTRA_LAYOUT = "layoutString";
	public static String EXTRA_AUTH = "auth";

	protected BaseApplication app;
	
	protected DrawerLayout drawerLayout;
	protected CharSequence drawerTitle;
	protected ActionBarDrawerToggle drawerToggle;
	protected ActionBar actionBar;
	
	public NotificationManager mNotifyManager;
	protected MenuRelevantChangesListener menuChangesListener = null;
	/**
	 * Task whose progress events drive the strip. setActiveTask moves taskStripListener onto the
	 * new task, onDestroy detaches it, and setAllTaskFinished sets this to null.
	 */
	protected PCBackgroundTask showingTask = null;
	/**
	 * Recomputed in both drawer toggle callbacks from the drawer's real state, not flipped on each
	 * call.
	 */
	protected boolean drawerOpen;

	/**
	 * Copied from the cached user in onCreate and again whenever a user info change arrives
	 * through the menu receiver.
	 */
	private long Quota;
	private long usedQuota;
	private boolean isBusiness;

	public static int EXTRA_BUTTON_SLIDE;
	public static int EXTRA_BUTTON_SLIDE_WIDTH;
	
	/**
	 * True only for HomeFolderActivity. The drawer listeners finish the current screen unless it
	 * is home, so the home screen stays on the back stack beneath whatever it opens.
	 */
	private boolean isHome = false;
	/**
	 * True when this activity is a SendIntentHandler. Such activities skip drawer setup, receiver
	 * registration and the drawer-closing step in onStop.
	 */
	private boolean isExternal = false;

	protected LinearLayout llActiveTasks;
	protected ImageView imvThumb;
	protected TextView tvActionItemName;
	protected TextView tvCountLeft;
	protected ProgressBar pbDownload;
	protected TextView.OnEditorActionListener searchListener;

	protected RelativeLayout slidingDrawerLayout;

	protected TextView tvMyPcloud;
	protected TextView tvCrypto;
	protected TextView tvLinks;
	protected TextView tvFavourites;
	protected TextView tvMyShares;
	protected TextView tvNotifications;
	protected TextView tvNotificationsCount;
	protected TextView tvSettings;
	protected TextView tvHelp;
	protected TextView tvFeedback;
	protected ImageView imvDocs;
	protected ImageView imvImages;
	protected ImageView imvAudio;
	protected ImageView imvVideo;

	protected View.OnClickListener audioOnClick;
	protected View.OnClickListener videoOnClick;
	protected View.OnClickListener docsOnClick;
	protected View.OnClickListener imagesOnClick;

	protected View.OnClickListener homeOnClick;
	protected View.OnClickListener linksOnClick;
	protected View.OnClickListener favouritesOnClick;
	protected View.OnClickListener mySharesOnClick;
	protected View.OnClickListener allFilesOnClick;
	protected View.OnClickListener settingsOnClick;
	protected View.OnClickListener cryptoOnClick;
	protected View.OnClickListener notificationsOnClick;
	protected View.OnClickListener feedBackOnClick;
	protected View.OnClickListener helpOnClick;

	protected View.OnClickListener buyMoreSpaceListener;

	@Override
	public void initUI() {

	}

	@Override
	public void initMechanics() {

	}

	/**
	 * Registers the receiver first, then syncs the strip with the tasks manager. A running task is
	 * shown live. If nothing is pending or running, the finished state is shown, with success only
	 * when the failed count is zero. Pending tasks with none running leave the strip unchanged.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(!isExternal) {
			startListeners();
		}
		if (BaseApplication.getInstance().getBackgroundTasksManager() != null) {
			if (BaseApplication.getInstance().getBackgroundTasksManager().getRunningTask() != null) {
				setActiveTask(BaseApplication.getInstance().getBackgroundTasksManager().getRunningTask());
			} else {
				if (!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()) {
					setAllTaskFinished((BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() == 0));
				}
			}
		}
	}

	/**
	 * Runs the same strip sync as onStart. Android calls onStart right after onRestart, so on a
	 * restart the sync happens twice.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (BaseApplication.getInstance().getBackgroundTasksManager() != null) {
			if (BaseApplication.getInstance().getBackgroundTasksManager().getRunningTask() != null) {
				setActiveTask(BaseApplication.getInstance().getBackgroundTasksManager().getRunningTask());
			} else {
				if (!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()) {
					setAllTaskFinished((BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() == 0));
				}
			}
		}
	}

	@Override 
	public void onResume() {
		super.onResume();

		// FORCE_RESYNC is a static one-shot flag: the first activity to resume triggers the resync
		// and clears the flag, so later resumes skip it.
		if (BaseApplication.FORCE_RESYNC) {
			((PCloudSubscriptionManager) BaseApplication.getInstance().getSubscriptionManager()).forceResync(false);
			BaseApplication.FORCE_RESYNC = false;
		}
		// Registration is paired with unregister in onPause, so counts refresh only while in the
		// foreground. The direct update that follows covers notifications fetched while paused.
		getNotificationManager().register(notificationsFetchedListener, 0);
		updateNotificationsCount();
	}
	
	private PCNotificationManager.NotificationsFetchedEvent.Listener notificationsFetchedListener = new PCNotificationManager.NotificationsFetchedEvent.Listener() {
		@Override
		public void onEventMainThread(PCNotificationManager.NotificationsFetchedEvent event) {
			updateNotificationsCount();
		}
	};
	
	@Override
	protected void onPause() {
		getNotificationManager().unregister(notificationsFetchedListener);
		super.onPause();
	}

	private PCNotificationManager getNotificationManager() {
		// Casts the Application to PCloudApplicationComponent.Holder, so the application class
		// must implement it or this throws ClassCastException.
		return ((PCloudApplicationComponent.Holder) getApplication()).getApplicationComponent().getNotificationManager();
	}

	/**
	 * Pushes the unseen count to the action bar and to the drawer badge. A count of zero hides the
	 * badge instead of showing "0". The null check covers activities where the badge view was
	 * never looked up.
	 */
	private void updateNotificationsCount() {
		int count = getNotificationManager().getUnseenNotificationsCount();
		ContentActions.Navigation.updateActionBar(this, count);
		if (tvNotificationsCount != null) {
			if (count > 0) {
				tvNotificationsCount.setVisibility(View.VISIBLE);
				tvNotificationsCount.setText(String.valueOf(count));
			} else {
				tvNotificationsCount.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onStop() {
		// Closing the drawer here keeps it from still being open when the user returns. Only
		// non-external activities registered the receiver, so only they unregister it.
		if(!isExternal) {
			if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			}
			stopListeners();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Detaches the strip listener, so a task that outlives this activity stops calling into
		// its views.
		if (showingTask != null) {
			showingTask.removeTaskProgressListener(taskStripListener);
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
	
		// -1 marks a missing extra. External activities fall back to the home folder layout; any
		// other activity without a layout is a programming error and throws.
		int layout = getIntent().getIntExtra(EXTRA_LAYOUT, -1);
		isExternal = ( this instanceof SendIntentHandler );
		
		if (layout == -1) {
			if(isExternal) {
				layout = R.layout.home_folder;
			} else {
				throw new IllegalArgumentException("No Layout supplied for the activity");
			}
		}
		// Every activity uses the same drawer shell. The subclass layout replaces whatever the
		// content container held, which is why removeAllViews runs before addView.
		setContentView(R.layout.drawer_layout);
		
		actionBar = ContentActions.Navigation.setupActionBar(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ViewGroup contentContainer = (ViewGroup) findViewById(R.id.content_container);
		
		contentContainer.removeAllViews();
		// Inflating with a null parent means the root's layout_ attributes in the inflated file
		// are ignored by the container.
		contentContainer.addView(getLayoutInflater().inflate(layout,null));

		mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		if(!isExternal) {
			drawerTitle = getTitle();
			slidingDrawerLayout = (RelativeLayout) findViewById(R.id.side_menu);
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
			// Both callbacks invalidate the options menu, so onPrepareOptionsMenu runs again after
			// each open or close.
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
					drawerOpen = drawerLayout.isDrawerOpen(view);
					invalidateOptionsMenu();
				}

				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					drawerOpen = drawerLayout.isDrawerOpen(drawerView);
					invalidateOptionsMenu();
				}
			};

			drawerLayout.setDrawerListener(drawerToggle);
			View menuView = slidingDrawerLayout;

			if (this instanceof HomeFolderActivity) {
				isHome = true;
			} else {
				isHome = false;
			}

			// These strip views are looked up before the cached-user check. The strip methods can
			// therefore work even if onCreate returns early below.
			llActiveTasks = (LinearLayout) menuView.findViewById(R.id.llActiveTasks);
			tvActionItemName = (TextView) menuView.findViewById(R.id.tvActionItemName);
			tvCountLeft = (TextView) menuView.findViewById(R.id.tvCountLeft);
			pbDownload = (ProgressBar) menuView.findViewById(R.id.pb_download);
			imvThumb = (ImageView) menuView.findViewById(R.id.imv_type_icon);

			// Without a cached user the session is unlinked, and onCreate returns before any click
			// listener or menu item view is assigned.
			PCUser us = DB_link.getCachedUser();
			if (us == null) {
				
				unlink();
				return;
			}

			Quota = us.quota;
			usedQuota = us.usedQuota;
			SLog.d("usedquota", "1  " + usedQuota);

			double progress = ((double) usedQuota / Quota);

			// The links screen is opened even without internet; the toast only warns the user
			// first.
			linksOnClick = new MenuClickListener(this.getClass(), LinksActivity.class, drawerLayout) {
				@Override
				public void proceedOnClick(View v) {
					if (!MobileinnoNetworking.haveInternet()) {
						Toast.makeText(MenuActivity.this, R.string.error_no_inet, Toast.LENGTH_SHORT).show();
					}
					Intent intent = new Intent(MenuActivity.this, LinksActivity.class);
					intent.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.view_pager_layout);
					startActivity(intent);
					onChangingPage();
					// Each drawer target follows this sequence: start the new screen, let the
					// subclass react in onChangingPage, then finish unless this is home. This way,
					// going back from the new screen skips this one.
					if (!isHome) {
						finish();
					}
				}
			};
			favouritesOnClick = new MenuClickListener(this.getClass(), FavouritesActivity.class, drawerLayout) {
				@Override
				public void proceedOnClick(View v) {
					Intent intent = new Intent(MenuActivity.this, FavouritesActivity.class);
					intent.putExtra(EXTRA_LAYOUT, R.layout.categoies_folder);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};

			imagesOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The image, video and document entries build their intents through
					// CategoryActivity.getIntentForCategory with a category constant. Audio and
					// all files build their intents by hand.
					Intent intent = CategoryActivity.getIntentForCategory(MenuActivity.this, Constants.CATEGORY_IMAGES);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};
			videoOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = CategoryActivity.getIntentForCategory(MenuActivity.this, Constants.CATEGORY_VIDEO);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};
			audioOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(MenuActivity.this, AudioFragment.class);
					intent.putExtra(EXTRA_LAYOUT, R.layout.audio_layout);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};
			docsOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = CategoryActivity.getIntentForCategory(MenuActivity.this, Constants.CATEGORY_DOCUMENTS);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};


			allFilesOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(MenuActivity.this, CategoryActivity.class);
					intent.putExtra(EXTRA_LAYOUT, R.layout.categoies_folder);
					// The all-files entry passes -1 as the "category" extra, where the other
					// entries use a named category constant.
					intent.putExtra("category", -1);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};

			helpOnClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(MenuActivity.this, AboutPCloudActivity.class);
					// Help and feedback open the same web-view activity and layout. They differ
					// only in the page string passed in EXTRA_WV_PARAM.
					i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.example/#page=faq");
					i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
					startActivity(i);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};

			homeOnClick = new MenuClickListener(this.getClass(), HomeFolderActivity.class, drawerLayout) {
				@Override
				public void proceedOnClick(View v) {
					// Sets the static goingHome flag before HomeFolderActivity.start runs.
					BaseActivity.goingHome = true;
					HomeFolderActivity.start(MenuActivity.this, false);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}

			};
			cryptoOnClick = new MenuCryptoClickListener(this.getClass(), null, drawerLayout) {
				@Override
				public void proceedOnClick(View v) {
					// Re-reads the cached user at click time, so the choice reflects the current
					// crypto status. If crypto is set up and not expired, or expired with
					// gracePeriodInDays() of 0 or more, the navigation screen opens. With
					// gracePeriodInDays() of -1 after expiry, or without setup, the intro opens.
					PCUser user = DB_link.getCachedUser();
					Intent i;
					if( user.isCryptoSetup && (!user.isCryptoExpired() ||  user.gracePeriodInDays()>=0 ) ) {
						i = new Intent(MenuActivity.this, CryptoNavigationActivity.class);
						i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.crypto_navigation);
					} else {
						i = new Intent(MenuActivity.this,CryptoIntroActivity.class);
						i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.activity_crypto_intro);
					}
					startActivity(i);
					
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};
			feedBackOnClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(MenuActivity.this, AboutPCloudActivity.class);
					i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.example/#page=contact");
					i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
					startActivity(i);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};
			settingsOnClick = new MenuClickListener(this.getClass(), DummySettingsActivity.class, drawerLayout) {

				@Override
				public void proceedOnClick(View v) {
					Intent intent = new Intent(MenuActivity.this, DummySettingsActivity.class);
					startActivity(intent);
					onChangingPage();
					if (!isHome) {
						finish();
					}
				}
			};
			// Search needs at least 3 characters; "ab" only shows a toast. A valid search clears
			// the field after launching. Returning true consumes the editor action in both cases.
			searchListener = new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					String searchText = v.getText().toString();
					if (searchText.length() < 3) {
						Toast.makeText(MenuActivity.this, getString(R.string.search_min), Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(MenuActivity.this, SearchActivity.class);
						intent.putExtra(EXTRA_LAYOUT, R.layout.search_folder);
						intent.putExtra("KeyWord", searchText);
						startActivity(intent);
						v.setText("");
						if(!isHome) {
							finish();
						}
					}
					return true;
				}
			};
			
			buyMoreSpaceListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goPay();					
				}
			};

			tvMyPcloud = (TextView) menuView.findViewById(R.id.tvHome);
			tvCrypto = (TextView) menuView.findViewById(R.id.tvCrypto);
			tvLinks = (TextView) menuView.findViewById(R.id.tvLinks);
			tvFavourites = (TextView) menuView.findViewById(R.id.tvFavorites);
			tvMyShares = (TextView) menuView.findViewById(R.id.tvMyShares);
			tvNotifications = (TextView) menuView.findViewById(R.id.tvNotifications);
			tvNotificationsCount = (TextView) menuView.findViewById(R.id.tvNotificationsCount);
			tvSettings = (TextView) menuView.findViewById(R.id.tvSettings);
			tvHelp = (TextView) menuView.findViewById(R.id.tvHelp);
			tvFeedback = (TextView) menuView.findViewById(R.id.tvFeedback);
			imvDocs = (ImageView) menuView.findViewById(R.id.imvDocuments);
			imvImages = (ImageView) menuView.findViewById(R.id.imvImages);
			imvAudio = (ImageView) menuView.findViewById(R.id.imvAudio);
			imvVideo = (ImageView) menuView.findViewById(R.id.imvVideo);

			RelativeLayout layout1 = (RelativeLayout) menuView.findViewById(R.id.rlBottom);

			tvFavourites.setOnClickListener(favouritesOnClick);
			tvMyShares.setOnClickListener(mySharesOnClick);
			tvLinks.setOnClickListener(linksOnClick);
			tvNotifications.setOnClickListener(notificationsOnClick);
			tvHelp.setOnClickListener(helpOnClick);
			tvMyPcloud.setOnClickListener(homeOnClick);
			tvCrypto.setOnClickListener(cryptoOnClick);

			imvDocs.setOnClickListener(docsOnClick);
			imvImages.setOnClickListener(imagesOnClick);
			imvAudio.setOnClickListener(audioOnClick);
			imvVideo.setOnClickListener(videoOnClick);
			tvFeedback.setOnClickListener(feedBackOnClick);
			tvSettings.setOnClickListener(settingsOnClick);

			// Business accounts fetch account info right away, which stores or clears the company
			// name in shared preferences.
			SettingsUtils.getSettings();
			isBusiness = SettingsUtils.isBusinessAccount();
			if (isBusiness) {
				getAccountInfo();
			}
			// The subclass hook runs last, after every menu view has its listener.
			setSideMenuActive();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int itemId = item.getItemId();
		switch (itemId) {
			// The action bar home button toggles the drawer. Any other item first closes an open
			// drawer and then goes to the default handling.
			case android.R.id.home:
				if (!drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.openDrawer(Gravity.START);
				} else {
					drawerLayout.closeDrawer(Gravity.START);
				}
				result = true;
				break;
			default:
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				}
				result =  super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// drawerToggle is null for external activities. syncState after restore makes the
		// indicator match the drawer's restored state.
		if (drawerToggle != null) {
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		if (drawerToggle != null)
			drawerToggle.onConfigurationChanged(newConfig);
	}
	
	public ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}
	
	@Override
	protected boolean handleBackPressed() {
		boolean result;
		// Back closes an open drawer and consumes the press; only a closed drawer lets back reach
		// the default handling.
		if(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
			result = true;
		} else {
			result = super.handleBackPressed();
		}
		return result;
	}
	
	private void startListeners() {
		IntentFilter chagesFilter = new IntentFilter("menuChange");
		// The receiver is created once and reused, so the instance registered in each onStart is
		// the same one stopListeners unregisters.
		if (menuChangesListener == null) {
			menuChangesListener = new MenuRelevantChangesListener() {

				@Override
				public void handleFileDiffChanges(long quotaChange) {
					// File diff changes go to handleDiffChanged, which does nothing unless a
					// subclass overrides it.
					handleDiffChanged(quotaChange);
				}

				@Override
				public void handleUserinfoChange() {
					PCUser us = DB_link.getCachedUser();
					if (us != null) {
						Quota = us.quota;
						usedQuota = us.usedQuota;
						SLog.d("usedquota", "2 " + usedQuota);
						double progress = (((double) usedQuota / Quota));
						SLog.d("progress", (int) (progress * 100));
						// When setLocale returns true, the task is cleared and restarted at home,
						// and this activity finishes, so every screen is rebuilt under the new
						// locale.
						if (app.setLocale(us.lang)) {
							Intent goHome = new Intent(MenuActivity.this, HomeFolderActivity.class);
							goHome.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
							goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(goHome);
							finish();
						}
					}
					SharedPreferences settings = getSharedPreferences("PCloudSPref", MODE_PRIVATE);

					// Here the business flag is read from the "isBusiness" preference, while
					// onCreate reads it through SettingsUtils. Business accounts also reload users
					// and teams here.
					isBusiness = settings.getBoolean("isBusiness", false);
					if (isBusiness) {
						getAccountInfo();
						AccountManager.getInstance().loadUsersAndTeams();
					}
				}
			};
		}
		registerReceiver(menuChangesListener, chagesFilter);
	}
	
	private void stopListeners() {
		// The null check only matters before the first onStart; after that the receiver exists for
		// the activity's lifetime.
		if (menuChangesListener != null) {
			unregisterReceiver(menuChangesListener);
		}
	}
	
	public abstract void setSideMenuActive();
	
	protected void handleDiffChanged(long quotachange) {
	}
	
	/**
	 * Free bytes (quota minus used) are divided by 1024 step by step, and the first unit whose
	 * value is at most 1024 is used. Example: quota 10737418240, used 2147483648 gives 8589934592
	 * free, which is 8388608 KB, 8192 MB, 8 GB, so the GB string is chosen. Used above quota gives
	 * a negative KB value, which passes the first test.
	 */
	protected String processFreeSpaceText(long quoutaused,long allQuota) {
		double allKB = ((double) allQuota - quoutaused) / 1024;
		double allMB = allKB / 1024;
		double allGB = allMB / 1024;
		double allTB = allGB / 1024;
		double allPB = allTB / 1024;
		
		String formatedName = getString(R.string.free_lots);
		// The limit is inclusive, so exactly 1024 KB stays in KB. Above 1024 PB the "lots" string
		// set above is kept.
		if (allKB <= 1024) {
			formatedName = String.format(Locale.ENGLISH, getString(R.string.free_kb), allKB);
		} else if (allMB <= 1024) {
			formatedName = String.format(Locale.ENGLISH, getString(R.string.free_mb), allMB);
		} else if (allGB <= 1024) {
			formatedName = String.format(Locale.ENGLISH, getString(R.string.free_gb), allGB);
		} else if (allTB <= 1024) {
			formatedName = String.format(Locale.ENGLISH, getString(R.string.free_tb), allTB);
		} else if (allPB <= 1024) {
			formatedName = String.format(Locale.ENGLISH, getString(R.string.free_pb), allPB);
		}
		return formatedName;
	}
	
	protected String processTotalSpaceText(long allQuota) {
		// allQuota / 1024 is long integer division done before widening, so the KB value drops the
		// remainder: 1536 bytes give 1.0 KB. The larger units divide that truncated value as
		// doubles. Example: 5368709120 bytes give 5242880 KB, 5120 MB, 5.0 GB, so "5.0 GB" is
		// returned.
		double allKB = allQuota / 1024;
		double allMB = allKB / 1024;
		double allGB = allMB / 1024;
		double allTB = allGB / 1024;
		double allPB = allTB / 1024;
		String formatedName = getString(R.string.free_lots);
		// Below 1024 bytes the raw count is printed as an integer. The B to TB limits are
		// exclusive and only PB is inclusive, so exactly 1024 KB is shown as "1.0 MB".
		if (allQuota < 1024) {
			SLog.d("size", allQuota);
			formatedName = String.format(Locale.ENGLISH, "%d B", allQuota);
		} else if (allKB < 1024) {
			formatedName = String.format(Locale.ENGLISH, "%.1f KB", allKB);
		} else if (allMB < 1024) {
			formatedName = String.format(Locale.ENGLISH, "%.1f MB", allMB);
		} else if (allGB < 1024) {
			formatedName = String.format(Locale.ENGLISH, "%.1f GB", allGB);
		} else if (allTB < 1024) {
			formatedName = String.format(Locale.ENGLISH, "%.2f TB", allTB);
		} else if (allPB <= 1024) {
			formatedName = String.format(Locale.ENGLISH, "%.2f PB", allPB);
		}
		return formatedName;
	}

	/**
	 * Builds a dimen by dimen thumbnail for a file being uploaded. It returns null when nothing
	 * decodes or an error is caught.
	 */
	protected Bitmap getUploadingBitmap(Uri fileURI,int dimen) {
		Bitmap bitmap = null;
		// For a content URI the image is not read directly. The mini thumbnail rows for the URI
		// are queried, and the DATA path of the first row is decoded and cropped. Any other URI is
		// treated as a local file path.
		if (fileURI.toString().startsWith("content")) {
			Cursor cursor;
			try {
				cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(getContentResolver(), fileURI, MediaStore.Images.Thumbnails.MINI_KIND, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						String uri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
						if (uri != null) {
							bitmap = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
							bitmap = ThumbnailUtils.extractThumbnail(bitmap, dimen, dimen);
						}
					}
				} finally {
					// Closed in finally, so the cursor is released even when decoding throws.
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (OutOfMemoryError e) {
			}catch(Exception e){
				
			}
		} else {
			File upFile = new File(fileURI.getPath());
			try {
				bitmap = BitmapFactory.decodeFile(upFile.getAbsolutePath());
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, dimen, dimen);
			} catch(OutOfMemoryError e) {
			}
			
		}
		return bitmap;
	}

	public abstract void onTaskDone(String networkOperationsHandler);
	
	/**
	 * The only listener the strip attaches to tasks. Its callbacks arrive on the main thread, so
	 * it can update views directly.
	 */
	private final TaskProgressHandler taskStripListener = new TaskProgressHandler() {

		@Override
		public void onProgressMainThread(int progress, long progressInBytes) {
			pbDownload.setProgress(progress);
		}

		@Override
		public void onFinishMainThread(String networkOperationsHandler) {
			// The strip hides only when the manager has no tasks left; otherwise the next task's
			// setActiveTask is expected to refill it.
			if (BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks() == 0) {
				llActiveTasks.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailedMainThread() {
			setAllTaskFinished(false);
		}
	};

	/**
	 * Does nothing when the strip views are absent. A generic icon is set first, so any action id
	 * other than favourites or uploads keeps it.
	 */
	public void setActiveTask(PCBackgroundTask activeTask) {
		if(llActiveTasks != null) {
		llActiveTasks.setBackgroundResource(R.color.colorPrimary);
		llActiveTasks.setVisibility(View.VISIBLE);
		if (activeTask != null) {
			imvThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imvThumb.setImageResource(PCloudIconUtils.determineFileIcon(PCFile.UNKNOWN_FILE));
			tvCountLeft.setText(getString(R.string.tasks_left_pattern, BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks()));
			tvActionItemName.setText(activeTask.getTaskInfo().getFileName());
			tvActionItemName.setVisibility(View.VISIBLE);
			tvCountLeft.setVisibility(View.VISIBLE);
			pbDownload.setVisibility(View.VISIBLE);
			Bitmap bmp;
			switch (activeTask.getActionId()) {
				// download actions
				case PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE:
				case PCBackgroundTaskInfo.ACTION_FAVOURITE:
					// The target id is first mapped to a local id, which then loads the file. A
					// cached thumbnail by hash is tried before any cached size.
					PCFile file = DB_link.getPCFileById(DB_link.getIdForFileId(activeTask.getTaskInfo().getTargetId()));
					
					if (file != null) {
						imvThumb.setImageResource(PCloudIconUtils.determineFileIcon(file));
						if (file.thumb) {
							bmp = RetrivalUtils.getImageBitmap("" + file.hash, FileIconUtils.getThumbStringSize(this, true));
							if (bmp != null) {
								imvThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
								imvThumb.setImageBitmap(bmp);
							} else {
								bmp = RetrivalUtils.getSomeSizeImageBitmap(file);
								if (bmp != null) {
									imvThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
									imvThumb.setImageBitmap(bmp);
								}
							}
						}
					}
					break;
				// upload actions
				case PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD:
				case PCBackgroundTaskInfo.ACTION_UPLOAD:
					// Uploads have no server file yet, so the thumbnail comes from the local URI
					// through getUploadingBitmap.
					bmp = getUploadingBitmap(activeTask.getTaskInfo().fileURI, FileIconUtils.getThumbDimen(this, true));
					if (bmp != null) {
						imvThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imvThumb.setImageBitmap(bmp);
					}
					break;
			}
			// The strip has one listener, and a task holds it at most once. The strip hides once the
			// manager reports no tasks left, and a failure switches it to the failed state.
			if (showingTask != null) {
				showingTask.removeTaskProgressListener(taskStripListener);
			}
			activeTask.addTaskProgressListener(taskStripListener);
			showingTask = activeTask;
		}
		}
	}
	
	/**
	 * Does nothing when the strip views are absent. On success the strip hides when no tasks are
	 * left; otherwise it shows a paused state. On failure it turns orange and shows the failed
	 * count.
	 */
	public void setAllTaskFinished(boolean success) {
		if(llActiveTasks != null) {
			SLog.d("finished", "fin");
		showingTask = null;
		if (success) {
			int tasksLeft = BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks();
			if (BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks() == 0) {
				llActiveTasks.setVisibility(View.GONE);
			} else {
				llActiveTasks.setVisibility(View.VISIBLE);
				llActiveTasks.setBackgroundResource(R.color.colorPrimary);
				imvThumb.setImageResource(R.drawable.tasks_failed);
				int pausedTasksLeft = BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks();
				// Both counts come from the same getter. Example: 1 left gives the single-file
				// paused text, and 3 left gives the plural text with 3.
				if (pausedTasksLeft == 1) {
					tvActionItemName.setText(getString(R.string.oneFilePaused));
				} else {
					tvActionItemName.setText(getString(R.string.filesPaused, tasksLeft));
				}
				pbDownload.setVisibility(View.GONE);
				tvCountLeft.setVisibility(View.GONE);
			}
		} else {
			llActiveTasks.setVisibility(View.VISIBLE);
			llActiveTasks.setBackgroundResource(R.color.orange_audio);
			imvThumb.setImageResource(R.drawable.tasks_failed);
			int failedTasksCount = BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount();
			// With one failed task the text is the single-file message; with any other count the
			// pattern is filled with that count.
			if (failedTasksCount == 1) {
				tvActionItemName.setText(getText(R.string.oneFileFailed));
			} else {
				tvActionItemName.setText(getString(R.string.tasks_failed_pattern, failedTasksCount));
			}
			pbDownload.setVisibility(View.GONE);
			tvCountLeft.setVisibility(View.GONE);
		}
		}
	}

	/**
	 * Shows the strip and its left-count text, which comes from the tasks manager.
	 */
	public void onCountChange(int count) {
		if(llActiveTasks != null) {
		llActiveTasks.setVisibility(View.VISIBLE);
		tvCountLeft.setVisibility(View.VISIBLE);
		tvCountLeft.setText(getString(R.string.tasks_left_pattern, BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks()));
		}
	}

	/**
	 * Uses the orange failed style but keeps the left-count visible and hides the progress bar,
	 * since nothing transfers until wifi returns.
	 */
	public void setWaitingForWifi() {
		if(llActiveTasks != null) {
			llActiveTasks.setVisibility(View.VISIBLE);
			llActiveTasks.setBackgroundResource(R.color.orange_audio);
			imvThumb.setImageResource(R.drawable.tasks_failed);
			tvActionItemName.setText(getString(R.string.status_waiting_wifi));
			pbDownload.setVisibility(View.GONE);
			tvCountLeft.setVisibility(View.VISIBLE);
			tvCountLeft.setText(getString(R.string.tasks_left_pattern, BaseApplication.getInstance().getBackgroundTasksManager().getManagerLeftTasks()));
		}
	}

	/**
	 * Runs asynchronously through APIConnector using the stored access token. On success the
	 * company is stored under "company" in the "PCloudSPref" preferences. On failure the key is
	 * removed, so an old company name is not kept. commit writes synchronously.
	 */
	public void getAccountInfo() {
		SLog.d(TAG, "Execute account info task ");
		ResultHandler accoutInfoHandler = new ResultHandler() {
			@Override
			public void onSuccess(Object data) {
				PCAccount account = (PCAccount) data;
				SLog.d(TAG, "account company: " + account.company);
				SharedPreferences settings = MenuActivity.this.getSharedPreferences("PCloudSPref", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("company", account.company);
				editor.commit();
			}

			@Override
			public void onFailure(Object data) {
				SharedPreferences settings = MenuActivity.this.getSharedPreferences("PCloudSPref", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.remove("company");
				editor.commit();
			}
		};
		AccountInfoResponseHandlerTask accountInfoTask = new AccountInfoResponseHandlerTask(accoutInfoHandler, DB_link.getAccessToken());
		APIConnector.execute(accountInfoTask);
	}

	/**
	 * Called by each drawer listener after startActivity and before finish.
	 */
	public abstract void onChangingPage();
}
