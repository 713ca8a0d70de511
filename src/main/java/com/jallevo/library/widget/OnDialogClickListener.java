/*
 * Callback a host implements to receive button clicks, with the fragment tag and the button
 * pressed.
 */
package com.jallevo.library.widget;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface OnDialogClickListener {
    void onClick(@NonNull DialogInterface dialogInterface, @Nullable String tag, int which);
}
