package com.jallevo.autoupload.media;

import java.io.File;

/**
 * Holds one scanned file with its raw type string, its modification time and its Image/Video
 * category. The fields are set only in the constructor.
 */
public class Media {
    private File file;
    private String type;
    private long dateModified;
    private Type mediaType;

    public Media(File file, String type, long dateModified, Type mediaType) {
        this.file = file;
        this.type = type;
        this.mediaType = mediaType;
        this.dateModified = dateModified;
    }

    public String getType() {
        return type;
    }

    public File getFile() {
        return file;
    }

    public long getDateModified() {
        return dateModified;
    }

    /**
     * Returns the Image/Video category, which is separate from the free-form string returned by
     * getType.
     */
    public Type getMedType() {
        return mediaType;
    }

    @Override
    public String toString() {
        return "Media{" +
                "mediaType=" + mediaType +
                ", type='" + type + '\'' +
                ", dateModified=" + dateModified +
                ", file=" + file +
                '}';
    }

    public enum Type {
        Image, Video;

        /**
         * Returns the type of media based on the MIME type
         *
         * @param mimeType MIME type as an x-y type, eg. video/mp4
         * @return The type of the media as Video or Image
         * @throws IllegalArgumentException on "null" or invalid MIME type
         */

        public static Type forMimeType(String mimeType) throws IllegalArgumentException {
            if (mimeType == null) throw new IllegalArgumentException("NULL MIME type provided");
            Type ret;
            // Only the prefix is checked, and case matters, so "imagery" maps to Image while
            // "IMAGE/PNG" is rejected.
            if (mimeType.startsWith("image")) {
                ret = Image;
            } else if (mimeType.startsWith("video")) {
                ret = Video;
            } else {
                throw new IllegalArgumentException("Invalid MIME type provided: " + mimeType);
            }
            return ret;
        }
    }
}
