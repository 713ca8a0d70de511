/*
 * Fetches the payment plans for the given token and reports them through the result handler:
 * success with the parsed list, or fail with null when the request throws, returns no response, or
 * cannot be parsed into plans.
 */
package com.jallevo.abstraction.networking.tasks.listvivaplans;

import android.app.Activity;

import com.jallevo.holders.PCVivaPaymentPlan;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class ListVivaPlansResponseHandlerTask extends ResponseHandlerTask {

	private PCListVivaPlansSetup setup;
	private String token;

	public ListVivaPlansResponseHandlerTask(final Activity act, ResultHandler resultsHandler, String token){
		super(resultsHandler);
		this.token = token;
		setup = new PCListVivaPlansSetup(act);
	}

	@Override
	public void run() {
		Object response;
		try {
			// The setup catches its own I/O and argument errors and returns a null response, which
			// is handled below.
			response = setup.doListVivaPlansSetup(token);
		} catch (IllegalArgumentException ex) {
			SLog.e("List Viva Plans Error", ex.getMessage());
			fail(null);
			return;
		}
		if (response == null) {
			fail(null);
		} else {
			PCloudAPIDebug.print(response);
			ArrayList<PCVivaPaymentPlan> vivaPaymentPlans = setup.parseResponse(response);
			// Null means an error status, already handled by the parser, a response without a
			// plans array, or a malformed plan.
			if (vivaPaymentPlans == null) {
				fail(null);
			} else {
				success(vivaPaymentPlans);
			}
		}
	}
}
