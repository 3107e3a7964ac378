/*
 * Callback reporting a click on a list item by its position.
 */
package com.bellabex.cloudwarehouse.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
