/*
 * Changes the account language as a task. run sends the query through PCUSetLangSetup and reports
 * fail(null) when the query throws, returns null or gets an unsuccessful reply, and success(null)
 * otherwise. pauseTask does nothing, while resumeTask, cancelTask and restartTask throw
 * UnsupportedOperationException, so callers must not invoke those three.
 */
package com.jallevo.library.networking.task.setlanguage;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class SetLangResponseHandlerTask extends ResponseHandlerTask {

    private PCUSetLangSetup setup;

    private String token;
    private String lang;

    public SetLangResponseHandlerTask(ResultHandler resultHandler, String auth, String lang) {
        super(resultHandler);

        setup = new PCUSetLangSetup();

        token = auth;
        this.lang = lang;
    }

    @Override
    public void run() {
        SLog.d("doing", "setLang");

        Object response = null;
        try {
            response = setup.doSetLangQuery( token, lang );
        } catch (IllegalArgumentException e) {
            SLog.e("Set Lang Error", e.getMessage());
            fail( null );
            return;
        }

        // A null response means the setup has already logged the error.
        if (response == null) {
            fail( null );
        }
        else if ( !setup.parseResponse(response) ) {
            fail( null );
        }
        else {
            success(null);
        }
    }

    @Override
    public void pauseTask() {
        // not implemented for task
    }

    @Override
    public void resumeTask() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cancelTask() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void restartTask() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
