/*
 * Turns a collection-list response into PCPlaylist objects by reading required fields from each
 * entry of the collections array, throwing InputMismatchException as soon as one is missing. Each
 * entry's contents array becomes the song list, except for system playlists of subtypes 1 to 3,
 * whose songs come from the local database instead. parseAllPlaylists is the entry point and
 * returns null when the response has no collections array.
 */
package com.jallevo.abstraction.networking.tasks.listplaylists;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.InputMismatchException;

public class PCListPlaylistsBinaryParser extends BaseBinaryParser{
    /**
     * Shared database helper, used only to build the song lists of system playlists.
     */
    private DBHelper DB_link = DBHelper.getInstance();
    public PCListPlaylistsBinaryParser(Object response) {
        super(response, BaseApplication.getInstance().getErrorHandler());
    }
    /**
     * The order of the checks decides only which error is thrown first; one missing field aborts
     * the whole parse, so the calling task reports failure instead of a partial list.
     */
    public PCPlaylist parsePlaylist(Object objresult) {
        PCPlaylist playlist = new PCPlaylist();
        Long playlistid, itemsSize, subtype, modified, created;
        String name;
        Boolean ismine, system;
        ArrayList<PCFile> cont;


        playlistid = PCloudAPI.resultOptLong(objresult, "id");
        if (playlistid == null){
            throw new InputMismatchException("No playlist id found");
        }
        playlist.playlistId = playlistid;
        name = PCloudAPI.resultOptString(objresult, "name");
        if (name == null){
            throw new InputMismatchException("No playlist name found");
        }
        playlist.name = name;
        itemsSize = PCloudAPI.resultOptLong(objresult, "items");
        if (itemsSize == null){
            throw new InputMismatchException("No playlist items found");
        }
        playlist.songsCount = itemsSize;
        ismine = PCloudAPI.resultOptBoolean(objresult, "ismine");
        if (ismine == null){
            throw new InputMismatchException("No playlist ismine found");
        }
        playlist.isMine = ismine;
        system = PCloudAPI.resultOptBoolean(objresult, "system");
        if (system == null){
            throw new InputMismatchException("No playlist system found");
        }
        playlist.isSystem = system;
        // The subtype is required only for system playlists; other playlists always get subtype 0.
        if (playlist.isSystem){
            subtype = PCloudAPI.resultOptLong(objresult, "subtype");
            if (subtype == null){
                throw new InputMismatchException("No playlist subtype found");
            }
            playlist.subtype = subtype;
        }else{
            playlist.subtype = (long) 0;
        }
        created = PCloudAPI.resultOptLong(objresult, "created");
        if (created == null){
            throw new InputMismatchException("No playlist screated found");
        }
        playlist.created = created;
        modified = PCloudAPI.resultOptLong(objresult, "modified");
        if (modified == null){
            throw new InputMismatchException("No playlist screated found");
        }
        playlist.modified = modified;
        // Contents are parsed for every playlist. For system subtypes 1, 2 and 3 they are then
        // replaced by the last-added, last-played and most-played lists from the database, while
        // other subtypes keep the server contents.
        cont = parsePlaylistContent(objresult);
        playlist.songs = cont;
        if (playlist.isSystem){
            if (playlist.subtype == 1){
                playlist.songs = DB_link.getLastAddedSongs();
            }else if (playlist.subtype == 2){
                playlist.songs = DB_link.getLastPlayedSongs();
            }else if (playlist.subtype == 3){
                playlist.songs = DB_link.getMostPlayedSongs();
            }
        }
        return playlist;
    }
    public ArrayList<PCPlaylist> parseAllPlaylists() {
        ArrayList<PCPlaylist> playlists = new ArrayList<PCPlaylist>();
        Object[] playlistArray = PCloudAPI.resultOptArray(response, "collections");
        if(playlistArray == null){
            // A null result, not an empty list, signals that the collections array was absent; an
            // empty array gives an empty list.
            playlists = null;
        }else{
            SLog.d("playlists", "parsing all ");
            for (Object objresult : playlistArray) {
                PCPlaylist pl = parsePlaylist(objresult);
                playlists.add(pl);
            }
        }
        return playlists;
    }
    public ArrayList<PCFile> parsePlaylistContent(Object jspobj) {
        ArrayList<PCFile> songs = new ArrayList<PCFile>();
        Object[] cont = PCloudAPI.resultOptArray(jspobj, "contents");
        for (Object obj : cont) {
            // Only the name and file id of each item are read into the PCFile.
            PCFile f = new PCFile(PCloudAPI.resultOptString(obj,"name"));
            f.fileId = PCloudAPI.resultOptLong(obj, "fileid");
            songs.add(f);
        }
        return songs;
    }
}
