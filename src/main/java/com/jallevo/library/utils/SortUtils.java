/*
 * Sorts folder listings of PCFile entries so that folders come before files, then orders them by
 * name or by newest modification time. The comparators are chained: the folder/file test decides
 * first, and only a tie falls through to the name or date comparison.
 */
package com.jallevo.library.utils;

import com.jallevo.library.model.PCFile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    /**
     * Sorts the list in place, and Collections.sort is stable, so entries that compare equal keep
     * their previous order.
     */
    public static void sortFolderContent(List<PCFile> folderContent, int sortOrder) {
        Comparator<PCFile> comparator;
        switch (sortOrder) {
            // 8 sorts by modification date, anything else by name
            case 8:
                comparator = foldersFirstDateComparator;
                break;
            default:
                comparator = foldersFirstNameComparator;
                break;
        }
        Collections.sort(folderContent, comparator);
    }

    public static final Comparator<PCFile> foldersFirstComparator = new Comparator<PCFile>() {
        @Override
        public int compare(PCFile lhs, PCFile rhs) {
            // Returns 0 when both are folders or both are files, so on its own this comparator
            // only groups items and does not order them within a group.
            boolean bothFolders = lhs.isFolder && rhs.isFolder, bothFiles = !lhs.isFolder && !rhs.isFolder;
            if (bothFolders || bothFiles) {
                return 0;
            } else {
                return lhs.isFolder && !rhs.isFolder ? -1 : 1;
            }
        }
    };
    public static final Comparator<PCFile> foldersFirstNameComparator = new Comparator<PCFile>() {
        @Override
        public int compare(PCFile lhs, PCFile rhs) {
            int compare = SortUtils.foldersFirstComparator.compare(lhs, rhs);
            if (compare == 0) {
                compare = SortUtils.nameComparator.compare(lhs.name, rhs.name);
            }
            return compare;
        }
    };
    public static final Comparator<String> nameComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            // Case-insensitive order comes first, with case-sensitive order as a tie-break, so "A"
            // and "a" still get a fixed order: "A" sorts first because uppercase has the lower
            // code.
            int res = String.CASE_INSENSITIVE_ORDER.compare(lhs, rhs);
            if (res == 0) {
                res = lhs.compareTo(rhs);
            }
            return res;
        }
    };
    public static final Comparator<PCFile> foldersFirstDateComparator = new Comparator<PCFile>() {
        @Override
        public int compare(PCFile lhs, PCFile rhs) {
            int compare = SortUtils.foldersFirstComparator.compare(lhs, rhs);
            if (compare == 0) {
                compare = SortUtils.dateComparator.compare(lhs, rhs);
            }
            return compare;
        }
    };
    public static final Comparator<PCFile> dateComparator = new Comparator<PCFile>() {
        @Override
        public int compare(PCFile lhs, PCFile rhs) {
            // Subtracting lhs from rhs puts the most recently modified entry first, and the
            // difference is clamped to the int range because a plain cast of a large long
            // difference could flip its sign.
            long diff = rhs.modified - lhs.modified;
            if (diff > Integer.MAX_VALUE) {
                diff = Integer.MAX_VALUE;
            } else if (diff < Integer.MIN_VALUE) {
                diff = Integer.MIN_VALUE;
            }
            return (int) diff;
        }
    };
}
