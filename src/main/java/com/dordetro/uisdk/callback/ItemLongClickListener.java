/*
 * Callback for a long-pressed list item, given its position and the item.
 */
package com.dordetro.uisdk.callback;

public interface ItemLongClickListener<T> {
    void onItemLongClick(int position, T t);
}
