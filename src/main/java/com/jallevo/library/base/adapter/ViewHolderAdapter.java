/*
 * Adapter contract in two steps: create a holder for a view type, then bind a holder to a
 * position.
 */
package com.jallevo.library.base.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.jallevo.library.base.adapter.viewholders.ViewHolder;

public interface ViewHolderAdapter<VH extends ViewHolder> extends Adapter {


    @NonNull
    VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    void onBindViewHolder(@NonNull VH holder, int position);

}
