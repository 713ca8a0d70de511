/*
 * Requests one public link covering a mixed selection of files and folders under the given name,
 * and passes the link to the ResultHandler. run splits the selection into file ids and folder ids
 * before sending the query. A null response or a failed parse ends in fail(null).
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.List;

public class GetTreePubLinkResponseHandlerTask extends ResponseHandlerTask {

	protected PCGetTreePubLinkSetup setup;
	protected String token;
	protected List<PCFile> files;
	protected String name;
	
	public GetTreePubLinkResponseHandlerTask(ResultHandler handler, String token,
											 List<PCFile> files, String name)
	{
		super(handler);
		this.setup = new PCGetTreePubLinkSetup();
		this.token = token;
		this.files = files;
		this.name = name;
	}
	@Override
	public void run() {
		Object response;
		String result;
		ArrayList<Long> file_ids = new ArrayList<Long>();
		ArrayList<Long> folder_ids = new ArrayList<Long>();
		// Folders contribute folderId and files contribute fileId. For example, a folder with
		// folderId 5 and files with fileIds 9 and 12 give folder_ids [5] and file_ids [9, 12].
		for (PCFile f : files){
			if (f.isFolder)
				folder_ids.add(f.folderId);
			else file_ids.add(f.fileId);
		}
		try{
			response = setup.doGetLinkQuery(token, file_ids, folder_ids, name);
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
