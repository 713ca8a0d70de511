/*
 * Sends one account_teamshare request on the thread that calls run and reports the result through
 * the listener, keyed by the team entry's value. A connection or argument error is logged and then
 * ends like an unsuccessful reply, in onFailure. A reply the parser marks as failed has its error
 * handled before onFailure. The pause, resume, cancel and restart hooks are empty, so a running
 * request goes on to its end.
 */
package com.jallevo.abstraction.networking.tasks.sharetoteams;

import com.jallevo.abstraction.networking.tasks.sharefolder.ShareResponseListener;
import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.networking.task.ControlledRunnable;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Shares a folder with one business team through account_teamshare. The listener gets the team
 * entry's value (the team id as text, which is what the invite field holds) exactly once.
 */
public class ShareToTeamTask extends ControlledRunnable {

    private String token;
    private long folderId;
    private AutoCompleteData team;
    private int permissions;
    private String shareName;
    private String message;
    private ShareResponseListener listener;

    public ShareToTeamTask(String token, long folderId, AutoCompleteData team, int permissions,
                           String shareName, String message, ShareResponseListener listener) {
        this.token = token;
        this.folderId = folderId;
        this.team = team;
        this.permissions = permissions;
        this.shareName = shareName;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays null when the connection or send threw, which skips parsing and leads to
        // onFailure.
        Object response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            params.put("folderid", folderId);
            // The server gets the team's id, while the listener gets the team's value.
            params.put("teamid", team.getId());
            params.put("permissions", permissions);
            params.put("name", shareName);
            params.put("message", message);
            response = conn.sendCommand("account_teamshare", params);
        } catch (IOException | IllegalArgumentException e) {
            SLog.e("ShareToTeam Error", e.getMessage());
        }

        if (response != null) {
            PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);
            if (parser.isQuerySuccesfull()) {
                listener.onSuccess(team.getValue());
                // Returning here keeps onFailure from also being called.
                return;
            }
            // The parser's error handling runs before the listener hears of the failure.
            parser.handleError();
        }
        listener.onFailure(team.getValue());
    }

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
