/*
 * Shares one folder with a list of mail addresses, sending one request at a time in list order.
 * Each address is reported separately to a ShareResponseListener. The pause, resume, cancel and
 * restart hooks are empty, so once run starts it works through the whole list.
 */
package com.jallevo.abstraction.networking.tasks.sharefolder;

import com.jallevo.library.networking.task.ControlledRunnable;
import com.jallevo.library.utils.SLog;

public class ShareFolderResponseHandlerTask extends ControlledRunnable{
	private String token;
	private long folder_id;
	private PCShareFolderSetup setup;
	private String[] shareWithMail;
	private int permissions;
	private String ShareName;
	private String message;
	private ShareResponseListener listener;

	@SuppressWarnings("rawtypes")
	public ShareFolderResponseHandlerTask(String token, long folder_id, String[] shareWithMail, int permissions, String ShareName, String message, ShareResponseListener listener) {
		super();
		
		this.token = token;
		this.folder_id = folder_id;
		setup = new PCShareFolderSetup();
		this.shareWithMail = shareWithMail;
		this.permissions = permissions;
		this.ShareName = ShareName;
		this.message = message;
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// shareWithMail must be non-null. Each address ends in one onSuccess or onFailure call,
		// and ShareManager counts down on these calls.
		for(String mail:shareWithMail){
			Object response=null;
			try{
				response = setup.doShareFolderQuery(token, folder_id, mail, permissions, ShareName, message);
			}catch(IllegalArgumentException e){
				SLog.e("ShareFolder Error", e.getMessage());
				listener.onFailure(mail);
				// A failed address does not stop the remaining ones.
				continue;
			}
	
			if (response == null) {
				listener.onFailure(mail);
			} else if (!setup.parseResponse(response)) {
				listener.onFailure(mail);
			} else {
				listener.onSuccess(mail);
			}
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

	public interface Listener{
		void onSuccess(String mail);
		void onFailure(String mail);
	}
}
