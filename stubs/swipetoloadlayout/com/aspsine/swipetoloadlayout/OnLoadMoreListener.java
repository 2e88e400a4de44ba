/*
 * Stand-in for the SwipeToLoadLayout library, which no registry here serves: told when a pull up
 * at the end of the list asks for more.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
