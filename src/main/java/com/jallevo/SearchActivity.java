/*
 * Shows the results of a keyword search as a list that behaves like a folder, reusing the folder
 * browsing, selection and file actions of PCFolderActivity. The keyword comes from the launching
 * intent in onCreate, onNewIntent and onDataSetChanged. search() builds a fresh results
 * pseudo-folder and starts a SearchThread. On success the results go into that folder's files, and
 * fetchFolders makes it current through setCurrentFolder. setFolder then copies the current
 * folder's files into currentDataset, the list the adapter draws from. Long-clicking a row
 * switches the list to multiple choice, and checked positions feed the contextual action mode and
 * the copy and move pickers.
 */
package com.jallevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.NotificationCompat;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.jallevo.abstraction.networking.tasks.copyfolder.CopyFolderResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getfilebychecksum.GetFileByChecksumResponseHandlerTask;
import com.jallevo.abstraction.views.activies.PCFolderActivity;
import com.jallevo.adapters.PCFolderAdapter;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.getthumbmultiple.GetThumbsLinksResponseHandlerTask;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.utils.SearchThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnCheckedChangeListener so that row check changes start, refresh or end the
 * contextual action mode, and RecyclerListener so that recycled rows are unchecked.
 */
@Deprecated
public class SearchActivity extends PCFolderActivity implements OnCheckedChangeListener, AbsListView.RecyclerListener {

	public static final String TAG = "SearchActivity";

	/**
	 * Intent extra holding the search keyword, read in onCreate, onNewIntent and onDataSetChanged.
	 */
	public static final String EXTRA_SEARCH_WORD = "KeyWord";

	String keyWord;

	/**
	 * Pseudo-folder holding the current search results; search() replaces it on every run and
	 * gives it a fileId of -1.
	 */
	PCFile searchFolder;

	NotificationCompat.Builder notifBuilder;

	/**
	 * Created lazily by the first setFolder call over currentDataset; many methods below
	 * dereference it without a null check, so they rely on a folder having been shown first.
	 */
	public PCFolderAdapter searchAdapter;

	private ProgressBar pbLoadFolder;

	private ListView lvFolderList;

	/**
	 * Thread that waits for a still-loading folder; while it is alive, handleBackPressed consumes
	 * the back press.
	 */
	private Thread loadFolderContents;

	public int downloadPart = 0;

	private SearchView searchView;

	/**
	 * The adapter holds this same list, so setFolder clears and refills it in place instead of
	 * replacing it, and click positions index into it directly.
	 */
	public ArrayList<PCFile> currentDataset = new ArrayList<PCFile>();

	/**
	 * Folder awaiting a copy destination; onCopyFolderResult only pastes when it is set, and a
	 * successful copy clears it.
	 */
	private PCFile folderForCopy = null;

	private AdapterView.OnItemClickListener listClickListener;

	private AdapterView.OnItemLongClickListener listLongClickListener;

	/**
	 * Sort code last passed to SearchThread: item ids 0 to 3 map to 0 to 3 without folder-first
	 * and to 4 to 7 with it.
	 */
	private int arrangement = 4;

	/**
	 * Latest thumbnail-link fetch thread, kept so that the next fetch can interrupt it first.
	 */
	public Thread thumbsLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyWord = getIntent().getStringExtra(EXTRA_SEARCH_WORD);

		searchFolder = new PCFile(getString(R.string.title_search), true);
		searchFolder.fileId = -1L;

		initUI();
		initMechanics();
		search();

		ContentActions.Navigation.setActUp(actionBar, drawerToggle);

		// Lets onMovedToScrapHeap uncheck rows as the list recycles them.
		lvFolderList.setRecyclerListener(this);
	}

	/**
	 * Maps a sort menu item and the folder-first flag to a SearchThread sort code, records it in
	 * arrangement, and starts the query. For example, itemId 2 with folderFirst gives code 6, and
	 * the same id without it gives code 2.
	 */
	public void fetchSearchResult(int itemId, boolean folderFirst) {
		ResultHandler searchResultHandler = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {
				// searchView is only assigned in onCreateOptionsMenu, so a result that arrives
				// before the menu exists skips collapsing the search box.
				if (searchView != null) {
					searchView.setIconified(true);
					searchView.setImeOptions(EditorInfo.IME_ACTION_GO);
				}
				// The results replace the pseudo-folder's files list; the empty case still
				// continues, so an empty list is shown after the toast.
				searchFolder.files = (ArrayList<PCFile>) data;

				if (searchFolder.files.size() == 0) {
					Toast.makeText(SearchActivity.this, R.string.error_no_result, Toast.LENGTH_SHORT).show();
				}

				// Pushes the pseudo-folder into the list when it is, or becomes, the current
				// folder.
				fetchFolders();

				lvFolderList.setVisibility(View.VISIBLE);
				pbLoadFolder.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Object data) {
				Toast.makeText(SearchActivity.this, R.string.error_result_unk, Toast.LENGTH_SHORT).show();
				lvFolderList.setVisibility(View.VISIBLE);
				pbLoadFolder.setVisibility(View.GONE);
			}

		};

		SearchThread t;

		if (folderFirst) {
			switch (itemId) {
			case 0:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 4);
				arrangement = 4;
				break;
			case 1:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 5);
				arrangement = 5;
				break;
			case 2:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 6);
				arrangement = 6;
				break;
			case 3:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 7);
				arrangement = 7;
				break;
			default:
				// Unknown item ids keep the current sort but flip it to the non-folder-first form:
				// arrangement 6 becomes 2, and 4 or less becomes 0.
				t = new SearchThread(searchResultHandler, keyWord, DB_link, arrangement > 4 ? arrangement - 4 : 0);
				arrangement = arrangement > 4 ? arrangement - 4 : 0;
				break;
			}
		} else {
			switch (itemId) {
			case 0:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 0);
				arrangement = 0;
				break;
			case 1:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 1);
				arrangement = 1;
				break;
			case 2:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 2);
				arrangement = 2;
				break;
			case 3:
				t = new SearchThread(searchResultHandler, keyWord, DB_link, 3);
				arrangement = 3;
				break;
			default:
				// The mirror case moves the sort to its folder-first form: arrangement 2 becomes
				// 6, and 5 or more becomes 4.
				t = new SearchThread(searchResultHandler, keyWord, DB_link, arrangement < 5 ? arrangement + 4 : 4);
				arrangement = arrangement < 5 ? arrangement + 4 : 4;
				break;
			}
		}

		t.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		state.listState = lvFolderList.onSaveInstanceState();

		if (lvFolderList.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			// In multiple-choice mode the saved position is the first key of the checked-position
			// array rather than the scroll position.
			state.listPosition = lvFolderList.getCheckedItemPositions().keyAt(0);
		} else {
			state.listPosition = lvFolderList.getFirstVisiblePosition();
		}

		state.listChoiceMode = lvFolderList.getChoiceMode();

		state.save(outState);

		SLog.d(TAG, "onSaveInstanceState: " + outState);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls, as in onDataSetChanged, see the
		// newest keyword.
		setIntent(intent);
		keyWord = intent.getStringExtra(EXTRA_SEARCH_WORD);
		search();
	}

	/**
	 * Does nothing when no keyword was supplied, leaving the current list unchanged.
	 */
	private void search() {
		if (keyWord != null) {
			pbLoadFolder.setVisibility(View.VISIBLE);

			// Rebuilds the menu so that onPrepareOptionsMenu runs again for the new search.
			invalidateOptionsMenu();

			// A new pseudo-folder is built so that results from a previous query are not shown or
			// reused.
			searchFolder = new PCFile(getString(R.string.title_search), true);
			searchFolder.fileId = -1L;

			// Item 1 with folder-first yields sort code 5, the default order for a new search.
			fetchSearchResult(1, true);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		MenuItem searchMenu = menu.findItem(R.id.action_search);

		// Kept so that a successful search can collapse the search box and set its IME action.
		searchView = (SearchView) searchMenu.getActionView();

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		int menuSize = menu.size();

		for (int i = 0; i < menuSize; i++) {
			menu.getItem(i).setVisible(!drawerOpen);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Home closes the activity instead of stepping back through the folders opened from the
		// results.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void sortContent(int type, boolean sortFolderFirst) {
		if (getCurrentFolder().folderId == -1L) {
			fetchSearchResult(type, sortFolderFirst);

			// Jumps to the top after a non-folder-first sort; the check reads the adapter count
			// before the new results arrive.
			if (!sortFolderFirst && searchAdapter.getCount() > 0) {
				lvFolderList.setSelection(0);
			}

		} else {
			rearrangeCurrentFolder(type, sortFolderFirst);
		}
	}

	@Override
	public void initUI() {
		lvFolderList = (ListView) findViewById(R.id.lv_folder_list);

		// The custom row selector drawable is only applied on Honeycomb and later; both branches
		// draw the selector above the rows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lvFolderList.setDrawSelectorOnTop(true);
			lvFolderList.setSelector(R.drawable.folder_item_states);

		} else {
			lvFolderList.setDrawSelectorOnTop(true);
		}

		pbLoadFolder = (ProgressBar) findViewById(R.id.pbFolder);

		actionBar.setTitle(R.string.title_search);

	}

	@Override
	public void initMechanics() {
		notifBuilder = new NotificationCompat.Builder(this);

		listClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchAdapter != null) {
					// A click that follows the last row being unchecked only leaves check mode, so
					// that it does not also open the row.
					if (lvFolderList.getCheckedItemCount() == 0 && filesActionCallback.isLastCheck()) {
						SLog.d(TAG, "OnItemClickListener - EXIT_CHECK_MODE");
						filesActionCallback.setLastCheck(false);

					} else if (lvFolderList.getCheckedItemCount() <= 0) {
						SLog.d(TAG, "OnItemClickListener - ENTER_MODE");
						// Clears the saved list state so that setFolder does not restore the old
						// scroll or choice mode into the newly opened item.
						state.listState = null;
						state.listChoiceMode = AbsListView.CHOICE_MODE_NONE;
						// Clicks and currentDataset line up by position because the adapter is
						// backed by this list.
						PCFile clickedFile = currentDataset.get(position);
						if (clickedFile.isFolder) {
							// Opening a folder records the scroll position so that returning can
							// restore it.
							setCurrentFolder(clickedFile, lvFolderList.getFirstVisiblePosition());
						} else {
							// Opens the file with the adapter's thumbnail links so that the viewer
							// can reuse them.
							openHFFile(clickedFile, clickedFile.parentfolder_id, false, false, searchAdapter.getThumbLinks());

							searchAdapter.notifyDataSetChanged();
						}
					}
				}
			}

		};

		lvFolderList.setOnItemClickListener(listClickListener);

		listLongClickListener = new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				boolean result = false;

				// Only checkable rows enter selection: the list switches to multiple choice and
				// the row's check is toggled, which in turn triggers onCheckedChanged.
				if (view instanceof Checkable) {
					lvFolderList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					lvFolderList.setItemChecked(position, !((Checkable) view).isChecked());

					SLog.d(TAG, "OnItemLongClickListener - getCheckedItemPositions(): " + lvFolderList.getCheckedItemPositions());
					SLog.d(TAG, "OnItemLongClickListener - MODE: " + lvFolderList.getChoiceMode());

					// Returning true consumes the long press so that no click is delivered after
					// it.
					result = true;
				} else {
					result = false;
				}

				return result;
			}
		};

		lvFolderList.setOnItemLongClickListener(listLongClickListener);
	}

	@Override
	public void initFolders() {
		// Delegates to fetchFolders, which decides between the search results and a real folder.
		fetchFolders();
	}

	/**
	 * Chooses what to show: the search pseudo-folder again, a fresh copy of the current real
	 * folder from DB_link, or, when nothing is current yet, the pseudo-folder as the first
	 * display.
	 */
	public void fetchFolders() {
		if (getCurrentFolder() != null) {
			if (getCurrentFolder().folderId == -1L) {
				// Re-sets the pseudo-folder so that newly stored results reach setFolder and then
				// the adapter.
				setCurrentFolder(searchFolder, 0, true);

				searchAdapter.notifyDataSetChanged();
				lvFolderList.invalidate();

				if (searchAdapter.getCount() > 0) {
					lvFolderList.setSelection(0);
				}

			} else {
				// A position of -1 is passed with the refreshed folder, and the back stack is
				// refreshed so that parent folders match DB_link.
				setCurrentFolder(DB_link.getFolderById(getCurrentFolder().folderId), -1, true);
				refreshBackStack();
			}
		} else {
			setCurrentFolder(searchFolder, 0);
		}
	}

	@Override
	public void currentFolderSetCallback(final PCFile newCurrent, final PCFile oldCurrent, final boolean goingBack) {

		SLog.d(TAG, "currentFolderSetCallback - newCurrent: " + newCurrent);

		if (newCurrent.isLoading) {
			ResultHandler fetchFolder = new ResultHandler() {

				@Override
				public void onSuccess(Object data) {
					setFolder(newCurrent, oldCurrent, goingBack);
					showItemsCount();
				}

				@Override
				public void onFailure(Object data) {
					// On failure only the list is re-enabled; the folder is not shown.
					lvFolderList.setEnabled(true);
				}
			};

			ResponseHandlerTask task = new ResponseHandlerTask(fetchFolder) {

				@Override
				public void run() {

					// Wait until the folder has finished loading
					while (newCurrent.isLoading) {

					}

					success(null);
				}

				// Pause, resume, cancel and restart do nothing for this waiting task.
				@Override
				public void pauseTask() {

				}

				@Override
				public void resumeTask() {

				}

				@Override
				public void cancelTask() {

				}

				@Override
				public void restartTask() {

				}
			};

			// Kept in loadFolderContents so that handleBackPressed can consume the back press
			// while the wait runs.
			loadFolderContents = new Thread(task);
			loadFolderContents.start();
			System.gc();

		} else {
			setFolder(newCurrent, oldCurrent, goingBack);
			showItemsCount();
		}

	}

	/**
	 * Shows the item count as the action bar subtitle; exactly one item uses the singular string,
	 * and every other count, zero included, uses the plural string.
	 */
	private void showItemsCount() {
		int itemsCount = currentDataset.size();

		if (itemsCount == 1) {
			ContentActions.Navigation.setUpSubTitle(actionBar, R.string.oneItem, 1, true);
		} else {
			ContentActions.Navigation.setUpSubTitle(actionBar, R.string.itemsCount, itemsCount, true);
		}
	}

	/**
	 * Shows a folder: it copies the folder's files into currentDataset, creates or refreshes the
	 * adapter and its thumbnail links, and picks a scroll position. It then starts loading the
	 * contents of each subfolder and finally restores any saved list state.
	 */
	public void setFolder(final PCFile newCurrent, PCFile oldCurrent, boolean goingBack) {
		actionBar.setTitle(newCurrent.name);
		currentDataset.clear();
		// newCurrent.files must be non-null here.
		currentDataset.addAll(newCurrent.files);
		if (searchAdapter != null) {
			// Releases the bitmaps of the previous folder before the adapter draws the new rows.
			searchAdapter.clearupBitmaps();
		}
		// Captured before the data changes, for the going-back case below.
		int currPosition = lvFolderList.getFirstVisiblePosition();
		if (searchAdapter == null) {
			// The first call creates the adapter from the folder's link cache, and any cache it
			// loads later is stored back on the current folder.
			searchAdapter = new PCFolderAdapter(R.layout.folder_item, currentDataset, newCurrent.linksCache) {

				@Override
				public void onCacheLoaded(HashMap<Long, String> map) {
					getCurrentFolder().linksCache = map;
				}
			};

			lvFolderList.setAdapter(searchAdapter);
		} else {
			// Thumbnail links are fetched only when online and when this folder has no cached
			// links; otherwise the cache is handed to the adapter.
			if (MobileinnoNetworking.haveInternet()) {
				if (newCurrent.linksCache == null) {
					ResultHandler handler = new ResultHandler() {
						@Override
						public void onSuccess(Object data) {
							// The fetched links, keyed by fileId as the adapter looks them up.
							newCurrent.linksCache = new HashMap<Long, String>();
							for (PCThumbLink link : (List<PCThumbLink>) data) {
								newCurrent.linksCache.put(link.getFileId(), link.getLinkPath());
							}
							searchAdapter.setThumbLinks(newCurrent.linksCache);

							searchAdapter.notifyDataSetChanged();
							lvFolderList.invalidate();

							SLog.d("link", "links loaded " + newCurrent.name);
						}

						@Override
						public void onFailure(Object data) {
							SLog.e("map", "map could not be fetched");
						}
					};
					// Request entries are built from currentDataset, which already holds this
					// folder's files.
					ArrayList<LinkRequestData> pairs = ThumbsClient.getInstance().generateRequestDataForFilesWithThumbsList(currentDataset);

					// Thumbnails are requested as squares whose width and height are both the
					// adapter's dimen.
					GetThumbsLinksResponseHandlerTask task = new GetThumbsLinksResponseHandlerTask(handler, DB_link.getAccessToken(), pairs, searchAdapter.dimen, searchAdapter.dimen, ThumbType.list());

					// Signals the previous fetch to stop before starting one for this folder.
					if (thumbsLoader != null) {
						thumbsLoader.interrupt();
					}

					thumbsLoader = new Thread(task);
					thumbsLoader.start();
				} else {
					searchAdapter.setThumbLinks(newCurrent.linksCache);
				}
			}
			searchAdapter.notifyDataSetChanged();
			lvFolderList.invalidate();
		}

		// Going back restores the folder's saved position, for example 12. With none saved, it
		// returns to the pre-change scroll position when the folder changed, and to the top
		// otherwise.
		if (goingBack) {

			if (newCurrent.currentPosition > 0) {
				lvFolderList.setSelection(newCurrent.currentPosition);
			} else {
				if (oldCurrent != null && newCurrent.folderId != oldCurrent.folderId) {
					lvFolderList.setSelection(currPosition);
				} else {
					lvFolderList.setSelection(0);
				}
			}
		} else if (!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()
				&& BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() <= 0) {
			lvFolderList.setSelection(0);
		} else {
			lvFolderList.setSelection(0);
		}

		// An empty folder hides the list but keeps its layout space.
		if (currentDataset.size() > 0) {
			lvFolderList.setVisibility(View.VISIBLE);

			for (PCFile f : currentDataset) {
				if (f.isFolder) {
					// Starts loading each subfolder's items so that they are ready when opened.
					getFolderItems(f);
				}
			}
		} else {
			lvFolderList.setVisibility(View.INVISIBLE);
		}

		// Applied last so that a saved choice mode, list state and position override the selection
		// chosen above.
		if (state != null && state.listState != null) {
			SLog.d(TAG, String.format("setFolder - state.listState: %s, state.listChoiceMode: %s", state.listState, state.listChoiceMode));

			lvFolderList.setChoiceMode(state.listChoiceMode);
			lvFolderList.onRestoreInstanceState(state.listState);
			lvFolderList.setSelectionFromTop(state.listPosition, 0);
		}
	}

	@Override
	public void endUploadFileSequence(ArrayList<Uri> files, final long toFolderId) {
		if (files.size() != 0) {
			// A missing target falls back to the current folder: toFolderId -1 while folder 42 is
			// open uploads to 42, but in the search pseudo-folder it stays -1.
			final long uploadFolderId = toFolderId == -1L && getCurrentFolder() != null && getCurrentFolder().folderId != -1L
					? getCurrentFolder().folderId : toFolderId;

			PCFile container = DB_link.getFolderById(uploadFolderId);

			for (final Uri fUri : files) {
				String name = "";
				// Content URIs take their name from the provider's display name; other URIs take
				// the last segment of their path.
				if (fUri.getScheme().equals("content")) {
					name = getNameFromURI(fUri);
				} else {
					File file = new File(fUri.getPath());

					name = file.getName();
				}

				boolean nameFound = false;

				if (container != null && container.files != null) {
					// Only non-folder entries with the exact same name count as a conflict.
					for (final PCFile f : container.files) {
						if (!f.isFolder && f.name.equals(name)) {
							nameFound = true;

							AlertDialog.Builder getFileNewName = new AlertDialog.Builder(this);
							getFileNewName.setTitle(R.string.label_warning);
							getFileNewName.setMessage(getString(R.string.file_found_msg, f.name));

							getFileNewName.setPositiveButton(R.string.label_proceed, new DialogInterface.OnClickListener() {

								// Proceeding repeats the no-conflict decision: a checksum lookup
								// if DB_link knows the name, otherwise a plain upload.
								public void onClick(DialogInterface dialog, int whichButton) {
									if (DB_link.fileAlreadyExists(f.name)) {
										// Just check the checksum
										checkFileChecksum(fUri, uploadFolderId);

									} else {
										setForUpload(fUri, uploadFolderId);
									}
								}

							});

							getFileNewName.setNegativeButton(R.string.label_skip, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							});

							Dialog dialogConfirmFavourite = getFileNewName.create();
							dialogConfirmFavourite.setCanceledOnTouchOutside(true);

							DialogUtils.showDialog(this, dialogConfirmFavourite);

							// Stops at the first match so that each URI gets at most one dialog.
							break;
						}
					}
				}

				if (!nameFound) {
					// Check if the file already exists, even though it is not
					// in the target folder
					if (DB_link.fileAlreadyExists(name)) {
						// Check the checksum
						checkFileChecksum(fUri, uploadFolderId);
					} else {
						setForUpload(fUri, uploadFolderId);
					}
				}
			}

		}
	}

	/**
	 * Builds a background upload task for the URI into the given folder, forcing an immediate
	 * start and naming it the same way as endUploadFileSequence.
	 */
	public void setForUpload(Uri uri, final long toFolderId) {
		ResultHandler uploadFileHandler = new ResultHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				ArrayList<PCFile> uploadedFiles = (ArrayList<PCFile>) data;
				boolean hasCurrentModified = false;
				long currentFolderId = getCurrentFolder().folderId;

				for (PCFile uploadedFile : uploadedFiles) {

					// Files uploaded into the folder now shown are added to it directly; others
					// are added to matching folders in the back stack.
					if (uploadedFile.parentfolder_id == currentFolderId) {
						hasCurrentModified = true;

						addFileAsChildToFolder(uploadedFile, DB_link.getFolderById(toFolderId));
						searchAdapter.notifyDataSetChanged();
						lvFolderList.invalidate();
					} else {
						addChildInBackStackFolders(uploadedFile);
						refreshBackStack();
					}
				}

				if (hasCurrentModified) {
					searchAdapter.notifyDataSetChanged();
					lvFolderList.invalidate();
				}
			}

			@Override
			public void onFailure(Object data) {
				Toast.makeText(SearchActivity.this, R.string.error_upload, Toast.LENGTH_SHORT).show();
			}

		};

		PCBackgroundTaskInfo.Builder builder = new PCBackgroundTaskInfo.Builder(uri.getPath(), toFolderId);

		builder.setFileUri(uri).setForceStart(true);

		if (uri.toString().startsWith("content")) {
			builder.setFileName(getNameFromURI(uri));
		} else {
			builder.setFileName(new File(uri.getPath()).getName());
		}

		builder.build();
	}

	/**
	 * Asks the server for a file whose checksum matches the local file. A match pastes that
	 * existing file into the current folder instead of uploading. Null data or a failure falls
	 * back to a normal upload.
	 */
	private void checkFileChecksum(final Uri uri, final long toFolderId) {
		ResultHandler handler = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					ArrayList<PCFile> forPasting = new ArrayList<PCFile>();
					// Only the first match is used.
					PCFile file = ((List<PCFile>) data).get(0);

					// Maps the server fileId to the local record id, then loads the full record
					// from DB_link.
					String id = DB_link.getIdForFileId(file.fileId);
					PCFile pasteFile = DB_link.getPCFileById(id);

					forPasting.add(pasteFile);
					pasteSeveralFile(forPasting, getCurrentFolder().folderId);

				} else {
					setForUpload(uri, toFolderId);
				}
			}

			@Override
			public void onFailure(Object data) {
				setForUpload(uri, toFolderId);
			}

		};

		GetFileByChecksumResponseHandlerTask task = new GetFileByChecksumResponseHandlerTask(handler, DB_link.getAccessToken(), uri.getPath());

		APIConnector.execute(task);
	}

	@SuppressLint("NewApi")
	protected String getNameFromURI(Uri contentUri) {
		String[] proj = { OpenableColumns.DISPLAY_NAME };
		Cursor cursor = null;

		if (OSUtils.hasHoneycomb()) {
			CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
			cursor = loader.loadInBackground();
		} else {
			android.support.v4.content.CursorLoader loader = new android.support.v4.content.CursorLoader(this, contentUri, proj, null, null, null);
			cursor = loader.loadInBackground();
		}

		String displayName = null;
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
				cursor.moveToFirst();
				displayName = cursor.getString(column_index);
			} finally {
				// Closed in finally, so the cursor is released even if the column lookup throws.
				cursor.close();
			}
		}

		SLog.d("uriname", String.valueOf(displayName));

		return displayName;

	}

	@Override
	public void favouriteFinished() {

		// Ends selection first, since the favourite action has completed.
		if (actionMode != null) {
			actionMode.finish();
		}

		// Reload a real folder from DB_link so changed favourite flags show, keeping the current
		// scroll position.
		if (getCurrentFolder().folderId != -1L) {
			PCFile curFolder = DB_link.getFolderById(getCurrentFolder().folderId);
			setCurrentFolder(curFolder, lvFolderList.getFirstVisiblePosition(), true);
		}
		// The back stack is refreshed in both cases so that parent folders also show the new
		// flags.
		refreshBackStack();
		searchAdapter.notifyDataSetChanged();
		lvFolderList.invalidate();
		lvFolderList.invalidateViews();
	}

	@Override
	protected boolean handleBackPressed() {

		if (actionMode != null) {
			actionMode.finish();
		}
		searchAdapter.notifyDataSetChanged();
		lvFolderList.invalidate();

		// While the folder-wait thread is alive, back is consumed by returning true; otherwise the
		// base class handles it.
		return loadFolderContents != null && loadFolderContents.isAlive() ? true : super.handleBackPressed();
	}

	@Override
	public void onUploadStarted() {

	}

	@Override
	public void onCopyMultipleResult(int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK && data != null) {
			long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);
			ArrayList<PCFile> files = SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), searchAdapter.getItems());

			pasteSeveralFile(files, folderId);
		}

		if (actionMode != null) {
			actionMode.finish();
			// Drops the saved list state so that the next setFolder does not restore the finished
			// selection.
			state.listState = null;
		}
	}

	@Override
	public void onCopyFolderResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && folderForCopy != null) {
			long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);

			pasteFolder(folderForCopy, folderId);
		}

		if (actionMode != null) {
			actionMode.finish();
		}

	}

	/**
	 * Works on a copy of the input list so that the caller's list is not changed. An empty list
	 * does nothing, while any other list shows a cancellable indeterminate progress dialog.
	 */
	public void pasteSeveralFile(ArrayList<PCFile> in_files, final long to_folder) {

		ArrayList<PCFile> files = new ArrayList<PCFile>(in_files);

		if (files.size() != 0) {

			loadingDialog = ProgressDialog.show(this, getString(R.string.action_pasting), getString(R.string.action_pasting), true, true);

			ResultHandler copyFileHandler = new ResultHandler() {

				@Override
				public void onSuccess(Object data) {

					// The handler treats null success data as completion: it refreshes the back
					// stack, reloads a real current folder and dismisses the dialog.
					if (data == null) {
						refreshBackStack();

						if (getCurrentFolder().folderId != -1L) {
							setCurrentFolder(DB_link.getFolderById(getCurrentFolder().folderId), lvFolderList.getFirstVisiblePosition(), true);
						}

						searchAdapter.notifyDataSetChanged();
						lvFolderList.invalidate();

						loadingDialog.dismiss();
					} else {
						PCFile file = (PCFile) data;
					}
				}

				@Override
				public void onFailure(Object data) {
					if (data == null) {
						searchAdapter.notifyDataSetChanged();
						lvFolderList.invalidate();
						loadingDialog.dismiss();
					} else {
						Bundle b = (Bundle) data;
					}

				}

			};

		}
	}

	/**
	 * Shows a progress dialog and runs a folder copy task through APIConnector with the current
	 * access token.
	 */
	public void pasteFolder(PCFile folder, long to_folder_id) {

		loadingDialog = ProgressDialog.show(this, getString(R.string.action_copying), getString(R.string.action_copying), true, true);

		ResultHandler copyFolderHandler = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {

				// Success dismisses the dialog and clears the pending folder so that a later
				// picker result does not copy it again.
				loadingDialog.dismiss();

				folderForCopy = null;
			}

			@Override
			public void onFailure(Object data) {
				SLog.e("copyreturn", "fail");

				// A String failure payload is the name of the item that could not be copied and is
				// shown in a toast; null just dismisses the dialog.
				if (data == null) {
					loadingDialog.dismiss();
				} else {
					String name = (String) data;

					Toast.makeText(SearchActivity.this, getString(R.string.error_cant_copy, name), Toast.LENGTH_SHORT).show();
				}

			}

		};

		CopyFolderResponseHandlerTask task = new CopyFolderResponseHandlerTask(copyFolderHandler, DB_link.getAccessToken(), folder, to_folder_id);

		APIConnector.execute(task);
	}

	@Override
	public void onMoveMultipleResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);
			ArrayList<PCFile> files = SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), searchAdapter.getItems());

			moveSeveralFile(files, folderId);
		}

		if (actionMode != null) {
			actionMode.finish();
			state.listState = null;
		}

	}

	/**
	 * Shows a moving dialog for a non-empty list and defines how results are handled: null data
	 * refreshes the view, and a Bundle failure describes one file that was not moved.
	 */
	public void moveSeveralFile(ArrayList<PCFile> in_files, final long to_folder) {
		{

			ArrayList<PCFile> files = new ArrayList<PCFile>(in_files);

			if (files.size() != 0) {
				loadingDialog = ProgressDialog.show(this, getString(R.string.action_moving), getString(R.string.action_moving), true, true);

				ResultHandler handler = new ResultHandler() {

					@Override
					public void onSuccess(Object data) {

						if (data == null) {
							refreshBackStack();

							if (getCurrentFolder().folderId != -1L) {
								setCurrentFolder(DB_link.getFolderById(getCurrentFolder().folderId), lvFolderList.getFirstVisiblePosition(), true);
							}
							searchAdapter.notifyDataSetChanged();
							lvFolderList.invalidate();
							loadingDialog.dismiss();
						} else {
							PCFile file = (PCFile) data;
						}
					}

					@Override
					public void onFailure(Object data) {
						if (data == null) {
							loadingDialog.dismiss();
							searchAdapter.notifyDataSetChanged();
							lvFolderList.invalidate();
						} else {
							Bundle b = (Bundle) data;

							PCFile notcopiedFile = (PCFile) b.getSerializable("file");
							boolean conflict = b.getBoolean("conflict");

							// A conflict asks for confirmation; the last argument is false in the
							// search pseudo-folder and true inside a real folder.
							if (conflict) {
								long toFolder = b.getLong("destination");

								if (getCurrentFolder().folderId == -1L) {
									confirmMove(notcopiedFile, toFolder, false);
								} else {
									confirmMove(notcopiedFile, toFolder, true);
								}
							} else {
								Toast.makeText(SearchActivity.this, getString(R.string.error_cant_move, notcopiedFile.name), Toast.LENGTH_SHORT).show();
							}
						}
					}

				};

			}
		}
	}

	@Override
	public void renameFinished(PCFile oldFile, PCFile newFile) {
		// Renaming the folder now shown also updates the title and that folder's name.
		if (oldFile.folderId == getCurrentFolder().folderId) {
			actionBar.setTitle(newFile.name);
			getCurrentFolder().name = newFile.name;
		}

		// Only an item present in the adapter is updated, through modifiedName, and only then is
		// the action mode closed.
		PCFile f = searchAdapter.getFileById(oldFile.id);

		if (f != null) {
			f.modifiedName = newFile.name;

			searchAdapter.notifyDataSetChanged();

			lvFolderList.invalidate();

			refreshBackStack();

			if (actionMode != null) {
				actionMode.finish();
			}
		}

	}


	@Override
	public void downloadCompleted(File downloadedFile) {
		// The toast shows the file name and its absolute saved path.
		Toast.makeText(SearchActivity.this, downloadedFile.getName() + " " + getString(R.string.saved_at_linker) + " " + downloadedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();

	}

	@Override
	public void sendTreePubLinkFinished(String link) {
		if (actionMode != null) {
			actionMode.finish();
		}

		searchAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDataSetChanged() {
		PCFile curFolder = DB_link.getFolderById(getCurrentFolder().folderId);
		setCurrentFolder(curFolder, lvFolderList.getFirstVisiblePosition(), true);
		searchAdapter.notifyDataSetChanged();
		lvFolderList.invalidate();

		// getIntent() returns the latest intent, since onNewIntent calls setIntent,
		// so a refresh re-runs the most recent keyword.
		keyWord = getIntent().getStringExtra(EXTRA_SEARCH_WORD);

		search();
	}

	@Override
	public void onChangingPage() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void onTaskDone(String target) {

	}

	@Override
	public void onCheckedChanged(View checkableView, boolean isChecked) {
		SLog.d(TAG, "onCheckedChanged - MODE: " + lvFolderList.getChoiceMode());
		SLog.d(TAG, String.format("onCheckedChanged count: (%s), positions: (%s)", lvFolderList.getCheckedItemCount(), lvFolderList.getCheckedItemPositions()));

		// With nothing selected, check mode is left and the action mode is finished.
		if (getSelectedItems().size() == 0) {
			filesActionCallback.setLastCheck(false);
			if (actionMode != null) {
				actionMode.finish();
			}
		} else {
			// Posted so that the action mode starts or refreshes after the current event has
			// finished.
			lvFolderList.post(new Runnable() {
				@Override
				public void run() {
					if (actionMode == null) {
						actionMode = startActionMode(filesActionCallback);
					}
					actionMode.invalidate();
				}
			});
		}
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(false);
		}
	}

	@Override
	public List<PCFile> getSelectedItems() {
		// Maps the list's checked positions to the adapter's items.
		return SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), searchAdapter.getItems());
	}

	@Override
	public boolean isPrepared() {
		// Ready only once the list has been found and the first setFolder has created the adapter.
		return lvFolderList != null && searchAdapter != null;
	}

	@Override
	public void onActionModeDestroyed(ActionMode actionMode) {
		// Choices are cleared now, while the switch back to no choice mode is posted to run after
		// the current event.
		lvFolderList.post(new Runnable() {
			@Override
			public void run() {
				lvFolderList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			}
		});

		lvFolderList.clearChoices();
		lvFolderList.requestLayout();

		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		lvFolderList.invalidateViews();

		SLog.d(TAG, "onDestroyActionMode: " + lvFolderList.getCheckedItemPosition());
		super.onActionModeDestroyed(actionMode);
	}

	@Override
	public boolean toggleSelectAll() {
		// Selects all or clears all based on the adapter's item count.
		return SelectionUtils.toggleSelectionAll(lvFolderList.getAdapter().getCount(), lvFolderList);
	}

	@Override
	public void refreshFolderContent() {
		searchAdapter.getItems().clear();
		searchAdapter.addAll(DB_link.getFolderById(getCurrentFolder().folderId).files);
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void setSideMenuActive() {
	}

}
