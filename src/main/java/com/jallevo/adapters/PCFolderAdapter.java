/*
 * Backs a ListView of files and folders. getView inflates or reuses a row, caches its child views
 * in a ListImageHolder, then fills in the info line, badge, checked highlight, name and icon. A
 * file's icon comes from a memory LRU cache, then from disk. On a miss a placeholder is shown, and
 * when online with a known link for the file id, the image loader fetches the thumbnail and stores
 * it in memory. The link map is either passed in or fetched by updateLinks; its ResultHandler
 * rebuilds linksCache, redraws and calls the subclass's onCacheLoaded.
 */
package com.jallevo.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.crypto.CryptoFolderPickerActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.getthumbmultiple.GetThumbsLinksResponseHandlerTask;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.RoundedDrawable;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.library.widget.PCAdapter;
import com.jallevo.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.jallevo.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.jallevo.universalimageloader.core.DisplayImageOptions;
import com.jallevo.universalimageloader.core.ImageLoaderConfiguration;
import com.jallevo.universalimageloader.core.PCImageLoader;
import com.jallevo.universalimageloader.core.assist.FailReason;
import com.jallevo.universalimageloader.core.assist.ImageLoadingListener;
import com.jallevo.universalimageloader.core.assist.ImageScaleType;
import com.jallevo.universalimageloader.core.download.BaseImageDownloader;
import com.jallevo.universalimageloader.utils.RetrivalUtils;
import com.jallevo.utils.FolderResyncUtils;
import com.jallevo.utils.LRUCache8;
import com.jallevo.utils.PCHashNameGenerator;
import com.jallevo.utils.PCloudIconUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class PCFolderAdapter extends BaseAdapter implements PCAdapter {

    public static final String TAG = "PCFolderAdapter";

    /**
     * Application context taken at construction, used for resources, colours and image loader
     * setup; several methods shadow it with the context of the row views.
     */
    Context context = BaseApplication.getInstance().getApplicationContext();

    /**
     * Thumbnail edge in pixels from R.dimen.thumb_dimen; also the width and height sent when
     * requesting links.
     */
    public int dimen = 0;

    /**
     * Padding put around placeholder icons while the user is not marked as resynced.
     */
    public int oldIconsPadding = 0;

    /**
     * Shared with the caller, not copied: setData swaps the reference and addAll appends to it
     * directly.
     */
    ArrayList<PCFile> objects;
    int resourceID;

    private PCImageLoader loader;
    private DBHelper DB_link;
    private PCApiConnector APIConnector;

    private int userId;

    /**
     * Bitmaps that clearupBitmaps recycles and removes.
     */
    private HashMap<String, Bitmap> uploadingBitmaps;

    /**
     * Size part of every cache key; a dimen of 96 gives "96x96", so keys read hash + "_96x96".
     */
    private String iconsSize;

    LRUCache8 bitmapMemmoryCache;

    /**
     * Maps fileId to a thumbnail link. Null until passed in, set through setThumbLinks or built by
     * the handler; while null, setImageIcon never starts a network load.
     */
    private HashMap<Long, String> linksCache;

    /**
     * When set, handed to every bound row; otherwise rows use the hosting context if it implements
     * the interface.
     */
    OnCheckedChangeListener listener;
    private ResultHandler handler;

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public PCFile getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ArrayList<PCFile> getItems() {
        return objects;
    }

    /**
     * Null links means a link fetch starts here whenever there is internet.
     */
    public PCFolderAdapter(int layoutResID, ArrayList<PCFile> objects) {
        this(layoutResID, objects, null);
    }

    /**
     * Order matters: userId is read before FileIconUtils and the icon helpers use it, and handler
     * is built before updateLinks hands it to the task.
     */
    public PCFolderAdapter(int layoutResID, ArrayList<PCFile> objects,
                           HashMap<Long, String> links) {
        this.objects = objects;
        this.resourceID = layoutResID;

        loader = PCImageLoader.getInstance();
        DB_link = DBHelper.getInstance();
        APIConnector = PCApiConnector.getInstance(
                BaseApplication.getInstance());
        // The cached user's id decides, through FolderResyncUtils, which icon style
        // displayThumbnail and displayPlaceholder apply.
        userId = DB_link.getCachedUser().userid;

        uploadingBitmaps = new HashMap<String, Bitmap>();
        FileIconUtils.setUserId(userId);

        Resources r = context.getResources();
        dimen = (int) r.
                getDimension(R.dimen.thumb_dimen);

        oldIconsPadding = (int) r.getDimension(R.dimen.old_icon_padding);

        iconsSize = dimen + "x" + dimen;
        SLog.d("px", iconsSize);

        bitmapMemmoryCache = new LRUCache8();
        // Made in every case: updateLinks may also run later, for links passed in or while offline.
        handler = new ResultHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                // The fetched links, keyed by fileId as getView looks them up. Redraw first so
                // visible rows pick up the links, then let the subclass react.
                linksCache = new HashMap<Long, String>();
                for (PCThumbLink link : (List<PCThumbLink>) result) {
                    linksCache.put(link.getFileId(), link.getLinkPath());
                }
                notifyDataSetChanged();
                onCacheLoaded(linksCache);
                SLog.d("link", "links loaded");
            }

            @Override
            public void onFailure(Object result) {
                SLog.e("map", "map could not be fetched");
            }
        };
        // Given links take priority over fetching. With neither links nor internet, linksCache
        // stays null, and rows show only cached thumbnails or placeholders until updateLinks or
        // setThumbLinks runs.
        if (links != null) {
            linksCache = links;
        }
        else if (MobileinnoNetworking.haveInternet()) {
            updateLinks();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListImageHolder h;
        View row = convertView;
        PCFile file = objects.get(position);

        // A new row is inflated without attaching to the parent, and its child lookups are stored
        // once in a holder tag; a reused row just reads the tag back.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(resourceID, parent, false);
            h = new ListImageHolder();
            h.rl_background = (RelativeLayout) row
                    .findViewById(R.id.rl_item_bg);
            h.tv_name = (TextView) row.findViewById(R.id.tv_name);
            h.imv_icon = (ImageView) row.findViewById(R.id.imv_type_icon);
            h.imv_icon_fav = (ImageView) row.findViewById(R.id.imvFavStar);
            h.imv_video_mark = (ImageView) row.findViewById(R.id.imvVideoMark);
            h.tv_info = (TextView) row.findViewById(R.id.tv_info);
            h.imv_check = (ImageView) row.findViewById(R.id.imvCheck);
            h.fileId = "";
            row.setTag(h);
        } else {
            h = (ListImageHolder) row.getTag();
        }
        // Refreshed on every bind, since a reused row may last have shown another item.
        h.file = file;
        // Must run before setFavouriteState, which for shared folders overwrites the info line
        // that this hides for folders.
        setFileInfo(file, h);
        if (null != h.imv_icon_fav)
            setFavouriteState(file, h);
        // The highlight follows the ListView's own checked positions; under any other parent type
        // the background and check mark keep their last state.
        if (parent instanceof ListView) {
            SparseBooleanArray checkedItems = ((ListView) parent)
                    .getCheckedItemPositions();
            if ((checkedItems != null) && (checkedItems.get(position))) {
                h.rl_background.setBackgroundColor(context.getResources()
                        .getColor(R.color.item_checked_bg));
                h.imv_check.setVisibility(View.VISIBLE);
            } else {
                h.rl_background.setBackgroundColor(context.getResources()
                        .getColor(R.color.white));
                h.imv_check.setVisibility(View.GONE);
            }
        }
        setFileName(file, h);
        setImageIcon(file, h);

        // The context the row was inflated with, usually the hosting activity, so it can act as
        // the check listener and be tested by setOnIconClickedListener.
        Context context = h.tv_info.getContext();
        // An explicitly set listener takes precedence. Every row is cast to
        // CheckableRelativeLayout, so the layout's root must be one.
        if (listener == null) {
            if (context instanceof OnCheckedChangeListener) {
                ((CheckableRelativeLayout) row)

                        .setOnCheckedChangeListener((OnCheckedChangeListener) context);
            }
        } else {
            ((CheckableRelativeLayout) row).setOnCheckedChangeListener(listener);
        }
        setOnIconClickedListener(context, position, (CheckableRelativeLayout) row, h);
        return row;
    }

    /**
     * Tapping the icon switches the list to multiple choice and flips this row's check. Inside
     * CryptoFolderPickerActivity no click listener is attached here.
     */
    protected void setOnIconClickedListener(Context context, final int position, final CheckableRelativeLayout row, final ListImageHolder h) {
        if (!(context instanceof CryptoFolderPickerActivity)) {
            h.imv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewParent p = row.getParent();
                    if (p instanceof ListView) {
                        ((ListView) p).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        ((ListView) p).setItemChecked(position, !row.isChecked());
                    }
                }
            });
        }
    }

    /**
     * Replaces the reference without copying; linksCache is kept, so new files get network
     * thumbnails only after updateLinks or setThumbLinks.
     */
    public void setData(ArrayList<PCFile> list) {
        objects = list;
        notifyDataSetChanged();
    }

    /**
     * Folders always get a placeholder. Files try the memory cache, then the disk cache, and only
     * when online fall back to a network load by link while the placeholder shows.
     */
    private void setImageIcon(final PCFile file, final ListImageHolder h) {

        h.imv_icon.setVisibility(View.VISIBLE);
        // The shared loader is configured on first use by any adapter.
        if (!loader.isInited()) {
            initImageLoader();
        }
        // Stops a pending load for this ImageView, so a reused row can't later receive the
        // previous file's image.
        loader.cancelDisplayTask(h.imv_icon);
        if (file.isFolder) {
            displayPlaceholder(h.imv_icon, file);
        } else {
            if (!MobileinnoNetworking.haveInternet()) {
                // Appending "" turns the hash into the string key used by both caches.
                Bitmap bmp = getCacheBitmap(file.hash + "", iconsSize);
                if (bmp != null) {
                    displayThumbnail(h.imv_icon, bmp);
                } else {
                    displayPlaceholder(h.imv_icon, file);
                }
            } else {
                Bitmap bmp = getCacheBitmap(file.hash + "", iconsSize);
                if (bmp != null) {
                    displayThumbnail(h.imv_icon, bmp);
                } else {
                    displayPlaceholder(h.imv_icon, file);
                    // Without links, or with no link for this fileId, the placeholder stays.
                    if (linksCache != null) {
                        String link = linksCache.get(file.fileId);
                        if (link != null) {
                            SLog.d("link", link);
                            loader.displayImage(
                                    link, h.imv_icon,
                                    new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(
                                                String string, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String string, View view,
                                                FailReason fr) {

                                            // A failed download leaves the file-type placeholder
                                            // in place.
                                            displayPlaceholder(h.imv_icon, file);
                                        }

                                        @Override
                                        public void onLoadingComplete(
                                                String string, View view,
                                                Bitmap bitmap) {

                                            displayThumbnail(h.imv_icon, bitmap);
                                            // Kept in memory so the next bind of this file skips
                                            // the loader.
                                            addBitmapToLRUCache(file.hash + "", iconsSize, bitmap);
                                        }

                                        @Override
                                        public void onLoadingCancelled(
                                                String string, View view) {
                                        }

                                    }, file, iconsSize);
                        }
                    }
                }
            }
        }
        if (h.imv_video_mark != null)
            setVideoMark(file, h);
    }

    private void setVideoMark(PCFile file, final ListImageHolder h) {
        // category 2 marks video files
        if (file.isFolder || file.category != Constants.CATEGORY_VIDEO) {
            h.imv_video_mark.setVisibility(View.GONE);
        } else {
            h.imv_video_mark.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For resynced users the bitmap is wrapped in a RoundedDrawable, keeping the view's current
     * padding and scale type. Otherwise padding is cleared and the image is centre-cropped.
     */
    private void displayThumbnail(ImageView imv_icon, Bitmap thumbnail) {
        if (FolderResyncUtils.getIsUserResynced(userId)) {
            RoundedDrawable rd = new RoundedDrawable(thumbnail);
            imv_icon.setImageDrawable(rd);
        } else {
            imv_icon.setPadding(0, 0, 0, 0);
            imv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imv_icon.setImageBitmap(thumbnail);
        }
    }

    /**
     * Padding is oldIconsPadding for users not resynced and zero otherwise; the image is scaled to
     * fit inside, and PCloudIconUtils picks icon and background from the file.
     */
    private void displayPlaceholder(ImageView imv_icon, PCFile file) {
        if (!FolderResyncUtils.getIsUserResynced(userId)) {
            imv_icon.setPadding(oldIconsPadding, oldIconsPadding, oldIconsPadding, oldIconsPadding);
        } else {
            imv_icon.setPadding(0, 0, 0, 0);
        }
        imv_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        PCloudIconUtils.setIconAndBackground(imv_icon, file);
    }

    /**
     * modifiedName is parsed as HTML, so markup in it renders as styled text; otherwise the plain
     * name is shown.
     */
    private void setFileName(PCFile file, final ListImageHolder h) {
        if (file.modifiedName != null) {
            h.tv_name.setText(Html.fromHtml(file.modifiedName));
        } else {
            h.tv_name.setText(file.name);
        }
    }

    /**
     * Folders hide the info line; files show size, ", ", then date and time. Farsi locale uses a
     * fixed English pattern; other locales use the device's medium date and time formats.
     */
    private void setFileInfo(PCFile file, final ListImageHolder h) {
        Context context = h.tv_info.getContext();

        if (file.isFolder) {
            h.tv_info.setVisibility(View.GONE);
            h.tv_info.setText("");
        } else {
            h.tv_info.setVisibility(View.VISIBLE);
            // Seconds to milliseconds; the long literal keeps the product in long arithmetic, e.g.
            // 1,700,000,000 s gives 1,700,000,000,000 ms.
            long modif = file.modified * 1000l;
            StringBuilder b;
            if (SettingsUtils.isLocaleFarsi()) {
                b = new StringBuilder((SizeConvertion.processSpaceText(file.size)))
                        .append(", ").append(
                                new SimpleDateFormat("MMM dd, yyyy hh:mm", Locale.ENGLISH).format(modif));
            } else {
                b = new StringBuilder((SizeConvertion.processSpaceText(file.size)))
                        .append(", ").append(DateFormat.
                                getMediumDateFormat(context).format(modif))
                        .append(" ").append(DateFormat.getTimeFormat(context).format(modif));
            }
            h.tv_info.setText(b.toString());
            b.setLength(0);
        }
    }

    /**
     * Items the user owns show a star only when favourite. Items owned by others always show a
     * shared badge, in its favourite variant when favourited.
     */
    private void setFavouriteState(PCFile file, final ListImageHolder h) {
        Context context = h.tv_info.getContext();
        h.imv_icon_fav.setVisibility(View.GONE);
        if (file.isMine) {
            if (file.isFavourite) {
                h.imv_icon_fav.setImageResource(R.drawable.favourited_file_icon);
            }
            h.imv_icon_fav.setVisibility(file.isFavourite ? View.VISIBLE
                    : View.GONE);

        } else {
            h.imv_icon_fav.setVisibility(View.VISIBLE);
            if (file.isFolder) {
                if (file.owner == null) {
                    // The owner's mail is looked up once and stored on the file, so later binds
                    // skip the database; if none is found, the info line stays as setFileInfo left
                    // it.
                    file.owner = DB_link.getMailForUserId(file.user_id);
                }
                if (file.owner != null) {
                    h.tv_info.setVisibility(View.VISIBLE);
                    h.tv_info.setText(context.getString(R.string.label_shared_by, file.owner));
                }
            }
            if (file.isFavourite) {
                h.imv_icon_fav.setImageResource(R.drawable.shared_favourited);
            } else {
                h.imv_icon_fav.setImageResource(R.drawable.shared_folder_icon);
            }
        }
    }

    /**
     * Files flagged thumb, in list order; an empty array when there are none.
     */
    public PCFile[] generateFileArray() {
        ArrayList<PCFile> files = new ArrayList<PCFile>();
        for (PCFile f : objects) {
            if (f.thumb)
                files.add(f);
        }
        PCFile[] f = new PCFile[0];
        return files.toArray(f);
    }

    /**
     * Linear scan returning the first item whose id equals the argument, or null.
     */
    public PCFile getFileById(String id) {
        for (PCFile file : objects) {
            if (file.id.equals(id)) {
                return file;
            }
        }
        return null;
    }

    /**
     * getItemId returns the position, so ids change whenever the list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Swaps the map without redrawing; rows pick up the links when next bound.
     */
    public void setThumbLinks(HashMap<Long, String> linksCache) {
        this.linksCache = linksCache;
    }

    @Override
    public HashMap<Long, String> getThumbLinks() {
        return linksCache;
    }

    /**
     * The disk cache limit is a quarter of the maximum heap, e.g. 256 MB gives 64 MB, cast to int.
     * Memory is capped at 4 MB, with 4 loader threads and RGB_565 bitmaps. Connect and read
     * timeouts are 10 s and 30 s, and disk file names come from PCHashNameGenerator.
     */
    public void initImageLoader() {
        Runtime rt = Runtime.getRuntime();
        long availMem = rt.maxMemory() / 4;
        SLog.d("mem", availMem + "");

        File cacheDir = new File(Constants.ImagesPath);
        // The disk cache directory is created if it is missing.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(4).threadPriority(4)
                .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                .discCacheFileNameGenerator(new PCHashNameGenerator())
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, (int) availMem))
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new BaseImageDownloader(context, 10000, 30000))
                .defaultDisplayImageOptions(options).build();
        loader.init(config);
    }

    /**
     * Child views of one row, found once at inflation; fileId is only initialised to "".
     */
    public static class ListImageHolder {
        public RelativeLayout rl_background;

        public TextView tv_name;
        public TextView tv_info;
        public ImageView imv_icon;
        public ImageView imv_icon_fav;
        public ImageView imv_video_mark;
        public ImageView imv_check;
        public String fileId;
        public PCFile file;
    }

    /**
     * Recycles each stored bitmap, then empties the map; every value must be non-null.
     */
    public void clearupBitmaps() {

        for (String key : uploadingBitmaps.keySet()) {
            uploadingBitmaps.get(key).recycle();
        }
        uploadingBitmaps.clear();
    }

    /**
     * Releases the stored bitmaps when the adapter is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        clearupBitmaps();
    }

    /**
     * Appends to the shared list without redrawing; the caller triggers notifyDataSetChanged.
     */
    @Override
    public void addAll(Collection<? extends PCFile> collection) {
        objects.addAll(collection);
    }

    /**
     * Same key scheme as getCacheBitmap: hash, "_", then the size.
     */
    public void addBitmapToLRUCache(String hash, String res, Bitmap bitmap) {
        String key = hash + "_" + res;
        bitmapMemmoryCache.addBitmapToMemoryCache(key, bitmap);
    }

    /**
     * Checks memory first, then disk through RetrivalUtils. A disk hit is copied into memory, so
     * the next lookup for that file stays in memory; returns null when neither has it.
     */
    public Bitmap getCacheBitmap(String hash, String res) {
        Bitmap bmp = null;

        String key = hash + "_" + res;
        bmp = bitmapMemmoryCache.getBitmapFromMemCache(key);
        if (bmp != null) {
            SLog.d("bitmap cache", "got From cache");
        } else {
            bmp = RetrivalUtils.getImageBitmap(hash, res);
            if (bmp != null) {
                SLog.d("bitmap cache", "got From disk");
                bitmapMemmoryCache.addBitmapToMemoryCache(key, bmp);
            }
        }
        return bmp;
    }

    /**
     * Builds link requests for the current items through ThumbsClient and asks for list-type links
     * at dimen by dimen with the stored access token. The result reaches handler, which replaces
     * linksCache as a whole.
     */
    @Override
    public void updateLinks() {

        ArrayList<LinkRequestData> pairs = ThumbsClient.getInstance().generateRequestDataForFilesWithThumbsList(objects);
        GetThumbsLinksResponseHandlerTask task = new GetThumbsLinksResponseHandlerTask(
                handler, DB_link.getAccessToken(), pairs, dimen, dimen,
                ThumbType.list());
        APIConnector.execute(task);
    }

    /**
     * Applies to rows as they are next bound by getView.
     */
    @Override
    public void setOnCheckedChangeListener(
            OnCheckedChangeListener listener) {
        this.listener = listener;

    }

    /**
     * Called after fetched links are stored and the rows redrawn; the map passed is the adapter's
     * own linksCache.
     */
    public abstract void onCacheLoaded(HashMap<Long, String> linksCache);
}
