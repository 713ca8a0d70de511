/*
 * Lets the user browse the crypto folder tree and return a chosen folder's id and name to the
 * caller as an activity result, or cancel. A static NavigationPresenter, backed by a
 * CryptoDbDataProvider, loads folders, and updateFolder copies a folder's files into
 * currentDataset and rebinds the list. The view registers with the presenter in onResume when
 * crypto is unlocked and unregisters in onPause. A CreateFolderEvent listener is registered with
 * CryptoManager over the same span. Most NavigationView callbacks are empty here; updateFolder,
 * openFolder, showNewFolderDialog and close do the work.
 */
package com.jallevo.crypto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.views.activies.BaseActivity;
import com.jallevo.adapters.PCFolderAdapter;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.NavigationView;
import com.jallevo.library.navigation.actions.MenuAction;
import com.jallevo.library.navigation.actions.menu.CreateFolderAction;
import com.jallevo.library.networking.folders.CreateFolderEvent;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.PCDialogDataHolder;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.ProgressDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CryptoFolderPickerActivity extends BaseActivity implements NavigationView {

	/**
	 * Static, so a recreated activity reuses the same presenter and its loaded folder. onPause
	 * sets it to null only when the activity is finishing, and onResume rebuilds it if it is null.
	 */
	private static NavigationPresenter navPresenter;
	/**
	 * RESULT_ keys name the extras of the result intent; CURRENT_FOLDER_ID is the saved-state key
	 * for the loaded folder's id.
	 */
	public static String RESULT_FOLDER_NAME = "folder_name";
	public static String RESULT_FOLDER_ID = "folder_ID";
	public static String CURRENT_FOLDER_ID = "curret_ID";
	
	/** Used to hold the data of all files in the current folder*/
	private ArrayList<PCFile> currentDataset;
	private PCFolderAdapter folderAdapter;
	private ListView lvFolderList;
	private TextView tvEmptyText;
	private ProgressBar progressBar;
	private EditText etFolderName;
	/**
	 * Last folder passed to updateFolder; its linksCache seeds the adapter when the adapter is
	 * first built.
	 */
	private PCFile currentFolder;
	/**
	 * Found again by tag after recreation, so dismissProgressDialog can still reach a dialog shown
	 * before the restart.
	 */
	private ProgressDialogFragment progressDialogFragment;
	private CryptoManager cryptoManager;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the folder id is saved and onCreate reloads it through the presenter. With no
		// loaded folder no key is written, and the restored picker does not reload anything.
		PCFile loadedFolder = navPresenter.getCurrentlyLoadedFolder();
		if (loadedFolder != null) {
			outState.putLong(CURRENT_FOLDER_ID, loadedFolder.folderId);
		}
	}

	private void restoreProgressDialogState() {
		progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.home_folder);
		initUI();
		initMechanics();
		// cryptoManager must be set before initPresenter, which passes it to the data provider.
		cryptoManager = BaseApplication.getInstance().getCryptoManager();
		initPresenter();
		// After recreation, reloads the saved folder and reattaches the progress dialog fragment
		// shown before the restart.
		if (icicle != null) {
			if (icicle.containsKey(CURRENT_FOLDER_ID)) {
				navPresenter.loadFolder(icicle.getLong(CURRENT_FOLDER_ID));
			}
			restoreProgressDialogState();
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers only when crypto is unlocked and a presenter exists. A presenter built a few
		// lines below is not registered until a later onResume.
		if (cryptoManager.isCryptoUnlocked() && navPresenter != null) {
			navPresenter.registerView(this);
		}
		
	    cryptoManager.register(createFolderListener, 0);
	    if (navPresenter == null) {
	    	initPresenter();
	    }
	}
	
	private void initPresenter() {
		try {
			// Builds the presenter only when the static field is empty; otherwise the existing one
			// and its data provider are reused.
			if (navPresenter == null) {
				// If the presenter cannot be built, the user gets a dialog, and OK finishes the activity.
				CryptoDbDataProvider dataProvider = new CryptoDbDataProvider(DBHelper.getInstance(), cryptoManager, DBHelper.getInstance().getAccessToken());
				navPresenter = ((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getCryptoNavigationPresenter();
				navPresenter.setDataProvider(dataProvider);
			}
		} catch (RuntimeException ex) {
			// If building the provider or getting the presenter throws, navPresenter stays null,
			// the error is logged and the dialog is shown.
			SLog.e("BaseActivity", "Couldn't find crypto root!", ex);
			InfoDialog.makeDialog(this, getString(R.string.crypto_not_found), getString(R.string.ok_label), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int which) {
					finish();
			    }
			});
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.folder_cab_from_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		CreateFolderAction createFolderAction = null;
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_cancel:
				cancelSelection();
				break;
			// Paste confirms the pick: the currently loaded folder becomes the result. With
			// nothing loaded, the item does nothing.
			case R.id.action_paste:
				PCFile currentFolder = navPresenter.getCurrentlyLoadedFolder(); 
				if (currentFolder != null) {
					returnResult(currentFolder.name, currentFolder.folderId);
				}
				break;
			case R.id.action_new_folder:
				// A new CreateFolderAction is made on each tap around the shared presenter and run
				// for this menu id.
				createFolderAction = initNewCreateFolderAction();
				createFolderAction.run(R.id.action_new_folder);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		// Unregisters first. The static presenter is dropped only when finishing, so a rotation or
		// other recreation keeps it.
		if (navPresenter != null) {
			navPresenter.unregisterView();
		}
		if (isFinishing()) {
			navPresenter = null;
		}
		cryptoManager.unregister(createFolderListener);
		super.onPause();
	}
	
	private CreateFolderAction initNewCreateFolderAction() {
		return new CreateFolderAction(navPresenter, R.id.action_new_folder);
	}

	@Override
	public void initUI() {
		lvFolderList = (ListView) findViewById(R.id.lv_folder_list);
		tvEmptyText = (TextView) findViewById(R.id.tv_empty);
		progressBar = (ProgressBar) findViewById(R.id.pbFolder);
		lvFolderList.setDrawSelectorOnTop(true);
		lvFolderList.setSelector(R.drawable.folder_item_states);
		lvFolderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	/**
	 *	Set listeners for user's actions with views
	 */
	@Override
	public void initMechanics() {
		AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(folderAdapter != null) {
					SLog.d("BaseActivity", "OnItemClickListener - ENTER_MODE");
					// The click position indexes currentDataset, while the folder id is read from
					// the adapter at the same position. Both are filled from the same data in
					// notifyDataSetChanged. Only folders react to clicks; files are ignored.
					PCFile clickedFile = currentDataset.get(position);
					if(clickedFile.isFolder) {
						openFolder(folderAdapter.getItem(position).folderId);
						// The title is set at once from the clicked name; updateFolder sets it
						// again from the loaded folder.
						getActionBar().setTitle(clickedFile.name);
					}
				}
			}
		};
		lvFolderList.setOnItemClickListener(listClickListener);
	}
	
	/**
	 * Notifies that the list presented by the current adapter should be refreshed, since the dataset has been updated
	 */
	public void notifyDataSetChanged() {
		// With an empty folder, shows the empty text and hides the list. Otherwise it binds the
		// adapter and sets it on the list again each time. The progress bar is hidden in both
		// branches.
		if(currentDataset.size() > 0) {
			if(folderAdapter == null) {
				// Created on first use with the folder's cached links, which relies on
				// updateFolder having set currentFolder. Later calls pass the new dataset to the
				// existing adapter.
				folderAdapter = new PCFolderAdapter(R.layout.folder_item, currentDataset, currentFolder.linksCache) {
					@Override
					public void onCacheLoaded(HashMap<Long, String> cachedLinks) {
		               	
					}
				};
			}else {
				folderAdapter.setData(currentDataset);
			}
			lvFolderList.setVisibility(View.VISIBLE);
			lvFolderList.setAdapter(folderAdapter);
			tvEmptyText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			tvEmptyText.setVisibility(View.VISIBLE);
			lvFolderList.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {		
		try {
			PCFile loadedFolder = navPresenter.getCurrentlyLoadedFolder();
			if (loadedFolder == null) {
				super.onBackPressed();
				return;
			}
			// Back climbs one level unless the parent equals the crypto root's own parent, which
			// means the loaded folder is the crypto root; then the activity closes. For example,
			// with root id 10 whose parent is 1: in a child of 10 the parent is 10, not 1, so
			// folder 10 loads. In folder 10 the parent is 1, so the picker finishes.
			long parentFolderId = loadedFolder.parentfolder_id;
			long cryptoRootParentFolderID = DB_link.getCryptoFolderById(DB_link.getCryptoRootFolderId()).parentfolder_id;
			if (parentFolderId != cryptoRootParentFolderID) {
				navPresenter.loadFolder(parentFolderId);
			} 
			else {
				super.onBackPressed();
			}
		} catch (IOException ignored) {
			super.onBackPressed();
		}
	}
	
	public void returnResult(String name, long toFolderID) {
		Intent data = new Intent();
		data.putExtra(RESULT_FOLDER_ID, toFolderID);
		data.putExtra(RESULT_FOLDER_NAME, name);
		// The caller receives the folder id and name under the RESULT_ keys, together with
		// RESULT_OK.
		setResult(RESULT_OK, data);
		finish();
	}

	public void cancelSelection() {
		setResult(RESULT_CANCELED, null);
		finish();
	}
	
	private CreateFolderEvent.Listener createFolderListener = new CreateFolderEvent.Listener() {
		
		@Override
		public void onEventMainThread(CreateFolderEvent event) {
			// Marks the event consumed on CryptoManager and closes the progress dialog opened by
			// showNewFolderDialog. A new folder is opened only when the event carries one;
			// otherwise the view stays where it is.
			cryptoManager.consumeEvent(event);
			PCFile folder = event.getCreatedFolder();
			dismissProgressDialog();
			if (folder != null) {
				openFolder(folder.folderId);
			}
		}
	};
	
	@Override
	public void showNewFolderDialog(final MenuAction.CreateFolderDialogCallback callback) {
		AlertDialog.Builder getNewFolderNameBuilder;
		AlertDialog dialogChooseNewFolderName;

		Context contextThemeWrapper = new ContextThemeWrapper(CryptoFolderPickerActivity.this, R.style.Theme_AppCompat_Light);
		getNewFolderNameBuilder = new AlertDialog.Builder(contextThemeWrapper);
		getNewFolderNameBuilder.setTitle(R.string.action_enter_folder_name);	

		// Set an EditText view to get user input   
		etFolderName = new EditText(this);
		etFolderName.setText("New Folder");
		// The default name is preselected, so typing replaces it.
		etFolderName.selectAll();
		getNewFolderNameBuilder.setView(etFolderName);

		getNewFolderNameBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				String value = etFolderName.getText().toString();
				// An empty name only shows a toast, and the callback is not called.
				if (value.isEmpty()) {
					Toast.makeText(CryptoFolderPickerActivity.this, getString(R.string.error_2001), Toast.LENGTH_LONG).show();
				}
				else {
					// Shows a progress dialog unless one is already showing, then passes the name
					// to the callback. The CreateFolderEvent listener dismisses that dialog.
					if(!DialogUtils.isShowing(progressDialogFragment)) {
						PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(getString(R.string.action_creating_folder), getString(R.string.action_creating, value), true, false);
						progressDialogFragment = ProgressDialogFragment.newInstance(dialogDataHolder);
						progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);	
					}
					callback.onOkClicked(value);
				}									
			}
		});

		getNewFolderNameBuilder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				dialog.dismiss();
			}
		});

		dialogChooseNewFolderName = getNewFolderNameBuilder.create();
		dialogChooseNewFolderName.setCanceledOnTouchOutside(true);
		dialogChooseNewFolderName.setOnShowListener(new DialogInterface.OnShowListener() { 
			public void onShow(DialogInterface dialog) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Forces the soft keyboard open for the name field. The dismiss listener toggles
				// it again to put it away.
				mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				mgr.showSoftInput(etFolderName, InputMethodManager.SHOW_FORCED);
			}
		});
		dialogChooseNewFolderName.setOnDismissListener(new DialogInterface.OnDismissListener() { 
			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager mgr = (InputMethodManager) CryptoFolderPickerActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);			
			}
		});

		DialogUtils.showDialog(this, dialogChooseNewFolderName);
	}

	@Override
	public void showUploadDialog() {
		
	}


	@Override
	public void updateFolder(PCFile folder) {
		currentFolder = folder;
		// Copies the folder's file list into a new ArrayList, so later changes to folder.files do
		// not reach currentDataset. The copy is then shown through notifyDataSetChanged.
		currentDataset = new ArrayList<>(currentFolder.files);
		getActionBar().setTitle(currentFolder.name);
		notifyDataSetChanged();
	}

	@Override
	public void openFolder(long folderId) {
		navPresenter.loadFolder(folderId);
	}


	@Override
	public void resetNavigation() {
	}
	
	@Override
	public void showFolderPicker(int actionId) {
		
	}
	
	@Override
	public void close() {
		finish();
	}

	public void dismissProgressDialog() {
		DialogUtils.dismissIfValid(progressDialogFragment);
	}

	@Override
	public void showHint() {
		
	}

	@Override
	public void onSortOrderChanged(int sortOrder) {
		
	}


	@Override
	public void saveFile() {
		
	}


	@Override
	public void toggleLock() {
		
	}


	@Override
	public void deleteFiles(List<PCFile> selection) {
		
	}


	@Override
	public void showFileInfo(PCFile selection) {
		
	}


	@Override
	public void inviteToFolder(PCFile selection) {
		
	}


	@Override
	public void toggleSelectAll() {
		
	}


	@Override
	public void prepareDownloadLink(List<PCFile> selection) {
		
	}


	@Override
	public void rename(PCFile root) {
		
	}


	@Override
	public void prepareUploadLink(PCFile root) {
		
	}


	@Override
	public void openFolderSettings(PCFile root) {
		
	}


	@Override
	public void toggleFavorite() {
		
	}


	@Override
	public void exportFile(PCFile root) {
		
	}


	@Override
	public void openWithThirdParty(PCFile file) {

	}


	@Override
	public void openTrashFolder() {

	}
}
