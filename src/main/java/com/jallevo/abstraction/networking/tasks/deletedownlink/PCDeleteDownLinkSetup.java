/*
 * Builds and sends the delete request for a download link, then checks the reply.
 * doDeleteDownLinkQuery opens a new API connection and fills a request table with the token, the
 * link id and, optionally, a timestamp time format. It sends the deletepublink command, and caught
 * connection and I/O errors are logged and leave the result null. parseResponse wraps the reply in
 * PCDeleteDownLinkBinaryParser and reports failures through its error handler.
 */
package com.jallevo.abstraction.networking.tasks.deletedownlink;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCDeleteDownLinkSetup {
	public Object doDeleteDownLinkQuery(String auth, long linkid) {
		// The short form always asks for timestamp-formatted times.
		return doDeleteDownLinkQuery(auth, linkid, true);
	}
	
	public Object doDeleteDownLinkQuery(String auth, long linkid, boolean useTimestamp)throws IllegalArgumentException {
		Map<String, Object> querry_result = null;
		PCloudAPI conn;
		 try {
			 conn = PCloudApiFactory.makeApiConnection();
			 Hashtable<String, Object> request = new Hashtable<String, Object>();
			 request.put("auth", auth);
			 request.put("linkid", linkid);
			 if(useTimestamp)
				request.put("timeformat", "timestamp");
			 querry_result = conn.sendCommand("deletepublink", request);

		} catch (UnknownHostException ex) {
            Logger.getLogger(
                    PCDeleteDownLinkSetup.class.getName()).log(Level.SEVERE,
                            null, ex);
		} catch (IOException ex) {
            Logger.getLogger(
                    PCDeleteDownLinkSetup.class.getName()).log(Level.SEVERE,
                            null, ex);
		}catch (IllegalArgumentException ex) {
            SLog.e(PCDeleteDownLinkSetup.class.getName(), ex.getMessage());
            return null;
        }
		 
		return querry_result;

	}
	
	public boolean parseResponse(Object response){
		PCDeleteDownLinkBinaryParser parser = new PCDeleteDownLinkBinaryParser(response);
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return false;
		}
		return true;
	}
}
