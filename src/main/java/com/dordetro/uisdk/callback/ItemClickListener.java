/*
 * Callback for a tapped list item, given its position and the item.
 */
package com.dordetro.uisdk.callback;

public interface ItemClickListener<T> {
    void onItemClick(int position, T t);
}
