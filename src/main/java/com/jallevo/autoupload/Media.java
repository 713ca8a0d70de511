/*
 * Holds one media file picked for auto upload: the file, its MIME type string, its modification
 * time and its category. Type.forMimeType derives the category from the MIME prefix, and the
 * result is passed into the constructor next to the original string.
 */
package com.jallevo.autoupload;

import java.io.File;

public class Media {

    private File file;
    private String type;
    private Type mediaType;

    private long dateModified;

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
     * Returns the Image or Video category, while getType returns the full MIME string it came
     * from.
     */
    public Type getMedType(){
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
         * Matching is by case-sensitive prefix: "image/jpeg" gives Image, "video/mp4" gives Video,
         * and "audio/mpeg" or null throws IllegalArgumentException.
         */
        public static Type forMimeType(String mimeType) throws IllegalArgumentException {
            Type type;
            if (mimeType == null) throw new IllegalArgumentException("NULL MIME type provided");
            if (mimeType.startsWith("image")) {
                type = Type.Image;
            } else if(mimeType.startsWith("video")){
                type = Type.Video;
            }else{
                throw new IllegalArgumentException("Invalid MIME type provided: " + mimeType);
            }
            return type;
        }
    }
}
