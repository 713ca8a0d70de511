/*
 * A Parcelable type with no fields: it reports no special contents and writes nothing to the
 * parcel.
 */
package com.jallevo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentType implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
