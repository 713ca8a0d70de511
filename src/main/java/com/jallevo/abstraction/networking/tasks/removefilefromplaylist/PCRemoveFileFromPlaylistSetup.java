/*
 * Sends collection_unlinkfiles with the auth token, collection id and file ids, and returns the
 * raw response map. Host, I/O and argument errors are caught and logged, so the send returns null
 * instead of throwing. parseResponse then checks the map through
 * PCRemoveFileFromPlaylistBinaryParser.
 */
package com.jallevo.abstraction.networking.tasks.removefilefromplaylist;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCRemoveFileFromPlaylistSetup {

	public Object doRemoveFileFromPlaylist(String token, long playlist_id, String file_id) {
		// Defaults to asking for times as Unix timestamps.
		return doRemoveFileFromPlaylist(token, playlist_id, file_id, true);
	}

	public Object doRemoveFileFromPlaylist(String token, long playlist_id,
			String file_id, boolean unixTimestamp)
            throws IllegalArgumentException {

		// Assigned only when sendCommand returns, so every caught exception leaves null as the
		// result.
		Map<String, Object> map = null;
		try {
			PCloudAPI conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable();
			params.put("auth", token);
			params.put("collectionid", playlist_id);
			params.put("fileids", file_id);
			// When false, timeformat is left out of the request entirely.
			if (unixTimestamp) {
				params.put("timeformat", "timestamp");
			}
			map = conn.sendCommand("collection_unlinkfiles", params);
		} catch (UnknownHostException ex) {
			Logger.getLogger(PCRemoveFileFromPlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(PCRemoveFileFromPlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch(IllegalArgumentException e){
	           // The IllegalArgumentException is logged and swallowed here, so it does not reach
	           // the caller.
	           SLog.e("Remove File from Playlist Setup", e.getMessage());
	        }
		return map;
	}

	public boolean parseResponse(Object response) {
		PCRemoveFileFromPlaylistBinaryParser parser = new PCRemoveFileFromPlaylistBinaryParser(response);
		// The parser's own error handling runs before false is reported.
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return false;
		}
		return true;
	}
}
