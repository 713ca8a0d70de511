/*
 * Runs a user info request for a token and reports the result to a ResultHandler through the base
 * class's success and fail calls. run() fetches the raw response through PCUserInfoSetup and then
 * parses it into a PCUser. A thrown IllegalArgumentException, a null response and a failed parse
 * each end in fail(null). The pause, resume, cancel and restart hooks do nothing.
 */
package com.jallevo.library.networking.task.userinfo;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class UserInfoResponseHandlerTask extends ResponseHandlerTask {

    private String token;
    private PCUserInfoSetup setup;

    public UserInfoResponseHandlerTask(ResultHandler ResultHandler, String token) {
        super(ResultHandler);
        this.token = token;
        this.setup = new PCUserInfoSetup();
    }

    @Override
    public void run() {
        SLog.d("doing", "userinfo");

        Object response;

        try {
            response = setup.doUserInfoQuery(token);
        } catch (IllegalArgumentException e) {
            SLog.e("User Info Error", e.getMessage());
            fail(null);
            // Return here so fail is reported once and the response checks below are skipped.
            return;
        }

        if (response == null) {
            fail(null);
        } else {
            PCUser user = setup.parseResponse(response);
            if (user == null) {
                fail(null);
            } else {
                SLog.i("loggedUser", user.email);
                success(user);
            }
        }

    }

    @Override
    public void pauseTask() {
        // No implementation needed
    }

    @Override
    public void resumeTask() {
        // No implementation needed
    }

    @Override
    public void cancelTask() {
        // No implementation needed
    }

    @Override
    public void restartTask() {
        // No implementation needed
    }
}
