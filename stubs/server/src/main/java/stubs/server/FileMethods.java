// Stand-in API server (stubs): folders and files - listfolder, createfolder, renamefolder/renamefile (rename and
// move), copyfile, copyfolder, deletefile, deletefolder, deletefolderrecursive, the trash, uploads (upload_create,
// upload_write, upload_save, uploadfile), file, thumbnail, video and preview links, checksums.
// Every change goes into the diff feed of each account that sees the item.
package stubs.server;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FileMethods {

    /** File links stay valid for six hours. */
    static final long LINK_LIFETIME = 6 * 3600;

    private FileMethods() {
    }

    static void register(Api api) {
        api.onRead("listfolder", FileMethods::listFolder);
        api.on("createfolder", FileMethods::createFolder);
        api.on("renamefolder", FileMethods::renameFolder);
        api.on("renamefile", FileMethods::renameFile);
        api.on("copyfile", FileMethods::copyFile);
        api.on("copyfolder", FileMethods::copyFolder);
        api.on("deletefile", FileMethods::deleteFile);
        api.on("deletefolder", call -> deleteFolder(call, false));
        api.on("deletefolderrecursive", call -> deleteFolder(call, true));
        api.onRead("trash_list", FileMethods::trashList);
        api.on("trash_restore", FileMethods::trashRestore);
        api.on("trash_clear", FileMethods::trashClear);
        api.on("upload_create", FileMethods::uploadCreate);
        api.on("upload_write", FileMethods::uploadWrite);
        api.on("upload_save", FileMethods::uploadSave);
        api.on("uploadfile", FileMethods::uploadFile);
        api.on("getfilelink", call -> fileLink(call, null));
        api.on("getpreviewlink", call -> fileLink(call, null));
        api.on("getthumblink", FileMethods::thumbLink);
        api.on("getthumbslinks", FileMethods::thumbLinks);
        api.on("getvideolinks", FileMethods::videoLinks);
        api.onRead("checksumfile", FileMethods::checksumFile);
        api.onRead("getfilesbychecksum", FileMethods::filesByChecksum);
    }

    // ------------------------------------------------------------------------------------------
    // The diff feed
    // ------------------------------------------------------------------------------------------

    /** Accounts that see this folder: its owner and everyone it is shared with (through it or a parent). */
    static List<State.Account> viewers(State state, State.Folder folder) {
        List<State.Account> out = new ArrayList<>();
        for (State.Account account : state.accounts.values()) {
            if (folder != null && Metadata.permissions(state, account, folder) >= 0) {
                out.add(account);
            }
        }
        return out;
    }

    static void emitFolder(State state, String event, State.Folder folder) {
        for (State.Account viewer : viewers(state, folder)) {
            state.addDiff(viewer, event, "metadata", Metadata.folder(state, viewer, folder));
        }
    }

    static void emitFile(State state, String event, State.FileEntry file) {
        for (State.Account viewer : viewers(state, state.folders.get(file.parentId))) {
            state.addDiff(viewer, event, "metadata", Metadata.file(state, viewer, file));
        }
    }

    /** createfolder / createfile entries for a whole subtree, parents first (a restore or a copy). */
    static void emitCreated(State state, State.Folder folder) {
        emitFolder(state, "createfolder", folder);
        for (State.FileEntry file : Metadata.childFiles(state, folder, false)) {
            emitFile(state, "createfile", file);
        }
        for (State.Folder child : new ArrayList<>(state.folders.values())) {
            if (child.parentId == folder.id && !child.deleted) {
                emitCreated(state, child);
            }
        }
    }

    private static void touch(State.Folder folder) {
        folder.modified = State.now();
    }

    // ------------------------------------------------------------------------------------------
    // Folders
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> listFolder(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Folder folder = Metadata.folder(call, account, call.optLng("folderid", 0));
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.folderTree(call.state, account, folder, call.bool("recursive"), false));
        return answer;
    }

    private static Map<String, Object> createFolder(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Folder parent = Metadata.folder(call, account, call.optLng("folderid", 0));
        String name = call.str("name");
        Metadata.checkName(name);
        Metadata.require(state, account, parent, Metadata.PERMISSION_CREATE);
        Object existing = Metadata.named(state, parent, name);
        if (existing != null) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        }
        boolean encrypted = call.bool("encrypted");
        if (encrypted && !parent.encrypted && parent.id != account.rootFolderId) {
            throw new Api.ApiError(2003, "An encrypted folder can only be made in the root or another encrypted folder.");
        }
        if (encrypted && !account.cryptoSetup()) {
            throw new Api.ApiError(2111, "Crypto is not set up.");
        }
        State.Folder folder = newFolder(state, parent.ownerId, name, parent.id);
        folder.encrypted = encrypted || parent.encrypted;
        folder.key = call.optStr("key");
        touch(parent);
        emitFolder(state, "createfolder", folder);
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.folder(state, account, folder));
        return answer;
    }

    static State.Folder newFolder(State state, long ownerId, String name, long parentId) {
        State.Folder folder = new State.Folder();
        folder.id = state.nextFolderId++;
        folder.ownerId = ownerId;
        folder.name = name;
        folder.parentId = parentId;
        folder.created = folder.modified = State.now();
        state.folders.put(folder.id, folder);
        return folder;
    }

    private static Map<String, Object> renameFolder(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Folder folder = Metadata.folder(call, account, call.lng("folderid"));
        if (folder.id == account.rootFolderId) {
            throw new Api.ApiError(2003, "The root folder cannot be renamed or moved.");
        }
        State.Folder target = call.has("tofolderid")
                ? Metadata.folder(call, account, call.lng("tofolderid")) : state.folders.get(folder.parentId);
        String name = call.has("toname") ? call.str("toname") : folder.name;
        Metadata.checkName(name);
        Metadata.require(state, account, folder, Metadata.PERMISSION_MODIFY);
        if (target.id != folder.parentId) {
            Metadata.require(state, account, target, Metadata.PERMISSION_CREATE);
            if (Metadata.isInside(state, target, folder)) {
                throw new Api.ApiError(2023, "A folder cannot be moved into itself.");
            }
        }
        Object existing = Metadata.named(state, target, name);
        if (existing != null && existing != folder) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        }
        State.Folder oldParent = state.folders.get(folder.parentId);
        folder.name = name;
        folder.parentId = target.id;
        touch(folder);
        touch(target);
        if (oldParent != null) {
            touch(oldParent);
        }
        emitFolder(state, "modifyfolder", folder);
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.folder(state, account, folder));
        return answer;
    }

    private static Map<String, Object> copyFolder(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Folder source = Metadata.folder(call, account, call.lng("folderid"));
        State.Folder target = Metadata.folder(call, account, call.lng("tofolderid"));
        Metadata.require(state, account, target, Metadata.PERMISSION_CREATE);
        if (Metadata.isInside(state, target, source)) {
            throw new Api.ApiError(2023, "A folder cannot be copied into itself.");
        }
        String name = call.has("toname") ? call.str("toname") : source.name;
        Metadata.checkName(name);
        boolean noOver = call.bool("noover");
        boolean skipExisting = call.bool("skipexisting");
        checkQuota(state, account, treeSize(state, source));
        State.Folder copy = copyTree(state, account, source, target, name, noOver, skipExisting);
        touch(target);
        state.userInfoChanged(state.accounts.get(target.ownerId));
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.folder(state, account, copy));
        return answer;
    }

    private static State.Folder copyTree(State state, State.Account account, State.Folder source, State.Folder target,
                                         String name, boolean noOver, boolean skipExisting) throws Api.ApiError {
        Object existing = Metadata.named(state, target, name);
        State.Folder copy;
        if (existing instanceof State.Folder) {
            copy = (State.Folder) existing;
        } else if (existing != null) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        } else {
            copy = newFolder(state, target.ownerId, name, target.id);
            copy.encrypted = source.encrypted;
            copy.key = source.key;
            emitFolder(state, "createfolder", copy);
        }
        for (State.FileEntry file : Metadata.childFiles(state, source, false)) {
            Object clash = Metadata.named(state, copy, file.name);
            if (clash != null) {
                if (skipExisting) {
                    continue;
                }
                if (noOver || clash instanceof State.Folder) {
                    throw new Api.ApiError(2004, "File or folder already exists.");
                }
                removeFile(state, (State.FileEntry) clash);
            }
            copyFileInto(state, file, copy, file.name);
        }
        for (State.Folder child : new ArrayList<>(state.folders.values())) {
            if (child.parentId == source.id && !child.deleted && child.id != copy.id) {
                copyTree(state, account, child, copy, child.name, noOver, skipExisting);
            }
        }
        return copy;
    }

    private static long treeSize(State state, State.Folder folder) {
        long size = 0;
        for (State.FileEntry file : Metadata.childFiles(state, folder, false)) {
            size += file.size;
        }
        for (State.Folder child : state.folders.values()) {
            if (child.parentId == folder.id && !child.deleted) {
                size += treeSize(state, child);
            }
        }
        return size;
    }

    private static Map<String, Object> deleteFolder(Api.Call call, boolean recursive) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Folder folder = Metadata.folder(call, account, call.lng("folderid"));
        if (folder.id == account.rootFolderId) {
            throw new Api.ApiError(2003, "The root folder cannot be deleted.");
        }
        if (folder.ownerId != account.id && Metadata.shareOf(state, account, folder).folderId == folder.id) {
            throw new Api.ApiError(2003, "Use removeshare to leave a shared folder.");
        }
        Metadata.require(state, account, folder, Metadata.PERMISSION_DELETE);
        if (!recursive && (!Metadata.childFiles(state, folder, false).isEmpty()
                || !Metadata.childFolders(state, account, folder, false).isEmpty())) {
            throw new Api.ApiError(2006, "Folder is not empty.");
        }
        long[] counts = new long[2];
        // Diff entries go out while the viewers can still be found.
        trashTree(state, folder, counts);
        folder.trashTop = true;
        State.Folder parent = state.folders.get(folder.parentId);
        if (parent != null) {
            touch(parent);
        }
        Map<String, Object> answer = Api.ok();
        if (recursive) {
            answer.put("deletedfiles", counts[0]);
            answer.put("deletedfolders", counts[1]);
        } else {
            answer.put("metadata", Metadata.folder(state, account, folder));
        }
        return answer;
    }

    /** Moves a subtree to the trash, children first, with deletefile / deletefolder diff entries. */
    static void trashTree(State state, State.Folder folder, long[] counts) {
        for (State.Folder child : new ArrayList<>(state.folders.values())) {
            if (child.parentId == folder.id && !child.deleted) {
                trashTree(state, child, counts);
            }
        }
        for (State.FileEntry file : Metadata.childFiles(state, folder, false)) {
            emitFile(state, "deletefile", file);
            file.deleted = true;
            file.trashTop = false;
            counts[0]++;
        }
        emitFolderDeleted(state, folder);
        folder.deleted = true;
        folder.trashTop = false;
        counts[1]++;
    }

    private static void emitFolderDeleted(State state, State.Folder folder) {
        for (State.Account viewer : viewers(state, folder)) {
            Map<String, Object> metadata = Metadata.folder(state, viewer, folder);
            metadata.put("isdeleted", true);
            state.addDiff(viewer, "deletefolder", "metadata", metadata);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Files
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> renameFile(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        State.Folder from = state.folders.get(file.parentId);
        State.Folder target = call.has("tofolderid") ? Metadata.folder(call, account, call.lng("tofolderid")) : from;
        String name = call.has("toname") ? call.str("toname") : file.name;
        Metadata.checkName(name);
        Metadata.require(state, account, from, Metadata.PERMISSION_MODIFY);
        if (target != from) {
            Metadata.require(state, account, target, Metadata.PERMISSION_CREATE);
        }
        Map<String, Object> answer = Api.ok();
        Object existing = Metadata.named(state, target, name);
        if (existing instanceof State.Folder) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        }
        if (existing != null && existing != file) {
            // A file of that name is replaced.
            State.FileEntry replaced = (State.FileEntry) existing;
            removeFile(state, replaced);
            answer.put("deletedfileid", replaced.id);
        }
        file.name = name;
        file.parentId = target.id;
        file.modified = State.now();
        touch(from);
        touch(target);
        emitFile(state, "modifyfile", file);
        answer.put("metadata", Metadata.file(state, account, file));
        return answer;
    }

    private static Map<String, Object> copyFile(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        State.Folder target = call.has("tofolderid")
                ? Metadata.folder(call, account, call.lng("tofolderid")) : state.folders.get(file.parentId);
        String name = call.has("toname") ? call.str("toname") : file.name;
        Metadata.checkName(name);
        Metadata.require(state, account, target, Metadata.PERMISSION_CREATE);
        checkQuota(state, account, file.size);
        Map<String, Object> answer = Api.ok();
        Object existing = Metadata.named(state, target, name);
        if (existing != null) {
            if (call.bool("noover") || existing instanceof State.Folder || existing == file) {
                throw new Api.ApiError(2004, "File or folder already exists.");
            }
            State.FileEntry replaced = (State.FileEntry) existing;
            removeFile(state, replaced);
            answer.put("deletedfileid", replaced.id);
        }
        State.FileEntry copy = copyFileInto(state, file, target, name);
        touch(target);
        state.userInfoChanged(state.accounts.get(target.ownerId));
        answer.put("metadata", Metadata.file(state, account, copy));
        return answer;
    }

    private static State.FileEntry copyFileInto(State state, State.FileEntry file, State.Folder target, String name) {
        State.FileEntry copy = new State.FileEntry();
        copy.id = state.nextFileId++;
        copy.ownerId = target.ownerId;
        copy.name = name;
        copy.parentId = target.id;
        copy.size = file.size;
        copy.sha1 = file.sha1;
        copy.md5 = file.md5;
        copy.hash = file.hash;
        copy.encrypted = file.encrypted;
        copy.key = file.key;
        copy.created = State.now();
        copy.modified = file.modified;
        state.files.put(copy.id, copy);
        emitFile(state, "createfile", copy);
        return copy;
    }

    private static Map<String, Object> deleteFile(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        State.Folder parent = state.folders.get(file.parentId);
        Metadata.require(state, account, parent, Metadata.PERMISSION_DELETE);
        removeFile(state, file);
        touch(parent);
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", Metadata.file(state, account, file));
        return answer;
    }

    /** Moves a file to the trash. */
    static void removeFile(State state, State.FileEntry file) {
        emitFile(state, "deletefile", file);
        file.deleted = true;
        file.trashTop = true;
    }

    // ------------------------------------------------------------------------------------------
    // Trash
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> trashList(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        long folderId = call.optLng("folderid", 0);
        Map<String, Object> metadata;
        if (folderId == 0) {
            State.Folder root = state.folders.get(account.rootFolderId);
            metadata = Metadata.folder(state, account, root);
            metadata.put("name", "Trash");
            List<Object> contents = new ArrayList<>();
            // "encrypted" (when given) picks the encrypted folder's trash or the plain one.
            boolean filter = call.has("encrypted");
            boolean encrypted = call.bool("encrypted");
            for (State.Folder folder : state.folders.values()) {
                if (folder.ownerId == account.id && folder.deleted && folder.trashTop
                        && (!filter || folder.encrypted == encrypted)) {
                    contents.add(Metadata.folder(state, account, folder));
                }
            }
            for (State.FileEntry file : state.files.values()) {
                if (file.ownerId == account.id && file.deleted && file.trashTop
                        && (!filter || file.encrypted == encrypted)) {
                    contents.add(Metadata.file(state, account, file));
                }
            }
            metadata.put("contents", contents);
        } else {
            State.Folder folder = state.folders.get(folderId);
            if (folder == null || !folder.deleted || folder.ownerId != account.id) {
                throw new Api.ApiError(2005, "Directory does not exist.");
            }
            metadata = Metadata.folderTree(state, account, folder, false, true);
        }
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", metadata);
        return answer;
    }

    private static Map<String, Object> trashRestore(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        State.Folder root = state.folders.get(account.rootFolderId);
        Map<String, Object> answer = Api.ok();
        if (call.has("fileid")) {
            State.FileEntry file = state.files.get(call.lng("fileid"));
            if (file == null || !file.deleted || file.ownerId != account.id) {
                throw new Api.ApiError(2009, "File not found.");
            }
            if (Metadata.usedQuota(state, account) > account.quota) {
                answer = Api.error(2008, "User is over quota.");
                answer.put("faileditems", List.of(Metadata.file(state, account, file)));
                return answer;
            }
            State.Folder parent = state.folders.get(file.parentId);
            if (parent == null || parent.deleted) {
                parent = root;
            }
            file.parentId = parent.id;
            file.name = freeName(state, parent, file.name);
            file.deleted = false;
            file.trashTop = false;
            touch(parent);
            emitFile(state, "createfile", file);
            answer.put("metadata", Metadata.file(state, account, file));
        } else {
            State.Folder folder = state.folders.get(call.lng("folderid"));
            if (folder == null || !folder.deleted || folder.ownerId != account.id) {
                throw new Api.ApiError(2005, "Directory does not exist.");
            }
            State.Folder parent = state.folders.get(folder.parentId);
            if (parent == null || parent.deleted) {
                parent = root;
            }
            folder.parentId = parent.id;
            folder.name = freeName(state, parent, folder.name);
            restoreTree(state, folder);
            touch(parent);
            emitCreated(state, folder);
            answer.put("metadata", Metadata.folder(state, account, folder));
        }
        return answer;
    }

    private static void restoreTree(State state, State.Folder folder) {
        folder.deleted = false;
        folder.trashTop = false;
        for (State.FileEntry file : state.files.values()) {
            if (file.parentId == folder.id && file.deleted && !file.trashTop) {
                file.deleted = false;
            }
        }
        for (State.Folder child : state.folders.values()) {
            if (child.parentId == folder.id && child.deleted && !child.trashTop) {
                restoreTree(state, child);
            }
        }
    }

    private static String freeName(State state, State.Folder parent, String name) {
        if (Metadata.named(state, parent, name) == null) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + " (" + i + ")" + extension;
            if (Metadata.named(state, parent, candidate) == null) {
                return candidate;
            }
        }
    }

    private static Map<String, Object> trashClear(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        if (call.has("fileid")) {
            State.FileEntry file = state.files.get(call.lng("fileid"));
            if (file == null || !file.deleted || file.ownerId != account.id) {
                throw new Api.ApiError(2009, "File not found.");
            }
            state.files.remove(file.id);
        } else if (call.optLng("folderid", 0) != 0) {
            State.Folder folder = state.folders.get(call.lng("folderid"));
            if (folder == null || !folder.deleted || folder.ownerId != account.id) {
                throw new Api.ApiError(2005, "Directory does not exist.");
            }
            purgeTree(state, folder);
        } else {
            for (State.Folder folder : new ArrayList<>(state.folders.values())) {
                if (folder.ownerId == account.id && folder.deleted && folder.trashTop) {
                    purgeTree(state, folder);
                }
            }
            state.files.values().removeIf(file -> file.ownerId == account.id && file.deleted);
        }
        state.userInfoChanged(account);
        return Api.ok();
    }

    private static void purgeTree(State state, State.Folder folder) {
        for (State.Folder child : new ArrayList<>(state.folders.values())) {
            if (child.parentId == folder.id) {
                purgeTree(state, child);
            }
        }
        state.files.values().removeIf(file -> file.parentId == folder.id);
        state.folders.remove(folder.id);
    }

    // ------------------------------------------------------------------------------------------
    // Uploads
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> uploadCreate(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Upload upload = new State.Upload();
        upload.id = call.state.nextUploadId++;
        upload.userId = account.id;
        call.state.uploads.put(upload.id, upload);
        Map<String, Object> answer = Api.ok();
        answer.put("uploadid", upload.id);
        return answer;
    }

    private static State.Upload upload(Api.Call call, State.Account account) throws Api.ApiError {
        State.Upload upload = call.state.uploads.get(call.lng("uploadid"));
        if (upload == null || upload.userId != account.id) {
            throw new Api.ApiError(1900, "Invalid upload id.");
        }
        return upload;
    }

    private static Map<String, Object> uploadWrite(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Upload upload = upload(call, account);
        long offset = call.optLng("uploadoffset", upload.size);
        if (offset < 0 || offset > upload.size) {
            throw new Api.ApiError(1901, "Invalid upload offset.");
        }
        byte[] data = call.data == null ? new byte[0] : call.data;
        if (Metadata.usedQuota(call.state, account) + offset + data.length > account.quota) {
            throw new Api.ApiError(2008, "User is over quota.");
        }
        upload.write(offset, data);
        return Api.ok();
    }

    private static Map<String, Object> uploadSave(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Upload upload = upload(call, account);
        State.Folder folder = Metadata.folder(call, account, call.optLng("folderid", 0));
        String name = call.str("name");
        State.FileEntry file = saveFile(call, account, folder, name, upload.bytes());
        call.state.uploads.remove(upload.id);
        Map<String, Object> answer = Api.ok();
        answer.put("fileid", file.id);
        answer.put("metadata", Metadata.file(call.state, account, file));
        return answer;
    }

    private static Map<String, Object> uploadFile(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Folder folder = Metadata.folder(call, account, call.optLng("folderid", 0));
        String name = call.has("filename") ? call.str("filename") : call.str("name");
        State.FileEntry file = saveFile(call, account, folder, name, call.data == null ? new byte[0] : call.data);
        Map<String, Object> answer = Api.ok();
        answer.put("fileids", List.of(file.id));
        answer.put("metadata", List.of(Metadata.file(call.state, account, file)));
        return answer;
    }

    /** Saves content as the named file: a new file, or new content for the file of that name. */
    private static State.FileEntry saveFile(Api.Call call, State.Account account, State.Folder folder, String name,
                                            byte[] content) throws Api.ApiError {
        State state = call.state;
        Metadata.checkName(name);
        Metadata.require(state, account, folder, Metadata.PERMISSION_CREATE);
        State.Account owner = state.accounts.get(folder.ownerId);
        Object existing = Metadata.named(state, folder, name);
        if (existing instanceof State.Folder) {
            throw new Api.ApiError(2004, "File or folder already exists.");
        }
        State.FileEntry file = (State.FileEntry) existing;
        long freed = file == null ? 0 : file.size;
        if (Metadata.usedQuota(state, owner) - freed + content.length > owner.quota) {
            throw new Api.ApiError(2008, "User is over quota.");
        }
        String[] sums;
        try {
            sums = state.storeBlob(content);
        } catch (IOException e) {
            throw new Api.ApiError(5000, "Internal upload error.");
        }
        boolean created = file == null;
        if (created) {
            file = new State.FileEntry();
            file.id = state.nextFileId++;
            file.ownerId = folder.ownerId;
            file.name = name;
            file.parentId = folder.id;
            file.created = State.now();
            state.files.put(file.id, file);
        }
        file.size = content.length;
        file.sha1 = sums[0];
        file.md5 = sums[1];
        file.hash = Long.parseLong(sums[0].substring(0, 15), 16);
        long mtime = call.optLng("mtime", 0);
        file.modified = mtime > 0 ? mtime : State.now();
        file.encrypted = call.bool("encrypted") || folder.encrypted;
        if (call.has("key")) {
            file.key = call.optStr("key");
        }
        touch(folder);
        emitFile(state, created ? "createfile" : "modifyfile", file);
        state.userInfoChanged(owner);
        return file;
    }

    static void checkQuota(State state, State.Account account, long adding) throws Api.ApiError {
        if (Metadata.usedQuota(state, account) + adding > account.quota) {
            throw new Api.ApiError(2008, "User is over quota.");
        }
    }

    // ------------------------------------------------------------------------------------------
    // Links to content (served by the HTTP side)
    // ------------------------------------------------------------------------------------------

    static String newLinkCode(State state, long fileId, String thumbSize) {
        String code = State.randomCode(32);
        State.FileLinkCode link = new State.FileLinkCode();
        link.fileId = fileId;
        link.expires = State.now() + LINK_LIFETIME;
        link.thumbSize = thumbSize;
        state.linkCodes.values().removeIf(old -> old.expires < State.now());
        state.linkCodes.put(code, link);
        return code;
    }

    static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Map<String, Object> link(Api.Call call, State.FileEntry file, String thumbSize, String prefix,
                                            String name) {
        String code = newLinkCode(call.state, file.id, thumbSize);
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("hosts", List.of(call.server.httpHost()));
        link.put("path", "/" + prefix + "/" + code + "/" + encode(name));
        link.put("expires", call.state.linkCodes.get(code).expires);
        return link;
    }

    private static Map<String, Object> fileLink(Api.Call call, String thumbSize) throws Api.ApiError {
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        Map<String, Object> answer = Api.ok();
        answer.putAll(link(call, file, thumbSize, "dl", file.name));
        return answer;
    }

    static String thumbSize(Api.Call call) throws Api.ApiError {
        String size = call.has("size") ? call.str("size") : "120x120";
        if (!size.matches("\\d{1,4}x\\d{1,4}")) {
            throw new Api.ApiError(1001, "Invalid size.");
        }
        return size;
    }

    private static String thumbName(Api.Call call, State.FileEntry file) {
        String base = file.name;
        int dot = base.lastIndexOf('.');
        base = dot > 0 ? base.substring(0, dot) : base;
        return base + ("png".equals(call.optStr("type")) ? ".png" : ".jpg");
    }

    private static Map<String, Object> thumbLink(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        String size = thumbSize(call);
        checkThumb(file);
        Map<String, Object> answer = Api.ok();
        answer.putAll(link(call, file, size, "thumb", thumbName(call, file)));
        answer.put("size", size);
        return answer;
    }

    static void checkThumb(State.FileEntry file) throws Api.ApiError {
        int category = Metadata.category(file.name);
        if (file.encrypted || (category != 1 && category != 2)) {
            throw new Api.ApiError(2020, "Thumb can not be created.");
        }
    }

    private static Map<String, Object> thumbLinks(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        String size = thumbSize(call);
        List<Object> thumbs = new ArrayList<>();
        for (String id : call.str("fileids").split(",")) {
            Map<String, Object> thumb = new LinkedHashMap<>();
            try {
                long fileId;
                try {
                    fileId = Long.parseLong(id.trim());
                } catch (NumberFormatException e) {
                    throw new Api.ApiError(2009, "File not found.");
                }
                State.FileEntry file = Metadata.file(call, account, fileId);
                checkThumb(file);
                thumb.put("result", 0L);
                thumb.put("fileid", fileId);
                thumb.putAll(link(call, file, size, "thumb", thumbName(call, file)));
                thumb.put("size", size);
            } catch (Api.ApiError e) {
                thumb.put("result", (long) e.code);
                thumb.put("error", e.getMessage());
                thumb.put("fileid", parseOr(id, -1));
            }
            thumbs.add(thumb);
        }
        Map<String, Object> answer = Api.ok();
        answer.put("thumbs", thumbs);
        return answer;
    }

    private static long parseOr(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> videoLinks(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        if (Metadata.category(file.name) != 2) {
            throw new Api.ApiError(2021, "The file is not a video.");
        }
        // One variant: the original content (no transcoding here).
        Map<String, Object> variant = link(call, file, null, "dl", file.name);
        variant.put("isoriginal", true);
        variant.put("videobitrate", 1000L);
        variant.put("audiobitrate", 128L);
        variant.put("contenttype", Metadata.contentType(file.name));
        Map<String, Object> answer = Api.ok();
        answer.put("variants", List.of(variant));
        return answer;
    }

    private static Map<String, Object> checksumFile(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.FileEntry file = Metadata.file(call, account, call.lng("fileid"));
        Map<String, Object> answer = Api.ok();
        answer.put("sha1", file.sha1);
        answer.put("md5", file.md5);
        answer.put("metadata", Metadata.file(call.state, account, file));
        return answer;
    }

    private static Map<String, Object> filesByChecksum(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        String sha1 = call.str("sha1").toLowerCase();
        List<Object> found = new ArrayList<>();
        for (State.FileEntry file : call.state.files.values()) {
            if (!file.deleted && sha1.equals(file.sha1)
                    && Metadata.permissions(call.state, account, call.state.folders.get(file.parentId)) >= 0) {
                found.add(Metadata.file(call.state, account, file));
            }
        }
        Map<String, Object> answer = Api.ok();
        answer.put("metadata", found);
        return answer;
    }
}
