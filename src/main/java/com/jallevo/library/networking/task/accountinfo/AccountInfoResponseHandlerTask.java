/*
 * Runnable task that fetches the account info through PCAccountInfoSetup and reports the outcome
 * to its ResultHandler. It calls success with the parsed PCAccount, or fail with null when the
 * query throws IllegalArgumentException, returns nothing, or cannot be parsed; the pause, resume,
 * cancel and restart hooks do nothing.
 */
package com.jallevo.library.networking.task.accountinfo;

import com.jallevo.library.model.PCAccount;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class AccountInfoResponseHandlerTask extends ResponseHandlerTask {

    private PCAccountInfoSetup setup = new PCAccountInfoSetup();

    public AccountInfoResponseHandlerTask(ResultHandler resultHandler) {
        super(resultHandler);

    }

    @Override
    public void pauseTask() {

    }

    @Override
    public void resumeTask() {

    }

    @Override
    public void run() {
        SLog.d("doing", "account info ");
        Object response = null;
        try {
            response = setup.doQuery();
            SLog.d("DEBUG", "response AccountInfoResponseHandlerTask: " + response);
        } catch (IllegalArgumentException e) {
            SLog.e("Account Info Error", e.getMessage());
            fail(null);
            return;
        }
        // A null response means the query produced nothing to parse, so parsing is skipped.
        if (response == null) {
            fail(null);
            return;
        }
        PCAccount account = setup.parseResponse(response);
        if (account == null) {
            fail(null);
            return;
        }
        success(account);
    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void restartTask() {

    }

}
