/*
 * Orders diff entries so folders come before non-folders. sort applies it in place with
 * Collections.sort, which is stable, so entries keep their original relative order within each
 * group.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.model.FileOperationDiffEntry;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoldersFirstComparator implements Comparator<FileOperationDiffEntry> {

    @Override
    public int compare(FileOperationDiffEntry lhs, FileOperationDiffEntry rhs) {
        if (lhs.metadata().isFolder && rhs.metadata().isFolder) {
            // Two folders, or two non-folders, compare equal, leaving their order to the stable
            // sort.
            return 0;
        } else if (lhs.metadata().isFolder) {
            return -1;
        } else if (rhs.metadata().isFolder) {
            return  1;
        }else {
            return 0;
        }
    }

    public void sort(List<FileOperationDiffEntry> diffEntries) {
        Collections.sort(diffEntries, this);
    }
}
