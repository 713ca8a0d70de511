/*
 * Sends a lost-password request for one email address and reports the result through the
 * ResultHandler. The constructor builds the setup with the email as its mail parameter. It also
 * keeps the email so run can pass it to success once the server accepts the request.
 */
package com.jallevo.library.networking.task.lostpassword;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

/**
 * This class executes the lost password request and notifies the UI that initiated it via the ResultHandler object.
 */
public class LostPasswordResponseHandlerTask extends ResponseHandlerTask {

    protected PCLostPasswordSetup setup;
    protected String email;

    public LostPasswordResponseHandlerTask(ResultHandler<String, Void> resultHandler, String email) {
        super(resultHandler);
        setup = new PCLostPasswordSetup(email);
        this.email = email;
    }

    @Override
    public void run() {
        try {
            Boolean mailSent = setup.doQuery();
            PCloudAPIDebug.print(mailSent);
            // A null or false result from doQuery ends in fail(null); only true leads to success.
            if (mailSent == null || !mailSent) {
                fail(null);
                return;
            }
            success(email);
        } catch (IllegalArgumentException iae) {
            SLog.e("Lost Password Error", iae.getMessage());
            fail(null);
        }
    }
}
