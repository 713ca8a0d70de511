/*
 * Runs the login query in run() with the stored username, password and device info, and routes the
 * outcome to the ResultHandler given to the constructor as either a success or a failure
 * LoginEvent.
 */
package com.jallevo.library.login;

import com.jallevo.library.clients.user.events.LoginEvent;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class LoginResponseHandlerTask extends ResponseHandlerTask<LoginEvent, LoginEvent>{
    /**
     * Each task owns its own setup instance, created with the task.
     */
    protected PCLoginSetup setup = new PCLoginSetup();

    protected String username;
    protected String password;
    protected String deviceInfo;

    public LoginResponseHandlerTask(ResultHandler<LoginEvent, LoginEvent> resultHandler, String username, String password, String deviceInfo) {
        super(resultHandler);

        this.username = username;
        this.password = password;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        try {
            LoginResponse response = setup.doLoginQuery(username, password, deviceInfo);
            PCloudAPIDebug.print(response);
            // Result code 0 is the value forSuccess sets, so only a parsed successful reply
            // reaches success; doLoginQuery returns null after catching a network or parsing
            // error, and that null goes to the failure event.
            if (response != null && response.resultCode == 0){
                success(LoginEvent.forSuccess(response));
            } else {
                fail(LoginEvent.forFailure(response));
            }
        } catch (IllegalArgumentException e) {
            SLog.e("Login Error", e.getMessage());
        }
    }
}
