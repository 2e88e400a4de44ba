/*
 * Stand-in for the SwipeToLoadLayout library, which no registry here serves: told when a pull
 * down asks for a refresh.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
