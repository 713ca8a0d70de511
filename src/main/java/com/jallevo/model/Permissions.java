/*
 * Access rights on a container, with no fields: writeToParcel writes nothing and the parcel
 * constructor reads nothing, so a parceled instance comes back as an empty one.
 */
package com.jallevo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Access rights on a container, carried in its attributes.
 */
public class Permissions implements Parcelable {

    public Permissions() {
    }

    protected Permissions(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; newArray only allocates the array
     * and leaves every slot null.
     */
    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
