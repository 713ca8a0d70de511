/*
 * Contract for adapters that save and restore their state through a Parcelable.
 */
package com.jallevo.library.navigation.selection;

import android.os.Parcelable;

public interface SaveStateAdapter {

    Parcelable saveInstanceState();

    void restoreInstanceState(Parcelable parcelable);
}
