/*
 * Runs one accept-share request and reports the outcome through the base task's success or fail
 * callbacks, passing the share request id to either one. It builds a PCAcceptShareSetup when
 * constructed. run sends the query and hands a non-null response to parseResponse. A null
 * response, a caught IllegalArgumentException or a false parse result all lead to fail.
 */
package com.jallevo.abstraction.networking.tasks.acceptrequest;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class AcceptShareResponseHandlerTask extends ResponseHandlerTask {

    private String token;
    private PCAcceptShareSetup setup;
    /**
     * Identifies the request on the server and is also the value handed back on both success and
     * failure.
     */
    private long sharerequest_id;
    private String newName;
    private long target_folder_id;
    private boolean alwaysPerform;

    public AcceptShareResponseHandlerTask(ResultHandler resultHandler, String token, long sharerequest_id, String name, long targetFolderID, boolean always) {
        super(resultHandler);
        this.token = token;
        this.sharerequest_id = sharerequest_id;
        this.newName = name;
        this.target_folder_id = targetFolderID;
        this.alwaysPerform = always;
        this.setup = new PCAcceptShareSetup();
    }

    @Override
    public void run() {
        Object response;
        try {

            response = setup.doAcceptShareQuery(token, sharerequest_id, newName, target_folder_id, alwaysPerform);
        } catch (IllegalArgumentException e) {
            SLog.e(getClass().getSimpleName(), e.getMessage());
            fail(sharerequest_id);
            return;
        }

        if(response == null){
            fail(sharerequest_id);
        }
        else {
            boolean resp = setup.parseResponse(response);

            if(resp == true) {
                success(sharerequest_id);
            }
            else {
                fail(sharerequest_id);
            }
        }
    }
}
