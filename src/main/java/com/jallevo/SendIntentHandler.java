package com.jallevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.abstraction.networking.tasks.getfilebychecksum.GetFileByChecksumResponseHandlerTask;
import com.jallevo.abstraction.views.activies.PCFolderActivity;
import com.jallevo.adapters.PCFolderAdapter;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultCallback;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.CreateFolderResponseHandlerTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskTarget;
import com.jallevo.library.networking.task.copy.BulkCopyMultipleResponseHandlerTask;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.InfoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Destination picker built on PCFolderActivity, whose current-folder state, back stack and folder
 * loading it drives; most of the inherited callbacks have no effect on this screen.
 */
public class SendIntentHandler extends PCFolderActivity{

	/**
	 * Rebuilt on every successful folder load; it stays null until the first load ends, so the
	 * list click listener checks it before using currentDataset.
	 */
	public PCFolderAdapter folderAdapter;
	private AdapterView.OnItemClickListener listClickListener;
	/**
	 * Copy of the shown folder's files that backs folderAdapter; list positions from clicks index
	 * straight into it.
	 */
	public ArrayList<PCFile> currentDataset;

	/**
	 * Set only when the intent carried text rather than a stream; returnResult uses it to choose
	 * between doUploadText and doUpload.
	 */
	private boolean handleText = false;
	private String intentText;
	/**
	 * Starts as the default text file name, is overwritten by the naming dialog, and may gain a "
	 * (n)" suffix in doUploadText before the file is written.
	 */
	private String textFileName = "pFile.txt";
	private AlertDialog dialogChooseNewFolderName;
	private AlertDialog dialogRenameFile;
	private ListView lvFolderList;
	private EditText etFileNewName;
	private ProgressBar pbLoadFolder;
	/**
	 * The waiting thread from the latest folder change; handleBackPressed ignores back presses
	 * while it is alive.
	 */
	private Thread loadFolderContents;

	private EditText etFolderName;

	/**
	 * Stream URIs from the intent; doUpload may replace content URIs in it with file-path URIs.
	 */
	private ArrayList<Uri> upUris;

	public static String RESULT_FOLDER_NAME = "folder_name";
	public static String RESULT_FOLDER_ID = "folder_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initUI comes first because initMechanics attaches the click listener to lvFolderList,
		// and initMechanics builds the naming dialog that doGetName below shows.
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		initUI();
		initMechanics();

		if (extras.containsKey(Intent.EXTRA_STREAM)) {
			if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
				Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				if (uri == null) {
					Toast.makeText(this, R.string.error_not_file_chosen,
							Toast.LENGTH_SHORT).show();
					this.finish();
					return;
				}
				// A single shared URI is wrapped in a one-element list so both send actions reach
				// the same doUpload path.
				upUris = new ArrayList<Uri>(1);
				upUris.add(uri);
			} else if (getIntent().getAction().equals(
					Intent.ACTION_SEND_MULTIPLE)) {
				upUris = getIntent().getParcelableArrayListExtra(
						Intent.EXTRA_STREAM);
				if (upUris == null) {
					Toast.makeText(this, R.string.error_not_file_chosen,
							Toast.LENGTH_SHORT).show();
					this.finish();
					return;
				}
				SLog.d("uris", upUris.size());
			}
		} else {
			// Without a stream only text types are accepted, e.g. "text/plain" goes on while
			// "image/png" ends the activity with a toast.
			if (!getIntent().getType().startsWith("text/")) {
				Toast.makeText(this, R.string.error_not_file_chosen,
						Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}
			handleText = true;
			intentText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
			// The name is asked for now; the text is only written and uploaded once the user
			// pastes into a folder.
			doGetName();
		}
		// The login check comes after intent parsing; a user who is not logged in is sent to
		// StartUpActivity with the external-login flag and this screen closes.
		if (!DB_link.hasLogged()) {
			Intent goLogin = new Intent(this, StartUpActivity.class);
			goLogin.putExtra("pcexternallogin", true);
			startActivity(goLogin);
			this.finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the current folder is reloaded each time the
		// picker becomes visible.
		askForPassIfNeeded();
		fetchFolders();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.folder_cab_from_actions, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		int menuSize = menu.size();

		// Every menu item is hidden while the drawer is open and shown again when it closes.
		for (int i = 0; i < menuSize; i++)
			menu.getItem(i).setVisible(!drawerOpen);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();

		switch (itemId) {
		// Paste confirms the folder being viewed as the upload destination; nothing happens if no
		// folder is current.
		case R.id.action_paste:
			PCFile folder = getCurrentFolder();
			if (folder != null)
				returnResult(folder.name, folder.folderId);
			break;
		case R.id.action_new_folder:
			// The field is reset and fully selected so typing replaces the default name.
			etFolderName.setText("New Folder");
			etFolderName.selectAll();
			DialogUtils.showDialog(this, dialogChooseNewFolderName);
			break;
		case R.id.action_cancel:
			cancelSelection();
			break;
		case android.R.id.home:
			// The home button is turned into a back key press so it goes through the same back
			// handling as the hardware key.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			break;
		default:
			handled = false;
		}
		return handled;
	}

	@Override
	public void initUI() {
		lvFolderList = (ListView) findViewById(R.id.lv_folder_list);
		// Honeycomb and later get the custom selector drawable; older versions keep the default
		// selector, drawn on top in both cases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lvFolderList.setDrawSelectorOnTop(true);
			lvFolderList.setSelector(R.drawable.folder_item_states);
		} else
			lvFolderList.setDrawSelectorOnTop(true);

		pbLoadFolder = (ProgressBar) findViewById(R.id.pbFolder);
	}

	public void initDialogs() {
		initAddNewDialogs();

		// Naming dialog for shared text; its field, etFileNewName, is filled and pre-selected by
		// doGetName.
		AlertDialog.Builder getFileNewName = new AlertDialog.Builder(this);

		getFileNewName.setTitle(R.string.title_chose_name);

		etFileNewName = new EditText(this);
		getFileNewName.setView(etFileNewName);

		getFileNewName.setPositiveButton(R.string.label_done,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The entered name is stored as is and used later by doUploadText.
						textFileName = etFileNewName.getText().toString();
						dialog.dismiss();
					}
				});

		getFileNewName.setNegativeButton(R.string.cancel_label,
				new DialogInterface.OnClickListener() {
					// Cancelling the name cancels the whole share by closing the activity.
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				});

		dialogRenameFile = getFileNewName.create();
		dialogRenameFile.setCanceledOnTouchOutside(true);

		dialogRenameFile.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Brings up the soft keyboard as soon as the dialog appears so the name can be
				// typed at once.
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				mgr.showSoftInput(etFileNewName, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		dialogRenameFile.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SLog.d("keyboard", "called");
				// On dismiss the window is set to keep the keyboard hidden and the keyboard is
				// closed, so it does not stay over the folder list.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(etFileNewName.getWindowToken(),
						InputMethodManager.SHOW_IMPLICIT);
			}
		});

	}

	public void doGetName() {

		etFileNewName.setText(textFileName);
		// Only the base name is selected so typing keeps the extension, e.g. "pFile.txt" has its
		// last dot at 5 and "pFile" is selected; a name with no dot is selected whole.
		int lastDot = textFileName.lastIndexOf(".");
		if (lastDot == -1)
			etFileNewName.selectAll();
		else
			etFileNewName.setSelection(0, lastDot);
		DialogUtils.showDialog(this, dialogRenameFile);
	}

	private boolean containsChild(String name, long to_folder) {
		// A lookup result of -1 means the folder has no child with that name.
		return DB_link.getChildFileIdInParent(to_folder, name) != -1;
	}

	private void initAddNewDialogs() {
		AlertDialog.Builder getNewFolderNameBuilder = new AlertDialog.Builder(
				this);

		getNewFolderNameBuilder.setTitle(R.string.action_enter_folder_name);

		etFolderName = new EditText(this);
		etFolderName.setText("New Folder");
		getNewFolderNameBuilder.setView(etFolderName);

		getNewFolderNameBuilder.setPositiveButton(R.string.ok_label,
				new DialogInterface.OnClickListener() {
					// The typed name is shown in a toast and passed to createNewFolder, which
					// creates it inside the current folder.
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = etFolderName.getText().toString();
						Toast.makeText(SendIntentHandler.this, value,
								Toast.LENGTH_SHORT).show();
						createNewFolder(value);
					}
				});

		getNewFolderNameBuilder.setNegativeButton(R.string.cancel_label,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

		dialogChooseNewFolderName = getNewFolderNameBuilder.create();

		dialogChooseNewFolderName.setCanceledOnTouchOutside(true);

		dialogChooseNewFolderName.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Unlike the naming dialog, this one forces the keyboard open.
				mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				mgr.showSoftInput(etFolderName, InputMethodManager.SHOW_FORCED);
			}
		});

		dialogChooseNewFolderName.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SLog.d("keyboard", "called");
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(etFolderName.getWindowToken(),
						0);
			}
		});
	}

	@Override
	public void initMechanics() {
		initDialogs();

		listClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// folderAdapter is null until a load finishes, so clicks before then do nothing;
				// only folders navigate, files are ignored, and the scroll position is passed
				// along.
				if (folderAdapter != null) {
					PCFile clickedFile = currentDataset.get(position);
					if (clickedFile.isFolder) {
						setCurrentFolder(clickedFile,
								lvFolderList.getFirstVisiblePosition());
					}
				}
			}

		};

		lvFolderList.setOnItemClickListener(listClickListener);
	}

	@Override
	public void initFolders() {
		fetchFolders();
	}

	public void fetchFolders() {
		// With no current folder, id 0 is loaded, the id handleBackPressed also treats as the top
		// level; the true flag and -1 position are passed on to setCurrentFolder.
		long folderId = 0L;
		if (getCurrentFolder() != null)
			folderId = getCurrentFolder().folderId;
		setCurrentFolder(DB_link.getFolderById(folderId), -1, true);
		refreshBackStack();
	}

	@Override
	public void currentFolderSetCallback(final PCFile newCurrent, final PCFile oldCurrent, boolean goingBack) {

		// The spinner shows and the list is disabled while the folder is still loading; the task
		// below polls until loading ends and then calls success, which runs onSuccess.
		actionBar.setTitle(newCurrent.name);

		if (newCurrent.isLoading) {
			pbLoadFolder.setVisibility(View.VISIBLE);
			lvFolderList.setEnabled(false);
		} else {
			pbLoadFolder.setVisibility(View.GONE);
			lvFolderList.setEnabled(true);
		}

		ResultHandler fetchFolder = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {
				pbLoadFolder.setVisibility(View.GONE);
				lvFolderList.setEnabled(true);
				// A copy is taken so the adapter's list does not share the folder's own files
				// list.
				currentDataset = new ArrayList<>(newCurrent.files);

				folderAdapter = new PCFolderAdapter(R.layout.folder_item,
						currentDataset, newCurrent.linksCache) {
					@Override
					public void onCacheLoaded(HashMap<Long, String> cache) {
						// The cache is stored on whatever folder is current when it arrives, which
						// may no longer be newCurrent.
						SendIntentHandler.this.getCurrentFolder().linksCache = cache;
					}
				};

				// Read before the adapter is swapped so a reload of the same folder can keep its
				// scroll.
				int currPosition = lvFolderList.getFirstVisiblePosition();

				lvFolderList.setAdapter(folderAdapter);
				lvFolderList.invalidate();

				// A saved position above 0 wins; otherwise a reload of the same folder restores
				// the previous scroll; otherwise the list starts at the top.
				if (newCurrent.currentPosition > 0)
					lvFolderList.setSelection(newCurrent.currentPosition);
				else if (oldCurrent != null
						&& newCurrent.folderId == oldCurrent.folderId)
					lvFolderList.setSelection(currPosition);

				if (currentDataset.size() > 0) {
					lvFolderList.setVisibility(View.VISIBLE);
					// Each subfolder's contents are requested ahead of time with getFolderItems.
					for (PCFile f : currentDataset)
						if (f.isFolder)
							getFolderItems(f);
				} else
					lvFolderList.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onFailure(Object data) {
				lvFolderList.setEnabled(true);
			}
		};

		ResponseHandlerTask task = new ResponseHandlerTask(fetchFolder) {

			@Override
			public void run() {

				// wait until the folder has finished loading
				while (newCurrent.isLoading) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						SLog.e("Error", "Waiting thread interupted");
					}
				}
				success(null);
			}

			// Pause, resume, cancel and restart are no-ops; the wait can only end when loading
			// does.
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

		// A new thread is started for each folder change and the field keeps only the latest one.
		loadFolderContents = new Thread(task);

		loadFolderContents.start();

		System.gc();
	}

	public void createNewFolder(String folderName) {
		// loadingDialog is shown before the task runs and closed in both callbacks.
		ResultHandler handler = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {
				PCFile newFolder = (PCFile) data;
				newFolder.hasLoaded = true;
				PCFile currentFolder = getCurrentFolder();

				// A folder created inside a favourite is marked favourite in the database and in
				// memory.
				if (currentFolder.isFavourite) {
					DB_link.favourite(newFolder.id, true, null);
					newFolder.isFavourite = true;
				}
				currentFolder.files.add(newFolder);

				if (folderAdapter != null) {
					folderAdapter.notifyDataSetChanged();
					lvFolderList.invalidate();
				}

				// After adding it to the current listing, the picker moves into the new folder and
				// updates the back stack.
				setCurrentFolder(newFolder,
						lvFolderList.getFirstVisiblePosition());
				refreshBackStack();

				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(Object data) {
				loadingDialog.dismiss();
				InfoDialog.makeDialog(SendIntentHandler.this,
						getString(R.string.error_cant_create_dir),
						getString(R.string.ok_label));
			}
		};

		// The folder is created under the current folder's id.
		CreateFolderResponseHandlerTask task = new CreateFolderResponseHandlerTask(
				handler, getCurrentFolder().folderId, folderName);
		loadingDialog = ProgressDialog.show(SendIntentHandler.this,
				getString(R.string.action_creating_folder),
				getString(R.string.action_creating) + folderName, true, true);
		APIConnector.execute(task);
	}

	@Override
	protected boolean handleBackPressed() {
		// While the load thread is alive the back press is consumed with no navigation; at folder
		// id 0 it cancels the share; otherwise the base class handles it.
		boolean goBack = true;
		if (loadFolderContents != null && loadFolderContents.isAlive()) {
			// still loading: consume the back press
		} else {
			if (getCurrentFolder() != null
					&& getCurrentFolder().folderId == 0) {
				cancelSelection();
			} else {
				goBack = super.handleBackPressed();
			}
		}
		return goBack;
	}

	public void returnResult(String name, long folder_id) {
		// Text goes to the given folder id, files to the current folder's id; the activity closes
		// once the work has been handed off.
		if (handleText)
			doUploadText(folder_id);
		else
			doUpload(upUris, getCurrentFolder().folderId);
		this.finish();
	}

	public void cancelSelection() {
		// Ends the share with RESULT_CANCELED and no data.
		setResult(RESULT_CANCELED, null);
		this.finish();
	}

	@Override
	public void endUploadFileSequence(ArrayList<Uri> files, long toFolderId) {

	}

	public void doUploadText(long folder_id) {
		// -1 means the current folder, or id 0 when there is none.
		if (folder_id == -1) {
			if (getCurrentFolder() == null) {
				folder_id = 0;
			} else {
				folder_id = getCurrentFolder().folderId;
			}
		}
		// A clashing name gets the lowest free " (n)" before its extension, e.g. with "notes.txt"
		// taken the format is "notes (%d).txt" and "notes (1).txt", "notes (2).txt" are tried in
		// turn.
		if (containsChild(textFileName, folder_id)) {
			int lastDot = textFileName.lastIndexOf(".");
			String format;
			if (lastDot == -1)
				format = textFileName + " (%d)";
			else
				format = textFileName.substring(0, lastDot) + " (%d)"
						+ textFileName.substring(lastDot);
			int i = 1;
			String newName = String.format(format, i);
			while (containsChild(newName,
					folder_id)) {
				newName = String.format(format, ++i);
			}

			textFileName = newName;
		}
		// A null file means the text could not be written, so only a toast is shown and nothing is
		// uploaded.
		File textFile = FileUtils.writeToFile(textFileName, intentText);
		Uri u = textFile != null ? Uri.fromFile(textFile) : null;
		if (u == null)
			Toast.makeText(this, R.string.error_cant_write, Toast.LENGTH_SHORT)
					.show();
		else
			setForUpload(u, folder_id, textFileName);
	}

	public void doUpload(ArrayList<Uri> files, long toFolder) {
		if (files.size() == 0)
			return;

		// -1 means the current folder, or id 0 when there is none.
		if (toFolder == -1) {
			if (getCurrentFolder() == null) {
				toFolder = 0;
			} else {
				toFolder = getCurrentFolder().folderId;
			}

		}

		PCFile container = DB_link.getFolderById(toFolder);
		if (container == null)
			container = DB_link.getFolderById(0L);

		long toFolderId = toFolder;

		// Content URIs are replaced at the same index by a URI parsed from their file path,
		// keeping order and size; if the lookup throws, the content URI stays and the loop below
		// names it with getNameFromURI.
		for (int i = 0; i < files.size(); i++) {
			Uri uri = files.get(i);
			if (uri.toString().startsWith("content")) {
				try {
					uri = Uri.parse(FileUtils.getPathFromURI(
							BaseApplication.getInstance(), uri));
					files.remove(i);
					files.add(i, uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SLog.d("newuri", uri.toString());
			}
		}

		for (Uri fUri : files) {
			SLog.d("newuri up", fUri.toString());
			String name;
			// Content URIs are named by a DISPLAY_NAME query, other URIs by the last part of their
			// path.
			if (fUri.toString().startsWith("content"))
				name = getNameFromURI(fUri);
			else {
				File file = new File(fUri.getPath());
				name = file.getName();
			}
			// Same " (n)" renaming as doUploadText, e.g. with "a.jpg" taken the first free of "a
			// (1).jpg", "a (2).jpg" and so on is used.
			if (containsChild(name, toFolderId)) {
				int lastDot = name.lastIndexOf(".");
				String format;
				if (lastDot == -1)
					format = name + " (%d)";
				else
					format = name.substring(0, lastDot) + " (%d)"
							+ name.substring(lastDot);
				int i = 1;
				String newName = String.format(format, i);
				while (containsChild(newName, toFolderId))
					newName = String.format(format, ++i);

				// The database check uses the original name, not the renamed one; a known name
				// leads to a checksum check that may copy instead of upload.
				if (DB_link.fileAlreadyExists(name)) {
					checkFileChecksum(fUri, toFolderId, newName);
				} else {
					setForUpload(fUri, toFolderId, newName);
				}
			} else {
				if (DB_link.fileAlreadyExists(name)) {
					checkFileChecksum(fUri, toFolderId, name);
				} else {
					setForUpload(fUri, toFolderId, name);
				}
			}
		}

	}

	public void setForUpload(Uri uri, long toFolderId, final String name) {
		ResultHandler<List<PCFile>, Void> h = new ResultHandler<List<PCFile>, Void>() {
			@Override
			public void onSuccess(List<PCFile> data) {

				if (BaseApplication.getInstance().isInBackground()) {
					NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(
							SendIntentHandler.this);
					notifBuilder
							.setContentTitle(getString(R.string.notifTitle))
							.setContentText(
									getString(R.string.notifText, name))
							.setVibrate(
									new long[] { 70, 70, 70, 70, 70, 70, })
							.setAutoCancel(true)
							.setSmallIcon(android.R.drawable.ic_menu_upload);
					mNotifyManager.notify(14, notifBuilder.build());
				}
			}

			@Override
			public void onFailure(Void data) {

			}
		};

		// The upload info carries the URI, target folder and name; the background task manager
		// builds a task from it and queues it.
		PCBackgroundTaskInfo.Builder builder = PCBackgroundTaskInfo.Builder.createUploadTaskInfo(uri, toFolderId, name);

		builder.setFileUri(uri).setFileName(name);

		BackgroundTasksManager2 tasksManager = BaseApplication.getInstance().getBackgroundTasksManager();
		tasksManager.addTask(tasksManager.createTask(builder.build()));
		
	}

	private void checkFileChecksum(final Uri uri, final long toFolderId, final String name) {
		// The server lookup is by the file's local path; null data means no matching file, so the
		// file is uploaded under the chosen name, and a failure uploads it too.
		ResultCallback<List<PCFile>, Void> handler = new ResultCallback<List<PCFile>, Void>() {

			@Override
			public void onSuccess(List<PCFile> data) {
				// No file with that checksum: upload under the name chosen for it.
				if (data == null)
					setForUpload(uri, toFolderId, name);
				else {
					ArrayList<PCFile> forPasting = new ArrayList<PCFile>();
					// Only the first match is used; its local record is looked up and copied into
					// the current folder's id rather than uploaded again.
					PCFile file = data.get(0);
					String id = DB_link.getIdForFileId(file.fileId);
					PCFile pasteFile = DB_link.getPCFileById(id);
					forPasting.add(pasteFile);
					BulkCopyMultipleResponseHandlerTask copyTask = new BulkCopyMultipleResponseHandlerTask(
							null, DB_link.getAccessToken(), forPasting,
							getCurrentFolder().folderId);
					APIConnector.execute(copyTask);

				}
			}

			@Override
			public void onFailure(Void data) {
				setForUpload(uri, toFolderId, name);
			}
		};

		GetFileByChecksumResponseHandlerTask task = new GetFileByChecksumResponseHandlerTask(
				handler, DB_link.getAccessToken(), uri.getPath());
		APIConnector.execute(task);
	}

	@SuppressLint("NewApi")
	protected String getNameFromURI(Uri contentUri) {
		String uname;
		String[] proj = { MediaStore.Files.FileColumns.DISPLAY_NAME };

		Cursor cursor;
		if (OSUtils.hasHoneycomb()) {
			CursorLoader loader = new CursorLoader(this, contentUri, proj,
					null, null, null);
			cursor = loader.loadInBackground();
		} else {
			android.support.v4.content.CursorLoader loader = new android.support.v4.content.CursorLoader(
					this, contentUri, proj, null, null, null);
			cursor = loader.loadInBackground();
		}

		try {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
			cursor.moveToFirst();
			uname = cursor.getString(column_index);
		} finally {
			cursor.close();
		}
		SLog.d("uriname", uname);
		return uname;

	}

	/**
	 * This and the following callbacks have no effect on this screen.
	 */
	@Override
	public void sendTreePubLinkFinished(String link) {

	}

	@Override
	public void favouriteFinished() {

	}

	@Override
	public void onUploadStarted() {

	}

	@Override
	public void onCopyMultipleResult(int resultCode, Intent data) {

	}

	@Override
	public void onCopyFolderResult(int resultCode, Intent data) {

	}

	@Override
	public void onChangingPage() {

	}

	@Override
	public void renameFinished(PCFile oldFile, PCFile newFile) {

	}

	@Override
	public void onMoveMultipleResult(int resultCode, Intent data) {

	}

	@Override
	public void downloadCompleted(File downloadedFile) {

	}

	@Override
	public void onTaskDone(String uploadTaskId) {


	}

	@Override
	public void onDataSetChanged() {
		// Reloads the current folder with the same flag fetchFolders passes, keeps the scroll
		// position and redraws the list.
		if (lvFolderList != null && folderAdapter!=null) {
			setCurrentFolder(getCurrentFolder(), lvFolderList.getFirstVisiblePosition(),true);
			folderAdapter.notifyDataSetChanged();
			lvFolderList.invalidate();
		}

	}

	@Override
	public void refreshFolderContent() {
		 // Replaces the adapter's items with the files the database now holds for the current
		 // folder.
		 folderAdapter.getItems().clear();
		folderAdapter.addAll(DB_link.getFolderById(getCurrentFolder().folderId).files);
		folderAdapter.notifyDataSetChanged();
	}

	@Override
	public void setSideMenuActive() {

	}
}
