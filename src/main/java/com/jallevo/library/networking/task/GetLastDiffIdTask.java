/*
 * Runnable that asks the server for the latest diff id with a single diff command and hands the
 * result to a Listener. run does the query, checks it through BaseBinaryParser, and reports either
 * the diffid field of the response or -1 when the query did not succeed.
 */
package com.jallevo.library.networking.task;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.Hashtable;

public class GetLastDiffIdTask implements Runnable {
    private static final String TAG = GetLastDiffIdTask.class.getSimpleName();

    /**
     * Called on the thread running the task, with -1 standing for a failed query.
     */
    public interface Listener {
        public void onReceiveLastDiffId(long diffId);
    }

    private String token;
    private Listener listener;

    public GetLastDiffIdTask(String token, Listener listener) {
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Queries from diff id 0; the diffid field of the response is taken as the latest id.
        Hashtable<String, Object> response = doDiffQuery(token, 0);

        BaseBinaryParser parser = new BaseBinaryParser(response, BaseApplication.getInstance().getErrorHandler());

        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            listener.onReceiveLastDiffId(-1);
        } else {

            SLog.d(TAG, "response " + response.toString());

            listener.onReceiveLastDiffId((Long) response.get("diffid"));
        }

    }

    public Hashtable<String, Object> doDiffQuery(String auth, long diffId){
        SLog.d(TAG, String.format("doDiffQuery(diffId: %s)", diffId));

        Hashtable<String, Object> response = null;

        // Any exception while connecting or sending is logged and leaves the response null.
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            //make cmd args
            Hashtable<String, Object> cmdArgs = new Hashtable<String, Object>();
            cmdArgs.put("auth", auth);
            cmdArgs.put("diffid", diffId);
            cmdArgs.put("last", 0);
            cmdArgs.put("timeformat", "timestamp");

            //send request
            response = (Hashtable<String, Object>) conn.sendCommand("diff", cmdArgs);
        }catch (Exception ex) {
            SLog.e(TAG, "error getting last diff ID", ex);
        }

        return response;
    }
}
