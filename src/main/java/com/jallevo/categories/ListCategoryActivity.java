/*
 * List form of the category screen: it fills the base activity's hooks with a ListView found by id
 * and a PCFolderAdapter. Each initAdapter call builds a new adapter over currentDataset and
 * attaches it, replacing the old one. setFiles writes into that adapter's items, so initAdapter
 * must run first. Renames update the matching item's shown name and refresh the back stack.
 */
package com.jallevo.categories;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jallevo.CategoryActivity;
import com.jallevo.R;
import com.jallevo.adapters.PCFolderAdapter;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.widget.PCAdapter;

import java.util.HashMap;
import java.util.List;

public class ListCategoryActivity extends CategoryActivity {

	private ListView lvFolderList;
	private PCFolderAdapter folderAdapter;

	@Override
	protected void initSpecificUi() {
		lvFolderList = (ListView) findViewById(R.id.lv_folder_list);
		lvFolderList.setDrawSelectorOnTop(true);
		lvFolderList.setSelector(R.drawable.folder_item_states);
	}

	@Override
	protected AbsListView getListView() {
		return lvFolderList;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void setCurrentSelection(int position, int yOffset) {
		lvFolderList.setSelectionFromTop(position, yOffset);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void initAdapter(int position) {
		// The cache callback stores loaded thumbnail links on the current folder object.
		folderAdapter = new PCFolderAdapter(R.layout.folder_item, currentDataset) {
			@Override
			public void onCacheLoaded(HashMap<Long, String> cachedLinks) {
				getCurrentFolder().linksCache = cachedLinks;
			}
		};

		folderAdapter.setOnCheckedChangeListener(this);

		lvFolderList.setAdapter(folderAdapter);
		lvFolderList.invalidate();
		lvFolderList.setSelection(position);
		lvFolderList.setEnabled(true);
		lvFolderList.setVisibility(View.VISIBLE);
	}

	@Override
	public void renameFinished(PCFile fold, PCFile newFile) {
		super.renameFinished(fold, newFile);
		// Looked up by the old file's id; if the adapter no longer holds that file, only the base
		// class rename handling runs.
		PCFile file = folderAdapter.getFileById(fold.id);
		if(file != null) {
			file.modifiedName = newFile.name;
			this.refreshBackStack();
		}
	}

	@Override
	protected void setFiles(List<PCFile> files) {
		// Needs folderAdapter from initAdapter; the adapter's own item list is cleared before the
		// new files are added.
		folderAdapter.getItems().clear();
		folderAdapter.addAll(files);
	}

	@Override
	protected PCAdapter getAdapter() {
		return folderAdapter;
	}

	@Override
	public void onTaskDone(String taskId) {

	}

	@Override
	public void setSideMenuActive() {

	}

}
