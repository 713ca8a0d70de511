/*
 * Reads the reply of the playlist link command into a PCPlaylist. parsePlaylistInfo reads the
 * fields of the collection map and then calls parseAddedSongs. That method walks the linkresult
 * array and keeps a PCFile holding only a file id for each entry whose own result is 0. A missing
 * id, name, ismine or system throws InputMismatchException, while a missing created, modified or
 * items makes the whole parse return null.
 */
package com.jallevo.abstraction.networking.tasks.addfiletoplaylist;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.InputMismatchException;

public class PCAddFileToPlaylistBinaryParser extends BaseBinaryParser {

    public PCAddFileToPlaylistBinaryParser(Object response) {
        super(response, BaseApplication.getInstance().getErrorHandler());
    }

    /**
     * Returns null for an entry whose result is absent or non-zero, so failed links are skipped by
     * parseAddedSongs; a successful entry without metadata.fileid throws instead.
     */
    public PCFile parseAddedSong(Object song){
        Long result = PCloudAPI.resultOptLong(song, "result");
        if (result == null || result != 0) {
            return null;
        }

        PCFile pcfile = new PCFile(null, false);

        Object metadata = PCloudAPI.resultOptMap(song, "metadata");

        Long fileId = PCloudAPI.resultOptLong(metadata, "fileid");
        if (fileId == null) {
            throw new InputMismatchException("No file id found");
        }
        pcfile.fileId = fileId;

        SLog.d("Add Songs", "parsed id " + fileId);

        return pcfile;
    }

    /**
     * Required fields throw when absent, but the timestamp and item-count fields return null, so
     * callers must handle both an exception and a null result.
     */
    public PCPlaylist parsePlaylistInfo()
    {
        PCPlaylist pcPlaylist = new PCPlaylist();

        Object collection = PCloudAPI.resultOptMap(response, "collection");

        Long plid = PCloudAPI.resultOptLong(collection, "id");
        if (plid == null) {
            throw new InputMismatchException("No playlist id found");
        }
        pcPlaylist.playlistId = plid;

        String name = PCloudAPI.resultOptString(collection, "name");
        if (name == null) {
            throw new InputMismatchException("No playlist name found");
        }
        pcPlaylist.name = name;

        Boolean ismine = PCloudAPI.resultOptBoolean(collection, "ismine");
        if (ismine == null) {
            throw new InputMismatchException("No playlist ismine found");
        }
        pcPlaylist.isMine = ismine;

        Boolean issystem = PCloudAPI.resultOptBoolean(collection, "system");
        if (issystem == null) {
            throw new InputMismatchException("No playlist issystem found");
        }
        pcPlaylist.isSystem = issystem;

        Long created = PCloudAPI.resultOptLong(collection, "created");
        if (created == null) {
            return null;
        }
        pcPlaylist.created = created;

        Long modified = PCloudAPI.resultOptLong(collection, "modified");
        if (modified == null) {
            return null;
        }
        pcPlaylist.modified = modified;

        Long items = PCloudAPI.resultOptLong(collection, "items");
        if (items == null) {
            return null;
        }
        // songsCount comes from the server's items value and is not compared with the parsed song
        // list, which holds only successful links.
        pcPlaylist.songsCount = items;

        pcPlaylist.songs = parseAddedSongs();

        return pcPlaylist;
    }

    /**
     * Returns null, not an empty list, when linkresult is missing; an empty array gives an empty
     * list.
     */
    public ArrayList<PCFile> parseAddedSongs()
    {
        Object [] linkResults = PCloudAPI.resultOptArray(response, "linkresult");
        ArrayList<PCFile> result = new ArrayList<>();

        if(linkResults == null)
            return null;

        for(Object linkResult : linkResults)
        {
            PCFile song = parseAddedSong(linkResult);
            if(song != null)
            {
                result.add(song);
            }
        }

        return result;
    }

}
