/*
 * A file row in a list that adds an action menu and reports share clicks by adapter position. The
 * constructor inflates the menu once through onInflateMenu and registers this holder as the menu's
 * click handler. A click is passed on only when a ShareListener has been set through
 * setShareListener and the row still has an adapter position. Binding defers to the parent first
 * and then draws the favourite marker. The menu is hidden while rows are selectable.
 */
package com.jallevo.adapters.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jallevo.R;
import com.jallevo.library.base.adapter.viewholders.SelectablePCFileViewHolder;
import com.jallevo.library.model.PCFile;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;
import com.jallevo.shares.ShareListener;

public class ShareableFileViewHolder extends SelectablePCFileViewHolder implements ActionMenuView.OnMenuItemClickListener, ShareableItemHolder {

    private ActionMenuView menuView;
    protected ShareListener shareListener;
    private View favouriteStateView;
    private PCloudPCFileRowRenderer rowRenderer;


    /**
     * onInflateMenu runs inside this constructor, so an override in a subclass runs before that
     * subclass's own constructor body and must not rely on its fields.
     */
    public ShareableFileViewHolder(View itemView, PCloudPCFileRowRenderer rowRenderer) {
        super(itemView, rowRenderer);
        this.rowRenderer = rowRenderer;
        this.favouriteStateView = itemView.findViewById(R.id.imv_fav_indicator);

        menuView = (ActionMenuView) itemView.findViewById(R.id.menu);
        menuView.setOnMenuItemClickListener(this);

        final MenuInflater inflater = new SupportMenuInflater(itemView.getContext());
        onInflateMenu(inflater, menuView.getMenu());
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // getAdapterPosition returns -1 when the row is no longer bound to a position, for example
        // while it is being removed, so the click is ignored then.
        final int position = getAdapterPosition();
        boolean handled = false;
        if (shareListener != null && position != -1) {
            int id = item.getItemId();
            if (id == R.id.action_share) {
                shareListener.onShareDownloadLinkClick(position);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onBind(PCFile file) {
        super.onBind(file);
        // The favourite marker is set after super.onBind, so it is drawn on top of whatever the
        // parent renderer set up.
        rowRenderer.setFavoriteState(file.isFavourite, favouriteStateView);
    }

    /**
     * Override this method in order to provide different menus for different types of items.
     * @param inflater for the menu.
     * @param menu the menu to be inflated
     */
    protected void onInflateMenu(MenuInflater inflater, Menu menu){
        inflater.inflate(R.menu.share_file_submenu, menu);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setSelectable(boolean selectable) {
        super.setSelectable(selectable);
        // In selection mode the share menu is removed from the layout (GONE) so it cannot be
        // tapped; it returns as VISIBLE when selection ends.
        int visibility = selectable ? View.GONE : View.VISIBLE;
        menuView.setVisibility(visibility);
    }

    @Override
    public void setShareListener(@Nullable ShareListener shareListener) {
        // Passing null detaches the listener, after which menu clicks return false.
        this.shareListener = shareListener;
    }
}
