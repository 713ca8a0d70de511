/*
 * Sends a user's app rating, with an optional message, to the API using the setuserfeedback
 * command. The constructor only stores the values. sendFeedback builds the parameters, opens a new
 * connection and sends them, raising ApiException when the server reports a non-zero result.
 */
package com.jallevo.abstraction.networking.tasks.feedback;

import android.support.annotation.Nullable;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class FeedbackRequest {

	private static final String KEY_RATE = "rate";
	private static final String KEY_AUTH = "auth";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_VERSION = "version";
	private static final String KEY_APPID = "appid";
	private static final String RESULT = "result";
	private int rating;
	private String token;
	private String message;
	private String version;
	private int appid;
	private static final String COMMAND_FEEDBACK = "setuserfeedback";

	public FeedbackRequest(String version, int appid, String token, @Nullable String message, int rating) {
		this.rating = rating;
		this.appid = appid;
		this.token = token;
		this.message = message;
		this.version = version;
	}

	public void sendFeedback() throws IOException, ApiException {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put(KEY_AUTH, this.token);
		params.put(KEY_RATE, this.rating);
		params.put(KEY_VERSION, this.version);
		params.put(KEY_APPID, this.appid);

		// A null message is left out of the request entirely rather than sent as an empty value.
		if (this.message != null) {
			params.put(KEY_MESSAGE, this.message);
		}

        PCloudAPI pcloudAPI = PCloudApiFactory.makeApiConnection();
		Map<String, Object> response;
        response = pcloudAPI.sendCommand(COMMAND_FEEDBACK, params);
		// A result of 0 means success; any other code is turned into an ApiException built from
		// the whole response.
		long result = (Long) response.get(RESULT);
		if (result != 0) {
			throw ApiException.fromBinapiResponse(response);
		}
	}
}
