/*
 * Turns a successful collection_create reply into a PCPlaylist. The playlist fields come from the
 * reply's collection map, and the song list comes from its linkresult array. The error handler
 * given to the base class is taken from the application instance.
 */
package com.jallevo.abstraction.networking.tasks.createplaylist;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.Map;

public class PCCreatePlaylistBinaryParser extends BaseBinaryParser
{

    public PCCreatePlaylistBinaryParser(Object result)
    {
        super(result, BaseApplication.getInstance().getErrorHandler());
    }


    /**
     * Returns null as soon as any required collection field is missing: name, id, items, ismine,
     * system, created or modified. Callers should check isQuerySuccesfull first, as
     * PCCreatePlaylistSetup does.
     */
    public PCPlaylist parsePlaylist()
    {
        PCPlaylist createdPlaylist = new PCPlaylist();
        Map<String, Object> collection = PCloudAPI.resultOptMap(this.response, "collection");

        createdPlaylist.name = PCloudAPI.resultOptString(collection, "name");
        if (createdPlaylist.name == null)
            return null;


        Long playlistId = PCloudAPI.resultOptLong(collection, "id");
        if (playlistId == null) return null;
        createdPlaylist.playlistId = playlistId;

        Long songsCount = PCloudAPI.resultOptLong(collection, "items");
        if (songsCount == null) return null;
        // songsCount is the server's items value, not the size of songs, which can be smaller when
        // entries are skipped.
        createdPlaylist.songsCount = songsCount.intValue();

        Boolean isMine = PCloudAPI.resultOptBoolean(collection, "ismine");
        if (isMine == null) return null;
        createdPlaylist.isMine = isMine;

        Boolean isSystem = PCloudAPI.resultOptBoolean(collection, "system");
        if (isSystem == null) return null;
        createdPlaylist.isSystem = isSystem;

        Long creationDate = PCloudAPI.resultOptLong(collection, "created");
        if (creationDate == null) return null;
        createdPlaylist.created = creationDate;
        SLog.d("playlisttiem", "created "+creationDate);

        Long modifiedDate = PCloudAPI.resultOptLong(collection, "modified");
        if (modifiedDate == null) return null;
        createdPlaylist.modified = modifiedDate;
        SLog.d("playlisttiem", "modified "+modifiedDate);

        Object[] linkresult = PCloudAPI.resultOptArray(this.response, "linkresult");
        PCFile result;
        createdPlaylist.songs = new ArrayList<PCFile>();
        // A missing linkresult array is treated as empty, which gives a playlist with no songs
        // rather than null.
        for (Object linkresultObj : linkresult != null ? linkresult : new Object[0])
        {
            // An entry whose file could not be added carries no metadata and is skipped.
            Long linkResultCode = PCloudAPI.resultOptLong(linkresultObj, "result");
            if (linkResultCode == null || linkResultCode != 0) continue;
            result = new PCFile(null, false);
            Map<String, Object> metadata = PCloudAPI.resultOptMap(linkresultObj, "metadata");
            // Only fileId is read from each song's metadata.
            result.fileId = PCloudAPI.resultOptLong(metadata, "fileid");
            SLog.d("songid", result.fileId+"");
            createdPlaylist.songs.add(result);
        }

        return createdPlaylist;
    }

}
