/*
 * Runs the invite request with an auth token and passes the resulting url to the inherited
 * success. It calls fail(null) when the query throws IllegalArgumentException, returns null, or
 * parses to null. An InputMismatchException thrown for a reply without a url is not caught here.
 */
package com.jallevo.abstraction.networking.tasks.invite;

import android.app.Activity;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class InviteResponseHandlerTask extends ResponseHandlerTask {
    
    protected PCInviteSetup setup;
    protected String token;

    /**
     * The Activity is only handed on to PCInviteSetup.
     */
    public InviteResponseHandlerTask(Activity act, ResultHandler cb, String token) {
        super(cb);
        this.setup = new PCInviteSetup(act);
        this.token = token;
    }
    
    @Override
    public void run() {
        Object res;
        
        try {
            res = setup.doInviteQuery(token);
        } catch (IllegalArgumentException err){
            SLog.e("GetThumb Error", err.getMessage());
            fail(null);
            return;
        }
        if (res == null) {
            fail(null);
        } else {
            String fileUri = setup.parseResponse(res);
            if (fileUri == null) {
                fail(null);
            } else {
                success(fileUri);
            }
        }
    }
}
