/*
 * Holds one notification as read-only values: each field carries a ParameterValue key and is read
 * through an accessor, with no setters on the class itself. New instances come from Builder, and
 * newBuilder copies an existing notification into a Builder so a changed copy can be built while
 * the original stays as it was.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

public class PCNotification {
    @ParameterValue("notificationid")
    private long id;
    @ParameterValue("notification")
    private String text;
    @ParameterValue("action")
    private String action;
    @ParameterValue("mtime")
    private long created;
    /**
     * Note the keys: type is tagged with "id", while the notification's own id uses
     * "notificationid".
     */
    @ParameterValue("id")
    private int type;
    @ParameterValue("isnew")
    private boolean isNew;
    @ParameterValue("iconid")
    private int iconId = -1;
    @ParameterValue("folderid")
    private long folderId = -1;
    @ParameterValue("url")
    private String url;
    @ParameterValue("sharerequestid")
    private long shareRequestId = -1;
    @ParameterValue("parentfolderid")
    private long parentFolderId = -1;
    @ParameterValue("fileid")
    private long fileId = -1;
    @ParameterValue("thumb")
    private FileLink thumbnailLink;

    /**
     * Private, so in plain Java code only Builder creates instances; this one leaves every field
     * at its declared default.
     */
    private PCNotification(){}

    private PCNotification(Builder builder){
        id = builder.id;
        text = builder.text;
        action = builder.action;
        created = builder.created;
        type = builder.type;
        isNew = builder.isNew;
        iconId = builder.iconId;
        folderId = builder.folderId;
        url = builder.url;
        shareRequestId = builder.shareRequestId;
        parentFolderId = builder.parentFolderId;
        fileId = builder.fileId;
        thumbnailLink = builder.thumbnailLink;
    }

    public long id() {
        return id;
    }

    public String text() {
        return text;
    }

    public String action() {
        return action;
    }

    /**
     * Returns the isNew flag boxed as a Boolean; it is never null because isNew is a primitive.
     */
    public Boolean isUnread() {
        return isNew;
    }

    public long created() {
        return created;
    }

    public int iconId() {
        return iconId;
    }

    public long folderId() {
        return folderId;
    }

    public String url() {
        return url;
    }

    public long parentFolderId() {
        return parentFolderId;
    }

    public long fileId() {
        return fileId;
    }

    public int type() {
        return type;
    }

    public long shareRequestId() {
        return shareRequestId;
    }

    public FileLink thumbnailLink() {
        return thumbnailLink;
    }

    /**
     * Calls on the returned Builder do not change this instance, though both refer to the same
     * FileLink object.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Fields start at Java defaults, so a fresh Builder gives 0 for iconId, folderId,
     * shareRequestId, parentFolderId and fileId where the class itself defaults to -1; code that
     * tests for -1 sees 0 unless the setter was called.
     */
    public static class Builder {
        private long id;
        private String text;
        private String action;
        private long created;
        private int type;
        private boolean isNew;
        private int iconId;
        private long folderId;
        private String url;
        private long shareRequestId;
        private long parentFolderId;
        private long fileId;
        private FileLink thumbnailLink;

        public Builder(){}

        /**
         * Copies all thirteen fields; thumbnailLink is the same object, not a copy.
         */
        public Builder(PCNotification notification) {
            this.id = notification.id;
            this.text = notification.text;
            this.action = notification.action;
            this.created = notification.created;
            this.type = notification.type;
            this.isNew = notification.isNew;
            this.iconId = notification.iconId;
            this.folderId = notification.folderId;
            this.url = notification.url;
            this.shareRequestId = notification.shareRequestId;
            this.parentFolderId = notification.parentFolderId;
            this.fileId = notification.fileId;
            this.thumbnailLink = notification.thumbnailLink;
        }

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setId(5).setIsUnread(true).build().
         */
        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setCreated(long created) {
            this.created = created;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setIsUnread(boolean isUnread) {
            this.isNew = isUnread;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setShareRequestId(long shareRequestId) {
            this.shareRequestId = shareRequestId;
            return this;
        }

        public Builder setParentFolderId(long parentFolderId) {
            this.parentFolderId = parentFolderId;
            return this;
        }

        public Builder setFileId(long fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setThumbnailLink(FileLink thumbnailLink) {
            this.thumbnailLink = thumbnailLink;
            return this;
        }

        /**
         * Each call makes a new PCNotification from the Builder's current values, so one Builder
         * can produce several instances.
         */
        public PCNotification build(){
            return new PCNotification(this);
        }
    }

}
