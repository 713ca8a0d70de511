package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds and sends the getfolderpublink command and reads the link out of the reply.
 */
public class PCGetFolderPubLinkSetup {

	/**
	 * Sends the folder public link query against the pCloud API and returns the raw response map. It does not
	 * parse the result; use parseResponse for that.
	 * @return Response map, or null if the query failed.
	 */
	public Object doGetLinkQuery(String auth, long folder_id) {
		// Defaults to timestamp time format.
		return doGetLinkQuery(auth, folder_id, true);
	}

	/**
	 * Sends the folder public link query against the pCloud API and returns the raw response map. It does not
	 * parse the result; use parseResponse for that.
	 * @param unixTimestamp boolean flag if the user wants the file times as unix time or formated (ISO 8601)
	 * @return Response map, or null if the query failed.
	 */
	public Object doGetLinkQuery(String auth, long folder_id, boolean unixTimestamp) throws IllegalArgumentException {
		Map<String, Object> res = null;
		PCloudAPI conn;
		try {
			conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			// auth must be non-null: Hashtable.put throws NullPointerException on null, and that
			// is not caught here.
			params.put("auth", auth);
			params.put("folderid", folder_id);
			if (unixTimestamp)
				params.put("timeformat", "timestamp");
			
			res = conn.sendCommand("getfolderpublink", params);
			
		} catch (IOException ex) {
			Logger.getLogger(PCListFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalArgumentException e) {
			SLog.e("ListFolder setup", e.getMessage());
		}
		return res;
	}

	public String parseResponse(Object response) {
		String result = null;
		PCGetPubLinkBinaryParser parser = new PCGetPubLinkBinaryParser(response);
		// On failure, handleError runs before null is returned.
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			result = null;
		} else {
			// Throws InputMismatchException when a successful reply has no link field, so this
			// never returns null.
			result = parser.fetchtLinkFromResponse();
		}
		return result;
	}
	
}
