// Stand-in API server (stubs): the diff feed (diff), the long-polling subscribe (diff, notifications, client
// data), notifications, client data and the automatic-upload folders, collections (playlists), the encrypted
// folder's server-side state (crypto_*), and the service calls (getapiserver, getpreviewext, plans, photo).
// Plans are not sold here: listvivaplans lists none, payments and codes are refused.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MiscMethods {

    private static final long MAX_SUBSCRIBE_SECONDS = 120;

    private MiscMethods() {
    }

    static void register(Api api) {
        api.onRead("diff", MiscMethods::diff);
        api.onRead("subscribe", MiscMethods::subscribe);
        api.on("readnotifications", call -> {
            State.Account account = call.account();
            long upTo = call.optLng("notificationid", Long.MAX_VALUE);
            for (State.Notification notification : account.notifications) {
                if (notification.id <= upTo) {
                    notification.isNew = false;
                }
            }
            return Api.ok();
        });
        api.onRead("getclientdata", call -> {
            State.Account account = call.account();
            Map<String, Object> answer = Api.ok();
            answer.put("data", new LinkedHashMap<String, Object>(account.clientData));
            return answer;
        });
        api.on("createautouploadfolder", MiscMethods::createAutoUploadFolder);
        api.on("setautouploadfolder", MiscMethods::setAutoUploadFolder);

        api.onRead("collection_list", MiscMethods::collectionList);
        api.on("collection_create", MiscMethods::collectionCreate);
        api.on("collection_rename", call -> {
            State.Collection collection = collection(call);
            collection.name = call.str("name");
            collection.modified = State.now();
            return collectionAnswer(call, collection, null);
        });
        api.on("collection_delete", call -> {
            State.Collection collection = collection(call);
            call.state.collections.remove(collection.id);
            return Api.ok();
        });
        api.on("collection_linkfiles", call -> {
            State.Collection collection = collection(call);
            List<Object> results = link(call, collection, call.str("fileids"));
            return collectionAnswer(call, collection, results);
        });
        api.on("collection_unlinkfiles", MiscMethods::collectionUnlink);
        api.on("collection_move", MiscMethods::collectionMove);

        api.on("crypto_setup", MiscMethods::cryptoSetup);
        api.onRead("crypto_getuserkeys", call -> {
            State.Account account = cryptoAccount(call);
            Map<String, Object> answer = Api.ok();
            answer.put("privatekey", account.cryptoPrivateKey);
            answer.put("publickey", account.cryptoPublicKey);
            return answer;
        });
        api.onRead("crypto_getuserhint", call -> {
            State.Account account = call.account();
            if (!account.cryptoSetup()) {
                throw new Api.ApiError(2111, "Crypto is not set up.");
            }
            Map<String, Object> answer = Api.ok();
            answer.put("hint", account.cryptoHint == null ? "" : account.cryptoHint);
            return answer;
        });
        api.on("crypto_reset", MiscMethods::cryptoReset);
        api.onRead("crypto_getfolderkey", call -> {
            State.Account account = call.account();
            State.Folder folder = Metadata.folder(call, account, call.lng("folderid"));
            if (!account.cryptoSetup()) {
                throw new Api.ApiError(2111, "Crypto is not set up.");
            }
            if (!folder.encrypted || folder.key == null) {
                throw new Api.ApiError(2112, "The folder is not encrypted.");
            }
            Map<String, Object> answer = Api.ok();
            answer.put("key", folder.key);
            return answer;
        });
        api.onRead("crypto_getfilekey", call -> {
            State.Account account = call.account();
            State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
            if (!file.encrypted || file.key == null) {
                throw new Api.ApiError(2113, "The file is not encrypted.");
            }
            Map<String, Object> answer = Api.ok();
            answer.put("key", file.key);
            return answer;
        });
        api.on("sendpasshint", call -> {
            State.Account account = call.has("auth") ? call.account() : call.state.accountByEmail(call.str("mail"));
            if (account == null) {
                throw new Api.ApiError(2010, "No account with this e-mail.");
            }
            if (!account.cryptoSetup()) {
                throw new Api.ApiError(2111, "Crypto is not set up.");
            }
            call.state.mail(account.email, "Your encrypted folder hint", account.cryptoHint == null ? "" : account.cryptoHint);
            return Api.ok();
        });

        api.onRead("getapiserver", call -> {
            Map<String, Object> answer = Api.ok();
            answer.put("binapi", List.of(call.server.advertisedHost()));
            answer.put("api", List.of(call.server.advertisedHost()));
            return answer;
        });
        api.onRead("getpreviewext", call -> {
            Map<String, Object> answer = Api.ok();
            answer.put("ext", List.of("pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "odt", "ods", "odp",
                    "rtf", "csv", "html", "htm"));
            return answer;
        });
        api.onRead("listvivaplans", call -> {
            call.account();
            Map<String, Object> answer = Api.ok();
            answer.put("plans", new ArrayList<>());
            return answer;
        });
        api.on("receivevivapayment", call -> {
            call.account();
            throw new Api.ApiError(2095, "The payment could not be verified.");
        });
        api.on("activatecode", call -> {
            call.account();
            call.str("code");
            throw new Api.ApiError(2096, "Invalid activation code.");
        });
        api.onRead("photo", MiscMethods::photos);
        api.onRead("photo_topmost", MiscMethods::photoTopmost);
    }

    // ------------------------------------------------------------------------------------------
    // Diff and subscribe
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> entry(State.DiffEntry diff) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("diffid", diff.diffId);
        entry.put("time", diff.time);
        entry.put("event", diff.event);
        entry.putAll(diff.body);
        return entry;
    }

    private static long lastDiffId(State.Account account) {
        return account.diffs.isEmpty() ? 0 : account.diffs.get(account.diffs.size() - 1).diffId;
    }

    /** Entries after diffid (all of them from 0), at most limit. */
    private static List<Object> entriesAfter(State.Account account, long diffId, long limit) {
        List<Object> entries = new ArrayList<>();
        for (State.DiffEntry diff : account.diffs) {
            if (diff.diffId > diffId) {
                if (entries.size() >= limit) {
                    break;
                }
                entries.add(entry(diff));
            }
        }
        return entries;
    }

    /**
     * diff: with "diffid" > 0 the entries after it; with "last" (and no diffid) the last that many entries;
     * otherwise the whole feed. "diffid" of the answer is the id of the last entry sent (or the newest id).
     */
    private static Map<String, Object> diff(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        long diffId = call.optLng("diffid", 0);
        long limit = call.optLng("limit", Long.MAX_VALUE);
        List<Object> entries;
        if (diffId <= 0 && call.has("last")) {
            long last = call.optLng("last", 0);
            entries = new ArrayList<>();
            int from = (int) Math.max(0, account.diffs.size() - last);
            for (State.DiffEntry diff : account.diffs.subList(from, account.diffs.size())) {
                entries.add(entry(diff));
            }
        } else {
            entries = entriesAfter(account, diffId, limit);
        }
        Map<String, Object> answer = Api.ok();
        answer.put("entries", entries);
        answer.put("diffid", lastId(entries, lastDiffId(account)));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static long lastId(List<Object> entries, long fallback) {
        if (entries.isEmpty()) {
            return fallback;
        }
        return (Long) ((Map<String, Object>) entries.get(entries.size() - 1)).get("diffid");
    }

    /**
     * subscribe: waits (up to "timeout" seconds) until one of the channels in "subscribefor" has news for the
     * ids given, and answers for the first such channel ("from"). Times out with 6002.
     */
    private static Map<String, Object> subscribe(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        String token = call.optStr("auth");
        Set<String> channels = new LinkedHashSet<>();
        for (String channel : (call.has("subscribefor") ? call.str("subscribefor") : "diff").split(",")) {
            channels.add(channel.trim());
        }
        long timeout = Math.min(Math.max(call.optLng("timeout", 60), 0), MAX_SUBSCRIBE_SECONDS);
        long deadline = System.currentTimeMillis() + timeout * 1000;
        while (true) {
            if (!state.sessions.containsKey(token)) {
                throw new Api.ApiError(2000, "Log in failed.");
            }
            for (String channel : channels) {
                Map<String, Object> answer = news(call, account, channel);
                if (answer != null) {
                    return answer;
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new Api.ApiError(6002, "Timeout reached.");
            }
            try {
                state.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new Api.ApiError(6002, "Timeout reached.");
            }
        }
    }

    private static Map<String, Object> news(Api.Call call, State.Account account, String channel) throws Api.ApiError {
        Map<String, Object> answer = Api.ok();
        answer.put("from", channel);
        switch (channel) {
            case "diff": {
                long diffId = call.optLng("diffid", 0);
                if (lastDiffId(account) <= diffId) {
                    return null;
                }
                List<Object> entries = entriesAfter(account, diffId, call.optLng("difflimit", Long.MAX_VALUE));
                answer.put("diffid", lastId(entries, lastDiffId(account)));
                answer.put("entries", entries);
                return answer;
            }
            case "notifications": {
                long known = call.optLng("notificationid", 0);
                long newest = 0;
                for (State.Notification notification : account.notifications) {
                    newest = Math.max(newest, notification.id);
                }
                if (newest <= known) {
                    return null;
                }
                List<Object> notifications = new ArrayList<>();
                for (int i = account.notifications.size() - 1; i >= 0 && notifications.size() < 50; i--) {
                    notifications.add(notification(account.notifications.get(i)));
                }
                answer.put("notificationid", newest);
                answer.put("notifications", notifications);
                return answer;
            }
            case "clientdata": {
                if (account.clientDataId <= call.optLng("clientdataid", 0)) {
                    return null;
                }
                answer.put("clientdataid", account.clientDataId);
                answer.put("data", new LinkedHashMap<String, Object>(account.clientData));
                return answer;
            }
            default:
                // Channels this server has no feed for (e.g. exif) never have news.
                return null;
        }
    }

    private static Map<String, Object> notification(State.Notification notification) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("notificationid", notification.id);
        out.put("notification", notification.text);
        out.put("action", notification.action);
        out.put("mtime", notification.mtime);
        out.put("id", notification.type);
        out.put("type", notification.type);
        out.put("isnew", notification.isNew);
        out.put("iconid", notification.iconId);
        if (notification.folderId >= 0) {
            out.put("folderid", notification.folderId);
        }
        if (notification.shareRequestId >= 0) {
            out.put("sharerequestid", notification.shareRequestId);
        }
        if (notification.parentFolderId >= 0) {
            out.put("parentfolderid", notification.parentFolderId);
        }
        if (notification.fileId >= 0) {
            out.put("fileid", notification.fileId);
        }
        if (notification.url != null) {
            out.put("url", notification.url);
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Client data and automatic upload folders
    // ------------------------------------------------------------------------------------------

    static final String AU_ROOT = "au_root";
    static final String AU_DEVICE_PREFIX = "au_device_folderid_";

    private static void setClientData(State state, State.Account account, String key, String value) {
        account.clientData.put(key, value);
        account.clientDataId = state.nextClientDataId++;
    }

    private static State.Folder liveFolder(State state, State.Account account, String id) {
        if (id == null) {
            return null;
        }
        try {
            State.Folder folder = state.folders.get(Long.parseLong(id));
            return folder != null && !folder.deleted && folder.ownerId == account.id ? folder : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> createAutoUploadFolder(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        String device = call.str("device");
        String name = call.str("name");
        Metadata.checkName(name);
        State.Folder root = liveFolder(state, account, account.clientData.get(AU_ROOT));
        if (root == null) {
            State.Folder top = state.folders.get(account.rootFolderId);
            Object existing = Metadata.named(state, top, "Automatic Upload");
            if (existing instanceof State.Folder) {
                root = (State.Folder) existing;
            } else {
                root = FileMethods.newFolder(state, account.id, existing == null ? "Automatic Upload"
                        : "Automatic Upload (" + account.id + ")", top.id);
                FileMethods.emitFolder(state, "createfolder", root);
            }
            setClientData(state, account, AU_ROOT, String.valueOf(root.id));
        }
        State.Folder deviceFolder = liveFolder(state, account, account.clientData.get(AU_DEVICE_PREFIX + device));
        if (deviceFolder != null && !call.bool("returnifexists")) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        }
        if (deviceFolder == null) {
            Object existing = Metadata.named(state, root, name);
            if (existing instanceof State.Folder) {
                deviceFolder = (State.Folder) existing;
            } else if (existing != null) {
                throw new Api.ApiError(2004, "File or folder already exists.");
            } else {
                deviceFolder = FileMethods.newFolder(state, account.id, name, root.id);
                FileMethods.emitFolder(state, "createfolder", deviceFolder);
            }
            setClientData(state, account, AU_DEVICE_PREFIX + device, String.valueOf(deviceFolder.id));
        }
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.folder(state, account, deviceFolder));
        return answer;
    }

    private static Map<String, Object> setAutoUploadFolder(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        if (call.has("rootfolderid")) {
            State.Folder root = Metadata.folder(call, account, call.lng("rootfolderid"));
            setClientData(state, account, AU_ROOT, String.valueOf(root.id));
        }
        if (call.has("device")) {
            State.Folder folder = Metadata.folder(call, account, call.lng("folderid"));
            setClientData(state, account, AU_DEVICE_PREFIX + call.str("device"), String.valueOf(folder.id));
        }
        return Api.ok();
    }

    // ------------------------------------------------------------------------------------------
    // Collections (playlists)
    // ------------------------------------------------------------------------------------------

    private static State.Collection collection(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Collection collection = call.state.collections.get(call.lng("collectionid"));
        if (collection == null || collection.ownerId != account.id) {
            throw new Api.ApiError(2093, "Collection not found.");
        }
        return collection;
    }

    private static Map<String, Object> collectionMap(State state, State.Account account, State.Collection collection,
                                                     boolean withFiles) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", collection.id);
        out.put("name", collection.name);
        out.put("type", collection.type);
        out.put("ismine", collection.ownerId == account.id);
        out.put("system", false);
        out.put("created", collection.created);
        out.put("modified", collection.modified);
        List<Object> contents = new ArrayList<>();
        for (long fileId : collection.fileIds) {
            State.FileEntry file = state.files.get(fileId);
            if (file != null && !file.deleted) {
                contents.add(Metadata.file(state, account, file));
            }
        }
        out.put("items", (long) contents.size());
        out.put("contents", withFiles ? contents : new ArrayList<>());
        return out;
    }

    private static Map<String, Object> collectionAnswer(Api.Call call, State.Collection collection, List<Object> results)
            throws Api.ApiError {
        Map<String, Object> answer = Api.ok();
        answer.put("collection", collectionMap(call.state, call.account(), collection, true));
        if (results != null) {
            answer.put("linkresult", results);
        }
        return answer;
    }

    private static Map<String, Object> collectionList(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        long type = call.optLng("type", -1);
        List<Object> collections = new ArrayList<>();
        for (State.Collection collection : call.state.collections.values()) {
            if (collection.ownerId == account.id && (type < 0 || collection.type == type)) {
                collections.add(collectionMap(call.state, account, collection, call.bool("showfiles")));
            }
        }
        Map<String, Object> answer = Api.ok();
        answer.put("collections", collections);
        return answer;
    }

    private static Map<String, Object> collectionCreate(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        String name = call.str("name");
        if (name.trim().isEmpty()) {
            throw new Api.ApiError(2001, "Invalid name.");
        }
        State.Collection collection = new State.Collection();
        collection.id = call.state.nextCollectionId++;
        collection.ownerId = account.id;
        collection.name = name;
        collection.type = call.optLng("type", 1);
        collection.created = collection.modified = State.now();
        call.state.collections.put(collection.id, collection);
        List<Object> results = call.has("fileids") ? link(call, collection, call.str("fileids")) : null;
        return collectionAnswer(call, collection, results);
    }

    /** Adds files to the end of the collection; one result a file (linkresult). */
    private static List<Object> link(Api.Call call, State.Collection collection, String fileIds) throws Api.ApiError {
        State.Account account = call.account();
        List<Object> results = new ArrayList<>();
        for (String id : fileIds.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                long fileId;
                try {
                    fileId = Long.parseLong(id.trim());
                } catch (NumberFormatException e) {
                    throw new Api.ApiError(2009, "File not found.");
                }
                State.FileEntry file = Metadata.file(call, account, fileId);
                if (collection.type == 1 && Metadata.category(file.name) != 3) {
                    throw new Api.ApiError(2097, "Only audio files can be added to a playlist.");
                }
                collection.fileIds.add(file.id);
                result.put("result", 0L);
                result.put("metadata", Metadata.file(call.state, account, file));
            } catch (Api.ApiError e) {
                result.put("result", (long) e.code);
                result.put("error", e.getMessage());
            }
            results.add(result);
        }
        collection.modified = State.now();
        return results;
    }

    private static Map<String, Object> collectionUnlink(Api.Call call) throws Api.ApiError {
        State.Collection collection = collection(call);
        if (call.bool("all")) {
            collection.fileIds.clear();
        }
        if (call.has("fileids")) {
            for (String id : call.str("fileids").split(",")) {
                try {
                    collection.fileIds.removeIf(fileId -> fileId == Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    throw new Api.ApiError(2009, "File not found.");
                }
            }
        }
        if (call.has("positions")) {
            List<Integer> positions = new ArrayList<>();
            for (String position : call.str("positions").split(",")) {
                positions.add(Integer.parseInt(position.trim()));
            }
            positions.sort((a, b) -> b - a);
            for (int position : positions) {
                if (position >= 1 && position <= collection.fileIds.size()) {
                    collection.fileIds.remove(position - 1);
                }
            }
        }
        collection.modified = State.now();
        return collectionAnswer(call, collection, null);
    }

    /** Moves the entry at "item" (1-based, the file "fileid") to "position" (1-based). */
    private static Map<String, Object> collectionMove(Api.Call call) throws Api.ApiError {
        State.Collection collection = collection(call);
        int size = collection.fileIds.size();
        int item = (int) call.lng("item");
        int position = (int) call.lng("position");
        if (item < 1 || item > size || position < 1 || position > size) {
            throw new Api.ApiError(2098, "Invalid position.");
        }
        if (call.has("fileid") && collection.fileIds.get(item - 1) != call.lng("fileid")) {
            throw new Api.ApiError(2009, "File not found at that position.");
        }
        long fileId = collection.fileIds.remove(item - 1);
        collection.fileIds.add(position - 1, fileId);
        collection.modified = State.now();
        return collectionAnswer(call, collection, null);
    }

    // ------------------------------------------------------------------------------------------
    // Encrypted folder
    // ------------------------------------------------------------------------------------------

    /** The subscription check stays in force: without an active crypto subscription, 2124. */
    private static void requireSubscription(State.Account account) throws Api.ApiError {
        if (!account.cryptoSubscription || account.cryptoExpires < State.now()) {
            throw new Api.ApiError(2124, "The encrypted folder subscription has expired.");
        }
    }

    private static State.Account cryptoAccount(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        requireSubscription(account);
        if (!account.cryptoSetup()) {
            throw new Api.ApiError(2111, "Crypto is not set up.");
        }
        return account;
    }

    private static Map<String, Object> cryptoSetup(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        requireSubscription(account);
        if (account.cryptoSetup()) {
            throw new Api.ApiError(2110, "Crypto is already set up.");
        }
        account.cryptoPrivateKey = call.str("privatekey");
        account.cryptoPublicKey = call.str("publickey");
        account.cryptoHint = call.optStr("hint");
        call.state.userInfoChanged(account);
        return Api.ok();
    }

    private static Map<String, Object> cryptoReset(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        // The encrypted folders can no longer be read: they go to the trash.
        for (State.Folder folder : new ArrayList<>(state.folders.values())) {
            State.Folder parent = state.folders.get(folder.parentId);
            if (folder.ownerId == account.id && folder.encrypted && !folder.deleted
                    && (parent == null || !parent.encrypted)) {
                FileMethods.trashTree(state, folder, new long[2]);
                folder.trashTop = true;
            }
        }
        account.cryptoPrivateKey = null;
        account.cryptoPublicKey = null;
        account.cryptoHint = null;
        state.userInfoChanged(account);
        return Api.ok();
    }

    // ------------------------------------------------------------------------------------------
    // Photos
    // ------------------------------------------------------------------------------------------

    private static List<State.FileEntry> images(State state, State.Account account) {
        List<State.FileEntry> out = new ArrayList<>();
        for (State.FileEntry file : state.files.values()) {
            if (!file.deleted && Metadata.category(file.name) == 1
                    && Metadata.permissions(state, account, state.folders.get(file.parentId)) >= 0) {
                out.add(file);
            }
        }
        out.sort((a, b) -> Long.compare(b.modified, a.modified));
        return out;
    }

    private static Map<String, Object> photos(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        List<Object> photos = new ArrayList<>();
        for (State.FileEntry file : images(call.state, account)) {
            photos.add(Metadata.file(call.state, account, file));
        }
        Map<String, Object> answer = Api.ok();
        answer.put("photos", photos);
        return answer;
    }

    /** The folders that hold photos, outermost first. */
    private static Map<String, Object> photoTopmost(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        Set<Long> seen = new LinkedHashSet<>();
        List<Object> folders = new ArrayList<>();
        for (State.FileEntry file : images(call.state, account)) {
            if (seen.add(file.parentId)) {
                folders.add(Metadata.folder(call.state, account, call.state.folders.get(file.parentId)));
            }
        }
        Map<String, Object> answer = Api.ok();
        answer.put("folders", folders);
        return answer;
    }
}
