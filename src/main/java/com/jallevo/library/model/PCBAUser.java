package com.jallevo.library.model;

import java.io.Serializable;

/**
 * A user of a business account, as the server lists it and the local database keeps it. The avatar is kept as its URL.
 */
public class PCBAUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String email = "";
    private String assigned = "";
    private String lastActivity = "";
    private String position = "";
    private String firstName = "";
    private String lastName = "";
    private boolean owner;
    private boolean canModify;
    private boolean canShare;
    private boolean canResetPassword;
    private boolean canModifySettings;
    private boolean active;
    private boolean frozen;
    private String avatar = "";

    public long getId() {
        return id;
    }

    /**
     * A missing value (null) counts as 0.
     */
    public void setId(Long id) {
        this.id = id != null ? id : 0L;
    }

    public String getEmail() {
        return email;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setEmail(String email) {
        this.email = email != null ? email : "";
    }

    public String getAssigned() {
        return assigned;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setAssigned(String assigned) {
        this.assigned = assigned != null ? assigned : "";
    }

    public String getLastActivity() {
        return lastActivity;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity != null ? lastActivity : "";
    }

    public String getPosition() {
        return position;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setPosition(String position) {
        this.position = position != null ? position : "";
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName != null ? firstName : "";
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName != null ? lastName : "";
    }

    public boolean isOwner() {
        return owner;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setOwner(Boolean owner) {
        this.owner = owner != null && owner;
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

    public boolean isCanShare() {
        return canShare;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setCanShare(Boolean canShare) {
        this.canShare = canShare != null && canShare;
    }

    public boolean isCanResetPassword() {
        return canResetPassword;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setCanResetPassword(Boolean canResetPassword) {
        this.canResetPassword = canResetPassword != null && canResetPassword;
    }

    public boolean isCanModifySettings() {
        return canModifySettings;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setCanModifySettings(Boolean canModifySettings) {
        this.canModifySettings = canModifySettings != null && canModifySettings;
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

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setFrozen(Boolean frozen) {
        this.frozen = frozen != null && frozen;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * A missing value (null) is kept as an empty text, so it can be stored as it is.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar != null ? avatar : "";
    }


}
