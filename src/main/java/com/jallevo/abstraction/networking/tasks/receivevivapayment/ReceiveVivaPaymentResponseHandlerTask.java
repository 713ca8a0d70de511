/*
 * Runs one receivevivapayment request from its stored arguments and reports the outcome to its
 * ResultHandler. run sends the query through PCReceiveVivaPaymentSetup in timestamp format and
 * fails on an exception or a null response. Otherwise it prints the response for debugging, then
 * calls success or fail depending on whether the server reported success. Neither path passes a
 * result object.
 */
package com.jallevo.abstraction.networking.tasks.receivevivapayment;

import android.app.Activity;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

/**
 * Sends a receivevivapayment request to the pCloud API.
 */
public class ReceiveVivaPaymentResponseHandlerTask extends
        ResponseHandlerTask {
    private PCReceiveVivaPaymentSetup setup;
    private String token;
    private String subscriptionId;
    private String userId;
    private long type;

    public ReceiveVivaPaymentResponseHandlerTask(Activity act, ResultHandler result, String token, String userId, String subscriptionId, long type) {
        super(result);
        this.setup = new PCReceiveVivaPaymentSetup(act);
        this.type = type;
        this.token = token;
        this.userId = userId;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void run() {
        Object response;
        try {
            response = setup.doReceiveVivaPaymentQuery(token, userId, subscriptionId, type);
        } catch (IllegalArgumentException e) {
            SLog.e("Receive Viva Payment Error", e.getMessage());
            super.fail(null);
        	return;
        }

        // Null here means the setup caught a connection or argument error and logged it.
        if (response == null) {
            super.fail(null);
            return;
        }
        PCloudAPIDebug.print(response);

        // parseResponse has already run the parser's error handling by the time it returns false.
        if (!setup.parseResponse(response)) {
            super.fail(null);
        } else
            super.success(null);
    }
    

}
