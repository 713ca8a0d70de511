/*
 * Runs one showpublink request as a ResponseHandlerTask and hands the parsed PCFile to its
 * ResultHandler. run sends the code through PCShowLinkSetup. It fails with no result on an
 * exception, a null response or a null parse, and otherwise calls success with the file tree.
 */
package com.jallevo.abstraction.networking.tasks.showpublink;

import android.app.Activity;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

/**
 * The Class ShowLinkResponseHandlerTask.
 */
public class ShowLinkResponseHandlerTask extends ResponseHandlerTask {

    /**
     * The setup.
     */
    private PCShowLinkSetup setup;

    /**
     * Link code
     */
    private String code;

    /**
     * Instantiates a new show link response handler task.
     *
     * @param act    the activity
     * @param result the result handler instance
     * @param code   The code
     */
    public ShowLinkResponseHandlerTask(Activity act, ResultHandler result, String code) {
        super(result);
        this.code   = code;
        this.setup = new PCShowLinkSetup(act);
    }

    /* (non-Javadoc)
     * @see com.jallevo.library.networking.ResponseHandlerTask#run()
     */
    @Override
    public void run() {

        Object response = null;
        try {
            response = setup.doShowLinkQuery(code);
        } catch (IllegalArgumentException e) {
            SLog.e("ShowLinkResponseHandlerTask Error", e.getMessage());
            fail(null);
            return;
        }
        // A null response means the setup already logged a connection or argument error.
        if (response == null) {
            fail(null);
            return;
        }

        PCFile folderlistdata = setup.parseResponse(response);
        // A null here covers both a server-side failure and a response missing required fields.
        if (folderlistdata == null) {
            fail(null);
            return;
        } else {
            success(folderlistdata);
        }
    }

    /**
     * The pause, resume, cancel and restart hooks have empty bodies, so they have no effect on a
     * request already in run.
     */
    @Override
    public void pauseTask() {
    }

    @Override
    public void resumeTask() {
    }

    @Override
    public void cancelTask() {
    }

    @Override
    public void restartTask() {
    }
}
