/*
 * Background task that asks the API for a file's link and reports it to the ResultHandler. run
 * sends the getfilelink query through PCGetLinkSetupNoAct and then parses the response. A missing
 * response, a failed query or an argument error each end in fail(null), and only a parsed link
 * reaches success.
 */
package com.jallevo.abstraction.networking.tasks.getfile;

import android.content.Context;

import com.jallevo.abstraction.networking.tasks.diff.blocking.BlockingResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class GetLinkResponseHandlerTaskNoAct extends BlockingResponseHandlerTask{

	protected PCGetLinkSetupNoAct setup;
	protected String token;
	protected long file_id;
	
	public GetLinkResponseHandlerTaskNoAct(Context ctx, ResultHandler handler, String token, long file_id){
		super(handler);
		this.setup = new PCGetLinkSetupNoAct();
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
			SLog.e("Login Error", e.getMessage());
			fail(null);
			return;
		}
		// doGetLinkQuery returns null when opening the connection or sending the command raised
		// IOException, which it logs instead of throwing.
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

	@Override
	public void pauseTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void resumeTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void cancelTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void restartTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
}
