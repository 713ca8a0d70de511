/*
 * Implements ListView getView recycling with view holders. A fresh row gets a new holder stored in
 * its tag, and a recycled row reuses its tagged holder. The position is then recorded and the row
 * is bound.
 */
package com.jallevo.library.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.viewholders.ViewHolder;

public class ViewHolderAdapterBinder<VH extends ViewHolder> {

   public final View getView(int position, View convertView, ViewGroup parent, ViewHolderAdapter<VH> adapter) {
       VH holder;
       if (convertView == null) {
           holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
           holder.itemView.setTag(R.id.viewholder_adapter_holder_key, holder);
       } else {
           // convertView is expected to be a row this binder created, since only those rows carry
           // the holder tag.
           holder = (VH) convertView.getTag(R.id.viewholder_adapter_holder_key);
       }

       // The position is stored on the holder before binding, so the bind step and later listeners
       // can read the row's current position.
       holder.position = position;
       adapter.onBindViewHolder(holder, position);

       return holder.itemView;
   }
}
