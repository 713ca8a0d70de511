/*
 * Feeds a ListView of shared folders grouped under two headers, pending shares first and then
 * accepted shares. The constructor flattens both input lists into dataWraper, putting a title
 * entry ahead of each group that has items. getView then picks a header row or a folder row by
 * whether the entry has a title, and reuses recycled rows through holders kept in their tags.
 * Header counts come from the combined objects list and from the pending size saved at
 * construction. Folder rows show the other party of the share, looked up in the local database for
 * business shares, and pass icon taps, check changes and info taps to listeners supplied by the
 * caller.
 */
package com.jallevo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCTeam;
import com.jallevo.library.widget.CheckableLinearLayout;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.utils.PCloudIconUtils;

import java.util.ArrayList;
import java.util.List;

public class PCMySharesFoldersAdapter extends BaseAdapter {

	public static final String TAG = PCMySharesFoldersAdapter.class.getSimpleName();

	/**
	 * Shares followed by pending items; it is read only for its size when header counts are
	 * computed and is never indexed by list position.
	 */
	List<ShareUsersHolder> objects = new ArrayList<>();

	/**
	 * View type ids, which must stay between 0 and getViewTypeCount() - 1 for ListView recycling.
	 */
	private static final int TITLE = 0;
	private static final int ITEM = 1;
	private String shares;
	private String pending;

	private IconClickListener iconClickListener;
	private OnCheckedChangeListener onCheckedChangeListener;
	private InfoClickListener infoClickListener;

	/**
	 * 0 when pending items exist, else -1; the pending header is always first in dataWraper, so
	 * this is both its position and the flag for whether a pending group exists.
	 */
	private int requestsHeaderPos = -1;
	/**
	 * Holds the number of pending items, e.g. 2 for two pending shares, and is used to split the
	 * combined count between the two headers.
	 */
	private int sharesHeaderPos;

	public PCMySharesFoldersAdapter(List<ShareUsersHolder> shareItems, List<ShareUsersHolder> pendingItems,
			OnCheckedChangeListener onCheckedChangeListener, IconClickListener iconClickListener,
			InfoClickListener infoClickListener) {

		objects.addAll(shareItems);
		objects.addAll(pendingItems);

		this.onCheckedChangeListener = onCheckedChangeListener;
		requestsHeaderPos = pendingItems.size() > 0 ? 0 : -1;
		sharesHeaderPos = pendingItems.size();
		this.infoClickListener = infoClickListener;
		this.iconClickListener = iconClickListener;
		this.shares = BaseApplication.getInstance().getResources().getString(R.string.label_shares);
		this.pending = BaseApplication.getInstance().getResources().getString(R.string.label_Pending);

		// Must run after the shares and pending labels are loaded, because header entries carry
		// those strings as their titles.
		initdataWrapper(shareItems, pendingItems);
	}

	public List<SharesDataWrapper> getItems() {
		return dataWraper;
	}

	/**
	 * A header is added only together with the first item of its group, so an empty group gets no
	 * header; for 2 pending and 3 shares the list has 7 entries, with the shares header at index
	 * 3.
	 */
	private void initdataWrapper(List<ShareUsersHolder> shareItems, List<ShareUsersHolder> pendingItems) {
		dataWraper = new ArrayList<>();

		for (int i = 0; i < pendingItems.size(); i++) {

			if (i == 0) {
				dataWraper.add(new SharesDataWrapper(pending));
			}
			dataWraper.add(new SharesDataWrapper(pendingItems.get(i)));
		}
		for (int i = 0; i < shareItems.size(); i++) {

			if (i == 0) {
				dataWraper.add(new SharesDataWrapper(shares));
			}
			dataWraper.add(new SharesDataWrapper(shareItems.get(i)));
		}

	}

	/**
	 * Backing list for every positional method; each entry is either a header with a title or a
	 * share.
	 */
	List<SharesDataWrapper> dataWraper;

	@Override
	public int getCount() {
		return dataWraper.size();
	}

	@Override
	public SharesDataWrapper getItem(int position) {
		return dataWraper.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they identify rows only for the current data.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return dataWraper.get(position).getTitle() != null ? TITLE : ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make ListView hand each of getTitleView and getSharesView only recycled
		// rows of its own layout, so casting the tag to the matching holder holds.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View row = null;

		if (type == TITLE) {
			row = getTitleView(position, convertView, parent);
		} else {
			row = getSharesView(position, convertView, parent);
		}

		return row;
	}

	public View getTitleView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ListTitleHolder h = null;

		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.listsharetitle_item, parent, false);
			h = new ListTitleHolder();

			h.ll_header = (LinearLayout) row.findViewById(R.id.ll_header);
			h.tv_title = (TextView) row.findViewById(R.id.tv_title);
			h.tv_count = (TextView) row.findViewById(R.id.tv_count);

			row.setTag(h);
		} else {
			h = (ListTitleHolder) row.getTag();
		}

		// The shares header is recognised by its title; for 3 shares and 2 pending, objects has 5
		// entries and sharesHeaderPos is 2, so the count shown is 5 - 2 = 3.
		if(dataWraper.get(position).getTitle().equals(shares)){
			h.tv_title.setText(shares);
			// check if there are actually no pending shares
			if (requestsHeaderPos == -1) {
				h.tv_count.setText("" + objects.size());
			} else {
				h.tv_count.setText("" + (objects.size() - sharesHeaderPos));
			}
			
			h.ll_header.setVisibility(View.VISIBLE);
		} else if(position==requestsHeaderPos){
			h.tv_title.setText(pending);
			if (sharesHeaderPos == -1) {
				h.tv_count.setText("" + objects.size());
			} else {
				h.tv_count.setText("" + sharesHeaderPos);
			}
		}

		return row;
	}

	public View getSharesView(final int position, View convertView, ViewGroup parent) {
		ListImageHolder h = null;
		View row = convertView;
		// Not null here, because getView routes only entries without a title to this method.
		final ShareUsersHolder share = dataWraper.get(position).getShare();

		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.listsharefolder_item, parent, false);
			h = new ListImageHolder();
			h.tv_name = (TextView) row.findViewById(R.id.tv_name);
			h.imv_icon = (ImageView) row.findViewById(R.id.imv_type_icon);
			h.tvInfo = (TextView) row.findViewById(R.id.tv_info);
			h.imv_info = (ImageView) row.findViewById(R.id.imv_info);
			row.setTag(h);
		} else {
			h = (ListImageHolder) row.getTag();
		}

		
			// Incoming shares show who owns the folder, outgoing ones who received it.
			if (share.isIncoming()) {
				setIncomingShareOwner(share, h);
			} else {
				setOutgoingShareReciever(share, h);
			}

		h.position = position;
		h.tv_name.setText(share.getName());

			// Every folder row gets the same folder icon, reset on each bind because the row may
			// be recycled.
			displayPlaceholder(h.imv_icon);

			// Click and check wiring happens only when the inflated root is a
			// CheckableLinearLayout, whose checked state marks multiselect mode.
			if(row instanceof CheckableLinearLayout){
				final CheckableLinearLayout checkableView = (CheckableLinearLayout) row;
			checkableView.setOnCheckedChangeListener(onCheckedChangeListener);
			
			if(iconClickListener != null){
			// Listeners are replaced on every bind so a recycled row reports its current position;
			// the icon tap passes the state the row would toggle to.
			h.imv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iconClickListener.onIconClicked(position, !checkableView.isChecked());
				}
			});
			}
			
			h.imv_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (checkableView.isChecked()) {
						// info button is disabled in the multiselect mode
					} else {
						// Looks the share up again by the captured position and reports its folder
						// id.
						infoClickListener.onInfoClicked(dataWraper.get(position).getShare().getFolderId());
					}
				}
			});
			// Pending incoming shares hide the info button; the else branch restores it on
			// recycled rows.
			if(dataWraper.get(position).getShare().isPending() && dataWraper.get(position).getShare().isIncoming()){
				h.imv_info.setVisibility(View.GONE);
			} else{
				h.imv_info.setVisibility(View.VISIBLE);
			}
			}
		
		return row;
	}

	private void setOutgoingShareReciever(ShareUsersHolder share, ListImageHolder h) {
		// Several recipients show a count message, e.g. a count of 4 is formatted into the invited
		// string when pending, or the shared-with string otherwise.
		if (share.getCount() > 1) {
			if (share.isPending()) {
				h.tvInfo.setText(String.format(h.tvInfo.getResources().getString(R.string.collaborators_invited), String.valueOf(share.getCount())));
			} else {
				h.tvInfo.setText(String.format(h.tvInfo.getResources().getString(R.string.shared_with_collaborators), String.valueOf(share.getCount())));
			}
		} else {
			// For a single recipient, business shares resolve the user or team by id through
			// DBHelper, and other shares use the stored display name.
			if (share.isBusiness()) {
				if (share.isUser()) {
					PCBAUser shareSender = DBHelper.getInstance().getBAUserById(share.getToUserId());
					h.tvInfo.setText(shareSender.getFirstName() + " " +shareSender.getLastName());
				} else {
					PCTeam shareSender = DBHelper.getInstance().getTeamById(share.getToTeamId());
					h.tvInfo.setText("" + shareSender.getName());
				}
			} else {
				h.tvInfo.setText("" + share.getDisplayName());
			}
		}
	}

	private void setIncomingShareOwner(ShareUsersHolder share, ListImageHolder h) {
		// Business shares show the first and last name of the sending user found by fromUserId;
		// others show the stored owner.
		if (share.isBusiness()) {
			PCBAUser shareSender = DBHelper.getInstance().getBAUserById(share.getFromUserId());
			h.tvInfo.setText(shareSender.getFirstName() + " " + shareSender.getLastName());
		} else {
			h.tvInfo.setText("" + share.getOwner());
		}
	}

	private void displayPlaceholder(ImageView imv_icon) {
		imv_icon.setPadding(0, 0, 0, 0);
		imv_icon.setImageResource(R.drawable.folder);
		imv_icon.setBackgroundDrawable(PCloudIconUtils.determineFileBackground(20));
	}

	/**
	 * Cached in a header row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class ListTitleHolder {
		public int position;
		public LinearLayout ll_header;
		public TextView tv_title;
		public TextView tv_count;

	}

	public static class ListImageHolder {
		public ImageView imv_icon;
		public ImageView imv_info;
		public TextView tvInfo;
		public TextView tv_name;
		public int position;
	}

	/**
	 * Receives the folder id of a tapped row, called only while that row is not checked.
	 */
	public interface InfoClickListener {
		public void onInfoClicked(long folderId);
	}

	/**
	 * Receives the row position and the checked state the tap asks for.
	 */
	public interface IconClickListener {
		public void onIconClicked(int position, boolean checked);
	}

	/**
	 * Exactly one of title and share is set, chosen by the constructor used; getItemViewType
	 * relies on this to tell headers from shares.
	 */
	public class SharesDataWrapper {
		private String title;
		private ShareUsersHolder share;

		public SharesDataWrapper(String title) {
			this.title = title;
			this.share = null;
		}

		public SharesDataWrapper(ShareUsersHolder share) {
			this.title = null;
			this.share = share;
		}

		public String getTitle() {
			return title;
		}

		public ShareUsersHolder getShare() {
			return share;
		}

	}
}
