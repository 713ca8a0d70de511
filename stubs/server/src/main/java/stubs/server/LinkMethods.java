// Stand-in API server (stubs): public (download) links and upload links - getfilepublink, getfolderpublink,
// gettreepublink, getcollectionpublink, showpublink, listpublinks, deletepublink, copypublink, sendpublink,
// getpublinkopen, getpublinkstats, createuploadlink, listuploadlinks, deleteuploadlink. The links point at link
// pages on the server's HTTP side, which count views, downloads and traffic.
package stubs.server;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LinkMethods {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);

    private LinkMethods() {
    }

    static void register(Api api) {
        api.on("getfilepublink", call -> {
            State.Account account = call.account();
            State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
            State.PubLink link = existing(call.state, account, file.id, -1, -1);
            if (link == null) {
                link = newLink(call.state, account, file.name);
                link.fileId = file.id;
            }
            return linkAnswer(call, account, link);
        });
        api.on("getfolderpublink", call -> {
            State.Account account = call.account();
            State.Folder folder = Metadata.folder(call, account, call.optLng("folderid", 0));
            State.PubLink link = existing(call.state, account, -1, folder.id, -1);
            if (link == null) {
                link = newLink(call.state, account, folder.id == account.rootFolderId ? "/" : folder.name);
                link.folderId = folder.id;
            }
            return linkAnswer(call, account, link);
        });
        api.on("gettreepublink", LinkMethods::treeLink);
        api.on("getcollectionpublink", call -> {
            State.Account account = call.account();
            State.Collection collection = call.state.collections.get(call.lng("collectionid"));
            if (collection == null || collection.ownerId != account.id) {
                throw new Api.ApiError(2093, "Collection not found.");
            }
            State.PubLink link = existing(call.state, account, -1, -1, collection.id);
            if (link == null) {
                link = newLink(call.state, account, collection.name);
                link.collectionId = collection.id;
            }
            return linkAnswer(call, account, link);
        });
        api.onRead("showpublink", call -> {
            State.PubLink link = byCode(call.state, call.str("code"));
            Map<String, Object> answer = Api.ok();
            answer.put("metadata", contents(call.state, link));
            return answer;
        });
        api.onRead("listpublinks", call -> {
            State.Account account = call.account();
            List<Object> links = new ArrayList<>();
            for (State.PubLink link : call.state.pubLinks.values()) {
                if (link.ownerId == account.id) {
                    links.add(linkEntry(call, account, link));
                }
            }
            Map<String, Object> answer = Api.ok();
            answer.put("publinks", links);
            return answer;
        });
        api.on("deletepublink", call -> {
            State.Account account = call.account();
            State.PubLink link = call.state.pubLinks.get(call.lng("linkid"));
            if (link == null || link.ownerId != account.id) {
                throw new Api.ApiError(2061, "Invalid link.");
            }
            call.state.pubLinks.remove(link.id);
            return Api.ok();
        });
        api.on("copypublink", LinkMethods::copyLink);
        api.on("sendpublink", call -> {
            State.Account account = call.account();
            // The program sends the link as it shows it (the link page's address) under "code".
            String code = call.str("code");
            State.PubLink link = byCode(call.state, code.substring(code.lastIndexOf('/') + 1));
            if (link.ownerId != account.id) {
                throw new Api.ApiError(2003, "Access denied.");
            }
            String message = call.optStr("message");
            for (String mail : call.str("mails").split(",")) {
                mail = mail.trim();
                if (mail.isEmpty()) {
                    continue;
                }
                call.state.mail(mail, account.email + " shared a link with you",
                        (message == null ? "" : message + "\n") + pageUrl(call, link) + "?by=" + FileMethods.encode(mail));
                State.LinkOpen open = new State.LinkOpen();
                open.email = mail;
                link.opens.add(open);
            }
            return Api.ok();
        });
        api.onRead("getpublinkopen", call -> {
            State.Account account = call.account();
            State.PubLink link = call.state.pubLinks.get(call.lng("linkid"));
            if (link == null || link.ownerId != account.id) {
                throw new Api.ApiError(2061, "Invalid link.");
            }
            List<Object> opens = new ArrayList<>();
            for (State.LinkOpen open : link.opens) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("email", open.email);
                entry.put("open", open.open);
                if (open.open) {
                    entry.put("opentime", open.time);
                }
                opens.add(entry);
            }
            Map<String, Object> answer = Api.ok();
            answer.put("opens", opens);
            return answer;
        });
        api.onRead("getpublinkstats", LinkMethods::stats);
        api.on("createuploadlink", call -> {
            State.Account account = call.account();
            State.Folder folder = Metadata.folder(call, account, call.optLng("folderid", 0));
            Metadata.require(call.state, account, folder, Metadata.PERMISSION_CREATE);
            State.UploadLink link = new State.UploadLink();
            link.id = call.state.nextLinkId++;
            link.ownerId = account.id;
            link.code = State.randomCode(30);
            link.folderId = folder.id;
            link.comment = call.optStr("comment");
            link.created = link.modified = State.now();
            call.state.uploadLinks.put(link.id, link);
            Map<String, Object> answer = Api.ok();
            answer.putAll(uploadLinkEntry(call, account, link));
            return answer;
        });
        api.onRead("listuploadlinks", call -> {
            State.Account account = call.account();
            List<Object> links = new ArrayList<>();
            for (State.UploadLink link : call.state.uploadLinks.values()) {
                if (link.ownerId == account.id) {
                    links.add(uploadLinkEntry(call, account, link));
                }
            }
            Map<String, Object> answer = Api.ok();
            // The legacy parser reads "uploadlinks", the newer API reads "publinks".
            answer.put("uploadlinks", links);
            answer.put("publinks", links);
            return answer;
        });
        api.on("deleteuploadlink", call -> {
            State.Account account = call.account();
            State.UploadLink link = call.state.uploadLinks.get(call.lng("uploadlinkid"));
            if (link == null || link.ownerId != account.id) {
                throw new Api.ApiError(2061, "Invalid link.");
            }
            call.state.uploadLinks.remove(link.id);
            return Api.ok();
        });
    }

    private static State.PubLink existing(State state, State.Account account, long fileId, long folderId,
                                          long collectionId) {
        for (State.PubLink link : state.pubLinks.values()) {
            if (link.ownerId == account.id && link.treeFileIds == null && link.fileId == fileId
                    && link.folderId == folderId && link.collectionId == collectionId) {
                return link;
            }
        }
        return null;
    }

    private static State.PubLink newLink(State state, State.Account account, String name) {
        State.PubLink link = new State.PubLink();
        link.id = state.nextLinkId++;
        link.ownerId = account.id;
        link.code = State.randomCode(34);
        link.name = name;
        link.created = link.modified = State.now();
        state.pubLinks.put(link.id, link);
        return link;
    }

    static State.PubLink byCode(State state, String code) throws Api.ApiError {
        for (State.PubLink link : state.pubLinks.values()) {
            if (link.code.equals(code)) {
                return link;
            }
        }
        throw new Api.ApiError(7001, "Invalid link code.");
    }

    static String pageUrl(Api.Call call, State.PubLink link) {
        return "http://" + call.server.httpHost() + "/link/" + link.code;
    }

    private static Map<String, Object> linkAnswer(Api.Call call, State.Account account, State.PubLink link)
            throws Api.ApiError {
        Map<String, Object> answer = Api.ok();
        answer.putAll(linkEntry(call, account, link));
        return answer;
    }

    private static Map<String, Object> linkEntry(Api.Call call, State.Account account, State.PubLink link)
            throws Api.ApiError {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("linkid", link.id);
        entry.put("code", link.code);
        entry.put("link", pageUrl(call, link));
        entry.put("shortlink", pageUrl(call, link));
        entry.put("created", link.created);
        entry.put("modified", link.modified);
        entry.put("downloads", link.downloads);
        entry.put("traffic", link.traffic);
        entry.put("views", link.views);
        try {
            entry.put("metadata", contents(call.state, link));
        } catch (Api.ApiError gone) {
            // The item behind the link is gone; the link is listed without metadata.
        }
        return entry;
    }

    private static Map<String, Object> uploadLinkEntry(Api.Call call, State.Account account, State.UploadLink link) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uploadlinkid", link.id);
        entry.put("code", link.code);
        entry.put("link", "http://" + call.server.httpHost() + "/upload/" + link.code);
        entry.put("comment", link.comment == null ? "" : link.comment);
        entry.put("created", link.created);
        entry.put("modified", link.modified);
        entry.put("files", link.files);
        entry.put("space", link.space);
        State.Folder folder = call.state.folders.get(link.folderId);
        if (folder != null && !folder.deleted) {
            entry.put("metadata", Metadata.folder(call.state, account, folder));
        }
        return entry;
    }

    /** What a link shows, as its owner sees it: the file, the folder tree, or a made-up folder of the items. */
    static Map<String, Object> contents(State state, State.PubLink link) throws Api.ApiError {
        State.Account owner = state.accounts.get(link.ownerId);
        if (link.fileId >= 0) {
            State.FileEntry file = state.files.get(link.fileId);
            if (file == null || file.deleted) {
                throw new Api.ApiError(7002, "This link was deleted by the owner.");
            }
            return Metadata.file(state, owner, file);
        }
        if (link.folderId >= 0) {
            State.Folder folder = state.folders.get(link.folderId);
            if (folder == null || folder.deleted) {
                throw new Api.ApiError(7002, "This link was deleted by the owner.");
            }
            return Metadata.folderTree(state, owner, folder, true, false);
        }
        Map<String, Object> virtual = new LinkedHashMap<>();
        virtual.put("name", link.name);
        virtual.put("isfolder", true);
        virtual.put("folderid", 0L);
        virtual.put("id", "d0");
        virtual.put("icon", 20L);
        virtual.put("ismine", true);
        virtual.put("created", link.created);
        virtual.put("modified", link.modified);
        virtual.put("thumb", false);
        virtual.put("isshared", false);
        List<Object> contents = new ArrayList<>();
        List<Long> fileIds = new ArrayList<>();
        if (link.collectionId >= 0) {
            State.Collection collection = state.collections.get(link.collectionId);
            if (collection == null) {
                throw new Api.ApiError(7002, "This link was deleted by the owner.");
            }
            fileIds.addAll(collection.fileIds);
        } else {
            fileIds.addAll(link.treeFileIds);
            for (long folderId : link.treeFolderIds) {
                State.Folder folder = state.folders.get(folderId);
                if (folder != null && !folder.deleted) {
                    contents.add(Metadata.folderTree(state, owner, folder, true, false));
                }
            }
        }
        for (long fileId : fileIds) {
            State.FileEntry file = state.files.get(fileId);
            if (file != null && !file.deleted) {
                contents.add(Metadata.file(state, owner, file));
            }
        }
        virtual.put("contents", contents);
        return virtual;
    }

    private static Map<String, Object> treeLink(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        List<Long> fileIds = new ArrayList<>();
        List<Long> folderIds = new ArrayList<>();
        for (String id : split(call.optStr("fileids"))) {
            fileIds.add(Metadata.file(call, account, parse(id, 2009)).id);
        }
        for (String id : split(call.optStr("folderids"))) {
            folderIds.add(Metadata.folder(call, account, parse(id, 2005)).id);
        }
        if (fileIds.isEmpty() && folderIds.isEmpty()) {
            throw new Api.ApiError(1001, "Please provide 'fileids' or 'folderids'.");
        }
        State.PubLink link = newLink(call.state, account, call.has("name") ? call.str("name") : "Shared files");
        link.treeFileIds = fileIds;
        link.treeFolderIds = folderIds;
        return linkAnswer(call, account, link);
    }

    private static List<String> split(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    private static long parse(String text, int code) throws Api.ApiError {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Api.ApiError(code, "Invalid id " + text);
        }
    }

    private static Map<String, Object> copyLink(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.PubLink link = byCode(state, call.str("code"));
        State.Folder target = Metadata.folder(call, account, call.optLng("tofolderid", 0));
        Metadata.require(state, account, target, Metadata.PERMISSION_CREATE);
        Map<String, Object> source = contents(state, link);
        // The whole link, or one file of it (fileid).
        Map<String, Object> item = source;
        if (call.has("fileid")) {
            item = find(source, call.lng("fileid"));
            if (item == null) {
                throw new Api.ApiError(2009, "File not found.");
            }
        }
        copyInto(state, account, item, target);
        state.userInfoChanged(state.accounts.get(target.ownerId));
        // The program opens the destination folder from this answer (DefaultLinksManager).
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.folder(state, account, target));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(Map<String, Object> item, long fileId) {
        if (!Boolean.TRUE.equals(item.get("isfolder"))) {
            return Long.valueOf(fileId).equals(item.get("fileid")) ? item : null;
        }
        for (Object child : (List<Object>) item.getOrDefault("contents", List.of())) {
            Map<String, Object> found = find((Map<String, Object>) child, fileId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copyInto(State state, State.Account account, Map<String, Object> item,
                                                State.Folder target) throws Api.ApiError {
        String name = (String) item.get("name");
        if (Metadata.named(state, target, name) != null) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        }
        if (!Boolean.TRUE.equals(item.get("isfolder"))) {
            State.FileEntry file = state.files.get((Long) item.get("fileid"));
            FileMethods.checkQuota(state, account, file.size);
            State.FileEntry copy = new State.FileEntry();
            copy.id = state.nextFileId++;
            copy.ownerId = target.ownerId;
            copy.name = name;
            copy.parentId = target.id;
            copy.size = file.size;
            copy.sha1 = file.sha1;
            copy.md5 = file.md5;
            copy.hash = file.hash;
            copy.created = copy.modified = State.now();
            state.files.put(copy.id, copy);
            FileMethods.emitFile(state, "createfile", copy);
            return Metadata.file(state, account, copy);
        }
        State.Folder folder = FileMethods.newFolder(state, target.ownerId, name, target.id);
        FileMethods.emitFolder(state, "createfolder", folder);
        for (Object child : (List<Object>) item.getOrDefault("contents", List.of())) {
            copyInto(state, account, (Map<String, Object>) child, folder);
        }
        return Metadata.folder(state, account, folder);
    }

    private static Map<String, Object> stats(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        long begin = call.optLng("bdate", 0);
        long end = call.optLng("edate", State.now());
        String groupBy = call.has("groupby") ? call.str("groupby") : "date";
        List<Object> rows = new ArrayList<>();
        for (String id : split(call.optStr("linkids"))) {
            State.PubLink link = call.state.pubLinks.get(parse(id, 2061));
            if (link == null || link.ownerId != account.id) {
                throw new Api.ApiError(2061, "Invalid link.");
            }
            String from = DAY.format(Instant.ofEpochSecond(begin));
            String to = DAY.format(Instant.ofEpochSecond(end));
            long[] total = new long[3];
            for (Map.Entry<String, long[]> day : link.daily.entrySet()) {
                if (day.getKey().compareTo(from) < 0 || day.getKey().compareTo(to) > 0) {
                    continue;
                }
                if ("link".equalsIgnoreCase(groupBy)) {
                    for (int i = 0; i < 3; i++) {
                        total[i] += day.getValue()[i];
                    }
                } else {
                    rows.add(row(day.getKey(), link, day.getValue()));
                }
            }
            if ("link".equalsIgnoreCase(groupBy)) {
                rows.add(row(null, link, total));
            }
        }
        Map<String, Object> answer = Api.ok();
        answer.put("stats", rows);
        return answer;
    }

    private static Map<String, Object> row(String day, State.PubLink link, long[] counts) {
        Map<String, Object> row = new LinkedHashMap<>();
        if (day != null) {
            row.put("dt", day);
        }
        row.put("linkid", link.id);
        row.put("views", counts[0]);
        row.put("traffic", counts[1]);
        row.put("downloads", counts[2]);
        return row;
    }

    /** Counts a view or a download of a link (HTTP side). */
    static void count(State.PubLink link, boolean download, long bytes) {
        String day = DAY.format(Instant.ofEpochSecond(State.now()));
        long[] counts = link.daily.computeIfAbsent(day, key -> new long[3]);
        if (download) {
            link.downloads++;
            link.traffic += bytes;
            counts[1] += bytes;
            counts[2]++;
        } else {
            link.views++;
            counts[0]++;
        }
    }
}
