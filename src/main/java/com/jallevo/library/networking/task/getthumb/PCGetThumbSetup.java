/*
 * Builds and sends the "getthumblink" command for one file and turns the reply into a link string.
 * doGetThumbQuery sends auth, the file id and a size string built from width and height. It adds a
 * png type and a timestamp time format when asked. Network and argument errors are logged and
 * yield null. parseResponse delegates to PCGetThumbBinaryParser, letting it report errors and
 * returning null on failure.
 */
package com.jallevo.library.networking.task.getthumb;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCGetThumbSetup {


	/**
	 * This overload always requests the timestamp time format.
	 */
	public Object doGetThumbQuery(String token, long file_id, boolean png, int width, int height) {
		return doGetThumbQuery(token, file_id, png, true, width, height);
	}

	public Object doGetThumbQuery(String token, long file_id, boolean png, boolean unixTimestamp, int width, int height)
			throws IllegalArgumentException {
		// Stays null when any caught exception occurs, so callers see null for a network or
		// argument failure rather than an exception.
		Object response = null;
		try {
			PCloudAPI conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("auth", token);
			params.put("fileid", file_id);
			params.put("size", FileIconUtils.getThumbSizeString(width, height));
			if (png)
				params.put("type", "png");
			if (unixTimestamp)
				params.put("timeformat", "timestamp");
			response = conn.sendCommand("getthumblink", params);
		} catch (UnknownHostException ex) {
			Logger.getLogger(PCGetThumbSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(PCGetThumbSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalArgumentException exception) {
			SLog.e("Login Setup", exception.getMessage());
		}

		return response;
	}

	public String parseResponse(Object response) {
		PCGetThumbBinaryParser parser = new PCGetThumbBinaryParser(response);
		// handleError runs before returning null so the failure goes through the parser's error
		// reporting.
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return null;
		}
		return parser.fetchLink();
	}
}
