/*
 * Requests a public link for a folder by its folder id through PCGetFolderPubLinkSetup and hands
 * the link to the ResultHandler. A null response or a failed query ends in fail(null). A
 * successful response without a link field throws InputMismatchException out of run.
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class GetFolderPubLinkResponseHandlerTask extends ResponseHandlerTask{

	protected PCGetFolderPubLinkSetup setup;
	protected String token;
	protected long folder_id;
	
	public GetFolderPubLinkResponseHandlerTask(ResultHandler handler, String token, long folder_id){
		super(handler);
		this.setup = new PCGetFolderPubLinkSetup();
		this.token = token;
		this.folder_id = folder_id;
	}
	@Override
	public void run() {
		Object response;
		String result;
		try{
			response = setup.doGetLinkQuery(token, folder_id);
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
