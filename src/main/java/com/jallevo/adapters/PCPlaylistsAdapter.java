/*
 * Shows playlists as rows with a cover image, display name, creation date and song count. Each row
 * has an options popup whose favorite, share and delete choices go to abstract callbacks that a
 * subclass implements, and tapping the cover goes to playPlaylist. getView passes each row to a
 * shared binder along with this adapter, which supplies onCreateViewHolder and onBindViewHolder.
 * Filtering matches names against a playlist list read from the database in the constructor, not
 * against the current items, and publishes its result by replacing the adapter's items.
 */
package com.jallevo.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.base.adapter.MutableAdapter;
import com.jallevo.library.base.adapter.ViewHolderAdapter;
import com.jallevo.library.base.adapter.ViewHolderAdapterBinder;
import com.jallevo.library.base.adapter.viewholders.ViewHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PCPlaylistsAdapter extends MutableAdapter<PCPlaylist> implements ViewHolderAdapter<PCPlaylistsAdapter.Holder>, Filterable {
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private PlaylistFilter filter;
	/**
	 * Source list searched by the filter. It is read once from the database in the constructor, so
	 * it is separate from the dataset passed to super and from later setItems calls.
	 */
	private ArrayList<PCPlaylist> originalList;
	private DBHelper DB_link;
	private ImageLoader loader;
	/**
	 * When true, every row hides its options button.
	 */
	private boolean selectPlaylist = false;
	private int layoutResId;
	/**
	 * getView hands each row to this binder, with this adapter as the ViewHolderAdapter that
	 * creates and binds holders.
	 */
	private ViewHolderAdapterBinder<Holder> holderAdapterBinder = new ViewHolderAdapterBinder<>();

	public PCPlaylistsAdapter(int layoutResID, ArrayList<PCPlaylist> dataset, ImageLoader loader, boolean selectPlaylist) {
		super(dataset);
		this.layoutResId = layoutResID;
		this.loader = loader;
		DB_link = DBHelper.getInstance();
		this.selectPlaylist = selectPlaylist;
		// Every filter pass searches this snapshot, so playlists added to the database after
		// construction are not found.
		originalList = DB_link.getAllPlaylists();
	}


	@Override
	public Filter getFilter() {
		// The same filter instance is returned on every later call.
		if (filter == null)
			filter = new PlaylistFilter();
		return filter;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return holderAdapterBinder.getView(position, convertView, parent, this);
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because the list view attaches the returned row itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return new Holder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull Holder viewHolder, int position) {
		Context context = viewHolder.itemView.getContext();

		PCPlaylist currentPlaylist = getItem(position);
		PCFile currentFile = null;
		// Only playlists with songs look up their first song, which assumes songs holds at least
		// one entry whenever songsCount is positive. Empty playlists leave currentFile null, so
		// the default cover is shown below.
		if (currentPlaylist.songsCount > 0) {
			currentFile = getInfoForFirstSongInPlaylist(currentPlaylist.songs.get(0).fileId);

		}

		// Playlist rows never use the section header.
		viewHolder.tvSectionHeader.setVisibility(View.GONE);

		viewHolder.tvMainText.setText(currentPlaylist.name);
		// The options button is hidden in selection mode and for system playlists.
		if (selectPlaylist || currentPlaylist.isSystem)
			viewHolder.imvOptions.setVisibility(View.GONE);
		else
			viewHolder.imvOptions.setVisibility(View.VISIBLE);
		// System playlists show a localized title instead of their stored name: subtype 1 is
		// recently added, 2 is recently played and 3 is most played. Any other subtype keeps the
		// name set above.
		if (currentPlaylist.isSystem) {
			if (currentPlaylist.subtype == 1)
				viewHolder.tvMainText.setText(context.getString(R.string.recentlyAdded));
			else if (currentPlaylist.subtype == 2)
				viewHolder.tvMainText.setText(context.getString(R.string.recentlyPlayed));
			else if (currentPlaylist.subtype == 3)
				viewHolder.tvMainText.setText(context.getString(R.string.mostPlayed));
		}

		// created is multiplied by 1000 to give milliseconds, so 1,600,000,000 becomes
		// 1,600,000,000,000. The long literal keeps this product in long arithmetic.
		String date = DateUtils.formatDateTime(context, currentPlaylist.created * 1000L, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
		viewHolder.tvDetailsText.setText(context.getString(R.string.Created) + " " + date);

		// Only a count of exactly 1 uses the singular word, so 0 shows as "0" followed by the
		// plural.
		if (currentPlaylist.songsCount == 1)
			viewHolder.tvDetailsText2.setText("" + currentPlaylist.songsCount + " " + context.getString(R.string.song));
		else
			viewHolder.tvDetailsText2.setText("" + currentPlaylist.songsCount + " " + context.getString(R.string.Songs));
		// Selected playlists get a light grey background and all others get white. Both cases are
		// set because rows are reused.
		if (currentPlaylist.selected)
			viewHolder.content.setBackgroundResource(R.color.very_light_grey);
		else
			viewHolder.content.setBackgroundResource(R.color.white);

		if (currentFile != null) {
			loadAlbumArt(viewHolder.imvSongCover, currentFile);
		} else {
			viewHolder.imvSongCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			viewHolder.imvSongCover.setImageResource(R.drawable.playlist_cover_art);
		}
		// A new popup is built on each click, so the favorite item's title always reflects the
		// current isFavorite value.
		viewHolder.imvOptions.setOnClickListener(v -> {
			PopupMenu popup = new PopupMenu(context, v);
			popup.getMenuInflater().inflate(R.menu.playlist_options_popup_menu, popup.getMenu());
			MenuItem fav = popup.getMenu().findItem(R.id.favorite_playlist);
			fav.setTitle(currentPlaylist.isFavorite ? R.string.unfavorite_playlist : R.string.add_to_favorite);
			popup.setOnMenuItemClickListener(item -> {
				int id = item.getItemId();
				switch (id) {
					case R.id.favorite_playlist:
						// The model flag is flipped before the callback runs, so a popup opened
						// later shows the opposite choice.
						if (currentPlaylist.isFavorite) {
							currentPlaylist.isFavorite = false;
							// position is the one captured when this row was bound.
							unfavoritePlaylist(currentPlaylist.playlistId, position);
						} else {
							currentPlaylist.isFavorite = true;
							favoritePlaylist(currentPlaylist);
						}
						break;
					case R.id.share_playlist:
						// Share and delete are ignored for system playlists, even though their
						// options button is already hidden.
						if (!currentPlaylist.isSystem)
							sharePlaylist(currentPlaylist);
						break;
					case R.id.delete_playlist:
						if (!currentPlaylist.isSystem)
							deletePlaylist(currentPlaylist);
						break;
					default:
						break;
				}
				// Returning true marks every menu choice as handled, including unknown ids.
				return true;
			});
			popup.show();
		});
		// Tapping the cover starts playback of this playlist.
		viewHolder.imvSongCover.setOnClickListener(view -> playPlaylist(currentPlaylist));
	}

	/**
	 * The image is fitted to the view and center-cropped. The default playlist cover is shown
	 * while it loads and also if loading fails.
	 */
	private void loadAlbumArt(ImageView imageView, final PCFile audioFile) {
		loader.load(audioFile)
				.fit()
				.centerCrop()
				.placeholder(R.drawable.playlist_cover_art)
				.error(R.drawable.playlist_cover_art)
				.into(imageView);
	}

	/**
	 * Takes two database lookups: first the numeric file id is mapped to the string id, then that
	 * string id fetches the file record.
	 */
	private PCFile getInfoForFirstSongInPlaylist(long fileId) {
		String id = DB_link.getIdForFileId(fileId);
		return DB_link.getPCFileById(id);
	}

	/**
	 * Clears selected on every playlist except the one with the given id. That one keeps its
	 * current flag.
	 */
	private void disselectAllOtherFiles(long selectedPlaylistId) {
		for (PCPlaylist file : getItems()) {
			if (file.playlistId != selectedPlaylistId) {
				file.selected = false;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Called when the cover of a row is tapped.
	 */
	public abstract void playPlaylist(PCPlaylist playlist);

	public abstract void sharePlaylist(PCPlaylist playlist);

	public abstract void deletePlaylist(PCPlaylist playlist);

	public abstract void unfavoritePlaylist(long playlistId, int position);

	public abstract void favoritePlaylist(PCPlaylist playlist);

	public abstract void onOptionsShown(int position);


	/**
	 * Matches playlists whose name contains the constraint, ignoring case. For example, "Rock" is
	 * lowercased to "rock" and matches "Classic ROCK Hits". A null or empty constraint returns the
	 * whole originalList.
	 */
	private class PlaylistFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			List<PCPlaylist> filteredItems = new ArrayList<>();
			if (!TextUtils.isEmpty(constraint)) {
				String s = constraint.toString().toLowerCase();
				for (PCPlaylist playlist : originalList)
					if (playlist.name.toLowerCase().contains(s))
						filteredItems.add(playlist);
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}

			return result;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the adapter's items with the filtered list, or with originalList when no
			// constraint was given.
			setItems((Collection<PCPlaylist>) results.values);
		}
	}

	/**
	 * Looks up each row view once when the holder is created, so binding only sets values.
	 */
	public static class Holder extends ViewHolder {
		public ImageView imvSongCover;
		public ImageView imvOptions;
		public TextView tvMainText;
		public TextView tvDetailsText;
		public TextView tvDetailsText2;
		public TextView tvSectionHeader;
		public ViewGroup content;

		protected Holder(@NonNull View itemView) {
			super(itemView);
			imvSongCover = (ImageView) itemView.findViewById(R.id.imvCover);
			tvSectionHeader = (TextView) itemView.findViewById(R.id.tvAudioLvSectionHeader);
			tvMainText = (TextView) itemView.findViewById(R.id.tvMainText);
			tvDetailsText = (TextView) itemView.findViewById(R.id.tvDetailsText);
			tvDetailsText2 = (TextView) itemView.findViewById(R.id.tvDetailsText2);
			imvOptions = (ImageView) itemView.findViewById(R.id.imvOptions);
			content = (LinearLayout) itemView.findViewById(R.id.content);
		}
	}
}
