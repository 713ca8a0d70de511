/*
 * Grid form of the category screen: it fills the base activity's hooks with a GridView found by id
 * and one reused PCGridAdapter. The first initAdapter call builds and attaches the adapter. Later
 * calls refill it from currentDataset and hand back the thumbnail links cached on the current
 * folder. The adapter's cache callback stores loaded links on that folder object.
 */
package com.jallevo.categories;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.jallevo.CategoryActivity;
import com.jallevo.R;
import com.jallevo.adapters.PCGridAdapter;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.widget.PCAdapter;

import java.util.HashMap;
import java.util.List;

public class GridCategoryActivity extends CategoryActivity {
	private GridView gvList;
	private PCGridAdapter folderGridAdapter;

	@Override
	protected void initSpecificUi() {
		gvList = (GridView) findViewById(R.id.gv_list);
	}

	@Override
	protected AbsListView getListView() {
		return gvList;
	}

	@Override
	protected void setCurrentSelection(int position, int yOffset) {
		gvList.smoothScrollToPositionFromTop(position, yOffset);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void initAdapter(int position) {
		// The adapter is built only once; every later call takes the else branch.
		if(folderGridAdapter == null) {
			folderGridAdapter = new PCGridAdapter(this, imageLoader, currentDataset, APIConnector, null) {
				@Override
				public void onCacheLoaded(HashMap<Long, String> cachedLinks) {
	               	getCurrentFolder().linksCache = cachedLinks;
				}
			};
			folderGridAdapter.setOnCheckedChangeListener(this);
			gvList.setAdapter(folderGridAdapter);
		}else {
			// Refills the adapter from currentDataset, whose contents setFiles has replaced, and
			// restores the folder's links before updateLinks and the redraw notice.
			folderGridAdapter.clear();
			folderGridAdapter.addAll(currentDataset);
			folderGridAdapter.setThumbLinks(getCurrentFolder().linksCache);
			folderGridAdapter.updateLinks();
			folderGridAdapter.notifyDataSetChanged();
		}
		gvList.setSelection(position);
		gvList.setEnabled(true);
		gvList.setGravity(Gravity.CENTER);
		gvList.setVisibility(View.VISIBLE);
	}


	@Override
	protected void setFiles(List<PCFile> files) {
		// Cleared and refilled in place, so the list object that initAdapter passes to the adapter
		// stays the same.
		currentDataset.clear();
		currentDataset.addAll(files);
	}

	@Override
	protected PCAdapter getAdapter() {
		return folderGridAdapter;
	}

	@Override
	public void onTaskDone(String taskId) {

	}

	@Override
	public void setSideMenuActive() {
		
	}

}
