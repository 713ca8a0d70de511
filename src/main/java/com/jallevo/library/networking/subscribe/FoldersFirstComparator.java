/*
 * Orders diff entries so that those whose target is a folder come before the rest; entries of the
 * same kind compare as equal.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.model.PCDiffEntry;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoldersFirstComparator implements Comparator<PCDiffEntry> {

	@Override
	public int compare(PCDiffEntry lhs, PCDiffEntry rhs) {

		if(lhs.target.isFolder && rhs.target.isFolder){
			return 0;
		} else if(lhs.target.isFolder){
			return -1;
		} else if(rhs.target.isFolder){
			return 1;
		} else {
			return 0;
		}

	}
	
	/**
	 * Collections.sort is stable, so folders and non-folders each keep their original relative
	 * order.
	 */
	public void sort(List<PCDiffEntry> diffEntries){
		Collections.sort(diffEntries, this);
	}

}
