/*
 * Deletes a download link on the server and reports the outcome to a ResultHandler with null data.
 * The constructor reads the access token from the DBHelper singleton once, so run uses the token
 * stored at construction time. run sends the query through PCDeleteDownLinkSetup and lets its
 * parseResponse choose between success and fail.
 */
package com.jallevo.abstraction.networking.tasks.deletedownlink;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class DeleteDownLinkResponseHandlerTask extends ResponseHandlerTask{

	private PCDeleteDownLinkSetup deleteDownLinkSetup;
	private long linkid;
	private DBHelper DB_link;
	private String token;
	
	public DeleteDownLinkResponseHandlerTask(ResultHandler handler, long linkid) {
		super(handler);
		deleteDownLinkSetup = new PCDeleteDownLinkSetup();
		this.linkid = linkid;
		DB_link = DBHelper.getInstance();
		this.token = DB_link.getAccessToken();		
		
	}

	@Override
	public void run() {
		Object querry_result;
		try{			
			querry_result = deleteDownLinkSetup.doDeleteDownLinkQuery(token, linkid);
		} catch (IllegalArgumentException ex){
            SLog.e("Delete Folder Error", ex.getMessage());
			 this.fail(null);
			 return;
		 }
		// A null result means the setup logged a connection or I/O error instead of returning a
		// reply.
		if(querry_result==null)this.fail(null);
		else{
			if(deleteDownLinkSetup.parseResponse(querry_result)){
				this.success(null);
			}else
				this.fail(null);	
		}
		
	}

	@Override
	public void pauseTask() {
		
	}

	@Override
	public void resumeTask() {
		
	}

	@Override
	public void cancelTask() {
		
	}

	@Override
	public void restartTask() {
		
	}

}
