/*
 * Builds and parses the getpreviewlink command for one file. Either constructor sends the file's
 * id as fileid and keeps the file, so parsing can stamp that id and hash onto the link. A nonzero
 * result becomes an error response; zero parses the link from the raw response.
 */
package com.jallevo.abstraction.networking.tasks.previewlinks;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PreviewLink;
import com.jallevo.library.networking.BaseSetup;
import com.jallevo.library.networking.api.PCloudAPI;

public class GetPreviewLinkSetup extends BaseSetup<GetPreviewLinkResponse> {

	private PCFile file;

	public GetPreviewLinkSetup(String token, PCFile file) {
		super(token);
		addParam("fileid", file.fileId);

		this.file = file;
	}

	public GetPreviewLinkSetup(String token, PCloudAPI api, PCFile file) {
		super(token, api);
		addParam("fileid", file.fileId);

		this.file = file;
	}

	@Override
	public GetPreviewLinkResponse parseResponse(Object response) {
		// The result is read as a Long and narrowed to int; 0 means success.
		int result = (int) PCloudAPI.resultOptLong(response, "result").longValue();
		GetPreviewLinkResponse parsed = null;
		if (result != 0) {
			String error = PCloudAPI.resultOptString(response, "error");
			// The same error string is passed in both the error and message positions.
			parsed = new GetPreviewLinkResponse(result, error, error);
		} else {
			parsed = parseFromRawResponse(response, result);
		}

		return parsed;
	}

	private GetPreviewLinkResponse parseFromRawResponse(Object response, int result) {
		PreviewLink link = PreviewLink.parseLink(response);

		// Id and hash come from the file given at construction, not from the response.
		link.setFileId(file.fileId);
		link.setHash(file.hash);

		GetPreviewLinkResponse linksResponse = new GetPreviewLinkResponse(result, link);
		return linksResponse;
	}

	@Override
	protected String getCommand() {
		return "getpreviewlink";
	}
}
