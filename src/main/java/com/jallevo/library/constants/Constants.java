/*
 * Holds app-wide constants: storage paths built once from the application instance and external
 * storage, menu-change broadcast keys, the root folder id, and integer codes for file categories
 * and file types. The numeric fields are compile-time constants that javac inlines into callers,
 * so changing one means recompiling its users, while the paths are computed when the class is
 * initialized.
 */
package com.jallevo.library.constants;

import android.os.Environment;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;

public class Constants {

    /**
     * Initialized when the class is first touched, so BaseApplication.getInstance() must already
     * return the application or class initialization fails here.
     */
    public static final String InternalPath = BaseApplication.getInstance().getFilesDir() + "/internal";
    /**
     * Hidden folder under external storage, named by prefixing the app_name string with a dot;
     * FavPath and TempPath nest further hidden folders inside it.
     */
    public static final String ExternalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + BaseApplication.getInstance().getString(R.string.app_name);
    public static final String FavPath = ExternalRoot + "/.fav";
    public static final String TempPath = ExternalRoot + "/.temp";
    public static final String ImagesPath = InternalPath + "/.images";
    public static final String DefaultFolderName = "New Folder";

    public static final int PC_ANDROID_IDENTIFICATIOR = 1;

    public static final String MENU_CHANGE_ACTION = "menuChange";
    public static final String MENU_CHANGE_ACTION_DATA = "menu_action_data";
    public static final String MENU_CHANGE_ACTION_TYPE = "menu_action_type";
    public static final long MENU_CHANGE_ACTION_TYPE_QUOTA_CHANGE = 0x1;
    public static final long MENU_CHANGE_ACTION_TYPE_USERINFO_CHANGE = 0x2;

    public static final long ROOT_FOLDER_ID = 0L;
    /**
     * 3 * 24 * 60 * 60 * 1000 is evaluated in int arithmetic as 259,200,000 ms, which fits below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    public static final long TREE_DAYS = 3 * 24 * 60 * 60 * 1000;

    public @interface Category {
    }

    public static final int CATEGORY_IMAGES = 1;
    public static final int CATEGORY_VIDEO = 2;
    public static final int CATEGORY_AUDIO = 3;
    public static final int CATEGORY_DOCUMENTS = 4;
    public static final int CATEGORY_ARCHIEVES = 5;

    public static final int FILE_TYPE_IMAGE_GENERIC = 1;
    public static final int FILE_TYPE_VIDEO_GENERIC = 2;
    public static final int FILE_TYPE_AUDIO_GENERIC = 3;

    public static final int FILE_TYPE_DOCUMENT_GENERIC = 4;
    public static final int FILE_TYPE_ARCHIVE_GENERIC = 5;
    public static final int FILE_TYPE_DOCUMENT_WORD = 6;
    public static final int FILE_TYPE_DOCUMENT_POWERPOINT = 7;
    public static final int FILE_TYPE_DOCUMENT_EXCEL = 8;
    public static final int FILE_TYPE_DOCUMENT_MAC_WORD_PROCESSOR = 10;
    public static final int FILE_TYPE_DOCUMENT_MAC_PRESENTATION = 11;
    public static final int FILE_TYPE_DOCUMENT_MAC_SPREADSHEET = 12;
    public static final int FILE_TYPE_DOCUMENT_WORD_PROCESSOR = 13;
    public static final int FILE_TYPE_DOCUMENT_OPEN_SPREADSHEET = 14;
    public static final int FILE_TYPE_DOCUMENT_OPEN_PRESENTATION = 15;
    public static final int FILE_TYPE_WINDOWS_EXECUTABLE = 16;
    public static final int FILE_TYPE_DOCUMENT_PDF = 17;
    public static final int FILE_TYPE_HTML = 18;
    public static final int FILE_TYPE_DELETE_EVENT = 19;
    public static final int FILE_TYPE_FOLDER = 20;

    public static final int FILE_TYPE_EBOOK = 21;
    public static final int FILE_TYPE_OSX_EXECUTABLE = 22;
    public static final int FILE_TYPE_OSX_DISK_IMAGE = 23;

    /**
     * Zero lies outside the 1 to 23 range used by the other file types, so it can serve as the
     * fallback type.
     */
    public static final int FILE_TYPE_UNKNOWN = 0;
}
