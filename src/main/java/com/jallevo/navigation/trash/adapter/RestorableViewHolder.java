/*
 * Binds a file row through the inherited holder and adds a menu whose restore entry reports the
 * row's adapter position to a listener. The constructor inflates the restore menu into the row's
 * menu view and registers this holder for its clicks. Clicks reach no one until
 * setRestoreClickListener is called.
 */
package com.jallevo.navigation.trash.adapter;

import android.support.annotation.Nullable;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jallevo.R;
import com.jallevo.library.base.adapter.viewholders.PCFileViewHolder;

class RestorableViewHolder extends PCFileViewHolder implements RestorableItemHolder, ActionMenuView.OnMenuItemClickListener {

    private RestoreClickListener restoreClickListener;

    public RestorableViewHolder(View itemView, TrashRowRenderer rowRenderer) {
        super(itemView, rowRenderer);

        ActionMenuView menu = (ActionMenuView) itemView.findViewById(R.id.menu);
        menu.setOnMenuItemClickListener(this);
        MenuInflater inflater = new SupportMenuInflater(itemView.getContext());
        inflater.inflate(R.menu.trash_restore_item_menu, menu.getMenu());
    }

    @Override
    public void setRestoreClickListener(@Nullable RestoreClickListener restoreClickListener) {
        this.restoreClickListener = restoreClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A click is consumed only when three things hold: a listener is set, the row still has an
        // adapter position, and the clicked item is the restore entry. A row has no position
        // (NO_POSITION) while it is being removed. In every other case false is returned, so other
        // handlers may act.
        int position = getAdapterPosition();
        boolean handled = false;
        if (restoreClickListener != null
                && position != RecyclerView.NO_POSITION
                && item.getItemId() == R.id.action_restore_trash){
            handled = true;
            restoreClickListener.onRestoreClicked(position);
        }

        return handled;
    }

}
