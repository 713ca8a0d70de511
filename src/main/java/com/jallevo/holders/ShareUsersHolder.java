package com.jallevo.holders;

import java.io.Serializable;

/**
 * One row of the share screens: a regular share (or share request) or a business share, with
 * the folder, the sender and the receiver (a user or a team) and the permissions.
 * count is the number of shares that were aggregated into this row for the same folder; it
 * starts at one.
 */
public class ShareUsersHolder implements Serializable {

    private long id;
    private long folderId;
    private String name;
    private String displayName;
    private String owner;

    private long fromUserId;
    private long toUserId;
    private long toTeamId;

    private boolean isBusiness;
    private boolean isUser;
    private boolean isIncoming;
    private boolean isPending;

    private boolean canRead;
    private boolean canCreate;
    private boolean canModify;
    private boolean canDelete;
    private boolean canManage;

    private int count = 1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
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

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }

    /**
     * For business shares: true when the receiver is a user, false when it is a team.
     */
    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public boolean isIncoming() {
        return isIncoming;
    }

    public void setIsIncoming(boolean incoming) {
        isIncoming = incoming;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setIsPending(boolean pending) {
        isPending = pending;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public boolean hasManagePermissions() {
        return canManage;
    }

    /**
     * Edit means any of create, modify and delete.
     */
    public boolean hasEditPermissions() {
        return canCreate || canModify || canDelete;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
