/*
 * Sends the listuploadlinks command and converts its response into upload links.
 * doListUploadLinksQuery returns the raw response map, or null if the connection or send throws.
 * parseResponse then wraps that response in PCListUploadLinksBinaryParser and returns links only
 * for a successful response.
 */
package com.jallevo.abstraction.networking.tasks.listuplinks;

import com.jallevo.holders.PCUploadLink;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.InputMismatchException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCListUploadLinksSetup {
	
	public Object doListUploadLinksQuery(String pickey) throws IllegalArgumentException {

		Map<String,Object> result = null;
		
		try {
			final PCloudAPI api = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			
			params.put("auth", pickey);
			// Requests icons in id form and times as timestamps.
			params.put("iconformat", "id");
			params.put("timeformat", "timestamp");
			
			result = api.sendCommand("listuploadlinks", params);	
			
		} catch (IOException ex) {
			Logger.getLogger(PCListUploadLinksSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalArgumentException e) {
			SLog.e(getClass().getSimpleName(), e.getMessage());
		}
		
		return result;
	}
	
	public ArrayList<PCUploadLink> parseResponse(Object response) {

		ArrayList<PCUploadLink> resultArray = null;		
		
		try {
			PCListUploadLinksBinaryParser parser = new PCListUploadLinksBinaryParser(response);

			if (!parser.isQuerySuccesfull()) {
				parser.handleError();
			} else {
				resultArray = parser.parseUploadLinks();
			}
		} catch (InputMismatchException ex) {			
			Logger.getLogger(PCListUploadLinksSetup.class.getName()).log(Level.SEVERE, null, ex);
		}		
		return resultArray;
	}
}
