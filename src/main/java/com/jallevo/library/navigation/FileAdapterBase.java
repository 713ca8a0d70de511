/*
 * Base list adapter that draws each row from the file_item layout, filling the name and info text
 * from abstract per-position methods that subclasses supply. getView inflates a row only when no
 * recycled view is given, and caches its child views in a ViewHolder kept as the view's tag. Every
 * row has its share icon hidden, and subclasses finish each row through setFileIconAndBackground.
 */
package com.jallevo.library.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.widget.CheckableRelativeLayout;

/**
 * Adapter for displaying text info + thumbnails.
 *
 */
public abstract class FileAdapterBase extends BaseAdapter {
    abstract protected boolean isFolder(int position);
    abstract protected String getFileName(int position);
    abstract protected String getFileInfo(int position);
    /**
     * Called last in getView, with the holder's row passed as the Checkable, so subclasses can set
     * icons and checked state after the text is filled in.
     */
    abstract protected void setFileIconAndBackground(ViewHolder vh, int position, Checkable row);


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // Inflation and the findViewById lookups happen only for new rows; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.file_item, parent, false);
            vh = new ViewHolder();
            vh.row = (CheckableRelativeLayout) convertView.findViewById(R.id.ll_file_container);
            vh.imvFileIcon = (ImageView) convertView.findViewById(R.id.imv_file_icon);
            vh.imvFavIndicator = (ImageView) convertView.findViewById(R.id.imv_fav_indicator);
            vh.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            vh.tvFileInfo = (TextView) convertView.findViewById(R.id.tv_file_info);
            vh.shareIcon = (ImageView) convertView.findViewById(R.id.share_icon);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // do not display share icon
        vh.shareIcon.setVisibility(View.GONE);
        // display name
        vh.tvFileName.setText(getFileName(position));
        // display info (hidden for folders)
        setupInfoView(vh.tvFileInfo, position);

        setFileIconAndBackground(vh, position, vh.row);
        return convertView;
    }

    /**
     * Both branches set visibility because a recycled row may still carry the state of a folder or
     * file it showed before.
     */
    private void setupInfoView(TextView tvFileInfo, int position) {
        if (isFolder(position)) {
            // hide for folders
            tvFileInfo.setVisibility(View.GONE);
        } else {
            // show file info for files
            tvFileInfo.setVisibility(View.VISIBLE);
            tvFileInfo.setText(getFileInfo(position));
        }
    }

    public static class ViewHolder {
        public CheckableRelativeLayout row;
        public ImageView imvFileIcon;
        public ImageView imvFavIndicator;
        public TextView tvFileName;
        public TextView tvFileInfo;
        public ImageView shareIcon;
        /**
         * Not assigned by this adapter; it is held per row for subclasses that use it.
         */
        public ThumbsClient.ThumbLinkCallback thumbLinkCallback;

        public ViewHolder() {
        }
    }
}
