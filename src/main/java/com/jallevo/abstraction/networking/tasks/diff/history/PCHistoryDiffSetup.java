/*
 * Fetches the account's change history over the API and converts it into PCDiffEntry objects.
 * doDiffQuery sends a "diff" command and returns the raw response, or null on a network failure.
 * parseResponse feeds that response to PCHistoryBinaryParser and reverses the resulting list, so
 * callers run the two in that order and treat null as failure.
 */
package com.jallevo.abstraction.networking.tasks.diff.history;

import android.app.Activity;

import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class PCHistoryDiffSetup {
    public Activity act;
    private static final String TAG = PCHistoryDiffSetup.class.getSimpleName();
    public static final int LAST_COUNT = 500;

    public PCHistoryDiffSetup(Activity act) {
        this.act = act;
    }

    public Object doDiffQuery(String token, long diffId) {
        return doDiffQuery(token, diffId, true);
    }

    /**
     * Requests the last LAST_COUNT (500) entries, with icons as ids and, unless unixTimestamp is
     * false, times as timestamps. Host, I/O and argument errors are logged and yield null instead
     * of propagating.
     */
    public Object doDiffQuery(String token, long diffId, boolean unixTimestamp) throws IllegalArgumentException {
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            params.put("last", LAST_COUNT);
            params.put("iconformat", "id");
            if (unixTimestamp) {
                params.put("timeformat", "timestamp");
            }
            return conn.sendCommand("diff", params);
        } catch (UnknownHostException ex) {
            SLog.e(TAG, ex.getMessage());
        } catch (IOException ex) {
            SLog.e(TAG, ex.getMessage());
        } catch (IllegalArgumentException e) {
            SLog.e("ListFolder setup", e.getMessage());
        }
        return null;
    }

    public ArrayList<PCDiffEntry> parseResponse(Object response) {
        PCHistoryBinaryParser parser;
        ArrayList<PCDiffEntry> list;
        try {
            parser = new PCHistoryBinaryParser(response);
            // A failed query is passed to the parser's error handling and yields null. A missing
            // field anywhere in the diff also yields null rather than a partial list.
            if (!parser.isQuerySuccesfull()) {
                parser.handleError();
                list = null;
            } else {
                list = parser.parseDiff();
                if (list != null) {
                    // Reversing puts the response's last entry first in the returned list.
                    Collections.reverse(list);
                }
            }
        }
        catch (NoSuchFieldException ex) {
            SLog.e(TAG, ex.getMessage());
            list = null;
        }

        return list;
    }
}
