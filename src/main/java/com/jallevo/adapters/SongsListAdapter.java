/*
 * Shows a numbered song list in which each row shows its 1-based position and the song's audio
 * title, falling back to the file name when that title is empty. getView passes rows to a binder,
 * which uses this adapter to create and bind holders.
 */
package com.jallevo.adapters;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.base.adapter.MutableAdapter;
import com.jallevo.library.base.adapter.ViewHolderAdapter;
import com.jallevo.library.base.adapter.ViewHolderAdapterBinder;
import com.jallevo.library.base.adapter.viewholders.ViewHolder;
import com.jallevo.library.model.PCFile;

import java.util.List;

public class SongsListAdapter extends MutableAdapter<PCFile> implements ViewHolderAdapter<SongsListAdapter.Holder> {

	private ViewHolderAdapterBinder<Holder> holderAdapterBinder = new ViewHolderAdapterBinder<>();

	public SongsListAdapter(List<PCFile> dataset) {
		super(dataset);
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
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.songs_list_item, parent, false);
		return new Holder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull SongsListAdapter.Holder holder, int position) {
		PCFile currentFile = getItem(position);
		// TextUtils.isEmpty treats both null and "" as empty, so either case shows the file name.
		if (!TextUtils.isEmpty(currentFile.audioTitle))
			holder.tvSongName.setText(currentFile.audioTitle);
		else
			holder.tvSongName.setText(currentFile.name);
		// Numbering is 1-based, so the row at position 0 shows "1".
		holder.tvSongNumber.setText(String.valueOf(position + 1));
	}

	/**
	 * Holds the title and number views, found once when the holder is created.
	 */
	protected static class Holder extends ViewHolder {
		public TextView tvSongName;
		public TextView tvSongNumber;

		protected Holder(@NonNull View itemView) {
			super(itemView);
			tvSongName = (TextView) itemView.findViewById(R.id.tvSongName);
			tvSongNumber = (TextView) itemView.findViewById(R.id.tvSongNumber);
		}
	}
}
