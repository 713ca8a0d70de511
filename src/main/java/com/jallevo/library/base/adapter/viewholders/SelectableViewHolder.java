/*
 * Contract for rows that track whether selection is allowed and whether they are selected.
 */
package com.jallevo.library.base.adapter.viewholders;

public interface SelectableViewHolder {

    void setSelected(boolean selected);

    void setSelectable(boolean selectable);

    boolean isSelectable();

    boolean isSelected();
}
