/*
 * Sends a logout request for one token and reports the outcome through the inherited success and
 * fail calls. It uses a PCLogoutSetup created per task first to send the query and then to parse
 * the reply.
 */
package com.jallevo.library.logout;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class LogoutResponseHandlerTask extends ResponseHandlerTask {

	protected String token;
	protected PCLogoutSetup setup;

	public LogoutResponseHandlerTask(ResultHandler resultHandler, String token) {
		super(resultHandler);
		this.token = token;
		setup = new PCLogoutSetup();
	}

	@Override
	public void run() {

		// LOG OUT
		Object response = null;
		try {
			response = setup.doLogoutQuery(token);
		} catch (IllegalArgumentException e) {
			SLog.e("Logout Error", e.getMessage());
			this.fail(null);
			return;
		}
		// A null response is what doLogoutQuery returns when its request fails, so it counts as
		// failure and parsing is skipped.
		if (response == null) {
			this.fail(null);
		} else {
			PCloudAPIDebug.print(response);

			// PARSE RESULT
			boolean succes = setup.parseResponse(response);
			if (!succes) {
				this.fail(null);
			} else {
				SLog.d("Logout", "success");
				this.success(null);
			}

		}

	}

}
