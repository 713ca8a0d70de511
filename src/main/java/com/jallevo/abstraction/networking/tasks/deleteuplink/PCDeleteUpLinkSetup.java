/*
 * Sends the deleteuploadlink command for an upload link and checks the reply. doDeleteUpLinkQuery
 * opens a new API connection and puts the token, the upload link id and, when requested, a
 * timestamp time format in the request. It returns the reply map, or null after logging a caught
 * error. parseResponse wraps the reply in PCDeleteUpLinkBinaryParser and calls handleError on an
 * unsuccessful query.
 */
package com.jallevo.abstraction.networking.tasks.deleteuplink;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCDeleteUpLinkSetup {
	public Object doDeleteUpLinkQuery(String auth, long uploadlinkid) {
		// The two-argument form always requests timestamp times.
		return doDeleteUpLinkQuery(auth, uploadlinkid, true);
	}
	
	public Object doDeleteUpLinkQuery(String auth, long uploadlinkid,boolean useTimestamp) throws IllegalArgumentException {
		Map<String, Object> querry_result = null;
		PCloudAPI conn;
		 try {
			 conn = PCloudApiFactory.makeApiConnection();
			 Hashtable<String, Object> request = new Hashtable<String, Object>();
			 request.put("auth", auth);
			 request.put("uploadlinkid", uploadlinkid);
			 // With useTimestamp false, no timeformat key is sent.
			 if(useTimestamp)
				request.put("timeformat", "timestamp");
			 querry_result = conn.sendCommand("deleteuploadlink", request);

		} catch (UnknownHostException ex) {
			 Logger.getLogger(PCDeleteUpLinkSetup.class.getName()).log(
                    Level.SEVERE, null, ex);
		} catch (IOException ex) {
			 Logger.getLogger(PCDeleteUpLinkSetup.class.getName()).log(
                    Level.SEVERE, null, ex);
		}catch (IllegalArgumentException ex) {
            SLog.e(PCDeleteUpLinkSetup.class.getName(), ex.getMessage());
        }
		 
		return querry_result;

	}
	
	public boolean parseResponse(Object response){
		PCDeleteUpLinkBinaryParser parser = new PCDeleteUpLinkBinaryParser(response);
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return false;
		}
		return true;
	}
}
