/*
 * Read access to the currently selected items, declared never null.
 */
package com.jallevo.library.base.selection;

import android.support.annotation.NonNull;

import java.util.Collection;

public interface SelectionHolder<T> {

    @NonNull
    Collection<T> getSelection();
}
