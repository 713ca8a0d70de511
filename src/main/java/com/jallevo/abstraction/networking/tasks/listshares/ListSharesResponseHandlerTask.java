/*
 * Produces a SharesFetchedEvent of pending and established shares, incoming and outgoing, built
 * from the local database. run() first tries to serve cached shares. Only when the cache lacks
 * regular shares, or a business account lacks business shares in either direction, does it query
 * the server, replace the regular share rows, fetch business shares for business accounts, and
 * then build the event. Building the event can throw a missing-share error; when online, team and
 * user data are then reloaded once before a retry.
 */
package com.jallevo.abstraction.networking.tasks.listshares;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListSharesResponseHandlerTask extends ResponseHandlerTask<SharesClient.SharesFetchedEvent, Void> {

    private PCListSharesSetup setup;
    private String token;
    private DBHelper DB_link;

    public ListSharesResponseHandlerTask(ResultHandler<SharesClient.SharesFetchedEvent, Void> resultHandler,
                                         String token) {
        super(resultHandler);
        this.DB_link = DBHelper.getInstance();
        this.token = token;
        setup = new PCListSharesSetup();
    }

    @Override
    public void run() {
        // The online query runs only when the cache check returns false; a cache hit reports
        // success without any network call.
        if (!getOfflineFromDB())
            doOnlineQuery();
    }

    /**
     * Returns true only after it has called success itself. Regular shares count as cached when
     * both merged lists are non-null, even if empty. Business accounts also need at least one
     * business share in each direction.
     */
    protected boolean getOfflineFromDB() {
        ArrayList<PCShareRequest> shareOutItems;
        ArrayList<PCShareRequest> shareInItems ;
        shareOutItems = DB_link.getMergedOutgoingListShares();
        if (shareOutItems == null) {
            SLog.e("List Shares", "No cached outgoing shares");
            return false;
        } else {
            shareInItems = DB_link.getMergedIncomingListShares();
            if (shareInItems == null){
                return false;
            }
            if (SettingsUtils.isBusinessAccount()) {
                List<PCBAShare> shareBAInItems = DB_link.getAllBusinessShares(true);
                if (shareBAInItems == null || shareBAInItems.size() <= 0 ) {
                    return false;
                }
                List<PCBAShare> shareBAOutItems = DB_link.getAllBusinessShares(false);
                if (shareBAOutItems == null || shareBAOutItems.size() <= 0 ) {
                    return false;
                }
            }
        }

        success(constructEvent());
        return true;
    }

    protected void doOnlineQuery() {
        ArrayList<PCShareRequest> shareOutItems;
        ArrayList<PCShareRequest> shareInItems ;
        Object response;
        try {
            response = setup.doListShareQuery(token);
        } catch (IllegalArgumentException e) {
            SLog.e("List Folder Error", e.getMessage());
            fail(null);
            return;
        }
        if (response == null) {
            fail(null);
            return;
        }
        // Outgoing and incoming lists are parsed from the same response; if either is null,
        // nothing is written to the database.
        shareOutItems = setup.parseOutgoing(response);
        if (shareOutItems == null) {
            fail(null);
            return;
        }
        shareInItems = setup.parseIncoming(response);
        if (shareInItems == null) {
            fail(null);
            return;
        }
        // Dropping and re-inserting inside one transaction replaces the regular share rows as a
        // whole when it commits.
        DB_link.getInstanceWritableDB().beginTransactionNonExclusive();
        DBHelper.getInstance().dropShares();
        updateShares(shareOutItems);
        updateShares(shareInItems);
        DB_link.getInstanceWritableDB().setTransactionSuccessful();
        DB_link.getInstanceWritableDB().endTransaction();
        if (SettingsUtils.isBusinessAccount()) {
            try {
                // Business shares are fetched with a second query only after the regular shares
                // are committed, so a failure here still leaves the new regular shares stored.
                response = setup.doListBAShareQuery(token);
            } catch (IllegalArgumentException e) {
                SLog.e("List Folder Error", e.getMessage());
                fail(null);
                return;
            }
            if (response == null) {
                fail(null);
                return;
            }
            // Each business share is written through insertBusinessShare here; the parser also
            // calls it for every share it builds.
            ArrayList<PCBAShare> shareInBusiness = setup.parseBAIngoing(response);
            if (shareInBusiness == null) {
                fail(null);
                return;
            }
            for (PCBAShare business : shareInBusiness) {
                DB_link.insertBusinessShare(business);
            }
            ArrayList<PCBAShare> shareOutBusiness = setup.parseBAOutgoing(response);
            if (shareOutBusiness == null) {
                fail(null);
                return;
            }
            DB_link.getInstanceWritableDB().beginTransactionNonExclusive();
            for (PCBAShare business : shareOutBusiness) {
                DB_link.insertBusinessShare(business);
            }
            DB_link.getInstanceWritableDB().setTransactionSuccessful();
            DB_link.getInstanceWritableDB().endTransaction();

        }
        success(constructEvent());
    }

    /**
     * If the first build throws MissingShareException with no connection, a toast is shown and the
     * empty event is returned. With a connection, teams and users are reloaded and the build is
     * tried once more, falling back to the empty event if that also fails.
     */
    private SharesClient.SharesFetchedEvent constructEvent() {
        SharesClient.SharesFetchedEvent event = new SharesClient.SharesFetchedEvent();
        try {
            event = constructEventFromDb();
        } catch (SharesClient.MissingShareException e) {
            if (!MobileinnoNetworking.haveInternet())
                BaseApplication.getInstance().toast(R.string.error_no_inet);
            else {
                loadTeamsAndUsers();
                try {
                    event = constructEventFromDb();
                } catch (SharesClient.MissingShareException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return event;
    }

    /**
     * Reads four lists from the database: pending and established, each for incoming and outgoing.
     * Any of them may throw MissingShareException from the aggregation.
     */
    private SharesClient.SharesFetchedEvent constructEventFromDb() throws SharesClient.MissingShareException {
        ArrayList<ShareUsersHolder> incomingPending = getPendingShares(true);
        ArrayList<ShareUsersHolder> incomingEstablished = getShares(true);
        ArrayList<ShareUsersHolder> outgoingPending = getPendingShares(false);
        ArrayList<ShareUsersHolder> outgoingEstablished = getShares(false);
        return new SharesClient.SharesFetchedEvent(incomingPending, outgoingPending, incomingEstablished, outgoingEstablished);

    }


    private void updateShares(ArrayList<PCShareRequest> shareItems) {
        for (PCShareRequest share : shareItems) {
            DB_link.insertOrUpdateRegularShare(share);
        }
    }

    /**
     * For business accounts, established shares merge business shares with accepted regular
     * shares; other accounts pass an empty business list.
     */
    private ArrayList<ShareUsersHolder> getShares(boolean incoming) throws SharesClient.MissingShareException {
        DBHelper DB_link = DBHelper.getInstance();
        ArrayList<ShareUsersHolder> shares = new ArrayList<>();

        if (SettingsUtils.isBusinessAccount()) {
            shares.addAll(aggregateShares(DB_link.getAllBusinessShares(incoming), DB_link.getAcceptedShares(incoming)));
        } else {
            shares.addAll(aggregateShares(Collections.<PCBAShare>emptyList(), DB_link.getAcceptedShares(incoming)));
        }

        return shares;
    }
    /**
     * Pending requests never include business shares.
     */
    private ArrayList<ShareUsersHolder> getPendingShares(boolean incoming) throws SharesClient.MissingShareException {
        DBHelper DB_link = DBHelper.getInstance();
        ArrayList<ShareUsersHolder> shares = new ArrayList<>();
        shares.addAll(aggregateShares(Collections.<PCBAShare>emptyList(), DB_link.getPendingRequests(incoming)));

        return shares;
    }

    /**
     * Runs the team and user load task synchronously on this thread, then consumes any
     * LoadUsersAndTeamsEvent held by the default event driver.
     */
    private void loadTeamsAndUsers() {
        BaseApplication.getInstance().getApplicationComponent().getBusinessUsersManager().createLoadTeamsAndUsersTask().run();
        BaseApplication.getInstance().getDefaultEventDriver().
                consumeEvent(BusinessUsersManager.LoadUsersAndTeamsEvent.class);
    }

    /**
     * Converts both lists into holders, then groups them with SharesClient.
     */
    private List<ShareUsersHolder> aggregateShares(List<PCBAShare> business, List<PCShareRequest> regular) throws SharesClient.MissingShareException {
        List<ShareUsersHolder> shareHolder = SharesClient.transformShares(business, regular);
        return SharesClient.aggregateShares(shareHolder);
    }

    /**
     * Pause, resume, cancel and restart do nothing, so once run() starts it goes to completion.
     */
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
