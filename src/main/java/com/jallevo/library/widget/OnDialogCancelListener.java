/*
 * Callback a host implements to learn, with the fragment tag, that a dialog was cancelled.
 */
package com.jallevo.library.widget;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface OnDialogCancelListener {
    void onCancel(@NonNull DialogInterface dialogInterface, @Nullable String tag);
}
