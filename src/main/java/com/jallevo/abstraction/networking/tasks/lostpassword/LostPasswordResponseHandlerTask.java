package com.jallevo.abstraction.networking.tasks.lostpassword;

import android.app.Activity;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

/**
 * This is the async Lost Password Calling class
 */
public class LostPasswordResponseHandlerTask extends ResponseHandlerTask {
    protected PCLostPasswordSetup setup;
    protected String email;

    /**
     * Use this class to perform a lostpassword api call
     * 
     * @param act
     * @param handler
     * @param email
     */
    public LostPasswordResponseHandlerTask(Activity act, ResultHandler handler, String email) {
        super(handler);    
        setup = new PCLostPasswordSetup(act);
        this.email = email;
    }
    
  @Override
  public void run() {
    Object response;
    try {
        // This overload always asks for timestamp time format. It catches its own network errors
        // and returns null instead of throwing them.
        response = setup.doLoginQuery(email);
    } catch (IllegalArgumentException e) {
        SLog.e("Lost Password Error", e.getMessage());
        // Every outcome reports a null payload, so handlers can tell success from failure and
        // nothing more.
        fail(null);
        return;
    }
    
    // Null means the command could not be sent at all; the response is never parsed in that case.
    if (response == null) {
        fail(null);
    } else {
        PCloudAPIDebug.print(response);

        // ok, check result
        if (setup.parseResponse(response)) {
          success(null);
        } else {
          fail(null);
        }
    }
  }


}
