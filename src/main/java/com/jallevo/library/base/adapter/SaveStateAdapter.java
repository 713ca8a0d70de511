/*
 * Adapter state round trip: saveInstanceState yields a non-null Parcelable that
 * restoreInstanceState later takes back.
 */
package com.jallevo.library.base.adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;

public interface SaveStateAdapter {
    void restoreInstanceState(@NonNull Parcelable parcelable);

    @NonNull
    Parcelable saveInstanceState();
}
