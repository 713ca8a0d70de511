package com.jallevo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the attribute sets of cloud entries. Subclasses write their own fields after the ones
 * of this class and read them back in the same order from their own readFromParcel.
 */
public abstract class Attributes implements Parcelable {

    /**
     * Reads nothing itself: each subclass constructor calls readFromParcel once, which reaches
     * this class through super.readFromParcel.
     */
    protected Attributes(Parcel source) {
    }

    protected void readFromParcel(Parcel source) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
