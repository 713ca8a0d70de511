/*
 * Sends the collection_delete command for a playlist and checks the reply. doDeletePlaylistQuery
 * opens a new API connection and sends the token, the playlist id as collectionid, and a timestamp
 * time format. If a connection, I/O or argument error is caught, it is logged and the method
 * returns null. parseResponse wraps the reply in PCDeletePlaylistBinaryParser and calls
 * handleError when the query did not succeed.
 */
package com.jallevo.abstraction.networking.tasks.deleteplaylist;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCDeletePlaylistSetup {
	public PCDeletePlaylistSetup() {
	}
	
	public Object doDeletePlaylistQuery(String auth,long fileId) throws IllegalArgumentException{
		// Remains null if any of the caught exceptions occurs, which the caller reads as failure.
		Map<String, Object> querry_result = null;
		PCloudAPI conn;
		 try {
			 conn = PCloudApiFactory.makeApiConnection();
			 Hashtable<String, Object> request = new Hashtable<String, Object>();
			 request.put("auth", auth);
			 request.put("collectionid",fileId);
			 request.put("timeformat", "timestamp");
			 querry_result = conn.sendCommand("collection_delete", request);

		} catch (UnknownHostException ex) {
            Logger.getLogger(
                    PCDeletePlaylistSetup.class.getName()).log(Level.SEVERE,
                            null, ex);
		} catch (IOException ex) {
            Logger.getLogger(
                    PCDeletePlaylistSetup.class.getName()).log(Level.SEVERE,
                            null, ex);
		}catch(IllegalArgumentException e){
            SLog.e("Delete playlist setup",e.getMessage());
		}
		 
		return querry_result;
		
	}
	
	public boolean parseResponse(Object response){
		PCDeletePlaylistBinaryParser parser = new PCDeletePlaylistBinaryParser(response);
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return false;
		}
		return true;
	}
	
}
