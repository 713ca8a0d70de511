/*
 * Holds the result code of a preview-link request with its PreviewLink. The error constructor
 * stores the error and supplies an empty PreviewLink.
 */
package com.jallevo.abstraction.networking.tasks.previewlinks;

import com.jallevo.library.model.PreviewLink;
import com.jallevo.library.networking.BaseResponse;

public class GetPreviewLinkResponse extends BaseResponse {
	private PreviewLink previewLink;

	public GetPreviewLinkResponse(int result, PreviewLink previewLink) {
		super(result);
		this.previewLink = previewLink;
	}

	public GetPreviewLinkResponse(int result, String error, String errorMessage) {
		super(result, error);

		// On the error path a fresh empty link is stored, so getPreviewLink does not return null.
		previewLink = new PreviewLink();
	}

	public PreviewLink getPreviewLink() {
		return previewLink;
	}
}
