/*
 * Runs the collection_move request as a response-handler task and reports the outcome to the
 * ResultHandler passed to the base class. The constructor stores the key, the playlist id, the
 * file id and the source and target positions. run sends them through PCMoveFileInPlaylistSetup,
 * then calls fail or success with null, depending on whether a response arrived and parsed as
 * successful.
 */
package com.jallevo.abstraction.networking.tasks.movefileinplaylist;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class MoveFileInPlaylistResponseHandlerTask extends ResponseHandlerTask{
	
	private String token;
	private long playlistId, fileId;
	private int positionFrom, positionTo;
	private PCMoveFileInPlaylistSetup setup;
	
	
	public MoveFileInPlaylistResponseHandlerTask(String pickey, ResultHandler handler, long playlistId, long fileId, int positionFrom, int positionTo){
		super(handler);
		this.token = pickey;
		this.playlistId = playlistId;
		this.fileId = fileId;
		this.positionFrom = positionFrom;
		this.positionTo = positionTo;
		
		setup = new PCMoveFileInPlaylistSetup();
		
		SLog.d("movefile", "playlist id "+playlistId+" fileId "+fileId+" from "+positionFrom+" to "+positionTo);
	}
	
	
	@Override
	public void run() {
		
		SLog.d("doing", "movefileinplaylist");
		
		Object response = null;
		
		try{
			response = setup.doMoveFileInPlaylistQuery(token, playlistId, fileId, positionFrom, positionTo);
		}catch(IllegalArgumentException e) { 
			SLog.e("Move File In Playlist Error", e.getMessage());
			this.fail(null);
			return;
		}
		
		// Null means the query caught a connection or argument error and produced no response.
		if(response==null){
			//handle connection problems
			this.fail(null);
		}
		else{
			PCloudAPIDebug.print(response);
		
			boolean responseValue = setup.parseResponse(response);
			
			if(!responseValue){
				this.fail(null);
			}
			else{
				this.success(null);
			}
		}
		
	}

}
