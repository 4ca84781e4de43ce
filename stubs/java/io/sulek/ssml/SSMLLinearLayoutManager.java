/*
 * Stand-in for the SimpleSwipeMenuLayout library (io.sulek.ssml, not served by any registry): the
 * vertical list manager for rows holding a SimpleSwipeMenuLayout. The rows claim their horizontal
 * drags themselves (requestDisallowInterceptTouchEvent), so a plain LinearLayoutManager does.
 */
package io.sulek.ssml;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SSMLLinearLayoutManager extends LinearLayoutManager {

    public SSMLLinearLayoutManager(Context context) {
        super(context);
    }
}
