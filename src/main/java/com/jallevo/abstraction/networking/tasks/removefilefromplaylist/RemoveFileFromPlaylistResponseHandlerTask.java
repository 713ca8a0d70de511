/*
 * Runs a remove-from-playlist request as a ResponseHandlerTask. Only when the response is non-null
 * and parses as successful is the song deleted from the local database and success reported with
 * the file id. Every other path reports failure with the playlist id.
 */
package com.jallevo.abstraction.networking.tasks.removefilefromplaylist;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class RemoveFileFromPlaylistResponseHandlerTask extends ResponseHandlerTask{
	private String token;
	private long playlistId;
	private String fileId;
	private DBHelper DB_link;
	private PCRemoveFileFromPlaylistSetup setup;
	@SuppressWarnings("rawtypes")
	public RemoveFileFromPlaylistResponseHandlerTask(ResultHandler handler, String token, long playlistId, String fileId, DBHelper DB_link) {
		super(handler);
		
		this.token = token;
		this.playlistId = playlistId;
		this.fileId = fileId;
		this.DB_link =DB_link;
		setup = new PCRemoveFileFromPlaylistSetup();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		SLog.d("doing", "removefilefromplaylist");
		Object response=null;
		try{
			response = setup.doRemoveFileFromPlaylist(token, playlistId, fileId);
		}catch(IllegalArgumentException e){
			SLog.e("Remove File From Playlist Error", e.getMessage());
			fail(playlistId);
			return;
		}

		PCloudAPIDebug.print(response);

		// Null means the send already failed and was logged.
		if (response == null) {
			fail(playlistId);
		} else if (!setup.parseResponse(response)) {
			fail(playlistId);
		} else {
			SLog.d("removesong", "playlist id "+playlistId+", file id "+fileId);
			// The local row is removed only after the server confirms. fileId must be a decimal
			// number, or parseLong throws out of run.
			DB_link.removeSongFromPlaylist(playlistId, Long.parseLong(fileId));
			success(fileId);
		}
	}
}
