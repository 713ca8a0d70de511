/*
 * Sends the list-plans request and parses its result for the response handler task.
 * doListVivaPlansSetup opens a new API connection and sends the listvivaplans command with the
 * token as auth. It returns the raw response, or null on I/O or argument errors. parseResponse
 * checks the status and builds the plan list, turning every failure into null.
 */
package com.jallevo.abstraction.networking.tasks.listvivaplans;

import android.app.Activity;

import com.jallevo.holders.PCVivaPaymentPlan;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCListVivaPlansSetup {

	private Activity act;

	public PCListVivaPlansSetup(final Activity act) {
		this.act = act;
	}

	public Object doListVivaPlansSetup(String token) {
		Object response = null;
		try {
			PCloudAPI conn = PCloudApiFactory.makeApiConnection();
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("auth", token);
			response = conn.sendCommand("listvivaplans", params);
		} catch (IOException ex) {
			Logger.getLogger(PCListVivaPlansSetup.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalArgumentException ex) {
			SLog.e(this.getClass().getSimpleName(), ex.getMessage());
		}
		return response;
	}

	public ArrayList<PCVivaPaymentPlan> parseResponse(Object response) {
		PCListVivaPlansBinaryParser listFoldersParser = new PCListVivaPlansBinaryParser(response);
		ArrayList<PCVivaPaymentPlan> vivaPaymentPlans;
		// On an error status the base parser's error handling runs before null is returned, so the
		// task only needs to call fail.
		if (!listFoldersParser.isQuerySuccesfull()) {
			listFoldersParser.handleError();
			vivaPaymentPlans = null;
		} else {
			try {
				vivaPaymentPlans = listFoldersParser.parseAllPlans();
			} catch (RuntimeException ex) {
				SLog.e(this.getClass().getSimpleName(), String.valueOf(ex.getMessage()));
				vivaPaymentPlans = null;
			}
		}
		return vivaPaymentPlans;
	}
}
