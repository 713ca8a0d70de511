/*
 * Shows one stored playlist's songs and lets the user play, reorder, remove, rename and favourite
 * it. onCreate loads the playlist by the id extra and refreshes its songs from the local database.
 * If no playlist is found it finishes early, so every later method can assume playlist is set.
 * Each edit changes playlist.songs first, rebuilds the list's MatrixCursor from it through
 * initCursor, and then sends a network task whose ResultHandler reports the outcome with a toast.
 * System playlists are read-only here: they get no favourite or rename menu items, a reorder shows
 * a refusal toast, and a removal does nothing.
 */
package com.jallevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.jallevo.abstraction.networking.tasks.movefileinplaylist.MoveFileInPlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.removefilefromplaylist.RemoveFileFromPlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.renameplaylist.RenamePlaylistResponseHandlerTask;
import com.jallevo.adapters.PCPlaylistDetailsAdapter;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.musicplayer.PCloudMusicPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaylistDetailsActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and never null afterwards, because onCreate finishes the activity when
     * the lookup fails.
     */
    private PCPlaylist playlist;
    /**
     * Read from EXTRA_PLAYLIST_ID, where -1 means the extra was missing; the move request and the
     * favourite database updates use this value.
     */
    private long playlistId;

    private ActionBar actionBar;
    private DragSortListView dslvSongs;
    private TextView tvPlaylistName, tvSongsCount;
    private ImageView btnPlayPlaylist, imvPlaylistCover;

    /**
     * Created by sendApiCallForRemoveSongFromPlaylist and dismissed by
     * removeFilePlaylistResultHandler, so that handler relies on a removal request having opened
     * it first.
     */
    private ProgressDialog loadingDialog = null;
    private AdapterView.OnItemClickListener onItemClickListener;
    private PCPlaylistDetailsAdapter adapter;
    private ResultHandler moveFileInPlaylistResultHandler, removeFilePlaylistResultHandler, renamePlaylistResultHandler;
    /**
     * Rebuilt from playlist.songs after every change; the adapter reads the displayed rows from
     * it, while the song objects themselves stay in playlist.songs.
     */
    private MatrixCursor cursor;
    private View.OnClickListener onPlayPlaylistClickListener, onFavoritePlaylistClickListener;

    /**
     * Written by the unfavouriteFolder dialog buttons just before it is passed on, so its value
     * only matters during that call.
     */
    private boolean keepFiles = false;
    private ImageLoader imageLoader;

    // Intent extra
    public static final String EXTRA_PLAYLIST_ID = "playlistId";

    private FavouritesManager favouritesManager;

    private DBHelper DB_link = DBHelper.getInstance();
    private PCloudMusicPlayer musicPlayer = PCloudMusicPlayer.getInstance();
    private PCApiConnector APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.playlist_details_layout);

        MainApplicationComponent component = ((MainApplicationComponent.Holder) getApplicationContext()).getApplicationComponent();
        this.favouritesManager = component.getFavouritesManager();
        this.imageLoader = component.getImageLoader();

        OSUtils.setTaskRecentsColor(this);

        // The -1 default marks a missing extra, so the database lookup is skipped and playlist
        // stays null.
        playlistId = getIntent().getLongExtra(EXTRA_PLAYLIST_ID, -1);

        if (playlistId != -1) { //The intent data will be a playlist id
            playlist = DB_link.getPlaylistById(playlistId);
        }

        if (playlist != null) {
            // The favourite flag is read separately from the database, and the menu icon depends
            // on it.
            playlist.isFavorite = DB_link.isPlaylistFavorite(playlist.playlistId);
            // Replaces the playlist's song objects with full records before initLv builds the
            // adapter from them.
            getSongInfo();
        }
        else {
            // Returning here skips toolbar and list setup, all of which dereference playlist.
            finish();
            return;
        }

        // Order matters: initUI may retitle actionBar, which setupToolbar creates. initMechanics
        // attaches listeners to dslvSongs and btnPlayPlaylist, which initUI looks up.
        setupToolbar();
        initUI();
        initMechanics();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();

        ToolBarUtils.setupActionBar(this.getSupportActionBar());
        // For system playlists this title may be replaced in initUI by a fixed subtype title.
        actionBar.setTitle(playlist.name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // System playlists get no favourite or rename items, but returning true still shows the
        // menu.
        if (!playlist.isSystem) {
            int favoriteIcon = playlist.isFavorite ? R.drawable.ic_action_favorite_active : R.drawable.ic_action_favorite;
            MenuItem favorite = menu.add(Menu.NONE, R.id.favorite_playlist, Menu.NONE, getString(R.string.add_to_favorite)).setIcon(favoriteIcon);
            MenuItem rename = menu.add(Menu.NONE, R.id.rename_playlist, Menu.NONE, getString(R.string.qa_rename)).setIcon(R.drawable.rename_playlist);
            favorite.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            rename.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.favorite_playlist:
                favoritePlaylist(item);
                break;

            case R.id.rename_playlist:
                // The rename dialog starts from the current name.
                showEnterPlaylistNameDialog(playlist.name);
                break;

            default:
                // Items not handled here go to the superclass, whose result is returned.
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }

    /**
     * Toggles the favourite state. The icon and flag are switched before the database work, so the
     * menu item shows the new state at once. Unfavouriting passes every song to unfavouriteGroup,
     * which skips songs that are not favourites. Favouriting skips songs that are already
     * favourites, because favouriteFile would otherwise show an error toast for each one.
     */
    private void favoritePlaylist(MenuItem item) {
        if (playlist.isFavorite) {
            item.setIcon(R.drawable.ic_action_favorite);
            playlist.isFavorite = false;
            unfavouriteGroup(playlist.songs);
            DB_link.unfavoritePlaylist(playlistId);
            Toast.makeText(this, String.format(getString(R.string.action_unfav), playlist.name), Toast.LENGTH_SHORT).show();
        }
        else {
            item.setIcon(R.drawable.ic_action_favorite_active);
            playlist.isFavorite = true;

            for (PCFile file : playlist.songs) {
                if (!file.isFavourite) {
                    favouriteFile(file);
                }
            }

            markPlaylistAsFavorite(playlistId);
            Toast.makeText(this, String.format(getString(R.string.action_fav), playlist.name), Toast.LENGTH_SHORT).show();
        }
    }

    public void initUI() {
        dslvSongs = (DragSortListView) findViewById(android.R.id.list);
        this.tvPlaylistName = (TextView) findViewById(R.id.tvPlaylistName);
        this.tvPlaylistName.setText(playlist.name);

        this.tvSongsCount = (TextView) findViewById(R.id.tvSongsCount);
        // Only a count of exactly 1 takes the singular word, so 0 and 2 both get the plural form;
        // for example, 1 gives "1 " followed by the song string.
        if (playlist.songsCount == 1){
            this.tvSongsCount.setText(playlist.songsCount+ " " +getString(R.string.song));
        }
        else{
            this.tvSongsCount.setText(playlist.songsCount+ " " +getString(R.string.Songs));
        }


        this.imvPlaylistCover = (ImageView) findViewById(R.id.imvCover);
        this.btnPlayPlaylist = (ImageView) findViewById(R.id.btnPlayPlaylist);

        // Subtypes 1, 2 and 3 replace both the header name and the action bar title with fixed
        // string resources; any other subtype keeps the stored name.
        if (playlist.isSystem) {
            if (playlist.subtype == 1) {
                this.tvPlaylistName.setText(getString(R.string.recentlyAdded));
                this.actionBar.setTitle(R.string.recentlyAdded);
            }
            else if (playlist.subtype == 2) {
                this.tvPlaylistName.setText(getString(R.string.recentlyPlayed));
                this.actionBar.setTitle(R.string.recentlyPlayed);
            }
            else if (playlist.subtype == 3) {
                this.tvPlaylistName.setText(getString(R.string.mostPlayed));
                this.actionBar.setTitle(R.string.mostPlayed);
            }
        }

        // The cover comes from the first song, so no image is requested for an empty playlist.
        if (!playlist.songs.isEmpty()) {
            this.loadAlbumCoverImage(playlist.songs.get(0));
        }
    }

    public void initMechanics() {
        initLv();

        onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The whole song list and the tapped position go to the player, then the player
                // screen opens.
                musicPlayer.setCurrentPlaylist(playlist, false);
                musicPlayer.setSongList(playlist.songs, position, -1);

                Intent intent = new Intent(PlaylistDetailsActivity.this, PCloudMusicPlayerActivity.class);
                startActivity(intent);
            }

        };

        dslvSongs.setOnItemClickListener(onItemClickListener);

        moveFileInPlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                // The list was already reordered locally before the request, so only a message is
                // shown here.
                Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.savedPlaylistChanges), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object data) {
                Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.failedToSavePlaylistChanges), Toast.LENGTH_LONG).show();
            }
        };

        removeFilePlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                // Closes the progress dialog opened when the removal request was sent.
                loadingDialog.dismiss();

                Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.savedPlaylistChanges), Toast.LENGTH_LONG).show();

                // no songs left, so store the playlist locally as an empty one
                if (playlist.songsCount == 0) {
                    // The remove listener decrements songsCount before sending the request, so the
                    // count reaches 0 here once the last song has been removed.
                    addEmptyPlaylist(playlist);
                }
            }

            @Override
            public void onFailure(Object data) {
                loadingDialog.dismiss();

                Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.failedToSavePlaylistChanges), Toast.LENGTH_LONG).show();
            }
        };

        renamePlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                // The new name arrives as the result data. playlist.name changes only here, so
                // onFailure can still restore the old name after the dialog has already shown the
                // new one.
                String newName = (String) data;
                playlist.name = newName;

                Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.renamedPlaylist), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object data) {
                // Undoes the rename that the dialog applied to the title and header before the
                // request finished.
                actionBar.setTitle(playlist.name);
                tvPlaylistName.setText(playlist.name);
                Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.failedToRenamePlaylist), Toast.LENGTH_LONG).show();
            }
        };

        onPlayPlaylistClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //there are no songs in the playlist, so no need to change the playlist
                if (playlist.songsCount == 0) {
                    // songsCount, not the list size, decides this, and the remove listener keeps
                    // it in step with the list.
                    Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.cannotPlayEmptyPlaylist), Toast.LENGTH_LONG).show();
                }
                else {
                    // Playback starts from the first song, index 0.
                    musicPlayer.setCurrentPlaylist(playlist, false);
                    musicPlayer.setSongList(playlist.songs, 0, -1);

                    try {
                        // If playback fails to start, the error is shown and the player screen
                        // is not opened.
                        musicPlayer.doPlay();
                    } catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
                        e.printStackTrace();
                        Toast.makeText(PlaylistDetailsActivity.this, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(PlaylistDetailsActivity.this, PCloudMusicPlayerActivity.class);
                    startActivity(intent);
                }
            }
        };

        btnPlayPlaylist.setOnClickListener(onPlayPlaylistClickListener);
    }

    private void initLv(){
        // These names match the MatrixCursor columns built in initCursor and map in order to the
        // two row views.
        String[] cols = new String[] {"name", "artist"};
        int[] ids = new int[] {R.id.dslv_song_name, R.id.dslv_artist_name};

        // The adapter starts with no cursor; initCursor supplies the first one on the next line.
        adapter = new PCPlaylistDetailsAdapter(this, R.layout.list_item_click_remove, null, cols, ids, 0, playlist.isSystem, playlist.songs, this.imageLoader);
        dslvSongs.setAdapter(adapter);
        initCursor(playlist.songs, 0);

        dslvSongs.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (!playlist.isSystem) {
                    // Dropping a song back in its own place sends no request.
                    if (from != to) {

                        // update arraylist
                        PCFile file = playlist.songs.get(from);
                        // The song is removed and then inserted at the target index of the
                        // shortened list. For example, moving from 0 to 2 in [A, B, C] gives [B,
                        // C] and then [B, C, A]. The request receives both positions plus one, so
                        // here it gets 1 and 3.
                        playlist.songs.remove(from);
                        playlist.songs.add(to, file);

                        // update adapter
                        initCursor(playlist.songs, 0);

                        //send api call
                        sendApiCallForMoveFileInPlaylist(file.fileId, from + 1, to + 1);
                    }
                }
                else {
                    Toast.makeText(PlaylistDetailsActivity.this, getString(R.string.noEditSystem), Toast.LENGTH_LONG).show();
                }

            }
        });

        dslvSongs.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // which is the row position, which equals the song's index in playlist.songs.
                SLog.d("removesong", "position " +which);
                if (!playlist.isSystem){
                    // Positions outside the list are ignored.
                    if (playlist.songs.size()>which){
                        // Decremented before the request, so the removal handler sees the final
                        // count.
                        playlist.songsCount = playlist.songsCount-1;
                        // The file id is read before the song is removed on the next line, because
                        // removal shifts the later songs up.
                        sendApiCallForRemoveSongFromPlaylist(playlist.playlistId, String.valueOf(playlist.songs.get(which).fileId));
                        playlist.songs.remove(which);
                        if (playlist.songsCount==1){
                            tvSongsCount.setText(playlist.songsCount+ " " +getString(R.string.song));
                        }
                        else{
                            tvSongsCount.setText(playlist.songsCount+ " " +getString(R.string.Songs));
                        }
                        initCursor(playlist.songs, 0);
                    }
                }
            }
        });
    }

    /**
     * Builds a new cursor with one row per song. Each _id comes from the cursor's running row
     * count, so the ids rise with list position. A missing audio title or artist falls back to the
     * file name. A null list changes nothing. Every call in this class passes position 0, so the
     * list returns to the top after each edit.
     */
    public void initCursor(ArrayList<PCFile> files, int position){
        if (files != null) {

            this.cursor = new MatrixCursor(new String[] { "_id", "name", "artist" });

            for (PCFile f : files) {
                this.cursor.newRow()
                        .add(this.cursor.getCount())
                        .add(f.audioTitle == null ? f.name : f.audioTitle)
                        .add(f.audioArtist == null ? f.name : f.audioArtist);
            }

            adapter.changeCursor(cursor);
            adapter.notifyDataSetChanged();
            SLog.d("playlist position", position);
            dslvSongs.setSelection(position);
            dslvSongs.invalidateViews();
            dslvSongs.invalidate();
        }
    }

    /**
     * from and to arrive already converted to one-based positions by the drop listener.
     */
    private void sendApiCallForMoveFileInPlaylist(long songId, int from, int to) {

        MoveFileInPlaylistResponseHandlerTask task = new MoveFileInPlaylistResponseHandlerTask(DB_link.getAccessToken(), moveFileInPlaylistResultHandler, playlistId, songId, from, to);
        APIConnector.execute(task);
        SLog.d("highlight", "executed move file");
    }

    private void sendApiCallForRemoveSongFromPlaylist(long playlistId, String fileIds) {
        SLog.d("removesong", "send API call");
        // The dialog is indeterminate and cancelable, and uses the same string as title and
        // message; it is kept in loadingDialog so the result handler can dismiss it.
        loadingDialog = ProgressDialog.show(this, getString(R.string.action_deleting), getString(R.string.action_deleting), true, true);

        // fileIds carries the single removed file's id as a string.
        RemoveFileFromPlaylistResponseHandlerTask task = new RemoveFileFromPlaylistResponseHandlerTask(removeFilePlaylistResultHandler, DB_link.getAccessToken(), playlistId, fileIds,
                DB_link);
        APIConnector.execute(task);

    }

    private void sendApiCallForRenamePlaylist(long playlistId, String name) {
        RenamePlaylistResponseHandlerTask task = new RenamePlaylistResponseHandlerTask(this, renamePlaylistResultHandler, DB_link.getAccessToken(), playlistId, name, DB_link);
        APIConnector.execute(task);
    }

    private void showEnterPlaylistNameDialog(String oldName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.enterPlaylistName));
        final EditText et = new EditText(this);
        et.setText(oldName);
        // The whole old name is selected so typing replaces it; a null name is skipped because it
        // has no length.
        if (oldName != null) {
            et.setSelection(0, oldName.length());
        }
        builder.setView(et);
        builder.setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The title and header show the new name before the request finishes;
                // renamePlaylistResultHandler restores the old one on failure.
                sendApiCallForRenamePlaylist(playlist.playlistId, et.getText().toString());
                actionBar.setTitle(et.getText().toString());
                tvPlaylistName.setText(et.getText().toString());
            }
        });

        builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // Asks for the soft keyboard once the dialog is on screen, so the user can type straight
        // away.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        dialog.show();
    }

    private void loadAlbumCoverImage(PCFile file) {
        // The playlist artwork is shown while the image loads and also if loading fails.
        this.imageLoader.load(file)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.playlist_cover_art)
                .error(R.drawable.playlist_cover_art)
                .into(this.imvPlaylistCover);
    }

    /**
     * Replaces each song with a full record by a two-step lookup: the song's fileId gives a row
     * id, which loads the PCFile. The order of the songs is kept, and the new list replaces
     * playlist.songs.
     */
    private void getSongInfo() {
        ArrayList<PCFile> updatedSongs = new ArrayList<PCFile>();
        Iterator<PCFile> songs = playlist.songs.iterator();

        while (songs.hasNext()) {
            PCFile f = songs.next();
            String fileId = DB_link.getIdForFileId(f.fileId);
            PCFile file = DB_link.getPCFileById(fileId);
            updatedSongs.add(file);
        }

        playlist.songs = updatedSongs;
    }

    private void markPlaylistAsFavorite(long playlistId){
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        // The insert statement is compiled here and the DBHelper call fills and runs it with the
        // playlist id.
        SQLiteStatement addFav = db.compileStatement(DB_link.addFavPlaylistQuery());
        DB_link.addFavPlaylist(addFav, playlistId);
    }

    private void addEmptyPlaylist(PCPlaylist playlist){
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        SQLiteStatement addPlaylist = db.compileStatement(DB_link.addPlaylistQuery());
        DB_link.addPlaylist(addPlaylist, playlist,-1, -1);
        // The statement is closed once the insert is done.
        addPlaylist.close();
    }

    /**
     * Only songs marked as favourites are changed. Folders go to unfavouriteFolder, which may open
     * a dialog; the loop does not wait for it, so several non-empty folders open several dialogs.
     */
    private void unfavouriteGroup(List<PCFile> group) {
        for (PCFile f : group) {
            if (f.isFavourite) {
                if (f.isFolder) {
                    unfavouriteFolder(f);
                } else {
                    unfavouriteFile(f);
                }
            }
        }
    }

    public void unfavouriteFile(PCFile file) {
        this.favouritesManager.unfavouriteFile(file);
    }

    public void unfavouriteFolder(final PCFile folder) {
        // A folder with a null or empty files list is unfavourited at once, without keeping files
        // and without asking.
        if (folder.files == null || folder.files.size() <= 0) {
            keepFiles = false;
            this.favouritesManager.unfavouriteFolder(folder, keepFiles);
        }

        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.keepFiles))
                    .setMessage(String.format(getString(R.string.unfavoriteFiles), folder.name));
            // positive button is KEEP
            builder.setPositiveButton(getString(R.string.keep), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    keepFiles = true;
                    favouritesManager.unfavouriteFolder(folder, keepFiles);
                }
            });
            // negative button is do not KEEP
            builder.setNegativeButton(getString(R.string.doNotKeep), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    keepFiles = false;
                    favouritesManager.unfavouriteFolder(folder, keepFiles);
                }
            });

            Dialog dialog = builder.create();
            // The message view is looked up after show(), once the dialog's content has been
            // built.
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);

        }
    }

    private void favouriteFile(PCFile file) {
        // Folders are rejected with an exception; the playlist favouriting loop passes each song
        // here.
        if (file.isFolder) {
            throw new IllegalArgumentException("file argument is actually a folder");
        }

        // A file that is already a favourite only gets an error toast, and the favourites manager
        // is not called.
        if (file.isFavourite) {                 // avoid favouriting the same file
            Toast.makeText(this, R.string.error_file_fav, Toast.LENGTH_SHORT).show();
        }

        else {
            this.favouritesManager.favouriteFile(file, false);
        }
    }
}
