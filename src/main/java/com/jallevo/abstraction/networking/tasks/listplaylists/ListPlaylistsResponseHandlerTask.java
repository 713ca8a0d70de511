/*
 * Lists playlists from the API, replaces the local playlist rows with the result, and passes the
 * parsed list to success. The query and the parse are each wrapped so that any exception is logged
 * and turned into fail(null); a null response or null parse result fails the same way.
 */
package com.jallevo.abstraction.networking.tasks.listplaylists;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class ListPlaylistsResponseHandlerTask extends ResponseHandlerTask{
    private PCListPlaylistsSetup setup;
    private String token;
    private DBHelper DB_link;

    public ListPlaylistsResponseHandlerTask(ResultHandler resultHandler, String token, DBHelper dbHelper) {
        super(resultHandler);
        this.token = token;
        this.DB_link = dbHelper;
        setup = new PCListPlaylistsSetup();
    }

    @Override
    public void run() {
        Object response;
        try {
            response = setup.doListPlaylistsQuery(token, 1);
        }catch (Exception e){
            SLog.e("List Playlists Error", e.getMessage());
            fail(null);
            return;
        }
        if(response == null){
            fail(null);
            return;
        }
        PCloudAPIDebug.print(response);

        ArrayList<PCPlaylist> playlists;
        try {
            playlists = setup.parseResponse(response);
        }catch (Exception e){
            SLog.e("List Playlists Error", e.getMessage());
            fail(null);
            return;
        }
        if(playlists == null){
            fail(null);
            return;
        }
        // The table is rewritten before success is called, so it already holds the new rows by
        // then.
        saveAllPlaylistsToDb(playlists);

        success(playlists);
    }
    private void saveAllPlaylistsToDb(ArrayList<PCPlaylist> playlists){
        // All rows are removed first, so playlists no longer returned disappear locally; an empty
        // list leaves the table empty.
        DB_link.removeAllPlaylists();
        SQLiteStatement addPlaylist = null;
        SQLiteDatabase db = DB_link.getInstanceWritableDB();

        for(PCPlaylist pl: playlists){
            // The insert statement is compiled on the first playlist and closed at the end; with
            // no playlists it is never created.
            if (addPlaylist == null){
                addPlaylist = db.compileStatement(DB_link.addPlaylistQuery());
            }
            // An empty playlist is still stored as one row with file id -1 and position -1, so it
            // keeps existing locally.
            if(pl.songs.size() == 0){

                DB_link.addPlaylist(addPlaylist, pl, -1L, -1);
                continue;
            }
            // Positions start at 1: a playlist with songs A and B gives rows (A, 1) and (B, 2).
            int counter = 1;
            for (PCFile song : pl.songs){
                DB_link.addPlaylist(addPlaylist, pl, song.fileId, counter);
                ++counter;

            }
        }
        if (addPlaylist != null){
            addPlaylist.close();
        }
    }
}
