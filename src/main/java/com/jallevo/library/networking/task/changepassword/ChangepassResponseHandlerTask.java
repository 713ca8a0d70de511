/*
 * Task that changes the account password and passes the new token to its ResultHandler. run sends
 * the old and new passwords with the current token and device info through PCChangepassSetup,
 * prints the raw response, and parses a token out of it; any failed step calls fail with null.
 */
package com.jallevo.library.networking.task.changepassword;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class ChangepassResponseHandlerTask extends ResponseHandlerTask {

    protected String token;
    protected String new_password;
    protected String old_password;
    protected String deviceInfo;
    protected PCChangepassSetup setup = new PCChangepassSetup();

    public ChangepassResponseHandlerTask(ResultHandler resultHandler, String token, String oldPass, String newPass, String deviceInfo) {
        super(resultHandler);
        this.old_password = oldPass;
        this.new_password = newPass;
        this.token = token;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        Object response = null;
        try {
            response = setup.doQuery(token, old_password, new_password, deviceInfo);
        } catch (IllegalArgumentException e) {
            SLog.e("ChangePassword Error", e.getMessage());
            fail(null);
            return;
        }
        if (response == null) {
            fail(null);
            return;
        }
        PCloudAPIDebug.print(response);
        // This local token, read from the response, shadows the field sent with the request, and
        // it is what success receives.
        String token = setup.parseResponse(response);
        if (token == null) {
            fail(null);
            return;
        }
        success(token);
    }


}
