/*
 * Deletes an upload link on the server and reports the result to a ResultHandler with null data.
 * The access token is read from the DBHelper singleton in the constructor, so run does not see a
 * token changed later. run sends the query through PCDeleteUpLinkSetup, fails on a null reply, and
 * otherwise lets parseResponse pick success or fail.
 */
package com.jallevo.abstraction.networking.tasks.deleteuplink;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class DeleteUpLinkResponseHandlerTask extends ResponseHandlerTask{

	private PCDeleteUpLinkSetup deleteUpLinkSetup;
	private long uploadlinkid;
	private DBHelper DB_link;
	private String token;
	
	public DeleteUpLinkResponseHandlerTask(ResultHandler handler, long uploadlinkid) {
		super(handler);
		deleteUpLinkSetup = new PCDeleteUpLinkSetup();
		this.uploadlinkid = uploadlinkid;
		DB_link = DBHelper.getInstance();
		this.token = DB_link.getAccessToken();
	}

	@Override
	public void run() {
		Object querry_result;
		try{	
			querry_result = deleteUpLinkSetup.doDeleteUpLinkQuery(token, uploadlinkid);
		} catch (IllegalArgumentException ex){
            SLog.e(getClass().getSimpleName(), ex.getMessage());
			this.fail(null);
			return;
		}
		if(querry_result==null)this.fail(null);
		else{
			if(deleteUpLinkSetup.parseResponse(querry_result)){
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
