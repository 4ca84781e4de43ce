/*
 * Wraps the Google Maps fragment so a parent can learn when the user touches the map. onCreateView
 * lays a full-size transparent TouchableWrapper over the map's own view. Its dispatchTouchEvent
 * calls the listener stored by setListener on press and release, then lets the event carry on, so
 * the map still pans and zooms.
 */
package my.fireworks.pohkong.ui.aboutus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.maps.SupportMapFragment

class customMap : SupportMapFragment() {

    private var mListener: OnTouchListener? = null

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView = super.onCreateView(layoutInflater, container, savedInstanceState)
        // activity!! throws if the fragment is not attached when its view is created.
        val touchView = TouchableWrapper(activity!!)
        touchView.setBackgroundColor(resources.getColor(android.R.color.transparent))
        (mView as ViewGroup).addView(
            touchView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return mView
    }

    interface OnTouchListener {
        fun onTouch()
    }

    fun setListener(listener: OnTouchListener) {
        mListener = listener
    }

    // Transparent overlay that reports down and up touches on the map to the listener
    inner class TouchableWrapper(
        context: Context
    ) :
        FrameLayout(context) {

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // setListener must run before the first touch, because mListener!! throws when
                    // no listener is set.
                    mListener!!.onTouch()
                }
                MotionEvent.ACTION_UP -> {
                    mListener!!.onTouch()
                }
            }
            // The wrapper has no children or click handling, so super returns false on ACTION_DOWN
            // and the gesture goes on to the map view beneath.
            return super.dispatchTouchEvent(ev)
        }
    }
}
