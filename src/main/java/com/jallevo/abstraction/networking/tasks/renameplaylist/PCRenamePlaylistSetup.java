/*
 * Sends collection_rename with the auth token, collection id and new name, and returns the raw
 * response map. Host, I/O and argument errors are caught and logged, so the query returns null
 * instead of throwing. parseResponse then decides success through PCRenamePlaylistBinaryParser,
 * and on failure the parser's own error handling runs.
 */
package com.jallevo.abstraction.networking.tasks.renameplaylist;

import android.app.Activity;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCRenamePlaylistSetup {
	private Activity act;

	public PCRenamePlaylistSetup(Activity act) {
		this.act = act;
	}

	public Object doRenamePlaylistQuery(String token, long playlist_id, String playlistName) {
		// Defaults to asking for times as Unix timestamps.
		return doRenamePlaylistQuery(token, playlist_id, playlistName, true);
	}

	public Object doRenamePlaylistQuery(String token, long playlist_id,
			String playlistName, boolean unixTimestamp)
            throws IllegalArgumentException {
		// Assigned only when sendCommand returns, so any caught exception yields null.
		Map<String, Object> map = null;
		try {
			PCloudAPI conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable();
			params.put("auth", token);
			params.put("collectionid", playlist_id);
			params.put("name", playlistName);
			// When false, no timeformat parameter is sent.
			if (unixTimestamp) {
				params.put("timeformat", "timestamp");
			}

			map = conn.sendCommand("collection_rename", params);
		} catch (UnknownHostException ex) {
			Logger.getLogger(PCRenamePlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(PCRenamePlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch(IllegalArgumentException ex){
			SLog.e(this.getClass().getSimpleName(), ex.getMessage());
		}
		return map;
	}

	public boolean parseResponse(Object response) {
		PCRenamePlaylistBinaryParser parser = new PCRenamePlaylistBinaryParser(response);
		// The parser's error handling runs before false is returned.
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return false;
		}
		return true;
	}
}
