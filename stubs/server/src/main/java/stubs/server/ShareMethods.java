// Stand-in API server (stubs): shared folders between accounts - sharefolder (a request to an e-mail address),
// listshares, acceptshare, declineshare, cancelsharerequest, removeshare, changeshare, invite, contactlist - and
// the business-account calls (account_*), which the stand-in's accounts, never business, answer as such.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShareMethods {

    /** A share request is open for two weeks. */
    private static final long REQUEST_LIFETIME = 14 * 24 * 3600;

    private ShareMethods() {
    }

    static void register(Api api) {
        api.on("sharefolder", ShareMethods::shareFolder);
        api.onRead("listshares", ShareMethods::listShares);
        api.on("acceptshare", ShareMethods::acceptShare);
        api.on("declineshare", call -> closeRequest(call, true));
        api.on("cancelsharerequest", call -> closeRequest(call, false));
        api.on("removeshare", ShareMethods::removeShare);
        api.on("changeshare", ShareMethods::changeShare);
        api.onRead("invite", call -> {
            State.Account account = call.account();
            Map<String, Object> answer = Api.ok();
            answer.put("url", "http://" + call.server.httpHost() + "/invite/" + account.id);
            return answer;
        });
        api.onRead("contactlist", ShareMethods::contacts);

        // Business accounts only.
        api.onRead("account_users", call -> {
            call.account();
            Map<String, Object> answer = Api.ok();
            answer.put("users", new ArrayList<>());
            return answer;
        });
        api.onRead("account_teams", call -> {
            call.account();
            Map<String, Object> answer = Api.ok();
            answer.put("teams", new ArrayList<>());
            return answer;
        });
        api.onRead("account_listshares", call -> {
            call.account();
            Map<String, Object> shares = new LinkedHashMap<>();
            shares.put("incoming", new ArrayList<>());
            shares.put("outgoing", new ArrayList<>());
            Map<String, Object> answer = Api.ok();
            answer.put("shares", shares);
            return answer;
        });
        Api.Handler notBusiness = call -> {
            call.account();
            throw new Api.ApiError(2076, "You are not a member of a business account.");
        };
        api.on("account_teamshare", notBusiness);
        api.on("account_stopshare", notBusiness);
        api.on("account_modifyshare", notBusiness);
    }

    // ------------------------------------------------------------------------------------------
    // Share maps, as each side sees them
    // ------------------------------------------------------------------------------------------

    private static void permissions(Map<String, Object> out, int permissions) {
        out.put("canread", true);
        out.put("cancreate", (permissions & Metadata.PERMISSION_CREATE) != 0);
        out.put("canmodify", (permissions & Metadata.PERMISSION_MODIFY) != 0);
        out.put("candelete", (permissions & Metadata.PERMISSION_DELETE) != 0);
        out.put("canmanage", (permissions & Metadata.PERMISSION_MANAGE) != 0);
    }

    static Map<String, Object> requestMap(State state, State.ShareRequest request, boolean incoming) {
        State.Account from = state.accounts.get(request.fromUserId);
        State.Folder folder = state.folders.get(request.folderId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sharerequestid", request.id);
        out.put("folderid", request.folderId);
        if (incoming) {
            out.put("frommail", from.email);
            out.put("fromuserid", from.id);
            out.put("message", request.message == null ? "" : request.message);
        } else {
            out.put("tomail", request.toMail);
            State.Account to = state.accountByEmail(request.toMail);
            if (to != null) {
                out.put("touserid", to.id);
            }
        }
        out.put("owneruserid", from.id);
        // The newer reader keeps the last of the two names: the share's name goes last.
        out.put("foldername", folder == null ? request.name : folder.name);
        out.put("sharename", request.name);
        out.put("created", request.created);
        out.put("expires", request.expires);
        permissions(out, request.permissions);
        return out;
    }

    static Map<String, Object> shareMap(State state, State.Share share, boolean incoming) {
        State.Account from = state.accounts.get(share.fromUserId);
        State.Account to = state.accounts.get(share.toUserId);
        State.Folder folder = state.folders.get(share.folderId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shareid", share.id);
        out.put("sharerequestid", share.id);
        out.put("folderid", share.folderId);
        if (incoming) {
            out.put("frommail", from.email);
            out.put("fromuserid", from.id);
        } else {
            out.put("tomail", to.email);
            out.put("touserid", to.id);
        }
        out.put("owneruserid", from.id);
        out.put("foldername", folder == null ? share.name : folder.name);
        out.put("sharename", share.name);
        out.put("created", share.created);
        permissions(out, share.permissions);
        return out;
    }

    private static void requestEvent(State state, State.ShareRequest request, String what) {
        State.Account from = state.accounts.get(request.fromUserId);
        State.Account to = state.accountByEmail(request.toMail);
        state.addDiff(from, what + "shareout", "share", requestMap(state, request, false));
        if (to != null) {
            state.addDiff(to, what + "sharein", "share", requestMap(state, request, true));
        }
    }

    private static void shareEvent(State state, State.Share share, String what) {
        state.addDiff(state.accounts.get(share.fromUserId), what + "shareout", "share", shareMap(state, share, false));
        state.addDiff(state.accounts.get(share.toUserId), what + "sharein", "share", shareMap(state, share, true));
    }

    // ------------------------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> shareFolder(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Folder folder = Metadata.folder(call, account, call.lng("folderid"));
        if (folder.id == account.rootFolderId) {
            throw new Api.ApiError(2003, "The root folder cannot be shared.");
        }
        if (folder.encrypted) {
            throw new Api.ApiError(2003, "An encrypted folder cannot be shared.");
        }
        Metadata.require(state, account, folder, Metadata.PERMISSION_MANAGE);
        String mail = call.str("mail").trim().toLowerCase();
        if (!mail.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            throw new Api.ApiError(2018, "Invalid e-mail address.");
        }
        if (mail.equalsIgnoreCase(account.email)) {
            throw new Api.ApiError(2024, "You can not share a folder with yourself.");
        }
        State.Account to = state.accountByEmail(mail);
        for (State.Share share : state.shares.values()) {
            if (share.folderId == folder.id && to != null && share.toUserId == to.id) {
                throw new Api.ApiError(2025, "The folder is already shared with this user.");
            }
        }
        State.ShareRequest request = new State.ShareRequest();
        request.id = state.nextShareRequestId++;
        request.folderId = folder.id;
        request.fromUserId = folder.ownerId;
        request.toMail = mail;
        request.permissions = (int) (call.optLng("permissions", 0) & Metadata.PERMISSION_ALL);
        request.name = call.has("name") ? call.str("name") : folder.name;
        request.message = call.optStr("message");
        request.code = State.randomCode(24);
        request.created = State.now();
        request.expires = request.created + REQUEST_LIFETIME;
        state.shareRequests.put(request.id, request);
        requestEvent(state, request, "request");
        if (to != null) {
            State.Notification notification = state.notify(to,
                    account.email + " wants to share the folder \"" + request.name + "\" with you.", "opensharerequest");
            notification.shareRequestId = request.id;
            notification.folderId = folder.id;
            notification.type = 1;
            notification.iconId = 20;
        }
        state.mail(mail, account.email + " shared a folder with you",
                "http://" + call.server.httpHost() + "/share/" + request.code);
        return Api.ok();
    }

    private static Map<String, Object> listShares(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        List<Object> requestsIn = new ArrayList<>();
        List<Object> requestsOut = new ArrayList<>();
        for (State.ShareRequest request : state.shareRequests.values()) {
            if (request.expires < State.now()) {
                continue;
            }
            if (request.toMail.equalsIgnoreCase(account.email)) {
                requestsIn.add(requestMap(state, request, true));
            }
            if (request.fromUserId == account.id) {
                requestsOut.add(requestMap(state, request, false));
            }
        }
        List<Object> sharesIn = new ArrayList<>();
        List<Object> sharesOut = new ArrayList<>();
        for (State.Share share : state.shares.values()) {
            if (share.toUserId == account.id) {
                sharesIn.add(shareMap(state, share, true));
            }
            if (share.fromUserId == account.id) {
                sharesOut.add(shareMap(state, share, false));
            }
        }
        Map<String, Object> requests = new LinkedHashMap<>();
        requests.put("incoming", requestsIn);
        requests.put("outgoing", requestsOut);
        Map<String, Object> shares = new LinkedHashMap<>();
        shares.put("incoming", sharesIn);
        shares.put("outgoing", sharesOut);
        Map<String, Object> answer = Api.ok();
        answer.put("requests", requests);
        answer.put("shares", shares);
        return answer;
    }

    private static State.ShareRequest incomingRequest(Api.Call call, State.Account account) throws Api.ApiError {
        State.ShareRequest request = null;
        if (call.has("sharerequestid")) {
            request = call.state.shareRequests.get(call.lng("sharerequestid"));
        } else if (call.has("code")) {
            for (State.ShareRequest candidate : call.state.shareRequests.values()) {
                if (candidate.code.equals(call.optStr("code"))) {
                    request = candidate;
                }
            }
        }
        if (request == null || request.expires < State.now()) {
            throw new Api.ApiError(2021, "Invalid share request.");
        }
        return request;
    }

    private static Map<String, Object> acceptShare(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.ShareRequest request = incomingRequest(call, account);
        if (!request.toMail.equalsIgnoreCase(account.email) && !call.has("code")) {
            throw new Api.ApiError(2021, "Invalid share request.");
        }
        if (request.fromUserId == account.id) {
            throw new Api.ApiError(2024, "You can not share a folder with yourself.");
        }
        State.Folder mountParent = Metadata.folder(call, account, call.optLng("folderid", 0));
        if (mountParent.ownerId != account.id) {
            throw new Api.ApiError(2003, "A share can only be placed in your own folders.");
        }
        State.Share share = new State.Share();
        // A share keeps its request's id: the program finds its row, pending or accepted, by sharerequestid.
        share.id = request.id;
        share.folderId = request.folderId;
        share.fromUserId = request.fromUserId;
        share.toUserId = account.id;
        share.permissions = request.permissions;
        share.name = call.has("name") ? call.str("name") : request.name;
        share.created = State.now();
        share.mountParentId = Metadata.outFolderId(account, mountParent.id);
        state.shareRequests.remove(request.id);
        state.shares.put(share.id, share);
        shareEvent(state, share, "accepted");
        State.Folder folder = state.folders.get(share.folderId);
        if (folder != null) {
            // The receiver's tree gains the shared folder and what it holds.
            addTree(state, account, folder);
        }
        return Api.ok();
    }

    private static void addTree(State state, State.Account viewer, State.Folder folder) {
        state.addDiff(viewer, "createfolder", "metadata", Metadata.folder(state, viewer, folder));
        for (State.FileEntry file : Metadata.childFiles(state, folder, false)) {
            state.addDiff(viewer, "createfile", "metadata", Metadata.file(state, viewer, file));
        }
        for (State.Folder child : state.folders.values()) {
            if (child.parentId == folder.id && !child.deleted) {
                addTree(state, viewer, child);
            }
        }
    }

    private static Map<String, Object> closeRequest(Api.Call call, boolean decline) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.ShareRequest request = state.shareRequests.get(call.lng("sharerequestid"));
        boolean allowed = request != null && (decline ? request.toMail.equalsIgnoreCase(account.email)
                : request.fromUserId == account.id);
        if (!allowed) {
            throw new Api.ApiError(2021, "Invalid share request.");
        }
        state.shareRequests.remove(request.id);
        requestEvent(state, request, decline ? "declined" : "cancelled");
        return Api.ok();
    }

    private static Map<String, Object> removeShare(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Share share = state.shares.get(call.lng("shareid"));
        if (share == null || (share.toUserId != account.id && share.fromUserId != account.id)) {
            throw new Api.ApiError(2027, "Invalid share id.");
        }
        State.Account receiver = state.accounts.get(share.toUserId);
        State.Folder folder = state.folders.get(share.folderId);
        if (folder != null) {
            Map<String, Object> metadata = Metadata.folder(state, receiver, folder);
            metadata.put("isdeleted", true);
            state.addDiff(receiver, "deletefolder", "metadata", metadata);
        }
        state.shares.remove(share.id);
        shareEvent(state, share, "removed");
        return Api.ok();
    }

    private static Map<String, Object> changeShare(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Share share = state.shares.get(call.lng("shareid"));
        if (share == null || share.fromUserId != account.id) {
            throw new Api.ApiError(2027, "Invalid share id.");
        }
        share.permissions = (int) (call.lng("permissions") & Metadata.PERMISSION_ALL);
        shareEvent(state, share, "modified");
        return Api.ok();
    }

    private static Map<String, Object> contacts(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        Set<String> mails = new LinkedHashSet<>();
        for (State.ShareRequest request : state.shareRequests.values()) {
            if (request.fromUserId == account.id) {
                mails.add(request.toMail);
            }
        }
        for (State.Share share : state.shares.values()) {
            if (share.fromUserId == account.id) {
                mails.add(state.accounts.get(share.toUserId).email);
            } else if (share.toUserId == account.id) {
                mails.add(state.accounts.get(share.fromUserId).email);
            }
        }
        for (State.PubLink link : state.pubLinks.values()) {
            if (link.ownerId == account.id) {
                for (State.LinkOpen open : link.opens) {
                    mails.add(open.email);
                }
            }
        }
        long limit = call.optLng("limit", Long.MAX_VALUE);
        List<Object> contacts = new ArrayList<>();
        for (String mail : mails) {
            if (contacts.size() >= limit) {
                break;
            }
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("name", mail);
            contact.put("value", mail);
            contact.put("source", 1L);
            contacts.add(contact);
        }
        Map<String, Object> answer = Api.ok();
        answer.put("contacts", contacts);
        return answer;
    }
}
