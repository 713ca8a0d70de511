/*
 * Requests a list of download links with an auth token through PCListDownloadLinksSetup and passes
 * the list to the inherited success. A thrown IllegalArgumentException, a null response or a null
 * parsed list each end in fail(null). An empty but non-null list still counts as success.
 */
package com.jallevo.abstraction.networking.tasks.listdownlinks;

import com.jallevo.holders.PCDownloadLink;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class ListDownloadLinksResponseHandlerTask extends ResponseHandlerTask {
    private String token;
    private PCListDownloadLinksSetup setup;

    public ListDownloadLinksResponseHandlerTask(ResultHandler callback, String token) {
        super(callback);
        this.token = token;
        setup = new PCListDownloadLinksSetup();
    }

    @Override
    public void run() {
        Object res;

        try {
            res = setup.doListDownLinks(token);
        } catch (IllegalArgumentException err) {
            SLog.e("List Folder Error", err.getMessage());
            fail(null);
            return;
        }
        // A null response is reported before any parsing is tried.
        if (res == null) {
            fail(null);
        } else {
            ArrayList<PCDownloadLink> linksArr = setup.parseResponse(res);
            if (linksArr == null) {
                fail(null);
            } else {
                success(linksArr);
            }
        }
    }
}
