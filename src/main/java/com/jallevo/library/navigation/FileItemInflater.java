/*
 * Supplies a row view built from the file_item layout and reuses convertView when the list
 * recycles one. On first inflation it looks up the row's child views once and stores them in a
 * ViewHolder set as the view's tag, so they can later be read through getTag without repeating
 * findViewById.
 */
package com.jallevo.library.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.widget.CheckableRelativeLayout;

public class FileItemInflater {

    public View getView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; the parent is passed so
            // the row's layout params resolve against it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_item, parent, false);
            holder = new ViewHolder();
            holder.row = (CheckableRelativeLayout) convertView.findViewById(R.id.ll_file_container);
            holder.imvFileIcon = (ImageView) convertView.findViewById(R.id.imv_file_icon);
            holder.imvFavIndicator = (ImageView) convertView.findViewById(R.id.imv_fav_indicator);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.tvFileInfo = (TextView) convertView.findViewById(R.id.tv_file_info);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.share_icon);
            convertView.setTag(holder);
        } else {
            // Any recycled view is expected to come from this method, so its tag is a ViewHolder;
            // any other tag makes the cast fail.
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public static class ViewHolder {
        public CheckableRelativeLayout row;
        public ImageView imvFileIcon;
        public ImageView imvFavIndicator;
        public TextView tvFileName;
        public TextView tvFileInfo;
        public ImageView shareIcon;
    }
}
