/*
 * List adapter over local java.io.File entries, with subclasses deciding what a click on a folder
 * does. FileAdapterBase builds each row and calls back here for the name, the size and date line,
 * the icon and whether the entry is a folder, all looked up by position in mFiles. Only directory
 * rows get a click listener, so onFileClicked is only reached for folders.
 */
package com.jallevo.library.upload.folderpicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoMimeType;
import com.jallevo.library.navigation.FileAdapterBase;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SizeConvertion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class LocalFileAdapter extends FileAdapterBase {

	protected List<File> mFiles;

    public LocalFileAdapter() {
        mFiles = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so clear() later empties the caller's list
     * too.
     */
    public void setListItems(List<File> list) {
		mFiles = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public File getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
        // Relies on the base getView having stored a ViewHolder as the row's tag.
        FileAdapterBase.ViewHolder holder = (FileAdapterBase.ViewHolder) view.getTag();
        if (getItem(position).isDirectory()) {
			holder.row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onFileClicked(getItem(position));
				}
			});
		} else {
			// Recycled rows may still carry a folder's listener, so file rows clear it explicitly.
			holder.row.setOnClickListener(null);
		}
		return view;
	}


    protected void setSelectedViewState(ImageView icon, int position, Checkable parent) {
        File file = getItem(position);
        int fileIcon = 0;
        if (!file.isDirectory()) {
            // The extension is taken after the last dot, so "a.tar.gz" gives "gz" and ".bashrc"
            // gives "bashrc". A name with no dot, or an unknown extension, keeps icon 0.
            int dotLocation = file.getName().lastIndexOf(".");
            if (dotLocation > -1) {
                String ext = file.getName().substring(dotLocation + 1, file.getName().length());
                CryptoMimeType mimeType = CryptoMimeType.getMimeType(ext);
                if (mimeType != null) {
                    fileIcon = mimeType.getIconId();
                }
            }
        } else {
            // folder icon id
            fileIcon = 20;
        }
        FileIconUtils.setIconAndBackground(icon, fileIcon);
    }


	public abstract void onFileClicked(File file);

	public void clear(){
		mFiles.clear();
		notifyDataSetChanged();
	}

	@Override
	protected String getFileName(int position) {
		return getItem(position).getName();
	}

	@Override
	protected String getFileInfo(int position) {
		File file = getItem(position);
		// Builds a line like "<size>, <medium date> <time>" from the file length and its
		// lastModified milliseconds, formatted with the device's locale settings.
		long timestamp = file.lastModified();
		Context context = BaseApplication.getInstance();
		StringBuilder builder = new StringBuilder();
		builder.append(SizeConvertion.processSpaceText(file.length()))
				.append(", ")
				.append(android.text.format.DateFormat.getMediumDateFormat(context).format(timestamp))
				.append(" ")
				.append(android.text.format.DateFormat.getTimeFormat(context).format(timestamp));

		return builder.toString();
	}

	@Override
	protected void setFileIconAndBackground(ViewHolder holder, int position, Checkable parent) {
		setSelectedViewState(holder.imvFileIcon, position, parent);
	}

	@Override
	protected boolean isFolder(int position) {
		return getItem(position).isDirectory();
	}
}
