/*
 * Builds the list of navigation drawer entries for the main screen. Each entry gets this
 * presenter, a view id and a title read from string resources through the application instance.
 * Every call builds a new list, stores it in the inherited navigationDrawerItems field and returns
 * it.
 */
package com.jallevo.appnavigation;

import android.content.Context;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.appnavigation.MainPresenter;
import com.jallevo.library.appnavigation.draweritems.DrawerItem;
import com.jallevo.library.appnavigation.draweritems.items.CryptoItem;
import com.jallevo.library.appnavigation.draweritems.items.DocumentsItem;
import com.jallevo.library.appnavigation.draweritems.items.FavouritesItem;
import com.jallevo.library.appnavigation.draweritems.items.ImagesItem;
import com.jallevo.library.appnavigation.draweritems.items.LinksItem;
import com.jallevo.library.appnavigation.draweritems.items.MusicItem;
import com.jallevo.library.appnavigation.draweritems.items.NavigationItem;
import com.jallevo.library.appnavigation.draweritems.items.NotificationsItem;
import com.jallevo.library.appnavigation.draweritems.items.SettingsItem;
import com.jallevo.library.appnavigation.draweritems.items.SharesItem;
import com.jallevo.library.appnavigation.draweritems.items.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class PCMainPresenter extends MainPresenter {

    /**
     * Replaces the inherited list on each call, so calling it twice gives a fresh list of eleven
     * items, not twenty-two.
     */
    @Override
    public List<DrawerItem> generateNavigationDrawerItems() {
        // Titles are read through the application instance, so this method needs no activity or
        // view.
        Context context = BaseApplication.getInstance();
        navigationDrawerItems = new ArrayList<>();
        //navigation drawer items
        navigationDrawerItems.add(new DocumentsItem(this, R.id.nav_documents, context.getString(R.string.title_docs)));
        // The order of the add calls is the order of the returned list, so moving a line moves
        // that entry.
        navigationDrawerItems.add(new MusicItem(this, R.id.nav_audio, context.getString(R.string.title_audio)));
        navigationDrawerItems.add(new VideoItem(this, R.id.nav_video, context.getString(R.string.title_videos)));
        navigationDrawerItems.add(new ImagesItem(this, R.id.nav_images, context.getString(R.string.title_images)));
        // The general file browsing entry uses the root folder title, unlike the media-type
        // entries above it.
        navigationDrawerItems.add(new NavigationItem(this, R.id.nav_files, context.getString(R.string.title_root_folder)));
        navigationDrawerItems.add(new CryptoItem(this, R.id.nav_crypto, context.getString(R.string.crypto)));
        navigationDrawerItems.add(new FavouritesItem(this, R.id.nav_favourites, context.getString(R.string.title_favs)));
        navigationDrawerItems.add(new SharesItem(this, R.id.nav_shares, context.getString(R.string.name_shared_folders)));
        navigationDrawerItems.add(new LinksItem(this, R.id.nav_links, context.getString(R.string.title_my_links)));
        navigationDrawerItems.add(new NotificationsItem(this, R.id.nav_notifications, context.getString(R.string.label_notifications)));
        // Settings is added last, after all content and notification entries.
        navigationDrawerItems.add(new SettingsItem(this, R.id.nav_settings, context.getString(R.string.action_settings)));
        return navigationDrawerItems;
    }
}
