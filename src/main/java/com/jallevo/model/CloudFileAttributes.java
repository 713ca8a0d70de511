/*
 * Holds a cloud file's attributes, which are the base Attributes fields plus a flag for whether a
 * thumbnail exists, and moves them through an Android Parcel. The no-argument constructor passes a
 * null parcel so readFromParcel sets defaults, the parcel constructor reads stored values, and
 * CREATOR lets the platform rebuild instances.
 */
package com.jallevo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudFileAttributes extends Attributes {

    private boolean thumb;

    public CloudFileAttributes() {
        super(null);
        readFromParcel(null);
    }

    public CloudFileAttributes(Parcel source) {
        super(source);
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, so readFromParcel must read the base fields first and
        // then this int.
        dest.writeInt(thumb ? 1 : 0);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        if (source != null) {
            thumb = source.readInt() == 1;
        } else {
            thumb = false;
        }
    }

    public static final Parcelable.Creator<CloudFileAttributes> CREATOR = new Parcelable.Creator<CloudFileAttributes>() {
        @Override
        public CloudFileAttributes createFromParcel(Parcel source) {
            return new CloudFileAttributes(source);
        }

        @Override
        public CloudFileAttributes[] newArray(int size) {
            return new CloudFileAttributes[size];
        }
    };

    public boolean hasThumb() {
        return thumb;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }
}
