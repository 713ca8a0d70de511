/*
 * Watches for stopped shares on behalf of one activity that shows a folder. On each stop event it
 * walks from the current folder up through the parent ids in DBHelper. If the walk meets the
 * stopped share's folder, it shows a toast and finishes the activity. register must be called
 * before events arrive, because onEvent uses the activity it stores.
 */
package com.jallevo.shares;

import android.app.Activity;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;

/**
 * Listener for shares which always tracking current opened folder in activity.
 */
public class ShareStoppedListener implements SharesClient.ShareStoppedEvent.Listener {
    private EventDriver eventDriver;
    private Activity    activity;
    /**
     * Starting folder of the upward walk, fixed at construction.
     */
    private long        currentFolderId;

    public ShareStoppedListener(EventDriver eventDriver, long parentFolderId) {
        this.currentFolderId = parentFolderId;
        this.eventDriver = eventDriver;
    }

    /**
     * Synchronized with onEvent and unregister, so the activity cannot change while an event is
     * being handled.
     */
    public synchronized void register(Activity activity) {
        this.activity = activity;
        eventDriver.registerSticky(this, 1);
    }

    public synchronized void unregister() {
        this.activity = null;
        eventDriver.unregister(this);
    }

    @Override
    public synchronized void onEvent(SharesClient.ShareStoppedEvent event) {
        eventDriver.consumeEvent(event);
        // Example: current folder 42 with parent 7, and the stop names folder 7. 42 does not
        // match, so the walk moves to 7, which matches and finishes the activity. A parent id of 0
        // ends the walk without finishing; meeting -1 finishes it just like a match.
        long folderId = currentFolderId;
        // Walk up the folder hierarchy looking for the stopped share
        while (folderId != 0) {
            if (folderId == event.getFolderId()) {
                activity.runOnUiThread(() -> Toast.makeText(activity, activity.getResources().getString(R.string.share_access_stopped), Toast.LENGTH_LONG).show());
                activity.finish();
                break;
            } else if (folderId == -1) {
                activity.runOnUiThread(() -> Toast.makeText(activity, activity.getResources().getString(R.string.share_access_stopped), Toast.LENGTH_LONG).show());
                activity.finish();
                break;
            }
            folderId = DBHelper.getInstance().getFolderParentId(String.valueOf(folderId));
        }
    }
}
