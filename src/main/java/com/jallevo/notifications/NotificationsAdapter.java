/*
 * RecyclerView adapter that shows PCNotification items as rows with bold-formatted message text, a
 * creation date, an unread highlight and a thumbnail. Row clicks go through a
 * ClickableItemHolderDelegate, which receives the adapter position and is given its listener
 * through setOnItemClickListener. Thumbnails come from the ImageLoader when the notification has a
 * link, and otherwise from a built-in icon chosen by its icon id.
 */
package com.jallevo.notifications;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.MutableRecyclerAdapter;
import com.jallevo.library.model.FileLink;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.navigation.adapter.ClickableItemHolderDelegate;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;

class NotificationsAdapter extends MutableRecyclerAdapter<PCNotification, NotificationsAdapter.ViewHolder> implements ClickableItemHolder {

	private ClickableItemHolderDelegate clickableItemHolderDelegate = new ClickableItemHolderDelegate();
	private ImageLoader imageLoader;

	NotificationsAdapter(ImageLoader imageLoader){
		this.imageLoader = imageLoader;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.notification_list_item, parent, false);
		final ViewHolder holder = new ViewHolder(view);
		// The listener is attached once per holder and reads the position at click time, so it
		// stays correct after the holder is rebound to another item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickableItemHolderDelegate.onItemClick(holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onBindViewHolder(ViewHolder holder, int position) {
		final PCNotification pcNotification = getItem(position);
		holder.message.setText(BoldTagParser.getBoldFormattedText(pcNotification.text()));

		bindNotificationDate(holder, pcNotification);

		// Both branches set the background because holders are recycled; without the transparent
		// case, a read item could keep the unread highlight from an earlier bind.
		if(pcNotification.isUnread()){
			holder.backgroundView.setBackgroundResource(R.color.unread_background);
		}else {
			holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
		}

		// The background is chosen from iconId whether or not a thumbnail is loaded over it.
		ViewCompat.setBackground(holder.thumb,
				FileIconUtils.determineNotificationBackground(pcNotification.iconId()));

		FileLink thumbLink = pcNotification.thumbnailLink();
		if(thumbLink != null) {
			imageLoader.load(thumbLink.bestUrl())
					.fit()
					.centerCrop()
					.placeholder(R.drawable.image)
					.into(holder.thumb);
		} else {
			holder.thumb.setImageResource(FileIconUtils.determineFromNewIcons(pcNotification.iconId()));
			// Cancels any load still pending on this recycled view so a thumbnail for an earlier
			// item does not replace the icon just set.
			imageLoader.cancelRequest(holder.thumb);
		}
	}

	private void bindNotificationDate(ViewHolder holder, PCNotification pcNotification) {
		// created is multiplied by 1000 because the date formatters take milliseconds.
		final long eventTime = pcNotification.created() * 1000;
		// The medium date and time formats follow the device locale and its 12 or 24 hour setting.
		String dateFormatted = DateFormat.getMediumDateFormat(holder.itemView.getContext()).format(eventTime) +
				" " + DateFormat.getTimeFormat(holder.itemView.getContext()).format(eventTime);
		holder.created.setText(dateFormatted);
	}

	@Override
	public void setOnItemClickListener(@Nullable ItemClickListener itemClickListener) {
		this.clickableItemHolderDelegate.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Looks up its child views once, at construction, so binding does not search the layout each
	 * time.
	 */
	protected static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView thumb;
		private TextView message;
		private TextView created;
		private View backgroundView;

		ViewHolder(View itemView) {
			super(itemView);
			this.thumb = (ImageView) itemView.findViewById(R.id.thumb);
			this.message = (TextView) itemView.findViewById(R.id.notification);
			this.created = (TextView) itemView.findViewById(R.id.created);
			this.backgroundView = itemView.findViewById(R.id.background);
		}
	}
}
