/*
 * Lets a row holder or an adapter accept the callback for restore clicks, or clear it with null.
 */
package com.jallevo.navigation.trash.adapter;

import android.support.annotation.Nullable;

interface RestorableItemHolder {

    void setRestoreClickListener(@Nullable RestoreClickListener restoreClickListener);
}
