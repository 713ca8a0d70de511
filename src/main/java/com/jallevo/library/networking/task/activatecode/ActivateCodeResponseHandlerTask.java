/*
 * Sends an "activatecode" query for a ResultHandler and reports plain success or failure, with no
 * payload. The two static factories choose how the setup authenticates, either with a token or
 * with a user name and password. run sends the query and decides the outcome from the raw response
 * text.
 */
package com.jallevo.library.networking.task.activatecode;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class ActivateCodeResponseHandlerTask extends ResponseHandlerTask {
    private ActivateCodeSetup setup;

    public static ActivateCodeResponseHandlerTask withAuth(ResultHandler resultHandler, String activationCode, String auth){
        ActivateCodeSetup setup = ActivateCodeSetup.withAuth(activationCode, auth);
        return new ActivateCodeResponseHandlerTask(resultHandler, setup);
    }

    public static ActivateCodeResponseHandlerTask withCredentials(ResultHandler resultHandler, String activationCode, String userName, String userPass){
        ActivateCodeSetup setup = ActivateCodeSetup.withCredentials(activationCode, userName, userPass);
        return new ActivateCodeResponseHandlerTask(resultHandler, setup);
    }

    public ActivateCodeResponseHandlerTask(ResultHandler resultHandler, ActivateCodeSetup setup){
        super(resultHandler);
        this.setup = setup;
    }

    @Override
    public void run() {
        Object response;
        try {
            response = setup.doQuery();
        } catch (IllegalArgumentException ex){
            SLog.e(getClass().getSimpleName(), ex.getMessage());
            fail(null);
            return;
        }
        // Success needs a response whose string form equals "true", ignoring case. A null response
        // or any other text fails.
        if (response!= null && response.toString().equalsIgnoreCase("true"))
            success(null);
        else
            fail(null);
    }
}
