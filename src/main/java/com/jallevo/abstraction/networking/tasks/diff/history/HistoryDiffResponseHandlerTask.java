/*
 * Fetches history diff entries from the server and reports the outcome through the result handler.
 * run queries with the stored access token and diffId, parses the response, and passes the list to
 * success. Every failure path ends in fail(null).
 */
package com.jallevo.abstraction.networking.tasks.diff.history;

import android.app.Activity;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class HistoryDiffResponseHandlerTask extends ResponseHandlerTask {

    private PCHistoryDiffSetup setup;
    /**
     * The access token is read from this helper on each run rather than stored in the task.
     */
    public DBHelper DB_link;
    private long diffId;

    public HistoryDiffResponseHandlerTask(Activity cur_act, ResultHandler resultHandler) {

        super(resultHandler);
        this.setup = new PCHistoryDiffSetup(cur_act);
        this.DB_link = DBHelper.getInstance();
    }

    public void run() {
        SLog.d("doing","historydiff");
        Object response;
        try {
            // An IllegalArgumentException from the query is logged and reported, and run returns
            // early so that parsing is skipped.
            response = this.setup.doDiffQuery(this.DB_link.getAccessToken(), diffId);
        } catch (IllegalArgumentException e) {
            SLog.e("Diff Error", e.getMessage());
            fail(null);
            return;
        }
        if (response == null) {
            fail(null);
        } else {
            ArrayList<PCDiffEntry> diffs = this.setup.parseResponse(response);
            // A null parse result is treated the same as a missing response.
            if(diffs == null){
                fail(null);
            }else{
                success(diffs);
            }
        }

    }

    /**
     * The lifecycle hooks do nothing, so once run starts it finishes with a single success or fail
     * call.
     */
    @Override
    public void pauseTask() {
        return;
    }

    @Override
    public void resumeTask() {
        return;
    }

    @Override
    public void cancelTask() {
        return;
    }

    @Override
    public void restartTask() {
        return;
    }

}
