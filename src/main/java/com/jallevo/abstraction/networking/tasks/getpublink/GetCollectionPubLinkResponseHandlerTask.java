/*
 * Requests a public link for a collection and passes the link string to the ResultHandler. It
 * follows the same query-then-parse path as the other public link tasks, ending in fail(null) for
 * a missing response or a failed parse.
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class GetCollectionPubLinkResponseHandlerTask extends ResponseHandlerTask {

	private PCGetCollectionPubLinkSetup setup;
	private String token;
	private long collectionId;

	public GetCollectionPubLinkResponseHandlerTask(ResultHandler handler,
								String token, long collectionId){
		super(handler);
		this.token = token;
		this.collectionId = collectionId;
		this.setup = new PCGetCollectionPubLinkSetup();
	}

	@Override
	public void run() {
		Object response;
		String result;
		try {
			response = setup
					.doGetCollectionPubLinkSetup(token, collectionId);
		} catch (IllegalArgumentException e) {
			SLog.e("GetCollectionPubLink Error", e.getMessage());
			fail(null);
			return;
		}
		if (response == null)
			fail(null);
		else {
			// Dumps the raw response for debugging before parsing; on a failed query,
			// parseResponse also runs the parser's error handling.
			PCloudAPIDebug.print(response);
			result = setup.parseResponse(response);
			if (result == null)
				fail(null);
			else
				success(result);
		}


	}
}
