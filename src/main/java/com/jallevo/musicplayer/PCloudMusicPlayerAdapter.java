/*
 * Drag-and-drop list adapter for the play queue. Each row is styled as highlighted or normal by
 * its position and shows the file's cover and a favourite star. Moving a row moves the song in the
 * shared player and shifts the highlight to match.
 */
package com.jallevo.musicplayer;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.jallevo.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.TintUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;

public class PCloudMusicPlayerAdapter extends SimpleDragSortCursorAdapter {
	private Context ctx;
	/**
	 * Position of the row drawn as the current song; starts at the first row.
	 */
	private int highlightPos = 0;
	private ImageLoader loader;
	private PCloudMusicPlayer pCloudPlayer;

	public PCloudMusicPlayerAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
			ImageLoader loader) {
		super(context, layout, c, from, to, flags);
		this.ctx = context;
		this.loader = loader;
		pCloudPlayer = PCloudMusicPlayer.getInstance();
	}

	public int getCurrentHighlight() {
		return highlightPos;
	}

	public synchronized void setCurrentHighlight(int pos) {
		highlightPos = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = super.getView(position, convertView, parent);
		TextView tvSongNme = (TextView) v.findViewById(R.id.dslv_song_name);
		ViewGroup main = (ViewGroup) v.findViewById(R.id.rlMain);
		ImageView imvHand = (ImageView) v.findViewById(R.id.hand);
		ImageView imvFav = (ImageView) v.findViewById(R.id.imvFavStar);
		Resources res = ctx.getResources();
		// Rows are recycled, so both branches set every styled property; leaving one out would
		// carry the previous row's look into this row.
		if (position == highlightPos) {
			tvSongNme.setTextColor(res.getColor(R.color.colorPrimary));
			main.setBackgroundColor(res.getColor(R.color.white));
			imvHand.setSelected(true);
		} else {
			tvSongNme.setTextColor(res.getColor(R.color.black));
			main.setBackgroundColor(res.getColor(R.color.song_background_color));
			imvHand.setSelected(false);
		}
		imvHand.setImageDrawable(TintUtils.setDrawableStateTintList(ctx, imvHand.getDrawable()));
		// Looks the file up in the player by row position, so the player's order must match the
		// cursor's order.
		PCFile file = pCloudPlayer.getFileAt(position);
		ImageView imv = (ImageView) v.findViewById(R.id.cover);
		loadImageView(imv, file);
		if (file.isFavourite)
			imvFav.setVisibility(View.VISIBLE);
		else
			imvFav.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void drop(int from, int to) {
		super.drop(from, to);
		// The player's list and the highlight follow the moved row, as getView reads them by
		// position.
		pCloudPlayer.swapSongs(from, to);
		// Moving 4 to 1 with the highlight on 2 pushes it to 3. Moving 1 to 3 with the highlight
		// on 2 pulls it to 1.
		if (from == highlightPos) {
			highlightPos = to;
		} else if (from > highlightPos && highlightPos >= to) {
			highlightPos++;
		} else if (from < highlightPos && highlightPos <= to) {
			highlightPos--;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null file starts no load and leaves the view's current image. Otherwise the cover is
	 * fitted and center-cropped, with the default cover shown while loading and on error.
	 */
	public void loadImageView(ImageView imv, PCFile file) {
		if (file != null) {
			loader.load(file).fit().centerCrop().placeholder(R.drawable.song_cover_art).error(R.drawable.song_cover_art).into(imv);
		}
	}
}
