/*
 * Coordinates a batch of folder shares to mail addresses and teams, and tells subscribed UI
 * listeners when the batch is done. doShareFolder raises a pending count by the number of
 * recipients. It then starts one task for all addresses and one task per team. Each task reports
 * through onSuccess or onFailure, which lower the count and collect the successful addresses. When
 * the count reaches zero or below, a SendSharesEvent with the collected list is posted and a new
 * list is started.
 */
package com.jallevo.abstraction.networking.tasks.sharefolder;

import com.jallevo.abstraction.networking.tasks.sharetoteams.ShareToTeamTask;
import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCApiConnector;

import java.util.ArrayList;
import java.util.List;

public class ShareManager extends EventDrivenClient implements ShareResponseListener {

    /**
     * Pending callbacks across every started batch. Overlapping doShareFolder calls share this
     * counter, so their results are posted together once all have called back.
     */
    private int sharesCount;
    private List<String> successShares;

    public ShareManager(EventDriver eventDriver, DBHelper DB_link, PCApiConnector APIConnector) {
        super(eventDriver, DB_link, APIConnector);
        sharesCount = 0;
        successShares = new ArrayList<String>();
    }

    /*
     * Registering for and sending messages
     */
    public void subscribe(UpdateUIListener observer) {
        eventDriver.registerSticky(observer, 0);
    }

    public void unsubscribe(UpdateUIListener observer) {
        eventDriver.unregister(observer);
    }

    public void consumeEvent(SendSharesEvent event) {
        eventDriver.consumeEvent(event);
    }

    /*
     * Network Interaction
     */

    public void doShareFolder(String[] shareWithMail, ArrayList<AutoCompleteData> teams,
            PCFile folder, int permissions, String shareName, String message) {
        // Each address and each team adds one to the count before any task starts.
        // ShareFolderResponseHandlerTask calls back once per address, so the count returns to zero.
        synchronized (this) {
            // Example: two addresses and one team add 3, and three callbacks bring it back to 0
            // and post. Null arrays count as zero.
            sharesCount += (shareWithMail != null ? shareWithMail.length : 0) + (teams != null ? teams.size() : 0);
        }

        if(shareWithMail!=null && shareWithMail.length>0){
            ShareFolderResponseHandlerTask task = new ShareFolderResponseHandlerTask(DB_link.getAccessToken(),
                    folder.folderId, shareWithMail, permissions, shareName, message, this);
            APIConnector.execute(task);
        }

        if(teams!=null && teams.size()>0){
            for(AutoCompleteData team:teams){
                // Each team gets its own task, with this manager as the listener.
                ShareToTeamTask t = new ShareToTeamTask(DB_link.getAccessToken(), folder.folderId, team,
                        permissions, shareName, message, this);
                APIConnector.execute(t);
            }
        }
    }

    @Override
    public synchronized void onSuccess(String mail) {
        sharesCount--;

        // Counting down under the monitor means only the last callback posts. The address is added
        // first so the last success is included.
        if(sharesCount<=0) {
            successShares.add(mail);
            eventDriver.post(new SendSharesEvent(successShares));
            // A new list is needed because the posted event keeps a reference to the old one.
            successShares = new ArrayList<String>();
        } else {
            successShares.add(mail);
        }
    }

    @Override
    public synchronized void onFailure(String mail) {
        sharesCount--;

        if(sharesCount<=0) {
            // When the last callback is a failure, the successes gathered so far are still posted,
            // even if the list is empty.
            eventDriver.post(new SendSharesEvent(successShares));
            successShares = new ArrayList<String>();
        }
    }




    /*
     * Event Listener Interfaces and Messages
     */
    public interface UpdateUIListener extends EventDriver.EventMainThreadListener<SendSharesEvent> {
        void onEventMainThread(SendSharesEvent event);
    }

    /**
     * Carries one batch's successful addresses. The list is the manager's own instance, handed
     * over rather than copied.
     */
    public static class SendSharesEvent {
        public List<String> successShares;

        public SendSharesEvent (List<String> successShares) {
            setSuccessShares(successShares);
        }

        public List<String> getSuccessShares() { return successShares; }
        public void setSuccessShares(List<String> successShares) { this.successShares = successShares; }
    }
}
