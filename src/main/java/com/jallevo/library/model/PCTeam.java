package com.jallevo.library.model;

import java.io.Serializable;

/**
 * A team of a business account, as the server lists it and the local database keeps it.
 */
public class PCTeam implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name = "";
    private String modified = "";
    private String created = "";
    private boolean canShare;
    private boolean canModify;
    private boolean canInvite;
    private boolean active;
    private long invites;

    public long getId() {
        return id;
    }

    /**
     * A missing value (null) counts as 0.
     */
    public void setId(Long id) {
        this.id = id != null ? id : 0L;
    }

    public String getName() {
        return name;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    public String getModified() {
        return modified;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setModified(String modified) {
        this.modified = modified != null ? modified : "";
    }

    public String getCreated() {
        return created;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setCreated(String created) {
        this.created = created != null ? created : "";
    }

    public boolean isCanShare() {
        return canShare;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setCanShare(Boolean canShare) {
        this.canShare = canShare != null && canShare;
    }

    public boolean isCanModify() {
        return canModify;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setCanModify(Boolean canModify) {
        this.canModify = canModify != null && canModify;
    }

    public boolean isCanInvite() {
        return canInvite;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setCanInvite(Boolean canInvite) {
        this.canInvite = canInvite != null && canInvite;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setActive(Boolean active) {
        this.active = active != null && active;
    }

    public long getInvites() {
        return invites;
    }

    public void setInvites(long invites) {
        this.invites = invites;
    }


}
