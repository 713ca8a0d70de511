// Stand-in API server (stubs): who may see what, and the metadata maps that answers carry for folders and files
// (the fields the program's parsers read: name, isfolder, folderid/fileid, icon, ismine, created, modified, id,
// thumb, isshared, permissions, size, hash, contenttype, category, parentfolderid, encrypted, contents...).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Metadata {

    static final int PERMISSION_CREATE = 1;
    static final int PERMISSION_MODIFY = 2;
    static final int PERMISSION_DELETE = 4;
    static final int PERMISSION_MANAGE = 8;
    static final int PERMISSION_ALL = 15;

    private Metadata() {
    }

    // ------------------------------------------------------------------------------------------
    // Access
    // ------------------------------------------------------------------------------------------

    /** The accepted share through which the viewer reaches this folder, or null (own folder or no access). */
    static State.Share shareOf(State state, State.Account viewer, State.Folder folder) {
        State.Folder current = folder;
        while (current != null) {
            for (State.Share share : state.shares.values()) {
                if (share.toUserId == viewer.id && share.folderId == current.id) {
                    return share;
                }
            }
            current = state.folders.get(current.parentId);
        }
        return null;
    }

    /** Permission bits of the viewer in this folder, or -1 when the folder is not reachable. */
    static int permissions(State state, State.Account viewer, State.Folder folder) {
        if (folder.ownerId == viewer.id) {
            return PERMISSION_ALL;
        }
        State.Share share = shareOf(state, viewer, folder);
        return share == null ? -1 : share.permissions;
    }

    static State.Folder folder(Api.Call call, State.Account viewer, long folderId) throws Api.ApiError {
        State.Folder folder = folderId == 0 ? call.state.folders.get(viewer.rootFolderId) : call.state.folders.get(folderId);
        if (folder == null || folder.deleted || permissions(call.state, viewer, folder) < 0) {
            throw new Api.ApiError(2005, "Directory does not exist.");
        }
        return folder;
    }

    static State.FileEntry file(Api.Call call, State.Account viewer, long fileId) throws Api.ApiError {
        State.FileEntry file = call.state.files.get(fileId);
        if (file == null || file.deleted || permissions(call.state, viewer, call.state.folders.get(file.parentId)) < 0) {
            throw new Api.ApiError(2009, "File not found.");
        }
        return file;
    }

    static void require(State state, State.Account viewer, State.Folder folder, int permission) throws Api.ApiError {
        int granted = permissions(state, viewer, folder);
        if (granted < 0 || (permission != 0 && (granted & permission) == 0)) {
            throw new Api.ApiError(2003, "Access denied. You do not have permissions to perform this operation.");
        }
    }

    /** The folder's id as the viewer sees it: its own root is 0. */
    static long outFolderId(State.Account viewer, long folderId) {
        return folderId == viewer.rootFolderId ? 0 : folderId;
    }

    /** The parent as the viewer sees it: a shared folder's top sits where the viewer accepted it. */
    static long outParentId(State state, State.Account viewer, State.Folder folder) {
        if (folder.ownerId != viewer.id) {
            for (State.Share share : state.shares.values()) {
                if (share.toUserId == viewer.id && share.folderId == folder.id) {
                    return share.mountParentId;
                }
            }
        }
        return outFolderId(viewer, folder.parentId);
    }

    // ------------------------------------------------------------------------------------------
    // Children
    // ------------------------------------------------------------------------------------------

    static List<State.Folder> childFolders(State state, State.Account viewer, State.Folder parent, boolean deleted) {
        List<State.Folder> out = new ArrayList<>();
        for (State.Folder folder : state.folders.values()) {
            if (folder.parentId == parent.id && folder.deleted == deleted) {
                out.add(folder);
            }
        }
        if (!deleted) {
            // Shares the viewer accepted into this folder show here too.
            long outId = outFolderId(viewer, parent.id);
            if (parent.ownerId == viewer.id) {
                for (State.Share share : state.shares.values()) {
                    State.Folder shared = state.folders.get(share.folderId);
                    if (share.toUserId == viewer.id && share.mountParentId == outId && shared != null && !shared.deleted) {
                        out.add(shared);
                    }
                }
            }
        }
        return out;
    }

    static List<State.FileEntry> childFiles(State state, State.Folder parent, boolean deleted) {
        List<State.FileEntry> out = new ArrayList<>();
        for (State.FileEntry file : state.files.values()) {
            if (file.parentId == parent.id && file.deleted == deleted) {
                out.add(file);
            }
        }
        return out;
    }

    /** A live item of this name in the folder (folder or file), or null. */
    static Object named(State state, State.Folder parent, String name) {
        for (State.Folder folder : state.folders.values()) {
            if (folder.parentId == parent.id && !folder.deleted && folder.name.equalsIgnoreCase(name)) {
                return folder;
            }
        }
        for (State.FileEntry file : state.files.values()) {
            if (file.parentId == parent.id && !file.deleted && file.name.equalsIgnoreCase(name)) {
                return file;
            }
        }
        return null;
    }

    static boolean isInside(State state, State.Folder folder, State.Folder ancestor) {
        State.Folder current = folder;
        while (current != null) {
            if (current.id == ancestor.id) {
                return true;
            }
            current = state.folders.get(current.parentId);
        }
        return false;
    }

    static void checkName(String name) throws Api.ApiError {
        if (name == null || name.trim().isEmpty() || name.contains("/") || name.contains("\\") || name.equals(".")
                || name.equals("..") || name.length() > 255) {
            throw new Api.ApiError(2001, "Invalid file/folder name.");
        }
    }

    /** Bytes the account's own files take. */
    static long usedQuota(State state, State.Account account) {
        long used = 0;
        for (State.FileEntry file : state.files.values()) {
            if (file.ownerId == account.id) {
                used += file.size;
            }
        }
        return used;
    }

    // ------------------------------------------------------------------------------------------
    // Metadata maps
    // ------------------------------------------------------------------------------------------

    static Map<String, Object> folder(State state, State.Account viewer, State.Folder folder) {
        Map<String, Object> out = new LinkedHashMap<>();
        long outId = outFolderId(viewer, folder.id);
        int permissions = Math.max(permissions(state, viewer, folder), 0);
        boolean mine = folder.ownerId == viewer.id;
        out.put("name", folder.id == viewer.rootFolderId ? "/" : folder.name);
        out.put("isfolder", true);
        out.put("folderid", outId);
        out.put("id", "d" + outId);
        if (folder.id != viewer.rootFolderId) {
            out.put("parentfolderid", outParentId(state, viewer, folder));
        }
        out.put("icon", 20L);
        out.put("ismine", mine);
        out.put("userid", folder.ownerId);
        out.put("created", folder.created);
        out.put("modified", folder.modified);
        out.put("thumb", false);
        out.put("isshared", isShared(state, folder));
        out.put("canread", true);
        out.put("canmodify", (permissions & PERMISSION_MODIFY) != 0);
        out.put("cancreate", (permissions & PERMISSION_CREATE) != 0);
        out.put("candelete", (permissions & PERMISSION_DELETE) != 0);
        out.put("canmanage", (permissions & PERMISSION_MANAGE) != 0);
        out.put("encrypted", folder.encrypted);
        if (folder.deleted) {
            out.put("isdeleted", true);
        }
        return out;
    }

    static Map<String, Object> folderTree(State state, State.Account viewer, State.Folder folder, boolean recursive,
                                          boolean deleted) {
        Map<String, Object> out = folder(state, viewer, folder);
        List<Object> contents = new ArrayList<>();
        for (State.Folder child : childFolders(state, viewer, folder, deleted)) {
            contents.add(recursive ? folderTree(state, viewer, child, true, deleted) : folder(state, viewer, child));
        }
        for (State.FileEntry child : childFiles(state, folder, deleted)) {
            contents.add(file(state, viewer, child));
        }
        out.put("contents", contents);
        return out;
    }

    static Map<String, Object> file(State state, State.Account viewer, State.FileEntry file) {
        Map<String, Object> out = new LinkedHashMap<>();
        State.Folder parent = state.folders.get(file.parentId);
        int permissions = parent == null ? 0 : Math.max(permissions(state, viewer, parent), 0);
        int category = category(file.name);
        out.put("name", file.name);
        out.put("isfolder", false);
        out.put("fileid", file.id);
        out.put("id", "f" + file.id);
        out.put("parentfolderid", parent == null ? 0 : outFolderId(viewer, parent.id));
        out.put("icon", (long) icon(file.name));
        out.put("category", (long) category);
        out.put("ismine", file.ownerId == viewer.id);
        out.put("userid", file.ownerId);
        out.put("created", file.created);
        out.put("modified", file.modified);
        out.put("size", file.size);
        out.put("hash", file.hash);
        out.put("contenttype", contentType(file.name));
        out.put("thumb", !file.encrypted && (category == 1 || category == 2));
        out.put("isshared", false);
        out.put("canread", true);
        out.put("canmodify", (permissions & PERMISSION_MODIFY) != 0);
        out.put("cancreate", (permissions & PERMISSION_CREATE) != 0);
        out.put("candelete", (permissions & PERMISSION_DELETE) != 0);
        out.put("canmanage", (permissions & PERMISSION_MANAGE) != 0);
        out.put("encrypted", file.encrypted);
        if (category == 3) {
            // No tag reader here: the title is the name without its extension.
            String name = file.name;
            int dot = name.lastIndexOf('.');
            out.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
        if (file.deleted) {
            out.put("isdeleted", true);
        }
        return out;
    }

    private static boolean isShared(State state, State.Folder folder) {
        for (State.Share share : state.shares.values()) {
            if (share.folderId == folder.id) {
                return true;
            }
        }
        for (State.ShareRequest request : state.shareRequests.values()) {
            if (request.folderId == folder.id) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // File kinds, from the extension
    // ------------------------------------------------------------------------------------------

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static int category(String name) {
        switch (extension(name)) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic": case "tif":
            case "tiff":
                return 1;
            case "mp4": case "mkv": case "avi": case "mov": case "3gp": case "webm": case "m4v": case "wmv":
                return 2;
            case "mp3": case "wav": case "ogg": case "flac": case "m4a": case "aac": case "wma": case "opus":
                return 3;
            case "txt": case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx":
            case "odt": case "ods": case "odp": case "rtf": case "html": case "htm": case "epub": case "pages":
            case "key": case "numbers": case "csv":
                return 4;
            case "zip": case "rar": case "7z": case "tar": case "gz": case "bz2":
                return 5;
            default:
                return 0;
        }
    }

    static int icon(String name) {
        switch (extension(name)) {
            case "doc": case "docx": return 6;
            case "ppt": case "pptx": return 7;
            case "xls": case "xlsx": return 8;
            case "pages": return 10;
            case "key": return 11;
            case "numbers": return 12;
            case "odt": return 13;
            case "ods": return 14;
            case "odp": return 15;
            case "exe": return 16;
            case "pdf": return 17;
            case "html": case "htm": return 18;
            case "epub": return 21;
            case "apk": return 22;
            case "dmg": return 23;
            default: return category(name);
        }
    }

    static String contentType(String name) {
        switch (extension(name)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "webp": return "image/webp";
            case "mp4": case "m4v": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "webm": return "video/webm";
            case "mkv": return "video/x-matroska";
            case "mov": return "video/quicktime";
            case "avi": return "video/x-msvideo";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "m4a": case "aac": return "audio/mp4";
            case "txt": return "text/plain";
            case "csv": return "text/csv";
            case "html": case "htm": return "text/html";
            case "pdf": return "application/pdf";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls": return "application/vnd.ms-excel";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt": return "application/vnd.ms-powerpoint";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "odt": return "application/vnd.oasis.opendocument.text";
            case "zip": return "application/zip";
            case "apk": return "application/vnd.android.package-archive";
            case "epub": return "application/epub+zip";
            default: return "application/octet-stream";
        }
    }
}
