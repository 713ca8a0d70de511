/*
 * Data provider that serves one file category from the database as a synthetic folder. setCategory
 * chooses the category, and getRootFolder maps it to a fixed negative folder id. getFolder then
 * builds a folder titled for the category, holding the category's database files in their stored
 * arrangement.
 */
package com.jallevo.navigation.categories;

import android.content.Context;

import com.jallevo.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;

import java.io.IOException;

public class CategoryDbDataProvider implements DataProvider{

    private Context context;
    private DBHelper dbHelper;
    /**
     * Stays at the int default of 0 until setCategory is called, so callers set it before calling
     * getRootFolder.
     */
    private int category;

    public CategoryDbDataProvider(@Global Context context, DBHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public PCFile getRootFolder() throws IOException {
        return getRootForCategory(category);
    }

    @Override
    public PCFile getFolder(long categoryId) throws IOException {
        // The arrangement is looked up by the id argument, while the title and the file list come
        // from the category field.
        int arrangement = dbHelper.getArrangementForCategory((int) categoryId);
        PCFile categoryRootFolder = new PCFile(getTitleForCategory(category, context), true);
        categoryRootFolder.files = dbHelper.getCategoryFiles(category, arrangement);
        // The folder id is the requested id, for example -3 when getRootForCategory is called for
        // videos.
        categoryRootFolder.folderId =  categoryId;
        return categoryRootFolder;
    }


    /**
     * Any value other than CATEGORY_IMAGES or CATEGORY_VIDEO maps to the documents title.
     */
    public static String getTitleForCategory(int category, Context context) {
        String title;
        switch (category) {
            case Constants.CATEGORY_IMAGES:
                title = context.getString(R.string.title_images);
                break;
            case Constants.CATEGORY_VIDEO:
                title = context.getString(R.string.title_videos);
                break;
            default:
                title = context.getString(R.string.title_docs);
                break;
        }
        return title;
    }

    /**
     * Any value other than CATEGORY_IMAGES or CATEGORY_VIDEO falls back to -4.
     */
    public PCFile getRootForCategory(int category) throws IOException {
        // Example: with CATEGORY_IMAGES set, getRootFolder calls getFolder(-2), which returns a
        // folder with folderId -2 titled with the images string.
        PCFile rootFolder;
        switch (category) {
            case Constants.CATEGORY_IMAGES:
                rootFolder = getFolder(-2L);
                break;
            case Constants.CATEGORY_VIDEO:
                rootFolder = getFolder(-3L);

                break;
            default:
                rootFolder = getFolder(-4L);
                break;
        }
        return rootFolder;
    }

}
