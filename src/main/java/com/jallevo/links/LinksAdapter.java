/*
 * Binds a list of links to file rows in a RecyclerView that supports selection. Each row draws the
 * link's file through one shared row renderer. Every new holder is wired to two handlers: one
 * routes share menu clicks to a ShareListener, and the other routes item clicks and selection
 * through this adapter. Listeners set on the adapter are passed to these handlers and not kept
 * here. Each row has its own menu, which hides while selection mode is on, and link ids serve as
 * item ids.
 */
package com.jallevo.links;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.adapters.viewholders.ShareableHolderClickHandler;
import com.jallevo.adapters.viewholders.ShareableItemHolder;
import com.jallevo.holders.PCLink;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.base.adapter.viewholders.SelectablePCFileViewHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.navigation.adapter.SelectableHolderClickHandler;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.shares.ShareListener;

import java.util.ArrayList;
import java.util.List;

public class LinksAdapter
                extends SelectableViewHolderAdapter<PCLink, Long, LinksAdapter.LinksViewHolder>
                implements ClickableItemHolder, ShareableItemHolder {

        /**
         * One renderer built in the constructor and shared by every holder; it holds the image
         * loader and the database helper instance.
         */
        private PCFileRowRenderer renderer;

        /**
         * Attached to each new holder in onCreateViewHolder; setShareListener forwards to it.
         */
        private ShareableHolderClickHandler shareableHolderClickHandler;

        /**
         * Built with this adapter; it is attached to each new holder and receives the item click
         * listener.
         */
        private SelectableHolderClickHandler selectableHolderClickHandler;

        public LinksAdapter(@NonNull List<PCLink> dataSet, ImageLoader imageLoader) {
            super(dataSet);
            renderer = new PCFileRowRenderer(imageLoader, DBHelper.getInstance());
            shareableHolderClickHandler = new ShareableHolderClickHandler();
            selectableHolderClickHandler = new SelectableHolderClickHandler(this);
        }

        public LinksAdapter(ImageLoader imageLoader) {
            // Convenience form that starts with an empty ArrayList as the data set.
            this(new ArrayList<PCLink>(), imageLoader);
        }

        @Override
        public @NonNull Long getTypedItemId(int position) {
            // The link id of the item at this position is its selection key, returned boxed as the
            // adapter's Long key type.
            return getItem(position).linkid;
        }

        /**
         * Called when RecyclerView needs a new {@link LinksViewHolder} of the given type
         * to represent an item.
         * <p>
         * The holder is inflated from the file item layout and attached to the share
         * and selection click handlers.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         */
        @Override
        public LinksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_file, parent, false);
            LinksViewHolder holder = new LinksViewHolder(v, renderer);
            // Both handlers are attached once when the holder is created, not on each bind, since
            // a holder is reused across positions.
            shareableHolderClickHandler.attach(holder);
            selectableHolderClickHandler.attach(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull LinksViewHolder holder, int position) {
            // Calls the selection base class first, then draws the row from the link's file rather
            // than from the link itself.
            super.onBindViewHolder(holder, position);
            holder.onBind(getItem(position).file);
        }

        @Override
        public void setOnItemClickListener(@Nullable ItemClickListener listener) {
            // The listener is stored in the selection handler, not in the adapter; the parameter
            // is marked nullable.
            selectableHolderClickHandler.setItemClickListener(listener);
        }


        @Override
        public void setShareListener(ShareListener shareListener) {
            // The listener is stored in the share handler that every holder is attached to.
            shareableHolderClickHandler.setShareListener(shareListener);
        }

        /**
         * Row holder that adds an action menu to the selectable file row and reports share clicks
         * by adapter position.
         */
        static class LinksViewHolder extends SelectablePCFileViewHolder implements ShareableItemHolder, ActionMenuView.OnMenuItemClickListener {

            /**
             * Null until set; while it is null, menu clicks are reported as not handled.
             */
            private ShareListener shareListener;
            private ActionMenuView menuView;

            public LinksViewHolder(View itemView, PCFileRowRenderer rowRenderer) {
                super(itemView, rowRenderer);
                // The item layout must contain an ActionMenuView with id menu; its menu is filled
                // once, here in the constructor.
                menuView = (ActionMenuView) itemView.findViewById(R.id.menu);
                menuView.setOnMenuItemClickListener(this);
                // A SupportMenuInflater using the row's context inflates the download link menu
                // into the ActionMenuView's own menu.
                MenuInflater inflater = new SupportMenuInflater(itemView.getContext());
                onInflateMenu(inflater, menuView.getMenu());
            }

            private void onInflateMenu(MenuInflater inflater, Menu menu){
                inflater.inflate(R.menu.download_link_menu, menu);
            }

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean handled = false;
                // getAdapterPosition returns NO_POSITION while the item is being removed or the
                // adapter is changing; in that case the click is not handled.
                final int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION & shareListener != null) {
                    switch (menuItem.getItemId()) {
                        case R.id.mi_share_download_link:
                            // The listener receives the adapter position, not the link, so it must
                            // look up the item itself.
                            shareListener.onShareDownloadLinkClick(position);
                            handled = true;
                            break;
                    }
                }

                // Returning false leaves unknown items, and clicks that could not be routed, to
                // other handlers.
                return handled;
            }

            @Override
            public void setSelectable(boolean selectable) {
                super.setSelectable(selectable);
                // The row menu is hidden while rows are selectable and shown again otherwise; GONE
                // also frees the space it takes.
                menuView.setVisibility(selectable ? View.GONE: View.VISIBLE);
            }

            @Override
            public void setShareListener(ShareListener shareListener) {
                this.shareListener = shareListener;
            }
        }
    }
