/*
 * Shows a playlist's songs in a drag-sortable list. The base cursor adapter binds the mapped
 * cursor columns, and getView then styles each row using the songs list at the same position: a
 * cover image, a favourite star and a remove button. drop keeps songs in step with reordered rows,
 * so both sources must hold the same order for positions to match.
 */
package com.jallevo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.jallevo.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.ArrayList;

public class PCPlaylistDetailsAdapter extends SimpleDragSortCursorAdapter {

	private Context ctx;
	/**
	 * True for a system playlist, whose rows never show the remove control.
	 */
	private boolean isSystem;
	/**
	 * Indexed by the same positions as the rows; the constructor keeps the caller's list object,
	 * so reorders made in drop are visible to the caller.
	 */
	private ArrayList<PCFile> songs;
	private ImageLoader loader;
	
	public PCPlaylistDetailsAdapter(Context context, int layout, Cursor c, String[] from, int[] to,	int flags, boolean isSystem, ArrayList<PCFile> songs, ImageLoader loader) {
		super(context, layout, c, from, to, flags);
		ctx = context;
		this.loader = loader;
		this.isSystem = isSystem;
		this.songs = songs;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		
		TextView tvSongName = (TextView) v.findViewById(R.id.dslv_song_name);
		ImageView imvFav = (ImageView) v.findViewById(R.id.imvFavStar);
		ImageView imvRemove = (ImageView) v.findViewById(R.id.click_remove);
		
		tvSongName.setTextColor(Color.BLACK);
		
		//check for system playlist
		//maintain both visibilities because the views are recycled
		if(isSystem){
			imvRemove.setVisibility(View.GONE);
		} else {
			imvRemove.setVisibility(View.VISIBLE);
		}
		
		// Rows past the end of songs keep only the cursor-bound content, with no cover or star
		// update.
		if(songs.size() <= position) return v; //return the default view
		PCFile file = songs.get(position);
		ImageView imv = (ImageView) v.findViewById(R.id.cover);
		loadImageView(imv, file);
				
		if(file.isFavourite){
			imvFav.setVisibility(View.VISIBLE);
		} else {
			imvFav.setVisibility(View.GONE);
		}
		
		return v;
	}

	@Override
	public void drop(int from, int to) {
		super.drop(from, to);
		// Keep songs in the same order as the remapped list positions.
		if (from != to && from < songs.size() && to < songs.size()) {
			// Example: songs [A,B,C] moved from 0 to 2 becomes [B,C] after the remove, then
			// [B,C,A] after inserting at 2.
			songs.add(to, songs.remove(from));
		}
		// Redraws rows so covers and stars follow the moved songs.
		notifyDataSetChanged();
	}
	
	public void loadImageView(ImageView imv, PCFile file){
		// A null file leaves the view's current image unchanged.
		if(file != null)
			loader.load(file).fit().centerCrop().placeholder(R.drawable.song_cover_art)
				.error(R.drawable.song_cover_art).into(imv);
	}
}
