/*
 * Turns a decoded binary server response into model objects: parseDiff walks the "entries" array
 * and uses each entry's event string to build a file, reset, share, account or business-share diff
 * entry, calling parseFile, parseShare or parseBusinessShare on the nested map. parseFile recurses
 * into "contents", so a folder's whole subtree is built in one call. The response comes from the
 * BaseBinaryParser superclass through the constructors. Removals of incoming shares are also
 * reported to the application while the list is being built.
 */
package com.jallevo.library.networking.parser;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.BusinessShareDiffEntry;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.model.ShareDiffEntry;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.Map;

public class PCAllDiffBinaryParser extends BaseBinaryParser {

    public static final String TAG = "PCAllDiffBinaryParser";

    public static final String KEY_DIFFS = "entries";

    /**
     * Takes the application-wide error handler, so BaseApplication must already be set up when
     * this constructor runs.
     */
    public PCAllDiffBinaryParser(Object json) {
        this(json, BaseApplication.getInstance().getErrorHandler());
    }

    public PCAllDiffBinaryParser(Object rawResponse, ErrorHandler errorHandler) {
        super(rawResponse, errorHandler);
    }

    /**
     * Returns null rather than an empty list when the response has no "entries" array, so callers
     * can tell a missing array from an empty one. Entries keep their array order in the result.
     * Unknown events are logged and dropped, as are user-info events whose user map fails to
     * parse, so the result can be shorter than the array.
     */
    ArrayList<PCDiffEntry> parseDiff() throws NoSuchFieldException {

        Object[] entries = PCloudAPI.resultOptArray(response, KEY_DIFFS);

        if (entries == null) {
            SLog.e(TAG, "blocking diff, entries null");
            PCloudAPIDebug.print(response);
            return null;
        }

        int entLen = entries.length;
        ArrayList<PCDiffEntry> diffs = new ArrayList<>();

        for (int i = 0; i < entLen; i++) {

            Map diff = (Map) entries[i];

            String event = PCloudAPI.getValue(diff, "event", String.class);
            Long time = PCloudAPI.getValue(diff, "time", Long.class);
            Long diffid = PCloudAPI.getValue(diff, "diffid", Long.class);

            // Checks run in a fixed order: file operations, then "reset", regular shares, user
            // info and business shares. An event that fits more than one group is handled by the
            // first match.
            if (PCDiffEntry.isFileOperation(event)) {
                Map<String, Object> metadata = PCloudAPI.getMap(diff, "metadata");
                diffs.add(new FileOperationDiffEntry(diffid, time, event, parseFile(metadata)));
            } else if (event.equals("reset")) {
                diffs.add(new PCDiffEntry(time, diffid,  event));
            } else if (PCDiffEntry.isRegularShareOperation(event)){

                // The pending and incoming flags come from the event name and are stored on the
                // parsed request, because parseShare does not read them from the share map.
                boolean isPending = ShareDiffEntry.isPendingShare(event);
                boolean isIncoming = ShareDiffEntry.isIncomingShare(event);

                Map<String, Object> share = PCloudAPI.getMap(diff, "share");

                PCShareRequest shareRequest = parseShare(share, isPending, isIncoming);

                PCDiffEntry shareRequestEntry = new ShareDiffEntry(diffid, time, event, shareRequest);
                diffs.add(shareRequestEntry);

                // The application is told about a removed incoming share as soon as it is parsed,
                // before later entries are handled, and the entry is still added to the result.
                if (event.equals("removedsharein"))
                    BaseApplication.getInstance().onShareDeleted(shareRequestEntry);


            }
            else if (event.equals("modifyuserinfo")){

                Map<String, Object> userinfo = PCloudAPI.getMap(diff, "userinfo");
                PCUser user = PCUser.parseUser(userinfo);

                // A user map that PCUser.parseUser rejects produces no entry, not an entry with
                // empty info.
                if (user != null) {
                    PCDiffEntry userinfoEntry = new AccountDiffEntry(time, diffid, event, user.toUserInfo());
                    diffs.add(userinfoEntry);
                }
            }
            else if (PCDiffEntry.isBusinessShareOperation(event)){
                Map<String, Object> share = PCloudAPI.getMap(diff, "share");
                boolean isIncoming = BusinessShareDiffEntry.isIncomingShare(event);
                PCBAShare businessShare = parseBusinessShare(share, isIncoming);
                PCDiffEntry businessShareEntry = new BusinessShareDiffEntry(time, diffid, event, businessShare);
                diffs.add(businessShareEntry);
            }else{
                SLog.d(TAG, "unknown event: " + event);
            }
        }

        return diffs;
    }

    /**
     * Reads the top-level "metadata" map of a single-item response and parses it together with its
     * contents tree.
     */
    public PCFile parseFolder() throws NoSuchFieldException {
        Map<String, Object> metadata = PCloudAPI.getMap(response, "metadata");
        return parseFile(metadata);
    }

    public PCFile parseFile() throws NoSuchFieldException {
        Map<String, Object> metadata = PCloudAPI.getMap(response, "metadata");
        return parseFile(metadata);
    }

    /**
     * Required fields are read with getValue, which can raise the declared NoSuchFieldException.
     * Optional fields use getValueOrDefault with the fallback shown; for example, a missing "size"
     * gives 0 and a missing "parentfolderid" gives -1. Only one of folderId or fileId is set,
     * chosen by "isfolder".
     */
    protected PCFile parseFile(Map metadata) throws NoSuchFieldException {

        Boolean isFolder = PCloudAPI.resultOptBoolean(metadata, "isfolder");
        String name = PCloudAPI.getValue(metadata, "name", String.class);

        PCFile file = new PCFile(name, isFolder);

        if (isFolder)
            file.folderId = PCloudAPI.getValue(metadata, "folderid", Long.class);
        else
            file.fileId = PCloudAPI.getValue(metadata, "fileid", Long.class);

        file.icon = PCloudAPI.getValue(metadata, "icon", Long.class);
        file.isMine = PCloudAPI.getValue(metadata, "ismine", Boolean.class);
        file.created = PCloudAPI.getValue(metadata, "created", Long.class);
        file.modified = PCloudAPI.getValue(metadata, "modified", Long.class);
        file.id = PCloudAPI.getValue(metadata, "id", String.class);
        file.thumb = PCloudAPI.getValue(metadata, "thumb", Boolean.class);
        file.isShared = PCloudAPI.getValue(metadata, "isshared", Boolean.class);

        //optional params
        file.contentType = PCloudAPI.getValueOrDefault(metadata, "contenttype", String.class, null);
        file.size = PCloudAPI.getValueOrDefault(metadata, "size", Long.class, 0L);
        file.parentfolder_id = PCloudAPI.getValueOrDefault(metadata, "parentfolderid", Long.class, -1L);
        file.hash = PCloudAPI.getValueOrDefault(metadata, "hash", Long.class, -1L);
        file.canRead = PCloudAPI.getValueOrDefault(metadata, "canread", Boolean.class, true);
        file.canModify = PCloudAPI.getValueOrDefault(metadata, "canmodify", Boolean.class, true);
        file.canCreate = PCloudAPI.getValueOrDefault(metadata, "cancreate", Boolean.class, true);
        file.canDelete = PCloudAPI.getValueOrDefault(metadata, "candelete", Boolean.class, true);
        file.canManage = PCloudAPI.getValueOrDefault(metadata, "canmanage", Boolean.class, false);
        file.isDeleted = PCloudAPI.getValueOrDefault(metadata, "isdeleted", Boolean.class, false);
        // The category arrives as a Long and is narrowed to int; a missing key gives -1.
        file.category = (int) PCloudAPI.getValueOrDefault(metadata, "category", Long.class, -1L).longValue();
        file.user_id = PCloudAPI.getValueOrDefault(metadata, "userid", Long.class, -1L);


        // Each child item goes through this same method, so a listing nested three levels deep
        // becomes three levels of PCFile in files. An absent "contents" key adds no children.
        Object[] contents = PCloudAPI.resultOptArray(metadata, "contents");

        if (contents != null) {

            int conLen = contents.length;

            for (int i = 0; i < conLen; i++) {
                file.files.add(parseFile((Map) contents[i]));
            }
        }

        file.audioArtist = PCloudAPI.getValueOrDefault(metadata, "artist", String.class, null);
        file.audioTitle = PCloudAPI.getValueOrDefault(metadata, "title", String.class, null);
        file.audioAlbum = PCloudAPI.getValueOrDefault(metadata, "album", String.class, null);
        file.isEcrypted = PCloudAPI.getValueOrDefault(metadata, "encrypted", Boolean.class, false);

        return file;
    }


    /**
     * Every field except the two flags is optional, and a missing key leaves the request's
     * existing value in place. A null map raises IllegalArgumentException instead of producing a
     * partly filled request.
     */
    public static PCShareRequest parseShare(Object sharedata, boolean pending, boolean incoming) {

        if (sharedata == null)
            throw new IllegalArgumentException("No sharedata provided to the parser");

        PCShareRequest request = new PCShareRequest();

        request.folderId = PCloudAPI.resultOptLong(sharedata, "folderid");

        Long sharerequestid = PCloudAPI.resultOptLong(sharedata, "sharerequestid");
        if (sharerequestid != null)
            request.sharerequestid = sharerequestid;

        Long shareid = PCloudAPI.resultOptLong(sharedata, "shareid");
        if (shareid != null)
            request.shareid = shareid;

        Boolean canRead = PCloudAPI.resultOptBoolean(sharedata, "canread");
        if (canRead != null) { // if one is not null, then all permissions are found
            request.canRead = canRead;
            request.canModify = PCloudAPI.resultOptBoolean(sharedata, "canmodify");
            request.canCreate = PCloudAPI.resultOptBoolean(sharedata, "cancreate");
            request.canDelete = PCloudAPI.resultOptBoolean(sharedata, "candelete");
        }

        // When both addresses are present the sender's wins: frommail "a" and tomail "b" give mail
        // "a". The name follows the same rule, with sharename taking priority over foldername.
        String frommail = PCloudAPI.resultOptString(sharedata, "frommail");
        String tommail = PCloudAPI.resultOptString(sharedata, "tomail");
        if (frommail != null)
            request.mail = frommail;
        else if (tommail != null)
            request.mail = tommail;

        String sharename = PCloudAPI.resultOptString(sharedata, "sharename");
        String foldername = PCloudAPI.resultOptString(sharedata, "foldername");
        if (sharename != null)
            request.name = sharename;
        else if (foldername != null)
            request.name = foldername;

        // userid is the other party: fromuserid if present, otherwise touserid. A sender id also
        // becomes the owner id, and owneruserid then overrides it; for example, fromuserid 5 with
        // owneruserid 9 gives userid 5 and ownerId 9.
        Long fromuserid = PCloudAPI.resultOptLong(sharedata, "fromuserid");
        Long touserid = PCloudAPI.resultOptLong(sharedata, "touserid");

        if (fromuserid != null) {
            request.userid = fromuserid;
            request.ownerId = fromuserid;
        } else if (touserid != null)
            request.userid = touserid;

        Long owneruserid = PCloudAPI.resultOptLong(sharedata, "owneruserid");

        // With only touserid 7 and no owner id, userid is 7 and ownerId is taken from the cached
        // logged-in user, so a cached user must be available from DBHelper.
        if (owneruserid != null)
            request.ownerId = owneruserid;
        else if (fromuserid == null) { // no owner or sender id provided, so fall back to the cached (currently logged in) user
            request.ownerId = DBHelper.getInstance().getCachedUser().userid;
        }


        Long created = PCloudAPI.resultOptLong(sharedata, "created");
        if (created != null)
            request.created = created;

        Long expires = PCloudAPI.resultOptLong(sharedata, "expires");
        if (expires != null)
            request.expires = expires;

        request.isPending = pending;
        request.isIncoming = incoming;

        return request;
    }

    /**
     * Unlike parseShare, the nullable results go straight to the setters, so absent ids reach the
     * model as null. The creation time is read from the "shared" key and defaults to 0, and a
     * missing share name becomes an empty string.
     */
    private static PCBAShare parseBusinessShare(Object share, Boolean isIncoming) {
        if (share == null)
            throw new IllegalArgumentException("No business share provided to the parser");

        PCBAShare businessShare = new PCBAShare();
        businessShare.setIncoming(isIncoming);

        //Optional params
        businessShare.setShareId(PCloudAPI.resultOptLong(share, "shareid"));
        businessShare.setFromUserId(PCloudAPI.resultOptLong(share, "fromuserid"));
        businessShare.setFolderownerid(PCloudAPI.resultOptLong(share, "folderownerid"));
        businessShare.setFolderId(PCloudAPI.resultOptLong(share, "folderid"));
        businessShare.setCreated(PCloudAPI.resultOptLongOrDefault(share, "shared", 0L));
        String shareName = PCloudAPI.resultOptString(share, "sharename");
        if (shareName != null) {
            businessShare.setShareName(shareName);
        } else {
            businessShare.setShareName("");
        }

        // Whether the "user" key is present decides the recipient kind. If it is present, the user
        // id and flag are set; otherwise the team id and flag are set, so a share never gets both.
        if (PCloudAPI.resultOptBoolean(share, "user") != null)              { // shared with a user, otherwise with a team
            businessShare.setToUserId(PCloudAPI.resultOptLong(share, "touserid"));
            businessShare.setUser(PCloudAPI.resultOptBoolean(share, "user"));
        }else {
            businessShare.setToTeamId(PCloudAPI.resultOptLong(share, "toteamid"));
            businessShare.setTeam(PCloudAPI.resultOptBoolean(share, "team"));
        }


        // Permissions sit in a nested map here rather than at top level as in parseShare; if that
        // map is missing, no permission setter is called.
        Map<String, Object> permissions = PCloudAPI.resultOptMap(share, "permissions");
        if (permissions != null) {
            businessShare.setCanRead(PCloudAPI.resultOptBoolean(permissions, "canread"));
            businessShare.setCanModify(PCloudAPI.resultOptBoolean(permissions, "canmodify"));
            businessShare.setCanCreate(PCloudAPI.resultOptBoolean(permissions, "cancreate"));
            businessShare.setCanManage(PCloudAPI.resultOptBoolean(permissions,"canmanage"));
            businessShare.setCanDelete(PCloudAPI.resultOptBoolean(permissions,"candelete"));
        }
        return businessShare;
    }

}
