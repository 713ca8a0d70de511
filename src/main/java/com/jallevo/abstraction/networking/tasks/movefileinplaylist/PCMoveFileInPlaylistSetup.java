/*
 * Builds and sends the collection_move command, which moves a file within a playlist, and reads
 * whether it succeeded. The five-argument query delegates to the six-argument one with the flag
 * set to true, which adds timestamp formatting. Connection or argument failures are logged and
 * produce null. parseResponse returns true only when the parser marks the response successful;
 * otherwise it lets the parser handle the error and returns false.
 */
package com.jallevo.abstraction.networking.tasks.movefileinplaylist;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCMoveFileInPlaylistSetup {
	
	
	public Object doMoveFileInPlaylistQuery(String pickey, long playlistId, long fileId, int positionFrom, int positionTo) {
		// Callers that pass no flag get timestamp-formatted times.
		return doMoveFileInPlaylistQuery(pickey, playlistId, fileId, positionFrom,positionTo, true);
	}
	
	public Object doMoveFileInPlaylistQuery(String pickey, long playlistId, long fileId, int positionFrom, int positionTo, boolean trusted) throws IllegalArgumentException {
		
		Map<String,Object> result = null;
		
		try {			
			final PCloudAPI api = PCloudApiFactory.makeApiConnection(); 
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			
			params.put("auth", pickey);
			
			//add parameters
			params.put("collectionid", playlistId);
			// The source position is sent as item and the target as position, alongside the
			// playlist's collectionid and the fileid.
			params.put("item", positionFrom);
			params.put("fileid", fileId);
			params.put("position", positionTo);
			
			if (trusted) {			
				params.put("timeformat", "timestamp");
			}
			
			result = api.sendCommand("collection_move", params);			
			
		
		} catch (UnknownHostException ex) {
			Logger.getLogger(PCMoveFileInPlaylistSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException e){
			Logger.getLogger(PCMoveFileInPlaylistSetup.class.getName()).log(Level.SEVERE, null, e);
		} catch (IllegalArgumentException e) {
			SLog.e(getClass().getSimpleName(), e.getMessage());
		}
		
		return result;
	}	
	public boolean parseResponse(Object response) {
		
		boolean responseValue = false;
		
		PCMoveFileInPlaylistBinaryParser parser = new PCMoveFileInPlaylistBinaryParser(response);
				
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();			
		} else {
			responseValue = true;
		}
		
		return responseValue;
	}
	
}
