package com.jallevo.abstraction.networking.tasks.stopsharerequests;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;

/**
 * Runs one command that ends a share or a share request, keyed by a single id. Success and
 * failure both carry that id.
 */
public class StopShareResponseHandlerTask extends ResponseHandlerTask {

    private PCStopShareSetup setup;
    private String token;
    private String command;
    private String idName;
    private long id;
    private boolean alwaysPerform;

    public StopShareResponseHandlerTask(ResultHandler resultHandler, String command, String idName, long id, boolean always) {
        super(resultHandler);
        this.setup = new PCStopShareSetup();
        // Read once here, like the other tasks that take no token.
        this.token = DBHelper.getInstance().getAccessToken();
        this.command = command;
        this.idName = idName;
        this.id = id;
        this.alwaysPerform = always;
    }

    @Override
    public void run() {
        Object response = setup.doStopShareQuery(token, command, idName, id, alwaysPerform);
        if (response != null && setup.parseResponse(response)) {
            success(id);
        } else {
            fail(id);
        }
    }
}
