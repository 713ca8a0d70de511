/*
 * Turns a decoded diff response, a tree of Hashtables and Object arrays, into PCDiffEntry, PCFile,
 * PCShareRequest and PCUser objects. parseDiff walks the "entries" array in order, reads the
 * event, time and diffid fields that every entry carries, and dispatches on the event name to
 * parseFile, parseFolder, parseShare or parseUser for the payload. parseFile calls itself on
 * "contents", so a folder comes back with its children. Missing required fields mostly surface as
 * NoSuchFieldException, while parseUser signals them by returning null and parseShare accepts
 * partial data. parseDiff and parseLastDiff read the inherited response field.
 */
package com.jallevo.abstraction.networking.tasks.diff.history;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class PCHistoryBinaryParser extends BaseBinaryParser {

    /**
     * Hands the decoded response and the application-wide error handler to BaseBinaryParser; the
     * handler comes from the BaseApplication singleton, so that instance must exist before a
     * parser is built.
     */
    public PCHistoryBinaryParser(Object json) {
        super(json, BaseApplication.getInstance().getErrorHandler());
    }

    /**
     * Returns one entry per recognised event, in response order, except modifyfile events that are
     * folded into a preceding createfile. It returns null, after logging and printing the
     * response, when there is no "entries" array, and an empty list when that array is empty.
     */
    public ArrayList<PCDiffEntry> parseDiff() throws NoSuchFieldException {
        Object[] res;
        if ((res = PCloudAPI.resultOptArray(response, "entries")) == null) {
            SLog.e("blocking diff", "entries null");
            PCloudAPIDebug.print(response);
            return null;
        }

        int entLen = res.length;
        ArrayList<PCDiffEntry> diffs = new ArrayList<PCDiffEntry>();

        RecentHistoryMap recentHistory = new RecentHistoryMap();

        for (int i = 0; i < entLen; i++) {
            Hashtable diff;
            String event;
            Long time, diffid;
            // Each element is cast to Hashtable, so an element of another type fails with
            // ClassCastException rather than NoSuchFieldException.
            diff = (Hashtable) res[i];

            // event, time and diffid are required on every entry, including entries with unknown
            // event names. A single incomplete entry aborts the whole parse with
            // NoSuchFieldException instead of being skipped.
            if ((event = PCloudAPI.resultOptString(diff, "event")) == null) {
                throw new NoSuchFieldException("No event field in diff");
            }

            if ((time = PCloudAPI.resultOptLong(diff, "time")) == null) {
                throw new NoSuchFieldException("no time field");
            }

            if ((diffid = PCloudAPI.resultOptLong(diff, "diffid")) == null) {
                throw new NoSuchFieldException("no diffid field");
            }

            // File and folder events carry a "metadata" object. File events go straight to
            // parseFile, while folder events go through parseFolder, which also rejects metadata
            // that is explicitly marked isfolder false.
            if (event.equals("createfile")) {
                PCDiffEntry createdFileDiff;
                Hashtable metadata;
                createdFileDiff = new PCDiffEntry(time, diffid, event);
                if ((metadata = PCloudAPI.resultOptHashtable(diff, "metadata")) == null) {
                    throw new NoSuchFieldException("no metadata field for "+event);
                }
                createdFileDiff.target = parseFile(metadata);
                diffs.add(createdFileDiff);
            } else if (event.equals("createfolder")) {
                PCDiffEntry createdFolderDiff;
                Hashtable metadata;
                createdFolderDiff = new PCDiffEntry(time, diffid, event);
                if ((metadata = PCloudAPI.resultOptHashtable(diff, "metadata")) == null) {
                    throw new NoSuchFieldException("no metadata field for "+event);
                }
                createdFolderDiff.target = parseFolder(metadata);
                diffs.add(createdFolderDiff);
            } else if (event.equals("deletefile")) {
                PCDiffEntry deletedFileDiff;
                Hashtable metadata;
                deletedFileDiff = new PCDiffEntry(time, diffid, event);
                if ((metadata = PCloudAPI.resultOptHashtable(diff, "metadata")) == null) {
                    throw new NoSuchFieldException("no metadata field for "+event);
                }
                deletedFileDiff.target = parseFile(metadata);
                diffs.add(deletedFileDiff);
            } else if (event.equals("modifyfile")) {
                PCDiffEntry modifiedFileDiff;
                Hashtable metadata;
                modifiedFileDiff = new PCDiffEntry(time, diffid, event);
                if ((metadata = PCloudAPI.resultOptHashtable(diff, "metadata")) == null) {
                    throw new NoSuchFieldException("no metadata field for "+event);
                }

                modifiedFileDiff.target = parseFile(metadata);

                // The merge only looks at the last entry already in diffs, which may itself be an
                // already-merged createfile. A createfile followed by several modifyfile events
                // for the same file therefore collapses into one entry.
                if (diffs.size() > 0) {
                    PCDiffEntry last = diffs.get(diffs.size()-1);
                    // Example: diffs ends with a createfile for fileId 7, hash 10, name
                    // "a.txt.part". A modifyfile for fileId 7 with hash 11 copies its time, name,
                    // hash and category into that entry and adds nothing. With equal hashes, and
                    // the create entry still named "a.txt.part", a rename to "a.txt" is folded in
                    // the same way. In every other case control falls through and the modifyfile
                    // entry is appended.
                    if (last.event.equals("createfile") &&
                            (last.target.fileId == modifiedFileDiff.target.fileId)) {
                        // if we already have create file event for that file
                        if (last.target.hash != modifiedFileDiff.target.hash) {
                            // hash changed - merge into the create entry
                            last.time = modifiedFileDiff.time;
                            last.target.name = modifiedFileDiff.target.name;
                            last.target.hash = modifiedFileDiff.target.hash;
                            last.target.category = modifiedFileDiff.target.category;
                            continue;
                        }

                        // This is reached only when the hash is unchanged. The check is on the
                        // stored create entry's name, so after one fold the name no longer ends in
                        // ".part", and later modifies with the same hash are appended as separate
                        // entries.
                        if (last.target.name.endsWith(".part")) {
                            // this is a .part to file rename, update the create entry in place
                            last.time = modifiedFileDiff.time;
                            last.target.name = modifiedFileDiff.target.name;
                            last.target.category = modifiedFileDiff.target.category;
                            continue;
                        }
                    }
                }
                diffs.add(modifiedFileDiff);
            } else if (event.equals("reset")) {
                // reset entries carry no payload, so target, shareRequest and user stay as the
                // PCDiffEntry constructor leaves them.
                diffs.add(new PCDiffEntry(time, diffid, event));
            } else if (event.equals("deletefolder")) {
                PCDiffEntry deletedFolderDiff;
                Hashtable metadata;
                deletedFolderDiff = new PCDiffEntry(time, diffid, event);
                if ((metadata = PCloudAPI.resultOptHashtable(diff, "metadata")) == null) {
                    throw new NoSuchFieldException("no metadata field for "+event);
                }
                deletedFolderDiff.target = parseFolder(metadata);
                diffs.add(deletedFolderDiff);
            } else if (event.equals("modifyfolder")) {
                PCDiffEntry modifyFolderDiff;
                Hashtable metadata;
                modifyFolderDiff = new PCDiffEntry(time, diffid, event);
                if ((metadata = PCloudAPI.resultOptHashtable(diff, "metadata")) == null) {
                    throw new NoSuchFieldException("no metadata field for "+event);
                }
                modifyFolderDiff.target = parseFolder(metadata);
                diffs.add(modifyFolderDiff);
            } else if (event.equals("requestsharein")) {
                // Every share event reads a "share" object through parseShare, which never returns
                // null for a non-null object. The request, accept, decline, cancel, remove and
                // modify variants, in and out, differ only in the event string stored on the
                // entry.
                PCDiffEntry shareRequestEntry;
                Hashtable share;

                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("declinedsharein")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;
                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("acceptedsharein")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;
                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("cancelledsharein")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;
                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);

            } else if (event.equals("removedsharein")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;

                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("removedshareout")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;

                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("requestshareout")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;
                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("acceptedshareout")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;

                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if(event.equals("declinedshareout")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;

                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("cancelledshareout")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;

                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("modifiedshareout") ||
                    event.equals("modifiedsharein")) {
                PCDiffEntry shareRequestEntry;
                Hashtable share;
                shareRequestEntry = new PCDiffEntry(time, diffid, event);
                if ((share = PCloudAPI.resultOptHashtable(diff, "share")) == null) {
                    throw new NoSuchFieldException("no share field for "+event);
                }
                shareRequestEntry.shareRequest = parseShare(share);
                diffs.add(shareRequestEntry);
            } else if (event.equals("modifyuserinfo")) {
                // parseUser returns null when a required user field is missing, so this entry is
                // still added, but with a null user.
                PCDiffEntry userinfoEntry;
                Hashtable userinfo;
                userinfoEntry = new PCDiffEntry(time, diffid, event);
                if ((userinfo = PCloudAPI.resultOptHashtable(diff, "userinfo")) == null) {
                    throw new NoSuchFieldException("no userinfo field for "+event);
                }
                userinfoEntry.user = parseUser(userinfo);
                diffs.add(userinfoEntry);
            } else {
                // Unrecognised event names are logged at debug level and dropped, so the result
                // can hold fewer entries than the response array.
                SLog.d("unknown event", event);
            }
        }

        return diffs;
    }

    /**
     * Rejects metadata only when isfolder is present and false. When the key is absent, the call
     * still fails inside parseFile on the missing isfolder field, so a returned PCFile always has
     * folderId set from "folderid".
     */
    public PCFile parseFolder(Object metadata) throws NoSuchFieldException {
        Boolean isFolder;
        if (((isFolder = PCloudAPI.resultOptBoolean(metadata, "isfolder")) != null) && (isFolder == false)) {
            throw new NoSuchFieldException("suplied folder is not folder or does not have is folder field at all");
        }
        return parseFile(metadata);
    }

    /**
     * Required fields are name, isfolder, folderid or fileid (depending on isfolder), icon,
     * ismine, created, modified, id, thumb and isshared; each missing one throws
     * NoSuchFieldException. Optional numeric and boolean fields are assigned only when present and
     * otherwise keep their PCFile defaults.
     */
    protected PCFile parseFile(Object metadata) throws NoSuchFieldException {
        Boolean isFolder;
        Long folderid, fileid, created, modified;
        String name;

        isFolder = PCloudAPI.resultOptBoolean(metadata, "isfolder");
        if ((name = PCloudAPI.resultOptString(metadata, "name")) == null) {
            throw new NoSuchFieldException("No name field provided!");
        }
        if (isFolder == null) {
            throw new NoSuchFieldException("No isfolder field provided!");
        }
        PCFile file = new PCFile(name, isFolder);

        // A folder record needs folderid and a file record needs fileid. Only the matching id is
        // set; the other keeps its PCFile default.
        if (isFolder) {
            if ((folderid = PCloudAPI.resultOptLong(metadata, "folderid")) == null) {
                throw new NoSuchFieldException("No folderid field provided!");
            }
            file.folderId = folderid;
        } else {
            if ((fileid = PCloudAPI.resultOptLong(metadata, "fileid")) == null) {
                throw new NoSuchFieldException("No folderid field provided!");
            }
            file.fileId = fileid;
        }

        Long icon = PCloudAPI.resultOptLong(metadata, "icon");
        if (icon == null) {
            throw new NoSuchFieldException("No icon field provided!");
        }
        file.icon = icon;

        Boolean isMine;
        if ((isMine = PCloudAPI.resultOptBoolean(metadata, "ismine")) == null) {
            throw new NoSuchFieldException("No isMine field provided!");
        }
        file.isMine = isMine;

        if ((created = PCloudAPI.resultOptLong(metadata, "created")) == null) {
            throw new NoSuchFieldException("No created field provided!");
        }
        file.created = created;

        if ((modified = PCloudAPI.resultOptLong(metadata, "modified")) == null) {
            throw new NoSuchFieldException("No modified field provided!");
        }
        file.modified = modified;

        if ((file.id = PCloudAPI.resultOptString(metadata, "id")) == null) {
            throw new NoSuchFieldException("No id field provided!");
        }

        Boolean isShared, thumb;
        if ((thumb = PCloudAPI.resultOptBoolean(metadata, "thumb")) == null) {
            throw new NoSuchFieldException("No thumb field provided!");
        }
        file.thumb = thumb;

        if ((isShared = PCloudAPI.resultOptBoolean(metadata, "isshared")) == null) {
            throw new NoSuchFieldException("No isShared field provided!");
        }
        file.isShared = isShared;

        Long size, parentfolder_id, hash, category, user_id;
        Boolean canRead, canModify, canCreate, canDelete, isdeleted;

        // contenttype, and below it artist, title and album, are assigned without a presence
        // check. An absent key leaves these fields null, which matches how missing strings are
        // detected above.
        file.contentType = PCloudAPI.resultOptString(metadata, "contenttype");

        if ((size = PCloudAPI.resultOptLong(metadata, "size")) != null) {
            file.size = size;
        }

        if ((parentfolder_id = PCloudAPI.resultOptLong(metadata, "parentfolderid")) != null) {
            file.parentfolder_id = parentfolder_id;
        }

        if ((hash = PCloudAPI.resultOptLong(metadata, "hash")) != null) {
            file.hash = hash;
        }

        if ((canRead = PCloudAPI.resultOptBoolean(metadata, "canread")) != null) {
            file.canRead = canRead;
        }

        if ((canModify = PCloudAPI.resultOptBoolean(metadata, "canmodify")) != null) {
            file.canModify = canModify;
        }

        if ((canCreate = PCloudAPI.resultOptBoolean(metadata, "cancreate")) != null) {
            file.canCreate = canCreate;
        }

        if ((canDelete = PCloudAPI.resultOptBoolean(metadata, "candelete")) != null) {
            file.canDelete = canDelete;
        }

        if ((isdeleted = PCloudAPI.resultOptBoolean(metadata, "isdeleted")) != null) {
            file.isDeleted = isdeleted;
        }

        if ((category = PCloudAPI.resultOptLong(metadata, "category")) != null) {
            // category arrives as a Long and is narrowed to int with a cast.
            file.category = (int) category.longValue();
        }
        if ((user_id = PCloudAPI.resultOptLong(metadata, "userid")) != null) {
            file.user_id = user_id;
        }

        Object[] contents;
        // Each child in "contents" must meet every required field itself. A failure in any nested
        // call propagates and aborts the parse of the parent and of the whole diff, and the files
        // list grows only here.
        if ((contents = PCloudAPI.resultOptArray(metadata, "contents")) != null) {
            for (int i = 0; i < contents.length; i++) {
                // recursive parse on child files
                file.files.add(parseFile(contents[i]));
            }
        }

        file.audioArtist = PCloudAPI.resultOptString(metadata, "artist");
        file.audioTitle = PCloudAPI.resultOptString(metadata, "title");
        file.audioAlbum = PCloudAPI.resultOptString(metadata, "album");

        return file;
    }

    /**
     * Reads the top-level "diffid" of the whole response rather than that of an entry, narrowed to
     * int with a cast.
     */
    public int parseLastDiff() throws NoSuchFieldException {
        Long lastDiffId;
        if ((lastDiffId = PCloudAPI.resultOptLong(response, "diffid")) == null) {
            throw new NoSuchFieldException("no diff id");
        }
        return (int) lastDiffId.longValue();
    }

    /**
     * Builds a share request leniently. A null argument throws IllegalArgumentException; otherwise
     * every key is optional, and an absent key leaves its field unset.
     */
    public PCShareRequest parseShare(Object sharedata) {
        if (sharedata == null) {
            throw new IllegalArgumentException("No sharedata provided to the parser");
        }
        PCShareRequest request = new PCShareRequest();
        request.folderId = PCloudAPI.resultOptLong(sharedata, "folderid");

        Long sharerequestid, shareid;
        Boolean canRead;

        if ((sharerequestid = PCloudAPI.resultOptLong(sharedata, "sharerequestid")) != null) {
            request.sharerequestid = sharerequestid;
        }

        if ((shareid = PCloudAPI.resultOptLong(sharedata, "shareid")) != null) {
            request.shareid = shareid;
        }

        // canmodify, cancreate and candelete are read only when canread is present, following the
        // rule in the comment below that these permissions arrive together.
        if (((canRead = PCloudAPI.resultOptBoolean(sharedata, "canread")) != null)) {
            // if we have permissions then we have all permissions
            request.canRead = canRead;
            request.canModify = PCloudAPI.resultOptBoolean(sharedata, "canmodify");
            request.canCreate = PCloudAPI.resultOptBoolean(sharedata, "cancreate");
            request.canDelete = PCloudAPI.resultOptBoolean(sharedata, "candelete");
        }

        Long created, expires;

        String frommail = PCloudAPI.resultOptString(sharedata, "frommail");
        String tomail = PCloudAPI.resultOptString(sharedata, "tomail");

        // Incoming and outgoing share records fill the same mail, name and userid fields, and the
        // from* or sharename key wins when both keys are present. For example, frommail "a" with
        // tomail "b" gives mail "a".
        if (frommail != null) {
            request.mail = frommail;
        } else if (tomail != null) {
            request.mail = tomail;
        }

        String sharename = PCloudAPI.resultOptString(sharedata, "sharename");
        String foldername = PCloudAPI.resultOptString(sharedata, "foldername");

        if (sharename != null) {
            request.name = sharename;
        } else if (foldername != null) {
            request.name = foldername;
        }

        Long fromUserId = PCloudAPI.resultOptLong(sharedata, "fromuserid");
        Long touserid = PCloudAPI.resultOptLong(sharedata, "touserid");

        if (((fromUserId) != null)) {
            request.userid = fromUserId;
        } else if (touserid != null) {
            request.userid = touserid;
        }

        if ((created = PCloudAPI.resultOptLong(sharedata, "created")) != null) {
            request.created = created;
        }

        if ((expires = PCloudAPI.resultOptLong(sharedata, "expires")) != null) {
            request.expires = expires;
        }

        return request;
    }

    /**
     * Unlike the other parsers, this one reports a missing required field (userid, email, quota,
     * usedquota or premium) by logging and returning null rather than throwing. The input is
     * printed through PCloudAPIDebug before any field is read.
     */
    public PCUser parseUser(Object userdata) {
        PCloudAPIDebug.print(userdata);
        PCUser user = new PCUser();
        Long userid, quota, usedQuota;
        Boolean premium;

        if ((userid = PCloudAPI.resultOptLong(userdata, "userid")) == null) {
            SLog.e("userid", "null");
            user = null;
            return user;
        }
        // userid is narrowed to int with a cast.
        user.userid = (int) userid.longValue();

        if ((user.email = PCloudAPI.resultOptString(userdata, "email")) == null) {
            SLog.e("email", "null");
            user = null;
            return user;
        }

        if ((quota = PCloudAPI.resultOptLong(userdata, "quota")) == null) {
            SLog.e("quota", "null");
            user = null;
            return user;
        }
        user.quota = quota;

        if ((usedQuota = PCloudAPI.resultOptLong(userdata, "usedquota")) == null) {
            SLog.e("usedQuota", "null");
            user = null;
            return user;
        }
        user.usedQuota = usedQuota;

        if ((premium = PCloudAPI.resultOptBoolean(userdata, "premium")) == null) {
            SLog.e("premium", "null");
            user = null;
            return user;
        }
        user.premium = premium;

        Long premiumexpires;
        Boolean emailVerified;
        String lang;

        if ((premiumexpires = PCloudAPI.resultOptLong(userdata, "premiumexpires")) != null) {
            // premiumexpires is kept as the decimal string of the Long, so 12345 becomes "12345".
            user.premiumexpires = String.valueOf(premiumexpires);
        }

        if ((emailVerified = PCloudAPI.resultOptBoolean(userdata, "emailverified")) != null) {
            user.emailverified = emailVerified;
        }

        if ((lang = PCloudAPI.resultOptString(userdata, "language")) != null) {
            user.lang = lang;
        }

        return user;
    }

    /**
     * Groups PCDiffEntry values into lists under a Long key. The added put overloads HashMap.put
     * rather than overriding it, so calling put with a list value still replaces the whole list
     * for that key.
     */
    private class RecentHistoryMap extends HashMap<Long, ArrayList<PCDiffEntry>> {

        public void put(Long key, PCDiffEntry value) {
            // The first put for a key creates a one-element list and stores it. Later puts append
            // to that stored list in place, which keeps insertion order per key.
            ArrayList<PCDiffEntry> recentfoldermodifications = get(key);
            if (recentfoldermodifications == null) {
                recentfoldermodifications = new ArrayList<PCDiffEntry>();
                recentfoldermodifications.add(value);
                super.put(key, recentfoldermodifications);
            } else {
                recentfoldermodifications.add(value);
            }
        }

    }
}
