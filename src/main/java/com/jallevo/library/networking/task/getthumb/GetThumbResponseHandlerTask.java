/*
 * Requests one thumbnail link for one file and reports it through the ResultHandler given to the
 * constructor. run asks PCGetThumbSetup for the raw response, requesting PNG when the file name
 * marks a transparent image, and then has the setup parse it into a link string. A caught
 * IllegalArgumentException, a null response or an unparsed result each end in fail(null). A link
 * is stored in the public cache field before success is called.
 */
package com.jallevo.library.networking.task.getthumb;

import android.support.v4.util.Pair;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;

@Deprecated
public class GetThumbResponseHandlerTask extends ResponseHandlerTask {

	protected PCGetThumbSetup setup = new PCGetThumbSetup();
	protected String token;
	protected Pair<Long, String> file;
	protected int width;
	protected int height;
	public String cache;

	public GetThumbResponseHandlerTask(ResultHandler resultHandler, String token, PCFile file, int width, int height) {
		super(resultHandler);
		this.token = token;
		// Only the id and name of the PCFile are kept; run uses the name to decide whether to
		// request PNG.
		this.file = new Pair<>(file.fileId, file.name);
		this.width = width;
		this.height = height;
	}

	public GetThumbResponseHandlerTask(ResultHandler resultHandler, String token, PCFile file, String cache, int width, int height) {
		this(resultHandler, token, file, width, height);
		this.cache = cache;
	}

	@Override
	public void run() {
		Object response;
		try {
			response = setup.doGetThumbQuery(token, file.first, FileUtils.isTransperantImageFile(file.second), width, height);
		} catch (IllegalArgumentException exception) {
			SLog.e("GetThumb Error", exception.getMessage());
			fail(null);
			return;
		}

		if (response == null) {
			fail(null);

		} else {
			PCloudAPIDebug.print(response);
			String result = setup.parseResponse(response);
			if (result == null) {
				fail(null);
			} else {
				// Overwrites any cache value passed to the second constructor with the fresh link.
				cache = result;
				success(result);
			}
		}
	}
}
