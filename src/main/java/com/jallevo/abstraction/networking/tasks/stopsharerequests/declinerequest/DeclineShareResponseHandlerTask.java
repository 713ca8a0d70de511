package com.jallevo.abstraction.networking.tasks.stopsharerequests.declinerequest;

import com.jallevo.abstraction.networking.tasks.stopsharerequests.StopShareResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;

/**
 * Declines one incoming share request through declineshare. Like acceptshare, "always" is sent
 * only when the flag is set. Success and failure carry the share request id.
 */
public class DeclineShareResponseHandlerTask extends StopShareResponseHandlerTask {

    public DeclineShareResponseHandlerTask(ResultHandler resultHandler, long sharerequest_id, boolean always) {
        super(resultHandler, "declineshare", "sharerequestid", sharerequest_id, always);
    }
}
