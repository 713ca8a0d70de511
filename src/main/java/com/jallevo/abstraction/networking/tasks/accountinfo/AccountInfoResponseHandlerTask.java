/*
 * Runs one account-info request as a background task and reports the result through the handler
 * given at construction. run queries the server with the stored token, parses the raw reply into
 * an account, and calls success with it or fail with null. Pause, resume, cancel and restart do
 * nothing.
 */
package com.jallevo.abstraction.networking.tasks.accountinfo;

import com.jallevo.holders.PCAccount;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class AccountInfoResponseHandlerTask extends ResponseHandlerTask {
    private String token;
    private PCAccountInfoSetUp setup;

    public AccountInfoResponseHandlerTask(ResultHandler handler, String token) {
        super(handler);
        this.token= token;
        this.setup=new PCAccountInfoSetUp();

    }

    @Override
    public void run() {
        Object response;
        SLog.d("doing","account info ");
        try {
            response = setup.doAccountInfoQuery(token);
        SLog.d("DEBUG","response AccountInfoResponseHandlerTask: "+response);

        } catch (IllegalArgumentException e) {

            SLog.e("Account Info Error",e.getMessage());
            fail(null);
            // Returning here keeps the null-response check below from running after the task has
            // already failed.
            return;
        }
        // The setup returns null when it caught a network or argument error while sending the
        // query.
        if (response == null){
            fail(null);
        }else {

            PCAccount parsedAccount = setup.parseResponse(response);
            // Null means the server reported an error or the reply had no account object.
            if (parsedAccount == null){
                fail(null);
            }else {
                success(parsedAccount);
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
}
