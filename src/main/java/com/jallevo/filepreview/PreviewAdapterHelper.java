package com.jallevo.filepreview;

import java.util.List;

public class PreviewAdapterHelper {

    private PreviewAdapterHelper() {}

    /**
     * Calculates a position in the new data set, closest to a searched item in the old data set.
     * <p/>
     * The new position is <b>equal</b> to the result of {@link List#indexOf(Object)}
     * if the searched item is present in the new data set.
     * <p/>
     * Otherwise, the new position is:
     * <ul>
     *     <li>
     *         equal to the last known position of the searched item, if it is not negative and the number of items
     *         in the new data set <b>is greater than</b> the last known position.
     *     </li>
     *
     *     <li>
     *         equal to the index of the <b>last item</b> in the new data set, if the new data set is not empty and
     *         the number of items in it is <b>less or equal</b> to the last known position.
     *     </li>
     *
     *     <li>
     *         0 in any other case.
     *     </li>
     * </ul>
     *
     * @param newFileList              the new data set
     * @param searchedFile             the file to be searched in the new data set
     * @param lastKnownSearchedFilePos the last known position of the searched file, in the old data set
     * @param <T>                      the type of the data set
     * @return the position of the last known position of the searched item
     */
    public static <T> int calculateNewAdapterPosition(List<T> newFileList,
                                                      T searchedFile,
                                                      int lastKnownSearchedFilePos) {

        // Worked example with new list [a, b, c] and searched d, which is absent. Last position 1
        // gives 1, last position 7 gives 2, and -1 gives 0. An empty list always gives 0.
        // indexOf() uses equals() and returns the first match when there are duplicates.
        int position;
        int newlySelectedFileIndex = newFileList.indexOf(searchedFile);

        if (newlySelectedFileIndex == -1) {
            if (lastKnownSearchedFilePos >= 0 && lastKnownSearchedFilePos < newFileList.size()) {
                position = lastKnownSearchedFilePos;
            } else if (lastKnownSearchedFilePos >= newFileList.size() && !newFileList.isEmpty()) {
                position = newFileList.size() - 1;
            } else {
                position = 0;
            }
        } else {
            position = newlySelectedFileIndex;
        }

        return position;
    }
}
