/*
 * Creates a playlist from a name and a file-id string, stores it locally and reports it. run sends
 * the query through PCCreatePlaylistSetup and parses the reply into a PCPlaylist. It writes one
 * database row per song, then calls success with the playlist. A missing reply or a failed parse
 * calls fail with null instead.
 */
package com.jallevo.abstraction.networking.tasks.createplaylist;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class CreatePlaylistResponseHandlerTask extends ResponseHandlerTask {

    private PCCreatePlaylistSetup setup;
    private String token;
    private String playlistName;
    private String fileIds;
    private DBHelper DB_link;


    public CreatePlaylistResponseHandlerTask(ResultHandler resultHandler, String auth, String name, String songIds, DBHelper DB_link) {
        super(resultHandler);
        this.token = auth;
        setup = new PCCreatePlaylistSetup();
        this.playlistName = name;
        this.fileIds = songIds;
        this.DB_link = DB_link;
    }

    @Override
    public void run() {
        Object response;

        try {
            response = setup.doCreatePlaylistQuery(token, playlistName, fileIds);
        } catch (IllegalArgumentException ex) {
            SLog.e("Create Password Error", ex.getMessage());
            fail(null);
            return;
        }

        if (response == null) {
            fail(null);
            return;
        } else{
            PCloudAPIDebug.print(response);
            PCPlaylist newPlaylist = setup.parseResponse(response);
            if (newPlaylist == null)
                fail(null);
            else
            {
                // The rows are written on this same thread before success is called.
                savePlaylistToDb(newPlaylist);
                success(newPlaylist); // if succesful, data is the playlist object
            }

        }
    }


    /**
     * Reuses one compiled statement from addPlaylistQuery for every song and closes it after the
     * loop. Positions start at 1 and follow the order of playlist.songs; for example, songs with
     * ids 7, 9 and 4 get positions 1, 2 and 3. A playlist with no songs writes no rows.
     */
    private void savePlaylistToDb(PCPlaylist playlist)
    {
        SQLiteDatabase database = this.DB_link.getInstanceWritableDB();
        SQLiteStatement statement = null;

        if (statement == null)
            statement = database.compileStatement(DB_link.addPlaylistQuery());

        int position = 1;

        for (PCFile file: playlist.songs)
        {
            SLog.d("fileid1", "saving "+file.fileId + " position " + position);
            this.DB_link.addPlaylist(statement, playlist, file.fileId, position);
            position++;
        }
        statement.close();

    }
}
