/*
 * Write side of a selection: sets one item's selected state.
 */
package com.jallevo.library.base.selection;

import android.support.annotation.NonNull;

public interface Selector<T> {

    boolean setSelected(@NonNull T item, boolean selected);
}
