/*
 * Adds files to a playlist on the server and, on success, mirrors the returned playlist into the
 * local database. run sends the query through PCAddFileToPlaylistSetup and parses the reply into a
 * PCPlaylist. It stores the songs with saveSongsToDb and only then calls success with that
 * playlist. A null response, a null parse result or a caught IllegalArgumentException each call
 * fail(null).
 */
package com.jallevo.abstraction.networking.tasks.addfiletoplaylist;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class AddFileToPlaylistResponseHandlerTask extends ResponseHandlerTask {
    private DBHelper DB_link;
    private PCAddFileToPlaylistSetup setup;
    private String token;
    private long playlistId;
    /**
     * Sent to the server as is, in the fileids parameter.
     */
    private String fileId;

    public AddFileToPlaylistResponseHandlerTask(ResultHandler resultHandler, String token, long playlistId, String fileId, DBHelper dblink) {
        super(resultHandler);
        this.token = token;
        this.playlistId = playlistId;
        this.fileId = fileId;
        this.DB_link = dblink;

        this.setup = new PCAddFileToPlaylistSetup();
    }

    @Override
    public void run() {
        Object response;
        try {

            response = setup.doAddFileToPlaylistQuery(token, playlistId, fileId);
        } catch (IllegalArgumentException e) {
            SLog.e("Add File To Playlist Error", e.getMessage());
            fail(null);
            return;
        }

        if(response == null){
            fail(null);
        }
        else {
            PCloudAPIDebug.print(response);

            PCPlaylist newPlaylist = setup.parseResponse(response);

            if(newPlaylist == null){
                fail(null);
                return;
            }

            saveSongsToDb(newPlaylist);

            success(newPlaylist);
        }
    }

    /**
     * Writes one row per song through a single compiled statement, numbering positions from 1 in
     * list order; for example, songs 7 and 9 give (7, 1) and (9, 2). A playlist with no songs
     * still gets one addPlaylist call, with file id -1 and position -1.
     */
    private void saveSongsToDb(PCPlaylist pl)
    {
        SQLiteStatement addPlaylist = null;
        SQLiteDatabase db = DB_link.getInstanceWritableDB();

        if(addPlaylist == null)
            addPlaylist = db.compileStatement(DB_link.addPlaylistQuery());

        if(pl.songs.size() == 0)
            DB_link.addPlaylist(addPlaylist, pl, -1L, -1);
        else
        {
            int counter = 1;
            for(PCFile song : pl.songs) {
                SLog.d("fileid", "saving " + song.fileId + " position " + counter);
                DB_link.addPlaylist(addPlaylist, pl, song.fileId, counter);
                counter++;
            }
        }
        // Only the statement is closed here; the database handle from getInstanceWritableDB is
        // left as it is.
        addPlaylist.close();
    }
}
