/*
 * Stand-in for the SimpleSwipeMenuLayout library (io.sulek.ssml, not served by any registry): told
 * whether a swipe left the menu open.
 */
package io.sulek.ssml;

public interface OnSwipeListener {
    void onSwipe(boolean isExpanded);
}
