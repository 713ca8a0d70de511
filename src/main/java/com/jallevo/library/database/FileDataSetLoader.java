/*
 * Turns a DataSetRule into a list of PCFile rows from the HFStruct table. It builds SQL with
 * QueryWrapper and converts each cursor row through PCFileEntityConverter. loadDataSet picks a
 * path from the rule's target id: a real folder (prefix d), one file (prefix f), or, with no id, a
 * virtual folder for favourites, a single category or a name search. The folder and virtual paths
 * collect separate WHERE fragments in a list, join them with AND and sort by a stored arrangement.
 * Whether system-like names are hidden is read from DBHelper on every load.
 */
package com.jallevo.library.database;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.content.EntityConverter;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.converter.PCFileEntityConverter;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.inject.Inject;

public class FileDataSetLoader implements DataSetLoader<List<PCFile>, DataSetRule> {

    /**
     * Must match the "favs" alias written into the raw LEFT JOIN in createFileSelectQuery, or the
     * favourites condition refers to an unknown table.
     */
    private static final String FAVOURITES_TABLE_ALIAS = "favs";

    private DatabaseProvider databaseProvider;
    /**
     * Created here rather than injected. It reads the cursor's current row, so every file query
     * selects FILE_PROJECTION for it.
     */
    private EntityConverter<PCFile> entityConverter;
    private DBHelper dbHelper;


    @Inject
    public FileDataSetLoader(DatabaseProvider databaseProvider, DBHelper helper) {
        this.databaseProvider = databaseProvider;
        this.entityConverter = new PCFileEntityConverter();
        this.dbHelper = helper;
    }

    /**
     * Dispatches on the first character of the target id; an empty string or any other prefix
     * throws IllegalArgumentException, and null means no concrete target. Null can come back from
     * each path: a missing folder row, a missing file, or a rule that names no virtual folder.
     */
    @Override
    @Nullable
    public List<PCFile> loadDataSet(DataSetRule rule) throws Exception {
        List<PCFile> result;
        String targetFileId = rule.getTargetFileId();
        if (targetFileId != null) {
            if (targetFileId.startsWith("d")) {
                result = loadFolderDataSet(rule);
            } else if (targetFileId.startsWith("f")) {
                result = loadSingleFileDataSet(rule);
            } else {
                throw new IllegalArgumentException("Invalid or empty file id in the provided data set rule.");
            }
        } else {
            result = loadVirtualFolderDataset(rule);
        }
        return result;
    }

    /**
     * Returns null when the id names no stored folder row, otherwise a non-null list that may be
     * empty. Conditions go in the order parent, files only, name, category, system filter; for
     * target d42 the first is parentfolder_id = 42. The sort uses the folder's own arrangement.
     */
    @Nullable
    private List<PCFile> loadFolderDataSet(DataSetRule rule) {
        String parentFolderId = rule.getTargetFileId();
        List<PCFile> result = null;

        FolderInfo folderInfo = loadFolderInfo(parentFolderId);
        if (folderInfo != null) {
            QueryWrapper select = createFileSelectQuery(rule);

            List<QueryWrapper> whereConditions = new ArrayList<>();
            addParentFolderQueryParams(rule, whereConditions);
            addFilesLimitQueryParams(rule, whereConditions);
            addNameSearchQueryParams(rule, whereConditions);
            addCategoryFilterQueryParams(rule, whereConditions);
            if (filterSystemFiles()) {
                addSystemFileRestrictionParams(whereConditions);
            }
            appendWhereConditions(select, whereConditions);
            select.arrangement(folderInfo.arrangement);
            result = executeQuery(select);
        }
        return result;
    }

    /**
     * The virtual folder id is used only to look up a saved sort order; rows are filtered by the
     * rule's conditions with no parent-folder restriction. Favourites take precedence: a
     * favourites rule with one category sorts as favourites but is still filtered by that
     * category.
     */
    @Nullable
    private List<PCFile> loadVirtualFolderDataset(DataSetRule rule) {
        QueryWrapper select = createFileSelectQuery(rule);

        long virtualFolderId;
        List<QueryWrapper> whereConditions = new ArrayList<>();
        if (rule.limitToFavorites()) {
            virtualFolderId = DatabaseContract.File.VirtualFolders.FAVOURITES_FOLDER_ID;
            // Uses the favs LEFT JOIN that createFileSelectQuery adds only for favourites with no
            // target id, which always holds on this path.
            whereConditions.add(new QueryWrapper().isNull(FAVOURITES_TABLE_ALIAS + ".fav_id"));
        } else {
            Set<Integer> categoryFilters = rule.getCategoryFilters();
            // Exactly one category maps to that category's folder, and an unmapped category
            // throws. With zero or several categories, the rule falls back to search when there is
            // a name query; otherwise null is returned.
            if (categoryFilters.size() == 1) {
                int category = categoryFilters.iterator().next();
                virtualFolderId = resolveVirtualFolderFromCategoryFilter(category);
            } else {
                if (rule.getFilenameQuery() != null) {
                    virtualFolderId = DatabaseContract.File.VirtualFolders.SEARCH_FOLDER_ID;
                } else {
                    return null;
                }
            }
        }
        addFilesLimitQueryParams(rule, whereConditions);
        addNameSearchQueryParams(rule, whereConditions);
        addCategoryFilterQueryParams(rule, whereConditions);
        if (filterSystemFiles()) {
            addSystemFileRestrictionParams(whereConditions);
        }

        appendWhereConditions(select, whereConditions);

        int arrangement = getSortOrderForVirtualFolder(virtualFolderId);
        select.arrangement(arrangement);

        return executeQuery(select);
    }

    /**
     * Compares the full prefixed id (such as f17) with the id column and requires file_id to be
     * set, so a folder row never comes back. The rule's files-only, name and category settings are
     * ignored; only the system-file filter applies. Returns a one-element list, or null when
     * nothing matches.
     */
    @Nullable
    private List<PCFile> loadSingleFileDataSet(DataSetRule rule) {

        String targetFileId = rule.getTargetFileId();
        QueryWrapper select = createFileSelectQuery(rule)
                .where()
                .isEqualTo("id", targetFileId)
                .and()
                .notNull("file_id");
        if (filterSystemFiles()) {
            // The restriction is appended directly to this builder, so the AND must come first to
            // join it to the file_id condition.
            select.and();
            appendFileRestrictionParams(select);
        }
        select.limit(1);

        List<PCFile> result = null;
        Cursor cursor = null;
        try {
            cursor = databaseProvider.getDatabase().rawQuery(select.toString(), select.getParams());
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    PCFile file = entityConverter.convert(cursor);
                    result = Collections.singletonList(file);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Never null: no rows gives the shared immutable empty list, and one or more rows give a
     * mutable ArrayList in cursor order. The cursor closes in finally even if conversion throws.
     */
    @NonNull
    private List<PCFile> executeQuery(QueryWrapper wrapper) {
        Cursor cursor = null;
        List<PCFile> result;
        try {
            cursor = databaseProvider.getDatabase().rawQuery(wrapper.toString(), wrapper.getParams());
            if (cursor.moveToFirst()) {
                result = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    PCFile file = entityConverter.convert(cursor);
                    result.add(file);
                    cursor.moveToNext();
                }
            } else {
                result = Collections.emptyList();
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    private boolean filterSystemFiles() {
        return !dbHelper.showSystemFiles();
    }

    /**
     * For favourites, the favourites table drives a join to HFStruct so that only favourited rows
     * return. Otherwise HFStruct is the base and favourites is left-joined, so every file is kept
     * and its favourite status is available.
     */
    private QueryWrapper createFileSelectQuery(DataSetRule rule) {
        QueryWrapper select = new QueryWrapper()
                .select(DatabaseContract.File.FILE_PROJECTION);
        if (rule.limitToFavorites()) {
            select.from("favourites")
                    .join("HFStruct", "id", "favourites", "fav_id");

            // If fetching all files app-wide we need to emulate the favorite parent folders left join,
            // to be able to determine whether files have favorite parent or not.
            if (rule.getTargetFileId() == null) {
                // Folder ids stored in favourites carry the d prefix, so the parent's id is
                // rebuilt the same way: parentfolder_id 42 becomes 'd42'.
                select.rawString(" LEFT JOIN favourites AS favs ON ('d'||parentfolder_id) = favs.fav_id ");
            }
        } else {
            select.from("HFStruct")
                    .leftJoin("favourites", "fav_id", "HFStruct", "id");
        }
        return select;
    }

    /**
     * Only folder ids apply. The d is dropped because parentfolder_id holds the bare number, so
     * d42 gives parentfolder_id = 42.
     */
    private void addParentFolderQueryParams(DataSetRule rule, List<QueryWrapper> whereConditions) {
        String folderFileId = rule.getTargetFileId();
        if (folderFileId != null && folderFileId.startsWith("d")) {
            String parentIdString = folderFileId.substring(1);
            whereConditions.add(new QueryWrapper().isEqualTo("parentfolder_id", parentIdString));
        }
    }

    private void addFilesLimitQueryParams(DataSetRule rule, List<QueryWrapper> whereConditions) {
        if (rule.limitToFiles()) {
            whereConditions.add(new QueryWrapper().notNull("file_id"));
        }
    }

    private void addSystemFileRestrictionParams(List<QueryWrapper> whereConditions) {
        QueryWrapper systemFileParamsWrapper = new QueryWrapper();
        appendFileRestrictionParams(systemFileParamsWrapper);
        whereConditions.add(systemFileParamsWrapper);
    }

    /**
     * Excludes names ending in .part or .db, names starting with a dot or a tilde, and the exact
     * name __MACOSX; with AND between the tests, a row must pass all of them.
     */
    private void appendFileRestrictionParams(QueryWrapper wrapper) {
        wrapper.notLike("name", "%.part").and()
                .notLike("name", ".%").and()
                .notLike("name", "~%").and()
                .notEquals("name", "__MACOSX").and()
                .notLike("name", "%.db");
    }

    private void addCategoryFilterQueryParams(DataSetRule rule, List<QueryWrapper> whereConditions) {
        if (!rule.getCategoryFilters().isEmpty()) {
            Set<Integer> categoryFilterSet = rule.getCategoryFilters();
            whereConditions.add(new QueryWrapper().in("category", categoryFilterSet));
        }
    }

    /**
     * Wrapping the query in % matches it anywhere in the name, so rep finds report.pdf. SQLite
     * LIKE ignores ASCII case by default, and any % or _ typed into the query still act as
     * wildcards.
     */
    private void addNameSearchQueryParams(DataSetRule rule, List<QueryWrapper> whereConditions) {
        String nameQuery = rule.getFilenameQuery();
        if (nameQuery != null) {
            whereConditions.add(new QueryWrapper().like("name", "%" + nameQuery + "%"));
        }
    }


    /**
     * hasPrevious is false only before the first next, so AND goes between fragments and never
     * before the first one: three fragments give WHERE c1 AND c2 AND c3. An empty list adds no
     * WHERE.
     */
    private void appendWhereConditions(QueryWrapper select, List<QueryWrapper> whereConditions) {
        if (!whereConditions.isEmpty()) {
            select.where();
            ListIterator<QueryWrapper> conditionsIterator = whereConditions.listIterator();
            while (conditionsIterator.hasNext()) {
                if (conditionsIterator.hasPrevious()) select.and();
                QueryWrapper paramWrapper = conditionsIterator.next();
                select.appendValues(paramWrapper);
            }
        }
    }

    /**
     * Only images, video, audio and documents have virtual folders. Any other category throws, and
     * the exception leaves loadDataSet.
     */
    private long resolveVirtualFolderFromCategoryFilter(@Constants.Category int categoryFilter) {
        long virtualFolderId;
        switch (categoryFilter) {
            case Constants.CATEGORY_IMAGES:
                virtualFolderId = DatabaseContract.File.VirtualFolders.IMAGES_FOLDER_ID;
                break;
            case Constants.CATEGORY_VIDEO:
                virtualFolderId = DatabaseContract.File.VirtualFolders.VIDEO_FOLDER_ID;
                break;
            case Constants.CATEGORY_AUDIO:
                virtualFolderId = DatabaseContract.File.VirtualFolders.AUDIO_FOLDER_ID;
                break;
            case Constants.CATEGORY_DOCUMENTS:
                virtualFolderId = DatabaseContract.File.VirtualFolders.DOCUMENTS_FOLDER_ID;
                break;
            default:
                throw new IllegalArgumentException("Not implemented yet.");
        }
        return virtualFolderId;
    }

    /**
     * Reads the type column of the first filters_arrangement row for this folder id, and returns 0
     * when there is no such row.
     */
    private int getSortOrderForVirtualFolder(long folderId) {
        QueryWrapper arrangementSelect = new QueryWrapper();
        String query = arrangementSelect.selectAll()
                .from("filters_arrangement")
                .where()
                .isEqualTo("folder_id", String.valueOf(folderId))
                .asString();

        int arrangement = 0;

        Cursor c = null;
        try {
            c = databaseProvider.getDatabase().rawQuery(query, arrangementSelect.getParams());
            if (c.moveToFirst()) {
                arrangement = c.getInt(c.getColumnIndex("type"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return arrangement;
    }

    /**
     * Matches the prefixed id and requires folder_id to be set, so a file id gives null just as a
     * missing id does. A null arrangement column reads as 0.
     */
    @Nullable
    private FolderInfo loadFolderInfo(String fileId) {
        FolderInfo folderInfo = null;

        QueryWrapper folderQueryWrapper = new QueryWrapper();
        folderQueryWrapper.select(DatabaseContract.File.FOLDER_BASIC_PROJECTION)
                .from("HFStruct")
                .where()
                .isEqualTo("id", fileId)
                .and()
                .notNull("folder_id")
                .limit(1);

        Cursor folderCursor = null;
        try {
            folderCursor = databaseProvider.getDatabase().rawQuery(folderQueryWrapper.toString(), folderQueryWrapper.getParams());
            if (folderCursor.moveToFirst()) {
                int arrangementColumnIndex = folderCursor.getColumnIndex("arrangement");
                int arrangement = folderCursor.isNull(arrangementColumnIndex) ? 0 : folderCursor.getInt(arrangementColumnIndex);
                folderInfo = new FolderInfo(folderCursor.getString(folderCursor.getColumnIndex("id")),
                        folderCursor.getLong(folderCursor.getColumnIndex("folder_id")),
                        arrangement);
            }
        } finally {
            if (folderCursor != null) {
                folderCursor.close();
            }
        }
        return folderInfo;
    }

    private static class FolderInfo {
        private final String id;
        private final long folderId;
        private final int arrangement;

        public FolderInfo(String id, long folderId, int arrangement) {
            this.id = id;
            this.folderId = folderId;
            this.arrangement = arrangement;
        }
    }
}
