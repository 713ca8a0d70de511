/*
 * Sends one sharefolder command per call. It shares a folder with one mail address using the given
 * permissions, share name and message, and returns the raw response map. Host, I/O and argument
 * errors are caught and logged, so null comes back instead. parseResponse judges success with
 * PCAllDiffBinaryParser.
 */
package com.jallevo.abstraction.networking.tasks.sharefolder;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCShareFolderSetup {

	public Object doShareFolderQuery(String token, long folder_id, 
			String shareWithMail,  int permissions, String ShareName, String message) {
		// Defaults to asking for times as Unix timestamps.
		return doShareFolderQuery(token, folder_id, shareWithMail, permissions, ShareName, message, true);
	}

	public Object doShareFolderQuery(String token, long folder_id, 
			String shareWithMail, int permissions, String ShareName, String message, 
			boolean unixTimestamp)
            throws IllegalArgumentException {

		// Stays null on any caught exception; callers treat null as a failed share.
		Map<String, Object> map = null;
		try {
			PCloudAPI conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable<>();

			params.put("auth", token);
			params.put("folderid", folder_id);
			params.put("mail", shareWithMail);
			// Permissions are forwarded unchanged as an int.
			params.put("permissions", permissions);
			params.put("name", ShareName);
			params.put("message", message);
			if (unixTimestamp) {
				params.put("timeformat", "timestamp");
			}
			map = conn.sendCommand("sharefolder", params);
		} catch (UnknownHostException ex) {
			Logger.getLogger(PCShareFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(PCShareFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch(IllegalArgumentException ex){
			SLog.e(this.getClass().getSimpleName(), ex.getMessage());
		}
		return map;
	}

	public boolean parseResponse(Object response)
	{
		PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);

		// On failure the parser's error handling runs first, then false is returned.
		if (!parser.isQuerySuccesfull())
		{
			parser.handleError();
			return false;
		}

		return true;
	}
}
