/*
 * Sends one "getthumbslinks" request for a batch of file ids and parses the reply into PCThumbLink
 * objects. doGetThumbsQuery returns null without sending anything for an empty batch, or when no
 * token is given and none is stored. It joins the ids into a comma-separated list and always
 * requests the timestamp time format. Network and argument errors are logged and also give null.
 * parseResponse reports a failed overall result and returns null, otherwise the parser's
 * deprecated link list.
 */
package com.jallevo.library.networking.task.getthumbmultiple;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCGetThumbsLinksSetup {


	public Object doGetThumbsQuery(String token, Long[] file_ids, boolean png, int width, int height)
			throws IllegalArgumentException {
		Object response = null;
		try {
			if (file_ids.length == 0)
				return null;

			// A null token falls back to the access token stored through DBHelper.
			if (token == null) {
				token = DBHelper.getInstance().getAccessToken();
				if (token == null)
					return null;
			}

			// The capacity is only a starting guess of four characters per id. Ids 11, 22 and 33
			// join to "11,22,33".
			StringBuilder sb = new StringBuilder(file_ids.length * 4);
			sb.append(file_ids[0]);
			for (int i = 1; i < file_ids.length; i++) {
				sb.append(",");
				sb.append(file_ids[i]);
			}
			PCloudAPI conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("auth", token);
			params.put("fileids", sb.toString());
			params.put("size", FileIconUtils.getThumbSizeString(width, height));

			if (png)
				params.put("type", "png");
			params.put("timeformat", "timestamp");
			response = conn.sendCommand("getthumbslinks", params);
		} catch (UnknownHostException ex) {
			Logger.getLogger(PCGetThumbsLinksSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException exception) {
			Logger.getLogger(PCGetThumbsLinksSetup.class.getName()).log(Level.SEVERE, null, exception);
			SLog.e("Get Thumbs Setup", exception.getMessage());
		} catch (IllegalArgumentException exception) {
			SLog.e("Get Thumbs Setup", exception.getMessage());
		}

		return response;
	}

	public List<PCThumbLink> parseResponse(Object response) {
		PCGetThumbsLinksBinaryParser parser = new PCGetThumbsLinksBinaryParser(response);
		// Only the overall result is checked here; per-entry failures are filtered inside
		// getLinks.
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return null;
		}
		return parser.getLinks();
	}
}
