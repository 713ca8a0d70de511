/*
 * Minimal holder that pairs an item view with a mutable position, which stays at NO_POSITION until
 * set and is read back through getAdapterPosition.
 */
package com.jallevo.library.base.adapter.viewholders;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewHolder {
    public static final int NO_POSITION = -1;
    public final View itemView;
    public int position = NO_POSITION;

    protected ViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }

     int getAdapterPosition() {
        return this.position;
    }
}
