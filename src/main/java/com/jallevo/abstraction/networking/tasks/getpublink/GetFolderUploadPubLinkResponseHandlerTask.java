/*
 * Asks the API to create an upload link for a folder, sending the given comment along with the
 * folder id, and hands the resulting link to the ResultHandler. It uses the createuploadlink
 * command through PCGetFolderUploadPubLinkSetup. A null response or a failed query ends in
 * fail(null).
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class GetFolderUploadPubLinkResponseHandlerTask extends ResponseHandlerTask{

	protected PCGetFolderUploadPubLinkSetup setup;
	protected String token;
	protected long folder_id;
	protected String comment;
	
	public GetFolderUploadPubLinkResponseHandlerTask(ResultHandler handler, String token, 
		long folder_id, String comment)
	{
		super(handler);
		this.setup = new PCGetFolderUploadPubLinkSetup();
		this.token = token;
		this.folder_id = folder_id;
		this.comment = comment;
	}
	@Override
	public void run() {
		Object response;
		String result;
		try{
			response = setup.doGetLinkQuery(token, folder_id, comment);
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
