/*
 * Stops a list of business shares with one request: the constructor reads the access token and
 * builds the setup once, and run sends the whole list and reports a single outcome to the result
 * handler.
 */
package com.jallevo.abstraction.networking.tasks.stopsharerequests.removeshare;

import com.jallevo.abstraction.networking.tasks.stopsharerequests.PCStopShareSetup;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;

import java.util.List;

/**
 * Stops a batch of business shares in one request. Both outcomes carry null data.
 */
public class RemoveBusinessShareResponseHandler extends ResponseHandlerTask {

    private PCStopShareSetup setup;
    private String token;
    private List<ShareUsersHolder> shares;

    public RemoveBusinessShareResponseHandler(ResultHandler resultHandler, List<ShareUsersHolder> shares) {
        super(resultHandler);
        this.setup = new PCStopShareSetup();
        this.token = DBHelper.getInstance().getAccessToken();
        this.shares = shares;
    }

    @Override
    public void run() {
        Object response = setup.doStopBAShareQuery(token, shares);
        // A null response means the setup caught a connection or send error, so it fails here
        // without being parsed.
        if (response != null && setup.parseResponse(response)) {
            success(null);
        } else {
            fail(null);
        }
    }
}
