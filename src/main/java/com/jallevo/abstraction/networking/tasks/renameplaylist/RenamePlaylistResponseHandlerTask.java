/*
 * Renames a playlist on the server through PCRenamePlaylistSetup. After a non-null response that
 * parses as successful, it writes the new name to the local database and reports success with that
 * name. Argument errors, a null response and an unsuccessful parse all report failure with a null
 * payload.
 */
package com.jallevo.abstraction.networking.tasks.renameplaylist;

import android.app.Activity;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class RenamePlaylistResponseHandlerTask extends ResponseHandlerTask{
	private String token;
	private long playlistId;
	private String playlistName;
	private PCRenamePlaylistSetup setup;
	private DBHelper DB_link;
	@SuppressWarnings("rawtypes")
	public RenamePlaylistResponseHandlerTask(Activity act, ResultHandler handler, String token, long playlistId,
			String playlistName, DBHelper DB_link) {
		super(handler);
		
		this.token = token;
		this.playlistId = playlistId;
		this.playlistName = playlistName;
		// The activity is used only to construct the setup.
		setup = new PCRenamePlaylistSetup(act);
		this.DB_link = DB_link;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		SLog.d("doing", "renamefolder");
		Object response=null;
		try{
			response = setup.doRenamePlaylistQuery(token, playlistId, playlistName);
		}catch(IllegalArgumentException e){
			SLog.e("Rename Playlist Error", e.getMessage());
			fail(null);
			return;
		}

		if (response == null) {
			fail(null);
		} else {
			// Debug output is printed only for non-null responses.
			PCloudAPIDebug.print(response);

			if (!setup.parseResponse(response)) {
				fail(null);
			} else {
				// Update playlist name in Db
				updatePlaylistNameInDb(playlistId, playlistName);
				
				success(playlistName);
			}
		}
	}
	
	/**
	 * Runs only after the server confirmed the rename, so the local name never changes on failure.
	 */
	private void updatePlaylistNameInDb(long playlistId, String name){
		DB_link.renamePlaylist(playlistId, name);
	}

}
