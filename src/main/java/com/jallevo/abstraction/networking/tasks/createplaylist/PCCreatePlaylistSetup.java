/*
 * Sends the collection_create command and parses its reply into a PCPlaylist.
 * doCreatePlaylistQuery returns the raw reply, or null after logging a caught host, I/O or
 * argument error. parseResponse returns null both for a failed status and for a reply that lacks
 * required playlist fields.
 */
package com.jallevo.abstraction.networking.tasks.createplaylist;

import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCCreatePlaylistSetup {

    public Object doCreatePlaylistQuery(String auth, String playlistName, String filesIds) throws IllegalArgumentException {
        Object result = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> fields = new Hashtable<String, Object>();
            fields.put("auth", auth);
            fields.put("name", playlistName);
            // filesIds is sent as one string, exactly as the caller built it; it is not split or
            // checked here.
            fields.put("fileids", filesIds);
            // Asks for timestamps, which the parser reads as numbers for the created and modified
            // fields.
            fields.put("timeformat", "timestamp");
            result = conn.sendCommand("collection_create", fields);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCCreatePlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCCreatePlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e("Create Playlist Setup", ex.getMessage());
        }
        return result;
    }

    public PCPlaylist parseResponse(Object response)
    {
        PCCreatePlaylistBinaryParser parser = new PCCreatePlaylistBinaryParser(response);
        // A reply with a failed status never reaches parsePlaylist.
        if (!parser.isQuerySuccesfull())
        {
            parser.handleError();
            return null;
        }

        PCPlaylist newPlaylist = parser.parsePlaylist();
        // parsePlaylist returns null when a required field is missing
        if (newPlaylist != null) {
            SLog.d("Create playlist setup", newPlaylist.name);
            SLog.d("Create playlist setup", newPlaylist.songsCount+"");
        }
        return newPlaylist;

    }
}
