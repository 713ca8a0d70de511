/*
 * Serializable model of a business share, covering the folder shared, the sending user, the
 * receiving user or team, the share name and its permissions. Most fields carry a parameter key.
 * All permission getters and setters read and write one nested Permissions object, which starts
 * with every right granted. The incoming flag has no key and changes only through setIncoming.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

import java.io.Serializable;

public class PCBAShare implements Serializable {

    private static final long serialVersionUID = 4725336197764435384L;

    /**
     * Rights for one share. Each defaults to true, so a freshly built share grants everything
     * until told otherwise.
     */
    private static class Permissions implements Serializable {
        /**
         * Can modify the file/folder
         */
        @ParameterValue("canmodify")
        private boolean canModify = true;

        /**
         * Can create files/folders in the folder
         */
        @ParameterValue("cancreate")
        private boolean canCreate = true;

        /**
         * Can delete the file/folder
         */
        @ParameterValue("candelete")
        private boolean canDelete = true;

        /**
         * Can read the file/folder
         */
        @ParameterValue("canread")
        private boolean canRead = true;

        /**
         * Can manage the file/folder sharing – add/remove shares, etc
         */
        @ParameterValue("canmanage")
        private boolean canManage = true;

        /**
         * Counts only the rights that change content. For example, canModify false, canCreate
         * false and canDelete true give true, while canRead and canManage are ignored.
         */
        private boolean hasEditPermissions() {
            return canModify || canCreate || canDelete;
        }
    }

    /**
     * The creation value is read from the "shared" key, not "created".
     */
    @ParameterValue("shared")
    private long created;

    @ParameterValue("folderid")
    private long folderId;

    @ParameterValue("fromuserid")
    private long fromUserId;

    @ParameterValue("touserid")
    private long toUserId;

    @ParameterValue("toteamid")
    private long toTeamId;

    @ParameterValue("shareid")
    private long shareId;

    // true for incoming / false for outgoing shares
    private boolean incomming = true;

    // id of the folder's owner
    @ParameterValue("folderownerid")
    private long folderownerid = -1;

    /**
     * Starts as an empty string rather than null, so getShareName returns "" until a name is set.
     */
    @ParameterValue("sharename")
    private String shareName = "";
    /**
     * The user and team flags both start false and are set independently of each other.
     */
    @ParameterValue("user")
    private boolean user = false;
    @ParameterValue("team")
    private boolean team = false;

    /**
     * Built eagerly with the object, so every permission starts granted even before parsing.
     */
    @ParameterValue("permissions")
    private Permissions permissions = new Permissions();

    public boolean hasEditPermissions() {
        return permissions.hasEditPermissions();
    }

    /**
     * Defaults to true, so an outgoing share reads as incoming until setIncoming(false) is called.
     */
    public boolean isIncomming() {
        return this.incomming;
    }

    public void setIncoming(boolean incomming) {
        this.incomming = incomming;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String name) {
        this.shareName = name;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * These permission accessors read and write the nested Permissions object instead of fields of
     * their own, so a change here also changes the result of hasEditPermissions.
     */
    public boolean isCanModify() {
        return permissions.canModify;
    }

    public void setCanModify(boolean canModify) {
        this.permissions.canModify = canModify;
    }

    public boolean isCanCreate() {
        return permissions.canCreate;
    }

    public void setCanCreate(boolean canCreate) {
        this.permissions.canCreate = canCreate;
    }

    public boolean isCanDelete() {
        return permissions.canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.permissions.canDelete = canDelete;
    }

    public boolean isCanRead() {
        return permissions.canRead;
    }

    public void setCanRead(boolean canRead) {
        this.permissions.canRead = canRead;
    }

    public boolean isCanManage() {
        return permissions.canManage;
    }

    public void setCanManage(boolean canManage) {
        this.permissions.canManage = canManage;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getToTeamId() {
        return toTeamId;
    }

    public void setToTeamId(long toTeamId) {
        this.toTeamId = toTeamId;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public boolean isTeam() {
        return team;
    }

    public void setTeam(boolean team) {
        this.team = team;
    }

    /**
     * Returns -1 when no folder owner has been set.
     */
    public long getFolderownerid() {
        return folderownerid;
    }

    public void setFolderownerid(long folderOwnerId) {
        this.folderownerid = folderOwnerId;
    }
}
