/*
 * Runs a registration on a worker Runnable. run passes the stored credentials and tracking values
 * to PCRegisterSetup.doRegisterQuery, parses the reply, and reports exactly one of success(null)
 * or fail(null) through the ResponseHandlerTask base. Extra fields from addParam go into the same
 * params table that doRegisterQuery fills.
 */
package com.jallevo.library.networking.task.registration;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

/**
 * <p>
 * This class is for parsing a <code>Register</code> query binary response in a different thread to free main thread for UI related task
 * </p>
 *
 */
public class RegisterResponseHandlerTask extends ResponseHandlerTask {

    private PCRegisterSetup setup = new PCRegisterSetup();
    private String email;
    private String password;
    private String language;
    private String deviceInfo;
    private String AFCampaignName;
    private String AFMediaSource;

    public RegisterResponseHandlerTask(ResultHandler resultHandler,
                                       String email, String password, String language, String deviceInfo,
                                       String af_campaign, String af_medsource) {
        super(resultHandler);
        this.email = email;
        this.password = password;
        this.language = language;
        this.deviceInfo = deviceInfo;
        this.AFCampaignName = af_campaign;
        this.AFMediaSource = af_medsource;
    }



    /**
     * Only takes effect if called before run. Keys that doRegisterQuery also sets, such as "mail",
     * are overwritten by it, and a null key or value makes the Hashtable throw
     * NullPointerException.
     */
    public void addParam(String key, Object val) {
        setup.params.put(key, val);
    }

    @Override
    public void run() {
        Object response = null;
        try {
            response = setup.doRegisterQuery(email, password, language, deviceInfo, AFCampaignName, AFMediaSource);
        } catch (IllegalArgumentException e) {
            SLog.e("Login Error", e.getMessage());
            fail(null);
            return;
        }

        // Null means doRegisterQuery hit a network or argument error, which it has already logged.
        if (response == null) {
            fail(null);
        } else {
            PCloudAPIDebug.print(response);
            // False when the server reported an error, after the parser has handled it.
            boolean success = setup.parseResponse(response);
            if (success) {
                success(null);
            } else {
                fail(null);
            }
        }
    }
}
