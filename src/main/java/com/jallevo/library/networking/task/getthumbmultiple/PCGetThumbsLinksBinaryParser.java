/*
 * Decodes a "getthumbslinks" reply, whose "thumbs" array holds one entry per requested file, each
 * with its own result code. parse builds a MultipleThumbsResponse. On overall success each entry
 * becomes a ThumbResponse: a successful one carries size, expiry, path and hosts, a failed one its
 * error message and file id. The deprecated getLinks builds PCThumbLink objects instead, dropping
 * each entry that failed or lacks a path, host, file id or expiry.
 */
package com.jallevo.library.networking.task.getthumbmultiple;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.thumb.MultipleThumbsResponse;
import com.jallevo.library.model.thumb.ThumbResponse;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;

import java.util.ArrayList;
import java.util.List;

public class PCGetThumbsLinksBinaryParser extends BaseBinaryParser {

	public PCGetThumbsLinksBinaryParser(Object response) {
		super(response, BaseApplication.getInstance().getErrorHandler());
	}

	public MultipleThumbsResponse parse() {
		// The overall result decides between mapping the entries and returning only the error
		// message.
		if(isQuerySuccesfull())
			return new MultipleThumbsResponse(getResultCode().intValue(), getThumbResponses());
		else
			return new MultipleThumbsResponse(getResultCode().intValue(), getErrorMessage());
	}

	private List<ThumbResponse> getThumbResponses() {
		List<ThumbResponse> thumbResponses = new ArrayList<>();

		Object[] thumbs = PCloudAPI.resultOptArray(response, "thumbs");

		for(Object responseObj : thumbs) {
			// Each entry's result code is read separately from the overall one, so one file can
			// fail while the batch succeeds.
			int result = getResultCode(responseObj);
			long fileId = PCloudAPI.resultOptLong(responseObj, "fileid");
			ThumbResponse thumbResponse;
			if(result==0) {
				String size = PCloudAPI.resultOptString(responseObj, "size");
				long expires = PCloudAPI.resultOptLong(responseObj, "expires");
				String path = PCloudAPI.resultOptString(responseObj, "path");
				Object[] realHosts = PCloudAPI.resultOptArray(responseObj,"hosts");
				// Host names are copied into a String array in server order.
				String[] hosts = new String[realHosts.length];
				for(int i = 0; i < realHosts.length; i++)
					hosts[i] = (String) realHosts[i];
				thumbResponse = new ThumbResponse(result, fileId, size, expires, path, hosts);
			}
			else{
				String errorMessage = getErrorMessage(responseObj);
				thumbResponse = new ThumbResponse(result, errorMessage, fileId);
			}
			thumbResponses.add(thumbResponse);
		}

		return thumbResponses;
	}

	@Deprecated
	public List<PCThumbLink> getLinks() {
		List<PCThumbLink> linkList = new ArrayList<>();
		Object[] array = PCloudAPI.resultOptArray(response, "thumbs");

		for (Object obj : array) {
			PCThumbLink thumbLink = new PCThumbLink();
			Long result = PCloudAPI.resultOptLong(obj, "result");
			// An entry with no result code is skipped the same way as a failed one.
			if (result == null || result != 0)
				continue;
			String thumbPath = fetchLink(obj);
			if (thumbPath == null)
				continue;
			thumbLink.setLinkPath(thumbPath);

			Long fileId = PCloudAPI.resultOptLong(obj, "fileid");
			if (fileId != null) {
				thumbLink.setFileId(fileId);
			} else
				continue;

			Long expires = PCloudAPI.resultOptLong(obj, "expires");
			if (expires != null) {
				thumbLink.setExpires(expires);
			} else
				continue;

			linkList.add(thumbLink);
		}
		return linkList;
	}

	private String fetchLink(Object obj) {
		String path = PCloudAPI.resultOptString(obj, "path");
		if (path == null)
			return null;
		Object[] hosts = PCloudAPI.resultOptArray(obj, "hosts");
		if (hosts == null || hosts.length <= 0)
			return null;
		String host = (String) hosts[0];
		return "https://" + host + path;
	}
}
