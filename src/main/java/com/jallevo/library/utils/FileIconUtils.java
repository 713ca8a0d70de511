package com.jallevo.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.crypto.CryptoMimeType;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.networking.task.PCBackgroundTask;

public class FileIconUtils {
	protected static int userId;
	private static Context app = BaseApplication.getInstance();
	/**
	 * Must stay declared after app: static fields initialise in textual order, and getColor reads
	 * app. Keys are file type ids 0 to 23. Loading this class requires
	 * BaseApplication.getInstance() to be ready.
	 */
	public static SparseIntArray colorArray = initializeClassVariable();

	/**
	 * Keys must match the file type ids used by determineFromNewIcons and by
	 * CryptoMimeType.getIconId().
	 */
	private static SparseIntArray initializeClassVariable() {
		SparseIntArray arr = new SparseIntArray();
		arr.append(0, getColor(R.color.icon_background_unknown));
		arr.append(1, getColor(R.color.icon_background_image_generic));
		arr.append(2, getColor(R.color.icon_background_video_generic));
		arr.append(3, getColor(R.color.icon_background_audio_generic));
		arr.append(4, getColor(R.color.icon_background_document_generic));
		arr.append(5, getColor(R.color.icon_background_archive_generic));
		arr.append(6, getColor(R.color.icon_background_document_word));
		arr.append(7, getColor(R.color.icon_background_document_powerpoint));
		arr.append(8, getColor(R.color.icon_background_document_excel));
		arr.append(9, getColor(R.color.icon_background_document_pdf));
		arr.append(10, getColor(R.color.icon_background_document_mac_word_processor));
		arr.append(11, getColor(R.color.icon_background_document_mac_presentation));
		arr.append(12, getColor(R.color.icon_background_document_mac_spreadsheet));
		arr.append(13, getColor(R.color.icon_background_document_open_word_processor));
		arr.append(14, getColor(R.color.icon_background_document_open_spreadsheet));
		arr.append(15, getColor(R.color.icon_background_document_open_presentation));
		arr.append(16, getColor(R.color.icon_background_windows_executable));
		// Type 17 shares the pdf colour with type 9.
		arr.append(17, getColor(R.color.icon_background_document_pdf));
		arr.append(18, getColor(R.color.icon_background_html));
		arr.append(19, getColor(R.color.icon_background_delete_event));
		arr.append(20, getColor(R.color.icon_background_folder));
		arr.append(21, getColor(R.color.icon_background_ebook));
		arr.append(22, getColor(R.color.icon_background_OSX_executable));
		arr.append(23, getColor(R.color.icon_background_OSX_disk_image));
		return arr;
	}

	public static void setUserId(int userId) {
		FileIconUtils.userId = userId;
	}

	protected static int getColor(int color) {
		return app.getResources().getColor(color);
	}

	/**
	 * Returns the default background drawable for the provided file type
	 * 
	 * @param fileType
	 *            item file type
	 * @return ShapeDrawable instance
	 */
	public static ShapeDrawable determineNotificationBackground(int fileType) {
		return getBackgroundDrawable(fileType);
	}

	@ColorInt
	public static int getBackgroundColor(int fileType) {
		// Ids missing from the table get the unknown colour. That fallback is looked up from
		// resources on every call, even when the key exists.
		return colorArray.get(fileType, getColor(R.color.icon_background_unknown));
	}

	public static ShapeDrawable getBackgroundDrawable(int fileType) {
		// Builds a new oval drawable on each call, sized by ShapeDrawableFactory.
		return ShapeDrawableFactory.get(getBackgroundColor(fileType), ShapeDrawableFactory.getIconSize(), new OvalShape());
	}

	/**
	 * Maps a file type id to its icon resource. Ids without a case, including negatives, get the
	 * unknown icon.
	 */
	public static int determineFromNewIcons(int fileType) {

		switch (fileType) {
        case 0:
            return R.drawable.unknown;
		case 1:
			return R.drawable.image;
		case 2:
			return R.drawable.video;
		case 3:
			return R.drawable.audio;
		case 4:
			return R.drawable.document;
		case 5:
			return R.drawable.archive;
		case 6:
			return R.drawable.doc;
		case 7:
			return R.drawable.powerpoint;
		case 8:
			return R.drawable.excel;
		case 9:
			return R.drawable.pdf;
		case 10:
			return R.drawable.pages;
		case 11:
			return R.drawable.keynote;
		case 12:
			return R.drawable.numbers;
		case 13:
			return R.drawable.odt;
		case 14:
			return R.drawable.sheet;
		case 15:
			return R.drawable.presentation;
		case 16:
			return R.drawable.exe;
		case 17:
			return R.drawable.pdf;
		case 18:
			return R.drawable.html;
		case 19:
			return R.drawable.trash;
		case 20:
			return R.drawable.folder;
		case 21:
			return R.drawable.ebook;
		case 22:
			return R.drawable.app;
		case 23:
			return R.drawable.dmg;
		default:
			return R.drawable.unknown;
		}
	}

	/**
	 * Returns string in the form [width]x[height] for the width and height
	 * provided.
	 * 
	 * @param width
	 * @param height
	 * @return string [width]x[height]. the returned values will always be
	 *         multiple of 4
	 */
	public static String getThumbSizeString(int width, int height) {
		return roundToNearestMultipleOf(width, 4) + "x" + roundToNearestMultipleOf(height, 4);
	}

	/**
	 * Math.round rounds halves up, so with 4: 101 gives 25.25, then 25, then 100; 102 gives 25.5,
	 * then 26, then 104.
	 */
	private static int roundToNearestMultipleOf(int number, int multipleOf) {
		return Math.round((float) number / multipleOf) * multipleOf;
	}

	/**
	 * Determines the file type from the file name
	 * 
	 * @param filename
	 *            file name with extension
	 * @return file type
	 */
	public static int determineFileType(String filename) {
		// A name with no extension, or an extension unknown to CryptoMimeType, gives type 0.
		String extension = FileIconUtils.getFileNameExtension(filename);
		if (extension != null) {
			CryptoMimeType typeData = CryptoMimeType.getMimeType(extension);
            if(typeData!=null){
                return typeData.getIconId();
            }
        }
        return 0;
    }

	/**
	 * Returns the extension of the file name
	 * 
	 * @param fileName
	 *            file name with or without extension
	 * @return file extension if exists.If file doesn't have extension returns
	 *         null
	 */
	@Nullable
	private static String getFileNameExtension(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			// Only the last dot counts: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc". A
			// trailing dot gives an empty, non-null extension.
			int dotPosition = fileName.lastIndexOf(".");
			if (dotPosition != -1) {
				return fileName.substring(dotPosition + 1);
			}
		}
		return null;
	}


	/**
	 * Density-independent pixels of this display as whole pixels.
	 */
	public static int dpTopx(int dp) {
		return Math.round(dp * app.getResources().getDisplayMetrics().density);
	}

	/**
	 * The icon of the file type on its coloured round background.
	 */
	public static void setIconAndBackground(ImageView iconView, int fileType) {
		iconView.setImageResource(determineFromNewIcons(fileType));
		iconView.setBackgroundDrawable(getBackgroundDrawable(fileType));
	}

	public static void setIconAndBackground(ImageView iconView, long fileType) {
		setIconAndBackground(iconView, (int) fileType);
	}

	/**
	 * A folder gets the folder icon, a file the icon of its type.
	 */
	public static void setIconAndBackground(ImageView iconView, PCFile file) {
		setIconAndBackground(iconView, file.isFolder ? Constants.FILE_TYPE_FOLDER : (int) file.icon);
	}

	/**
	 * The round background behind the check mark of a selected row.
	 */
	public static Drawable getCheckedBackgroundDrawable() {
		return ShapeDrawableFactory.get(getColor(R.color.icon_background_checked_item), ShapeDrawableFactory.getIconSize(), new OvalShape());
	}

	/**
	 * The icon of the type of the file a background task transfers, from its name.
	 */
	public static void determineIconForTask(PCBackgroundTask task, ImageView iconView) {
		setIconAndBackground(iconView, determineFileType(task.getTaskInfo().getFileName()));
	}

	/**
	 * Thumbnail side in pixels: a grid cell (a third of the screen width) when isGrid, else a
	 * list icon.
	 */
	public static int getThumbDimen(Context context, boolean isGrid) {
		return isGrid ? ThumbType.grid().getSize() : ThumbType.list().getSize();
	}

	/**
	 * The same size as getThumbDimen, in the [width]x[height] form of getThumbSizeString.
	 */
	public static String getThumbStringSize(Context context, boolean isGrid) {
		int size = getThumbDimen(context, isGrid);
		return getThumbSizeString(size, size);
	}
}
