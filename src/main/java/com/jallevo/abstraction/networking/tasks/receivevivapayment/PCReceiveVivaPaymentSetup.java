/*
 * Sends a receivevivapayment request carrying the auth token, user id, subscription id and type,
 * and reports whether the server accepted it. The query method returns the raw response, or null
 * after a logged I/O or argument failure. parseResponse wraps that response in
 * PCReceiveVivaPaymentBinaryParser and yields true only for a successful query, without reading
 * any payload.
 */
package com.jallevo.abstraction.networking.tasks.receivevivapayment;

import android.app.Activity;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCReceiveVivaPaymentSetup {
	
	private Activity act;
	
	public PCReceiveVivaPaymentSetup (Activity act) {
		this.act = act;
	}
	
	
	public Object doReceiveVivaPaymentQuery(String token, String userId, String subscriptionId, long type, boolean unixTimestamp) throws IllegalArgumentException  {
		PCloudAPI conn;
		Hashtable<String, Object> params;
		Object o = null;
		
		try {			
			conn = PCloudApiFactory.makeApiConnection();
			params = new Hashtable<String, Object>();
			params.put("auth", token);
			params.put("userid", userId);
			params.put("subscriptionid", subscriptionId);
			params.put("type", type);			
			// Requests timestamp time format; the four-argument overload always passes true.
			if (unixTimestamp) params.put("timeformat", "timestamp");
			o = conn.sendCommand("receivevivapayment", params);
		} catch (IOException ex) {
			Logger.getLogger(PCReceiveVivaPaymentSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalArgumentException ex) {
			SLog.e(this.getClass().getSimpleName(), ex.getMessage());
		}
		return o;
	}

	public Object doReceiveVivaPaymentQuery(String token, String userId, String subscriptionId, long type)  {
		return doReceiveVivaPaymentQuery(token, userId, subscriptionId, type, true);
	}

	public boolean parseResponse (Object response) {
		PCReceiveVivaPaymentBinaryParser parser = new PCReceiveVivaPaymentBinaryParser(response);
		// A false result has already had handleError run on it, so callers only need to signal
		// failure.
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
			return false;			
		}
		return true;
	}

}
