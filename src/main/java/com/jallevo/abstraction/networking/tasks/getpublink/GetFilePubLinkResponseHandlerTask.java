/*
 * Requests a public link for a single file through PCGetFilePubLinkSetup and hands the link to the
 * ResultHandler. A null response or a failed query ends in fail(null). A successful response with
 * no link field instead makes the parser throw InputMismatchException out of run.
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class GetFilePubLinkResponseHandlerTask extends ResponseHandlerTask {

	protected PCGetFilePubLinkSetup setup;
	protected String token;
	protected long file_id;
	
	public GetFilePubLinkResponseHandlerTask(ResultHandler handler, String token, long file_id){
		super(handler);
		this.setup = new PCGetFilePubLinkSetup();
		this.token = token;
		this.file_id = file_id;
	}
	@Override
	public void run() {
		Object response;
		String result;
		try{
			response = setup.doGetLinkQuery(token, file_id);
		}catch(IllegalArgumentException e){
			SLog.e("GetPubLink Error", e.getMessage());
			fail(null);
			return;
		}
		if (response==null){
			fail(null);
		}
		else{
			result = setup.parseResponse(response);
			if (result==null)
				fail(null);
			else success(result);
		}	
	}

}
