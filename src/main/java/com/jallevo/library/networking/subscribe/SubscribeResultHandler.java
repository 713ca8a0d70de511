/*
 * Reacts to subscribe results by handing each diff chunk to SubscriptionManager. While an initial
 * sync runs, it tracks how far the chunks have reached toward a saved target diff id and reports
 * progress, finish or failure back to the same manager.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.networking.subscribe.initialsync.InitialSyncPrefs;
import com.jallevo.library.utils.SLog;

public class SubscribeResultHandler implements SubscriptionListener {

    private static final String TAG = SubscribeResultHandler.class.getSimpleName();

    private SubscriptionManager subscriptionManager;


    public SubscribeResultHandler(SubscriptionManager subscriptionManager){
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public void onNotifications(SubscribeResponse response) {

    }

    @Override
    public void onClientData(SubscribeResponse response) {

    }

    @Override
    public void onDiff(SubscribeResponse response) {
        // The chunk is processed before the sync check, so the last chunk is applied before the
        // sync is reported finished.
        subscriptionManager.processDiffResult(response);

        long chunkLastDiffId = response.getLastDiffId();

        if(subscriptionManager.isDoingInitialSync()){

            long accountLastDiffId = InitialSyncPrefs.getSavedTargetDiffId();
            SLog.d(TAG, "onDiff chunk " + chunkLastDiffId + " last "+accountLastDiffId);
            // A chunk id of 0, or one at or past the target, ends the sync. With a target of 1000,
            // chunk 600 saves 600 and 1000 and reports progress, while chunk 1000 finishes the
            // sync.
            if(chunkLastDiffId != 0 && chunkLastDiffId < accountLastDiffId){
                InitialSyncPrefs.saveSyncState(chunkLastDiffId, accountLastDiffId);

                int progressPercentage = SubscriptionManager.getProgressPercentage(chunkLastDiffId, accountLastDiffId);
                SLog.i(TAG, "initial sync progress percentage " + progressPercentage + ", current diff " + chunkLastDiffId + ", last diff " + accountLastDiffId);
                subscriptionManager.onInitialSyncProgress(progressPercentage);
            } else {
                finishInitialSync();
            }
        }
    }



    @Override
    public void onFailure(Exception ex) {
        // Failures outside an initial sync are ignored here.
        if(subscriptionManager.isDoingInitialSync())
            subscriptionManager.onInitialSyncFailed(ex);
    }

    public void finishInitialSync() {
        subscriptionManager.onInitialSyncFinished();
    }

}
