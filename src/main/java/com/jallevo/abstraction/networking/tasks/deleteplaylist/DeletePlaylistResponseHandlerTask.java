/*
 * Deletes a playlist on the server and removes it from the local database through the DBHelper
 * passed in, but only after the server confirms the deletion. Unlike the link tasks, the token and
 * database come from the caller. Both success and fail carry the playlist id, so the handler can
 * tell which deletion finished.
 */
package com.jallevo.abstraction.networking.tasks.deleteplaylist;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class DeletePlaylistResponseHandlerTask extends ResponseHandlerTask{

	private PCDeletePlaylistSetup setup;
	private long playlistId;
	private String token;
	private DBHelper DB_link;

	public DeletePlaylistResponseHandlerTask(ResultHandler handler, String token, long fileId,DBHelper DB_link) {
		super(handler);
		this.token = token;
		this.playlistId = fileId;
		setup = new PCDeletePlaylistSetup();
		this.DB_link=DB_link;

	}

	@Override
	public void run() {
		Object querry_result;
		SLog.d("doing", "deleteplaylist");
		try{	
			SLog.d("deleteplaylist","id "+playlistId);
			querry_result = setup.doDeletePlaylistQuery(token, playlistId);
		} catch (IllegalArgumentException ex){
			SLog.e("Delete Playlist Error", ex.getMessage());
			this.fail(playlistId);
			return;
		}

		if(querry_result==null)
			this.fail(playlistId);
		else
		{
			if(!setup.parseResponse(querry_result))
				this.fail(playlistId);
			else
			{
				// Local removal runs before success, so the handler sees the database already
				// updated.
				deletePlaylistFromDb(playlistId);
				this.success(playlistId);
			}

		}
	}
	
	private void deletePlaylistFromDb(long playlistId)
	{
		DB_link.removePlaylist(playlistId);
	}

}
