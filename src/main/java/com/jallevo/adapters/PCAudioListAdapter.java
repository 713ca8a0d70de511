package com.jallevo.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.base.adapter.MutableAdapter;
import com.jallevo.library.base.adapter.ViewHolderAdapter;
import com.jallevo.library.base.adapter.ViewHolderAdapterBinder;
import com.jallevo.library.base.adapter.viewholders.ViewHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter-class to show the audio files in a list
 * It could show files sorted by songs, album or artists
 * Supports sections-view filtering and item-selection
 */
public abstract class PCAudioListAdapter extends MutableAdapter<PCFile> implements ViewHolderAdapter<PCAudioListAdapter.Holder>, Filterable{

    private DBHelper DB_link;
    private int layoutResID;
    /**
     * The order is 1, 2 or 3. Any other value leaves originalList null, and loadAlbumArt throws
     * while binding.
     */
    private int selectedOrder;
    private boolean canSelect;
    private ImageLoader imageLoader;
    private OnCheckedChangeListener checkedChangedListener;
    private ArrayList<PCFile> originalList; //original list of audiofiles
    private AudioFilter filter;
    private final ViewHolderAdapterBinder<PCAudioListAdapter.Holder> adapterBinder = new ViewHolderAdapterBinder<>();

    /**
     * Creates the adapter
     * @param layoutResID layout resource id of the item view
     * @param initialItems list with audiofiles to be displayed
     * @param order from which order audiofiles are displayed (1 songs, 2 artists, 3 albums)
     * @param imageLoader image loader object
     * @param canSelect should the layout be selectable or not
     * @param checkedChangeListener listener for selecting layout;
     */
    public PCAudioListAdapter(int layoutResID,
                              ArrayList<PCFile> initialItems, int order, ImageLoader imageLoader,
                              boolean canSelect, OnCheckedChangeListener checkedChangeListener) {
        // The displayed items start as initialItems, but the filter works only on originalList
        // loaded from the DB. Clearing the filter therefore shows the DB list.
        super(initialItems);

        this.layoutResID = layoutResID;
        this.selectedOrder = order;
        this.imageLoader = imageLoader;
        DB_link = DBHelper.getInstance();
        this.canSelect = canSelect;
        this.checkedChangedListener = checkedChangeListener;

        // The same order value is passed on to the grouping call in each branch.
        switch (order) { //get the list from DB upon which order is passed
            case DBHelper.AUDIO_ORDER_BY_SONG:
                originalList = DB_link.getAllSongs(); //get all songs from DB
                originalList = DataUtils.groupFilesAlphabetically(originalList, DBHelper.AUDIO_ORDER_BY_SONG);
                //group them alphabetical
                break;

            case DBHelper.AUDIO_ORDER_BY_ARTIST:
                originalList = DB_link.getMusicArtists();
                originalList = DB_link.getAllArtists(); //get all artists from DB
                originalList = DataUtils.groupFilesAlphabetically(originalList, DBHelper.AUDIO_ORDER_BY_ARTIST);   //group them alphabetical
                break;

            case DBHelper.AUDIO_ORDER_BY_ALBUM:
                originalList = DB_link.getMusicAlbums();
                originalList = DB_link.getAllAlbums(); //get all albums from DB
                originalList = DataUtils.groupFilesAlphabetically(originalList, DBHelper.AUDIO_ORDER_BY_ALBUM);  //group them alphabetical
                break;
        }
    }

    /** @return filter object on this list */
    public Filter getFilter() {
        // The filter is created on first use and reused after that, so every call returns the same
        // instance.
        if(filter == null){
            filter = new AudioFilter();
        }
        return filter;
    }

    /** @return id of the view item  */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        return adapterBinder.getView(pos, view, viewGroup, this);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResID, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder viewHolder, int position) {
        PCFile currentFile = getItem(position);

        if (currentFile.isSectionHeader) {
            viewHolder.tvSectionHeader.setVisibility(View.VISIBLE);
            viewHolder.tvSectionHeader.setText(currentFile.sectionHeaderText);
        } else{
            viewHolder.tvSectionHeader.setVisibility(View.GONE);
        }

        //Disable/Enable selection of artist items. Depends on how we open the the list Activity
        viewHolder.imvSongCover.setEnabled(!(selectedOrder == DBHelper.AUDIO_ORDER_BY_ARTIST) || canSelect);
        bindSelectionOrder (viewHolder, currentFile);

        //Handler click actions
        if (viewHolder.itemView instanceof CheckableRelativeLayout) {
            final CheckableRelativeLayout checkableView = (CheckableRelativeLayout) viewHolder.itemView;
            checkableView.setOnCheckedChangeListener(checkedChangedListener);
            // Tapping the cover switches the parent ListView to multiple choice and toggles this
            // row. The listener is rebuilt on every bind, so the captured position always matches
            // the row's current item.
            viewHolder.imvSongCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling only happens when the row sits directly in a ListView. Otherwise
                    // the tap does nothing.
                    ViewParent p = checkableView.getParent();
                    if (p instanceof ListView){
                        ((ListView)p).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        ((ListView)p).setItemChecked(position, !checkableView.isChecked());
                    }
                }
            });
        }

        this.loadAlbumArt(viewHolder.imvSongCover, currentFile);
    }

    public abstract void playAlbum(ArrayList<PCFile> items);

    /**
     * Loads the audio's appropriate cover-art
     * @param imageView image view to upload art to
     * @param audioFile audioFile that the image cover is based on
     */
    private void loadAlbumArt(ImageView imageView, PCFile audioFile) {
        // The same drawable is used while loading and on failure, and it depends on the order.
        int placeholderResId = -1;
        switch (selectedOrder) {
            case DBHelper.AUDIO_ORDER_BY_SONG:
                placeholderResId = R.drawable.song_cover_art;
                break;

            case DBHelper.AUDIO_ORDER_BY_ARTIST:
                placeholderResId = R.drawable.artist_cover_art;
                break;

            case DBHelper.AUDIO_ORDER_BY_ALBUM:
                placeholderResId = R.drawable.album_cover_art;
                break;

            default:
                // Only orders 1 to 3 have a placeholder.
                throw new IllegalStateException("Unknown selection order.");
        }

        imageLoader.load(audioFile).fit().centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }

    /**
     * Binds the texts of the current audiofile according to the selection order
     * @param viewHolder holder of the item-list
     * @param currentFile current audiofile which holder info is loaded from
     */
    private void bindSelectionOrder (PCAudioListAdapter.Holder viewHolder, PCFile currentFile){
        Context ctx = viewHolder.itemView.getContext();

        switch (selectedOrder) {
            //DETAILS OF SONGS VIEW
            case DBHelper.AUDIO_ORDER_BY_SONG:
                //set song-name as main text
                if (currentFile.audioTitle != null && !currentFile.audioTitle.equals("")) {
                    viewHolder.tvMainText.setText(currentFile.audioTitle);
                } else {
                    viewHolder.tvMainText.setText(currentFile.name); //set name for the title
                }

                //set "Artist - Album" as details
                String songInfo = "";
                if (currentFile.audioArtist != null) {
                    songInfo = currentFile.audioArtist;
                }

                if (currentFile.audioAlbum != null) {
                    songInfo += " - " + currentFile.audioAlbum;
                }
                viewHolder.tvDetailsText.setText(songInfo);

                //show if song is a favourite
                if(currentFile.isFavourite) {
                    viewHolder.imvFavIcon.setVisibility(View.VISIBLE);
                } else{
                    viewHolder.imvFavIcon.setVisibility(View.GONE);
                }
                break;

            //DETAILS OF ARTISTS VIEW
            case DBHelper.AUDIO_ORDER_BY_ARTIST:
                if (currentFile.audioArtist != null && !currentFile.audioArtist.equals("")) {
                    viewHolder.tvMainText.setText(currentFile.audioArtist);
                } else {
                    viewHolder.tvMainText.setText(currentFile.name); //set name for the title
                }

                // Artist order runs two DB count queries for every row that is bound.
                int albumsCount = DB_link.getAlbumsCountByArtist(currentFile.audioArtist);
                int songCount = DB_link.getSongsCountByArtist(currentFile.audioArtist);
                //set info of number of albums and songs
                String details = albumsCount + " ";
                // The singular form is used only for exactly 1, so 0 uses the plural. Example: 1
                // album and 3 songs give "1 " + album + " - 3 " + Songs.
                if(albumsCount == 1) {
                    details += ctx.getString(R.string.album);
                } else{
                    details += ctx.getString(R.string.Albums);
                }

                details += " - " + songCount + " ";
                if(songCount == 1) {
                    details += ctx.getString(R.string.song);
                } else{
                    details += ctx.getString(R.string.Songs);
                }

                viewHolder.tvDetailsText.setText(details);
                break;

            //DETAILS OF ALBUMS VIEW
            case DBHelper.AUDIO_ORDER_BY_ALBUM:
                if (currentFile.audioAlbum != null && !currentFile.audioAlbum.equals("")) {
                    viewHolder.tvMainText.setText(currentFile.audioAlbum); //show the album name
                    SLog.d("audioadapter", "album " + currentFile.audioAlbum);
                } else {
                    viewHolder.tvMainText.setText(currentFile.name); //if no album, show the name of the file for the title
                    SLog.d("audioadapter", "name " + currentFile.name);
                }

                // The detail is cleared when there is no artist so a recycled row does not keep
                // old text.
                if (currentFile.audioArtist != null) {
                    viewHolder.tvDetailsText.setText(currentFile.audioArtist); //show "artist" as detail
                } else {
                    viewHolder.tvDetailsText.setText("");   //no artist, clear the detail
                }

                // songCount and details were declared under the artist case but share the switch block's
                // scope. They are reassigned here before use.
                songCount = DB_link.getSongsCountByAlbum(currentFile.audioAlbum); //count amount of songs that are in the album
                // A count of 0 is shown as 1, so an album row never reads "0 songs".
                if (songCount == 0) songCount++;
                details = songCount + " ";  //show info of number of songs
                if(songCount == 1) {
                    details += ctx.getString(R.string.song);
                } else{
                    details += ctx.getString(R.string.Songs);
                }

                //show amount of songs into details2 TextView and keep other details in detailsTextView
                viewHolder.tvDetailsText2.setText(details);
                break;

        }
    }

    /**
     * Filters the original list by file name, album, artist or title
     */
    private class AudioFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();  //Initialize new filter result object

            if (!TextUtils.isEmpty(constraint)) { //if exists
                // The mask is lowercased once. Each field is lowercased per file, so matching
                // ignores case.
                constraint = constraint.toString().toLowerCase(); //adapt mask to cases

                List<PCFile> filteredItems = new ArrayList<>(); //create a temp list for the filtered ones
                // file.name is read without a null check, unlike the audio fields below.
                for (PCFile file : originalList) {

                    // The else-if chain adds each file at most once, even if several fields match.
                    // The checks run in the order name, album, artist, title.
                    if (file.name.toLowerCase().contains(constraint)) { //check if title's name contains mask
                        filteredItems.add(file); //if yes add it into filtered list
                    } else if (file.audioAlbum != null && file.audioAlbum.toLowerCase().contains(constraint)) { //check if from album's name contains mask
                        filteredItems.add(file); //if yes add it into filtered file
                    } else if (file.audioArtist != null && file.audioArtist.toLowerCase().contains(constraint)) {  //check if from artist's name contains mask
                        filteredItems.add(file); //if yes add it into filtered file
                    } else if (file.audioTitle != null && file.audioTitle.toLowerCase().contains(constraint)) { //check if audio title contains mask
                        filteredItems.add(file); //if yes add it into filtered file
                    }
                }

                result.count = filteredItems.size(); //get the size of the filtered list
                result.values = filteredItems; //assign filteredItems to the filter result
            } else {    //if no mask, the list is the original one
                // An empty constraint returns originalList itself, not a copy.
                synchronized (this) {
                    result.values = originalList;
                    result.count = originalList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches store an ArrayList in values, so this cast holds.
            setItems((ArrayList<PCFile>) results.values);
        }
    }

    /** Holder class for audios layout */
    protected static class Holder extends ViewHolder {
        public ImageView imvSongCover; //song cover
        public TextView tvSectionHeader; //text to be shown like section header
        public TextView tvMainText; //main text of the item
        public TextView tvDetailsText; //details text of the item
        public TextView tvDetailsText2; //additional details text of the item
        public int position; //curent position of the item in the list
        public LinearLayout llContent;
        public ImageView imvFavIcon;

        /**
         * Public constructor
         * @param itemView item-layout of the items view
         */
        protected Holder(@NonNull View itemView) {
            super(itemView);
            //----- Find layout components ---
            imvSongCover = (ImageView) itemView.findViewById(R.id.imvCover);
            tvSectionHeader = (TextView) itemView.findViewById(R.id.tvAudioLvSectionHeader);
            tvMainText = (TextView) itemView.findViewById(R.id.tvMainText);
            tvDetailsText = (TextView) itemView.findViewById(R.id.tvDetailsText);
            tvDetailsText2 = (TextView) itemView.findViewById(R.id.tvDetailsText2);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            imvFavIcon = (ImageView) itemView.findViewById(R.id.imvFavStar);
        }
    }

}
