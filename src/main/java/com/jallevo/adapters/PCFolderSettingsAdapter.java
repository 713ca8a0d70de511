/*
 * Lists the users a folder is shared with and shows a label for each user's state: pending,
 * manage, edit or view. Each row has a dots button that opens a popup menu. The popup reports
 * "change permission" or "stop sharing" to the PopupMenuClickListener supplied by the caller; the
 * adapter itself changes no data. The dots button is shown only when the folder is the current
 * user's or the share was made by the cached user.
 */
package com.jallevo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class to show folder's share-users in a list
 * Supports the option-menu for each user-item
 */
public class PCFolderSettingsAdapter extends ArrayAdapter<ShareUsersHolder> {
    /**
     * Callbacks invoked from a row's popup menu; the receiver performs the actual change and any
     * list refresh.
     */
    public interface PopupMenuClickListener{
        void changePermission(ShareUsersHolder sh); //changes the share users permission
        /**
         * Takes a list, though this adapter always passes exactly one share.
         */
        void deleteShare(ArrayList<ShareUsersHolder> sh); //cancel the share
    }

    /**
     * The same list given to the superclass; getCount and getItem read it directly instead of
     * ArrayAdapter's own storage.
     */
    private List<ShareUsersHolder> shares;
    /**
     * Reassigned on every getView call; each instance captures the share of the row being bound,
     * and the field keeps only the last one.
     */
    private View.OnClickListener listener;
    private Boolean isMine; //is the folder owned by the current user
    private PopupMenuClickListener popupMenuClickListener;

    public PCFolderSettingsAdapter(Activity act, List<ShareUsersHolder> objects, Boolean isMine, PopupMenuClickListener listener) {
        super(act, 0, objects);
        this.shares = objects;
        this.isMine = isMine;
        this.popupMenuClickListener = listener;
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public ShareUsersHolder getItem(int position) {
        return this.shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getPosition(ShareUsersHolder item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ShareUsersHolder share = shares.get(position);
        Holder h;
        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
        // that Holder.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.listshare_user_item, parent, false);

            h = new Holder();
            h.tvName = (TextView) row.findViewById(R.id.tv_name);
            h.tvPermissions = (TextView) row.findViewById(R.id.tv_permissions);
            h.dots = (ImageView) row.findViewById(R.id.dots_menu);
            row.setTag(h);
        } else {
            h = (Holder) row.getTag();
        }

        h.tvName.setText("" + share.getDisplayName());
        // The first matching check wins: pending hides any permission, and manage outranks edit.
        // For example, a share with both manage and edit rights shows the manage label, and view
        // is the fallback.
        if (share.isPending()) {
            h.tvPermissions.setText(getContext().getString(R.string.label_Pending));
        } else if (share.hasManagePermissions()) {
            h.tvPermissions.setText(getContext().getString(R.string.permission_manage));
        } else if (share.hasEditPermissions()) {
            h.tvPermissions.setText(getContext().getString(R.string.permission_edit));
        } else {
            h.tvPermissions.setText(getContext().getString(R.string.permission_view));
        }

        //for share users-menu
        if (isMine || share.getFromUserId() == DBHelper.getInstance().getCachedUser().userid) {
            // Reached when the folder belongs to the current user or this share's fromUserId
            // equals the cached user's userid; other rows hide the menu entirely.
            h.dots.setVisibility(View.VISIBLE);
        } else {
            h.dots.setVisibility(View.GONE);
        }

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getContext(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.share_user_popup_menu, popup.getMenu());

                // A pending share offers only the stop action, so changePermission is never called
                // for it.
                if (share.isPending()) {
                    popup.getMenu().findItem(R.id.action_permissions).setVisible(false);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        switch (id) {
                            case R.id.action_permissions:
                                popupMenuClickListener.changePermission(share);
                                break;

                            case R.id.action_stop:
                                // The single share is wrapped in a list to fit the deleteShare
                                // signature.
                                ArrayList<ShareUsersHolder> requests = new ArrayList<>();
                                requests.add(share);
                                popupMenuClickListener.deleteShare(requests);
                                break;

                            default:
                                break;
                        }
                        // Returns true for every id, including unknown ones, so the click is
                        // always treated as handled.
                        return true;
                    }
                });
                popup.show();
            }
        };

        // Set on every bind so a recycled row's button acts on the share now shown, not the one it
        // showed before.
        h.dots.setOnClickListener(listener);

        return row;
    }


    /**
     * Stored as each row's tag by getView.
     */
    public static class Holder {
        public TextView tvName;
        public TextView tvPermissions;
        public ImageView dots;
    }
}
