/*
 * Sends the collection_list command with the auth token and requested type, asking for file lists
 * and timestamp times, and hands the raw response to PCListPlaylistsBinaryParser. Errors during
 * the request are logged, not thrown, so a failed call reaches the caller as a null result.
 */
package com.jallevo.abstraction.networking.tasks.listplaylists;

import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCListPlaylistsSetup {

    public PCListPlaylistsSetup() {

    }


    public Object doListPlaylistsQuery(String token, int type) throws IllegalArgumentException {
        PCloudAPI connection;
        Map<String, Object> res = null;
        try {
            connection = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> cparams = new Hashtable<String, Object>();
            cparams.put("auth", token);
            cparams.put("type", type);
            cparams.put("showfiles", 1);//list files in collections
            // Timestamps are requested so that created and modified can be read as numbers.
            cparams.put("timeformat", "timestamp");
            res = connection.sendCommand("collection_list",cparams);
        } catch (IOException ex) {
            Logger.getLogger(PCListPlaylistsSetup.class.getName()).log(Level.SEVERE, null, ex);
        }catch(Exception e) {
            SLog.e(getClass().getSimpleName(), e.getMessage());
        }
        return res;
    }

    public ArrayList<PCPlaylist> parseResponse(Object response){

        PCListPlaylistsBinaryParser parser = new PCListPlaylistsBinaryParser(response);
        // On an error reply the parser's own error handler runs and null is returned, which the
        // task treats as failure.
        if(!parser.isQuerySuccesfull()){
            parser.handleError();
            return null;
        }
        ArrayList<PCPlaylist> playlists = parser.parseAllPlaylists();
        return playlists;

    }



}
