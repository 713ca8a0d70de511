/*
 * Contract for holders that fill their views from a single item of type T.
 */
package com.jallevo.library.base.adapter.viewholders;

public interface BindableViewHolder<T> {

    void onBind(T item);
}
