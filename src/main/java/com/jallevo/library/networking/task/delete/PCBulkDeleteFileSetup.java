/*
 * Deletes several files over one API connection and parses each reply into a PCFile.
 * doDeleteFileQuery sends every deletefile command first and collects results afterwards;
 * parseResponse handles one element of the returned array.
 */
package com.jallevo.library.networking.task.delete;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.Hashtable;

public class PCBulkDeleteFileSetup {
	
	private static final String TAG = PCBulkDeleteFileSetup.class.getSimpleName();

	public Object[] doDeleteFileQuery(String auth, Long[] fileIds) {

		PCloudAPI conn;
		Hashtable<String, Object> cmdArgs;
		Object[] response = null;

		try {
			conn = PCloudApiFactory.makeApiConnection();

			for (long fileId : fileIds) {
				cmdArgs = new Hashtable<String, Object>();
				cmdArgs.put("auth", auth);
				cmdArgs.put("fileid", fileId);
				cmdArgs.put("iconformat", "id");
				cmdArgs.put("timeformat", "timestamp");
				// All commands are sent in this loop; their results are read only afterwards by
				// getResult, one call per file id.
				conn.sendCommand("deletefile", cmdArgs, false);
			}

			// An empty id array yields an empty array. An exception before this line returns null;
			// one while reading leaves the later slots null.
			response = new Object[fileIds.length];
			for (int i = 0; i < response.length; i++) {
				response[i] = conn.getResult();
			}
		} catch (Exception ex) {
			SLog.e(TAG, ex.getMessage());
		}
		return response;
	}

	public PCFile parseResponse(Object response) {
		PCFile pcFile = null;
		PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);

		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
		} else {
			try {
				pcFile = parser.parseFile();
			} catch (NoSuchFieldException e) {
				SLog.e(TAG, e.getMessage());
			}
		}
		return pcFile;
	}
}
