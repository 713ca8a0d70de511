package com.jallevo.abstraction.networking.tasks.stopsharerequests;

import com.jallevo.abstraction.networking.tasks.stopsharerequests.declinerequest.DeclineShareResponseHandlerTask;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;

/**
 * Picks the request that stops a regular share: an accepted share is removed by its share id, a
 * pending incoming request is declined and a pending outgoing request is cancelled, both by the
 * share request id that the holder carries for pending shares.
 */
public class StopShareResponseFactory {

    public static ResponseHandlerTask getResponseHandler(ResultHandler resultHandler, ShareUsersHolder share) {
        if (!share.isPending()) {
            return new StopShareResponseHandlerTask(resultHandler, "removeshare", "shareid", share.getId(), false);
        } else if (share.isIncoming()) {
            return new DeclineShareResponseHandlerTask(resultHandler, share.getId(), false);
        } else {
            return new StopShareResponseHandlerTask(resultHandler, "cancelsharerequest", "sharerequestid", share.getId(), false);
        }
    }
}
