/*
 * Manages folder shares: listing them, stopping them, changing their permissions, and turning
 * stored share records into ShareUsersHolder rows for display. Requests go through the API
 * connector as response handler tasks, and results come back as events on the shared event driver.
 * A successful stop triggers a fresh share listing. Whether a share may be stopped is decided
 * locally from the cached user, the active company members and the shared folder in the database.
 * Static helpers convert business shares and regular share requests into holders, and
 * aggregateShares collapses holders by folder.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.MainApplication;
import com.jallevo.abstraction.networking.tasks.changeshare.ChangeBusinessShareHandlerTask;
import com.jallevo.abstraction.networking.tasks.changeshare.ChangeRegularShareHandlerTask;
import com.jallevo.abstraction.networking.tasks.changeshare.ChangeShareResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.listshares.ListSharesResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.stopsharerequests.StopShareResponseFactory;
import com.jallevo.abstraction.networking.tasks.stopsharerequests.removeshare.RemoveBusinessShareResponseHandler;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.PCTeam;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SharesClient extends EventDrivenClient {

    private final static String TAG = SharesClient.class.getSimpleName();

    @Inject
    public SharesClient(EventDriver eventDriver, DBHelper DB_link, PCApiConnector APIConnector) {
        super(eventDriver, DB_link, APIConnector);
    }

    /**
     * Runs a ListSharesResponseHandlerTask through the API connector with the stored access token
     * and posts the resulting event sticky. On failure an event with four empty lists is posted
     * instead, so this path never hands listeners null lists.
     */
    public void fetchSharesFromDb() {
        ResultHandler<SharesFetchedEvent, Void> sharesHandler = new ResultHandler<SharesFetchedEvent, Void>() {
            @Override
            public void onSuccess(SharesFetchedEvent data) {
                eventDriver.postSticky(data);
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(new SharesFetchedEvent());
            }
        };
        ListSharesResponseHandlerTask task = new ListSharesResponseHandlerTask(sharesHandler, DB_link.getAccessToken());
        APIConnector.execute(task);
    }

    /**
     * Stops each share that canStopShare allows and silently skips the others; an empty list sends
     * nothing. Regular shares get one request each from StopShareResponseFactory, while business
     * shares are gathered and removed in one batch request. Every successful request re-runs
     * fetchSharesFromDb, so stopping three regular shares can trigger three listings. Failures are
     * ignored.
     */
    public void stopShares(final List<ShareUsersHolder> shares) {
        ResultHandler removeHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                fetchSharesFromDb();
            }

            @Override
            public void onFailure(Object data) {
            }
        };

        if (shares.size() > 0) {
            List<ShareUsersHolder> business = new ArrayList<ShareUsersHolder>();
            for (ShareUsersHolder share : shares) {
                if (canStopShare(share)) {
                    if (!share.isBusiness()) {
                        ResponseHandlerTask task = StopShareResponseFactory.getResponseHandler(removeHandler, share);
                        APIConnector.execute(task);
                    } else {
                        business.add(share);
                    }
                }
            }
            // The batch request is sent only when at least one business share passed the check.
            if (business.size() > 0) {
                RemoveBusinessShareResponseHandler task = new RemoveBusinessShareResponseHandler(removeHandler, business);
                APIConnector.execute(task);
            }
        }
    }

    /**
     * Decides locally whether the current user may stop a share. Non-business users always may.
     * For business users the share's folder must be found in the database. Owned folders, or
     * shares sent by the current user, may then be stopped, and other outgoing shares may not.
     * Incoming shares follow the member check below.
     */
    public boolean canStopShare(ShareUsersHolder share) {
        boolean canStop = false;
        PCUser currentUser = DB_link.getCachedUser();
        if (!currentUser.isBusiness) {
            canStop = true;
        } else {
            List<PCBAUser> companyMembers = DB_link.getAllActiveUsers();
            PCFile shareFolder = DB_link.getFolderById(share.getFolderId(), true, false, true);
            // isMine is false whenever the folder is missing, and canStop then stays false.
            boolean isMine = shareFolder != null && (shareFolder.isMine || share.getFromUserId() == currentUser.userid);
            if (shareFolder != null) {
                if (isMine) {
                    canStop = true;
                } else {
                    if (share.isIncoming()) {
                        // allowed only when no company member matches the sharer
                        canStop = true;
                        // An active member blocks the stop only when they are the sharer and the
                        // share goes either to the current user or to a team. Example: sharer id 7
                        // is an active member and the share targets the current user, so canStop
                        // becomes false. If id 7 is not among the active users, canStop stays
                        // true.
                        for (PCBAUser member : companyMembers) {
                            if ((member.getId() == share.getFromUserId() && share.getToUserId() == currentUser.userid)
                                    || (member.getId() == share.getFromUserId() && !share.isUser())) {
                                canStop = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return canStop;
    }

    /**
     * Sends a permission change through the business or the regular endpoint, depending on the
     * holder. On success a plain, non-sticky SharePermissionsChangedEvent carries the holder as
     * passed in. The new permissions value is not written into that holder here, and a failure
     * posts nothing.
     */
    public void changePermissions(final ShareUsersHolder shareItem, int permissions) {

        ResultHandler changeHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                eventDriver.post(new SharePermissionsChangedEvent(shareItem));
            }

            @Override
            public void onFailure(Object data) {

            }
        };
        ChangeShareResponseHandlerTask task;
        if (shareItem.isBusiness()) {
            task = new ChangeBusinessShareHandlerTask(changeHandler, DB_link.getAccessToken(), shareItem, permissions);
        } else {
            task = new ChangeRegularShareHandlerTask(changeHandler, DB_link.getAccessToken(), shareItem, permissions);
        }
        APIConnector.execute(task);
    }

    /**
     * Builds the display rows for shares going out from one folder. Business shares are read only
     * for business accounts, and are otherwise left empty. Regular outgoing shares are always read
     * from the database.
     */
    public List<ShareUsersHolder> getOutgoingSharesForFolder(long folderId) throws MissingShareException {
        List<PCBAShare> business;
        if (SettingsUtils.isBusinessAccount()) {
            business = DB_link.getBusinessSharesForFolder(false, folderId);
        } else {
            business = Collections.emptyList();
        }
        List<PCShareRequest> regular = DB_link.getAllOutgoingSharesForFolder(folderId);
        return transformShares(business, regular);
    }

    /**
     * Regular shares come first in the result, then business shares. A MissingShareException from
     * the business part aborts the whole call.
     */
    public static List<ShareUsersHolder> transformShares(List<PCBAShare> businessShares, List<PCShareRequest> regularShares) throws MissingShareException {
        List<ShareUsersHolder> holders = new ArrayList<ShareUsersHolder>();
        holders.addAll(transformRegularShares(regularShares));
        holders.addAll(transformBusinessShares(businessShares));
        return holders;
    }

    /**
     * Maps each business share to a holder, reading names through the DBHelper singleton because
     * the method is static. Owner and target names are built as first name, space, last name.
     * isUser selects whether the target is a user or a team, and only the matching id is set. A
     * missing owner, user or team throws at once, so no partial list is returned.
     */
    public static List<ShareUsersHolder> transformBusinessShares(List<PCBAShare> businessShares) throws MissingShareException {
        List<ShareUsersHolder> holders = new ArrayList<ShareUsersHolder>();
        DBHelper DB_link = DBHelper.getInstance();
        for (PCBAShare business : businessShares) {
            ShareUsersHolder holder = new ShareUsersHolder();
            holder.setId(business.getShareId());
            holder.setFolderId(business.getFolderId());
            holder.setBusiness(true);
            holder.setName(business.getShareName());
            holder.setFromUserId(business.getFromUserId());
            PCBAUser owner = DB_link.getBAUserById(business.getFolderownerid());
            if (owner != null) {
                holder.setOwner(owner.getFirstName() + " " + owner.getLastName());
            } else {
                throw new MissingShareException("There is no user with id " + business.getFolderownerid());
            }
            if (business.isUser()) {
                PCBAUser user = DB_link.getBAUserById(business.getToUserId());
                if (user != null) {
                    holder.setUser(true);
                    holder.setDisplayName(user.getFirstName() + " " + user.getLastName());
                    holder.setToUserId(business.getToUserId());
                } else {
                    throw new MissingShareException("There is no user with id " + business.getToUserId());
                }
            } else {
                PCTeam team = DB_link.getTeamById(business.getToTeamId());
                if (team != null) {

                    holder.setUser(false);
                    holder.setDisplayName(team.getName());
                    holder.setToTeamId(business.getToTeamId());
                } else {
                    throw new MissingShareException("There is no team with id " + business.getToTeamId());
                }
            }
            // Business holders also get the manage flag; transformRegularShares never sets it.
            holder.setCanRead(business.isCanRead());
            holder.setCanDelete(business.isCanDelete());
            holder.setCanModify(business.isCanModify());
            holder.setCanCreate(business.isCanCreate());
            holder.setCanManage(business.isCanManage());
            holder.setIsIncoming(business.isIncomming());
            holders.add(holder);

        }

        return holders;


    }

    /**
     * Maps regular share requests to holders. The direction decides which side is the current
     * user. For incoming requests the current user's display name becomes the display name and the
     * request mail the owner; for outgoing ones the two swap. Pending requests are identified by
     * sharerequestid, accepted ones by shareid.
     */
    public static List<ShareUsersHolder> transformRegularShares(List<PCShareRequest> regularShares) {

        List<ShareUsersHolder> holders = new ArrayList<ShareUsersHolder>();
        for (PCShareRequest request : regularShares) {
            ShareUsersHolder holder = new ShareUsersHolder();
            holder.setIsPending(request.isPending);
            // The cached user is read again for each request, and so is its display name below.
            PCUser user = DBHelper.getInstance().getCachedUser();

            if (request.isPending) {
                holder.setId(request.sharerequestid);
            } else {
                holder.setId(request.shareid);
            }

            holder.setIsIncoming(request.isIncoming);

            UserNameViewModel userNameViewModel = MainApplication.getInstance().getUserNameViewModel();
            String userName = userNameViewModel.getUserDisplayName(user);
            if (request.isIncoming) {
                holder.setDisplayName(userName);
                holder.setOwner(request.mail);
            } else {
                holder.setDisplayName(request.mail);
                holder.setOwner(userName);
            }

            holder.setBusiness(false);

            // The sharer id is the request's userid when incoming and its ownerId when outgoing.
            // canStopShare compares this value against the current user and the company members.
            if (request.isIncoming) {
                holder.setFromUserId(request.userid);
            } else {
                holder.setFromUserId(request.ownerId);
            }


            holder.setName(request.name);
            holder.setCanRead(request.canRead);
            holder.setCanDelete(request.canDelete);
            holder.setCanModify(request.canModify);
            holder.setCanCreate(request.canCreate);
            holder.setFolderId(request.folderId);
            holders.add(holder);
        }
        return holders;
    }

    /**
     * Collapses holders to one per folder id, keeping the first holder seen for each folder and
     * raising its count by one for every later duplicate. The output follows the order in which
     * folders first appear. The kept holders are the input objects, so their counts change in
     * place. Example: folder ids 4, 9, 4, 4 give two holders, and the holder for folder 4 has its
     * count raised by two.
     */
    public static List<ShareUsersHolder> aggregateShares(List<ShareUsersHolder> shares) {
        List<ShareUsersHolder> combined = new ArrayList<>();
        Map<Long, ShareUsersHolder> map = new LinkedHashMap<>();
        for (ShareUsersHolder share : shares) {
            if (map.containsKey(share.getFolderId())) {
                ShareUsersHolder kept = map.get(share.getFolderId());
                kept.setCount(kept.getCount() + 1);
                map.put(share.getFolderId(), kept);
            } else {
                map.put(share.getFolderId(), share);
            }
        }
        combined.addAll(map.values());
        return combined;
    }

    /**
     * Announces locally that sharing stopped for a folder. The event is posted plain, not sticky,
     * and nothing is sent to the server.
     */
    public void shareDeleted(long folderId) {
        eventDriver.post(new ShareStoppedEvent(folderId));
    }

    /**
     * Thrown when a business share points at an owner, user or team that is not in the database.
     */
    public static class MissingShareException extends Exception {
        public MissingShareException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Result of a share listing, split into pending and accepted shares in each direction.
     */
    public static class SharesFetchedEvent {
        private ArrayList<ShareUsersHolder> incomingPending;
        private ArrayList<ShareUsersHolder> outgoingPending;
        private ArrayList<ShareUsersHolder> incoming;
        private ArrayList<ShareUsersHolder> outgoing;

        public SharesFetchedEvent(ArrayList<ShareUsersHolder> incomingPending, ArrayList<ShareUsersHolder> outgoingPending, ArrayList<ShareUsersHolder> incoming, ArrayList<ShareUsersHolder> outgoing) {
            this.incomingPending = incomingPending;
            this.outgoingPending = outgoingPending;
            this.incoming = incoming;
            this.outgoing = outgoing;
        }

        /**
         * Used for the failure case, so every getter returns an empty list rather than null.
         */
        public SharesFetchedEvent() {
            this.incomingPending = new ArrayList<ShareUsersHolder>();
            this.outgoingPending = new ArrayList<ShareUsersHolder>();
            this.incoming = new ArrayList<ShareUsersHolder>();
            this.outgoing = new ArrayList<ShareUsersHolder>();
        }

        public ArrayList<ShareUsersHolder> getIncomingPending() {
            return incomingPending;
        }

        public ArrayList<ShareUsersHolder> getOutgoingPending() {
            return outgoingPending;
        }

        public ArrayList<ShareUsersHolder> getIncoming() {
            return incoming;
        }

        public ArrayList<ShareUsersHolder> getOutgoing() {
            return outgoing;
        }

        public interface Listener extends EventDriver.EventListener<SharesFetchedEvent> {
            void onEvent(SharesFetchedEvent event);
        }
    }

    /**
     * Carries only the id of the folder whose sharing stopped.
     */
    public static class ShareStoppedEvent {
        private long folderId;

        public long getFolderId() {
            return folderId;
        }

        public ShareStoppedEvent(long folderId) {
            this.folderId = folderId;

        }

        public interface Listener extends EventDriver.EventListener<ShareStoppedEvent> {
            void onEvent(ShareStoppedEvent event);
        }
    }

    /**
     * Carries the holder whose permissions were changed, exactly as passed to changePermissions.
     */
    public static class SharePermissionsChangedEvent {
        private ShareUsersHolder shareItem;

        public ShareUsersHolder getShareItem() {
            return shareItem;
        }

        public SharePermissionsChangedEvent(ShareUsersHolder shareItem) {
            this.shareItem = shareItem;
        }

        public interface Listener extends EventDriver.EventListener<SharePermissionsChangedEvent> {
            void onEvent(SharePermissionsChangedEvent event);
        }
    }
}
