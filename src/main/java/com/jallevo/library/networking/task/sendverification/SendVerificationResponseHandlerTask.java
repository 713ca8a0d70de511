/*
 * Sends a verification email as a task, identifying the account either by an auth token or by a
 * username and password. The static factories pick one form and set the other to null. run chooses
 * the query overload by whether the token is null, then reports fail(null) for an exception, a
 * null response or an unsuccessful reply, and success(null) otherwise.
 */
package com.jallevo.library.networking.task.sendverification;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class SendVerificationResponseHandlerTask extends ResponseHandlerTask {

    /**
     * Holds the auth value. When it is non-null, the username and password fields are ignored.
     */
    private String token;
    private String username;
    private String password;
    private String language;

    private PCUSendVerificationSetup setup;

    public static SendVerificationResponseHandlerTask withAuth( ResultHandler resultHandler, String auth, String language) {
        return new SendVerificationResponseHandlerTask(resultHandler, auth, null, null, language);
    }

    public static SendVerificationResponseHandlerTask withCredentials( ResultHandler resultHandler, String username, String password, String language) {
        return new SendVerificationResponseHandlerTask(resultHandler, null, username, password, language);
    }

    /**
     * If both an auth and credentials are passed, the auth wins, since run checks the token first.
     */
    public SendVerificationResponseHandlerTask(ResultHandler resultHandler, String auth, String username, String password, String language) {
        super(resultHandler);

        token = auth;
        this.username = username;
        this.password = password;
        this.language = language;

        setup = new PCUSendVerificationSetup();
    }

    @Override
    public void run() {
        SLog.d("doing", "SendVerifiationResponseHandlerTask");

        Object response = null;
        try {
            // withCredentials leaves the token null, so that path reaches the username/password
            // overload.
            if ( token != null ){
                response = setup.doUserVerificationQuery( token, language );
            }
            else {
                response = setup.doUserVerificationQuery( username, password, language );
            }
        } catch (IllegalArgumentException e) {
            SLog.e("User Info Error", e.getMessage());
            fail( null );
            return;
        }

        // A null response means the setup has already logged a connection or argument error.
        if (response == null) {
            fail( null );
        }
        else if ( !setup.parseResponse(response) ) {
            fail( null );
        }
        else {
            // success carries no payload, because parseResponse only checks whether the query
            // succeeded.
            success(null);
        }
    }

    @Override
    public void pauseTask() {
        // not supported for task
    }

    @Override
    public void resumeTask() {
        // not supported for task
    }

    @Override
    public void cancelTask() {
        // not supported for task
    }

    @Override
    public void restartTask() {
        // not supported for task
    }

}
