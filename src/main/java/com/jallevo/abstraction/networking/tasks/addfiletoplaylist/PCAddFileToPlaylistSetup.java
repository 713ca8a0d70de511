/*
 * Sends the collection_linkfiles command and turns its reply into a PCPlaylist.
 * doAddFileToPlaylistQuery returns the raw reply, or null when connecting, I/O or argument checks
 * fail, because those exceptions are logged here rather than rethrown. parseResponse then checks
 * for success and hands the rest to the binary parser.
 */
package com.jallevo.abstraction.networking.tasks.addfiletoplaylist;

import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCAddFileToPlaylistSetup {


    public Object doAddFileToPlaylistQuery(String token, long playlistId, String fileId) throws IllegalArgumentException{
        Map<String, Object> response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            params.put("collectionid", playlistId);
            params.put("fileids", fileId);
            // Timestamp format is always requested, which matches the parser reading created and
            // modified as Long values.
            params.put("timeformat", "timestamp");

            response = conn.sendCommand("collection_linkfiles", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCAddFileToPlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCAddFileToPlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Add Files To Playlist Setup", e.getMessage());
        }
        return response;
    }


    public PCPlaylist parseResponse(Object response){
        PCAddFileToPlaylistBinaryParser parser = new PCAddFileToPlaylistBinaryParser(response);
        PCPlaylist result;

        // On failure handleError runs and null is returned; on success the result can still be
        // null, or an exception can be thrown, when the playlist fields are incomplete.
        if(!parser.isQuerySuccesfull()){
            parser.handleError();
            return null;
        }

        result = parser.parsePlaylistInfo();
        return result;
    }
}
