/*
 * Builds list rows for a list of PCFile entries on top of FileAdapterBase and supplies the name,
 * info text, folder flag and icon hooks it overrides. Whenever the list is set, in the constructor
 * or in setData, the whole list goes to the thumbs client so list-size thumbnail links can be
 * prepared. When a row is bound and the file's icon code is 1 or 2, a link is requested, and its
 * callback loads the image with Glide. That load is guarded by a predicate that checks the row
 * still shows the same file. Folder rows forward taps to an optional listener, and folders not
 * marked as mine show their owner's mail, which is looked up once and cached on the file.
 */
package com.jallevo.library.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.GlideUtils;
import com.jallevo.library.utils.SizeConvertion;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends FileAdapterBase {

    /**
     * May be null; every use below checks for null first.
     */
    protected OnItemClickedListener itemClickedListener;

    /**
     * getItems returns this same list object, and setData swaps the reference without copying, so
     * callers share it with the adapter.
     */
    protected ArrayList<PCFile> dataSet;

    /**
     * Computed once when the class loads; the same pixel size goes to both generateLinks and
     * getLink, so the links that are prepared match the links that are requested.
     */
    private static final int THUMB_SIZE = FileIconUtils.dpTopx(40);

    private ThumbsClient thumbsClient = ThumbsClient.getInstance();

    public NavigationAdapter(@NonNull ArrayList<PCFile> dataSet) {
        this.dataSet = dataSet;
        thumbsClient.generateLinks(dataSet, PCThumbLink.ThumbType.LIST, THUMB_SIZE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Relies on the row view's tag holding the ViewHolder that the base class attached.
        final ViewHolder holder = (ViewHolder) v.getTag();
        setRowClickListeners(position, holder);
        PCFile file = getItem(position);
        holder.imvFavIndicator.setVisibility(file.isFavourite ? View.VISIBLE : View.GONE);
        if(file.isFolder && !file.isMine){
            if(file.owner == null){
                // The result is stored on the file so later binds skip the database; if it is
                // still null, the lookup repeats on the next bind and no label is shown.
                file.owner = DBHelper.getInstance().getMailForUserId(file.user_id);
            }
            if(file.owner != null) {
                holder.tvFileInfo.setVisibility(View.VISIBLE);
                holder.tvFileInfo.setText(BaseApplication.getInstance().getString(R.string.label_shared_by, file.owner));
            }
        }
        return v;
    }

    protected void setRowClickListeners(final int position,final ViewHolder holder) {
        // Files get their listener cleared, so a recycled row that last showed a folder stops
        // forwarding taps.
        if (getItem(position).isFolder) {
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickedListener != null) {
                        itemClickedListener.onItemClicked(position);
                    }
                }
            });
        } else {
            holder.row.setOnClickListener(null);
        }
    }

    /**
     * Hook for the placeholder icon; the subclass overrides it to draw its selection mark.
     */
    protected void setIconViewState(ImageView fileIcon, int position) {
        FileIconUtils.setIconAndBackground(fileIcon, getItem(position));
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public PCFile getItem(int position) {
        return dataSet.get(position);
    }

    public List<PCFile> getItems() {
        return dataSet;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    /**
     * Links are regenerated before notifyDataSetChanged so that rows rebound for the new list can
     * find them.
     */
    public void setData(ArrayList<PCFile> items) {
        dataSet = items;
        thumbsClient.generateLinks(dataSet, PCThumbLink.ThumbType.LIST, THUMB_SIZE);
        notifyDataSetChanged();
    }

    @Override
    protected String getFileName(int position) {
        return getItem(position).name;
    }

    @Override
    protected String getFileInfo(int position) {
        PCFile file = getItem(position);
        // modified is in seconds and DateFormat expects milliseconds; the long literal keeps the
        // product in long arithmetic, for example 1500000000 becomes 1500000000000.
        long sizeInLong = file.modified*1000L;
        Context context = BaseApplication.getInstance();

        StringBuilder infoBuilder = new StringBuilder();
        // Produces text of the form "<size>, <medium date> <time>".
        infoBuilder.append(SizeConvertion.processSpaceText(file.size));
        infoBuilder.append(", ");
        infoBuilder.append(DateFormat.getMediumDateFormat(context).format(sizeInLong));
        infoBuilder.append(" ");
        infoBuilder.append(DateFormat.getTimeFormat(context).format(sizeInLong));
        return infoBuilder.toString();
    }


    @Override
    protected void setFileIconAndBackground(ViewHolder holder, final int position,
            Checkable checkable) {
        PCFile file = dataSet.get(position);
        final ImageView fileIcon = holder.imvFileIcon;
        // The old callback and any pending Glide load are dropped first, so a recycled view cannot
        // receive the previous file's thumbnail.
        holder.thumbLinkCallback = null;
        Glide.clear(fileIcon);
        setIconViewState(fileIcon, position);
        // Only these two icon codes request a thumbnail; every other file keeps the placeholder
        // set just above.
        if (file.icon == 1 || file.icon == 2) {
            holder.thumbLinkCallback = initThumbLinkCallback(fileIcon, position);
            thumbsClient
                    .getLink(file, holder.thumbLinkCallback, PCThumbLink.ThumbType.LIST, THUMB_SIZE);
        }
    }

    @NonNull
    private ThumbsClient.ThumbLinkCallback initThumbLinkCallback(final ImageView fileIcon, final int position) {
        // Captures the file shown at request time so the predicate can later detect that the row
        // now holds another file.
        final PCFile originalFile = getItem(position);
        return new ThumbsClient.ThumbLinkCallback() {
            @Override
            public void onLinkError() {}

            @Override
            public void onLink(String link) {
                // Both start and failure restore the placeholder through setIconViewState, so a
                // subclass override also applies here.
                GlideUtils.StatusCallback callback = new GlideUtils.StatusCallback() {
                    @Override
                    public void onLoadStarted() {
                        setIconViewState(fileIcon, position);
                    }

                    @Override
                    public void onLoadFailed() {
                        setIconViewState(fileIcon, position);
                    }
                };
                GlideUtils.loadWithThumbsClient(fileIcon, callback, link, predicateForThumbLoad(position, originalFile));
            }
        };
    }


    /**
     * Package-private so the subclass can wrap it; the predicate is handed to GlideUtils together
     * with the load.
     */
    GlideUtils.Predicate predicateForThumbLoad (final int position, final PCFile originalFile) {
        return new GlideUtils.Predicate() {
            @Override
            public boolean shouldLoad() {
                boolean shouldLoad = false;
                // Loading is refused while the app is in the background; the bounds check comes
                // before getItem because the list may have shrunk since the request.
                if(!BaseApplication.getInstance().isInBackground() && isInDataSetBounds()) {
                    PCFile currentFile = getItem(position);
                    shouldLoad = originalFile.isSameFile(currentFile);
                }
                return  shouldLoad;
            }
            private boolean isInDataSetBounds(){
                // Only the upper bound needs checking, since positions come from the list and are
                // not negative.
                return position < dataSet.size();
            }

        };
    }

    @Override
    protected boolean isFolder(int position) {
        return getItem(position).isFolder;
    }

    public void setItemClickedListener(OnItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public void removeItemClickedListener() {
        this.itemClickedListener = null;
    }

    /**
     * onItemSelected is called by the selectable subclass whenever a row's selection toggles.
     */
    public interface OnItemClickedListener {
        void onItemClicked(int position);
        void onItemSelected();
    }
}
