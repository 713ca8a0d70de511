/*
 * Callback that receives the adapter position of a row whose restore action was chosen.
 */
package com.jallevo.navigation.trash.adapter;

public interface RestoreClickListener {
    void onRestoreClicked(int position);
}
