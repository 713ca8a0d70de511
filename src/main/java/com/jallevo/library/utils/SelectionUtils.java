/*
 * Works on the checked positions of list views: toggles all of them, counts them, and maps a
 * SparseBooleanArray of checked positions to the items at those positions. It also splits file
 * lists into files and folders.
 */
package com.jallevo.library.utils;

import android.util.SparseBooleanArray;
import android.widget.AbsListView;

import com.jallevo.library.base.adapter.MutableAdapter;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;
import java.util.List;

public class SelectionUtils {

	public static final String TAG = "SelectionHelper";

	/**
	 * When every item is checked, choices are cleared and false is returned; otherwise positions 0
	 * to range-1 are checked and true is returned. For example, with 5 items, 3 checked and range
	 * 5, all five become checked.
	 */
	public static boolean toggleSelectionAll(int range, AbsListView lv) {
		// The format string is built even though SLog drops it.
		SLog.d(TAG, String.format("toggleSelectionAll(range: %s, lv.getCheckedItemPositions().size(): %s)", range, lv.getCheckedItemPositions().size()));

		boolean checkTrue;

		if (lv.getCount() == lv.getCheckedItemCount()) {
			checkTrue = false;
			// clearChoices resets every position, including any beyond range.
			lv.clearChoices();
		} else {
			checkTrue = true;
		}

		for (int i = 0; i < range; i++) {
			lv.setItemChecked(i, checkTrue);
		}

		return checkTrue;
	}

	public static int getSelectedItemsCount(SparseBooleanArray sba) {
		int ret = 0;
		if (sba != null) {
			// Only true entries count, since the array can also hold false entries for positions
			// that were unchecked.
			for (int i = 0; i < sba.size(); i++)
				if (sba.valueAt(i)) {
					ret++;
				}
		}
		return ret;
	}

	/**
	 * The same instance is returned for every null input, so it has to stay empty.
	 */
	private static final ArrayList<PCFile> EMPTY_LIST = new ArrayList<>(0);

	public static ArrayList<PCFile> selectedToFiles(SparseBooleanArray sba, MutableAdapter<PCFile> pcFileMutableAdapter) {

		if (sba == null) {
			return EMPTY_LIST;
		} else {
			ArrayList<PCFile> retList = new ArrayList<PCFile>(sba.size());
			// A null adapter gives a new empty list rather than EMPTY_LIST.
			if (pcFileMutableAdapter != null) {
				for (int i = 0; i < sba.size(); i++) {
					if (sba.valueAt(i)) {
						// Each key is an adapter position, so it must be a valid index in the
						// adapter.
						retList.add(pcFileMutableAdapter.getItem(sba.keyAt(i)));
					}
				}
			}

			return retList;
		}
	}

	public static List<PCFile> getFilesInList(List<PCFile> list) {
		return getTypeFromSelected(list, false);
	}

	public static List<PCFile> getFoldersInList(List<PCFile> list) {
		return getTypeFromSelected(list, true);
	}

	private static ArrayList<PCFile> getTypeFromSelected(List<PCFile> contents, boolean getFolders) {

		if (contents == null) {
			return EMPTY_LIST;
		} else {
			ArrayList<PCFile> retList = new ArrayList<PCFile>();
			for (PCFile pcf : contents) {
				// Keeps the files or the folders as chosen, in their original order.
				if (pcf.isFolder == getFolders) {
					retList.add(pcf);
				}
			}

			return retList;
		}
	}

	public static <T> ArrayList<T> selectedToList(SparseBooleanArray sba, List<T> incList) {

		if (sba == null) {
			// Unlike the PCFile variants, a fresh list is returned here, so the caller may change
			// it.
			return new ArrayList<T>();
		} else {
			ArrayList<T> retList = new ArrayList<T>(sba.size());
			if (incList != null) {
				for (int i = 0; i < sba.size(); i++) {
					if (sba.valueAt(i)) {
						// Each key is used as an index into incList and must be below its size, or
						// get throws.
						retList.add(incList.get(sba.keyAt(i)));
					}
				}
			}

			return retList;
		}
	}
}
