package my.fireworks.pohkong.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose paging by swipe can be switched off; pages can still be changed in code or by
 * tabs.
 */
class SwipeLockViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var swipePagingEnabled = true

    fun setSwipePagingEnabled(enabled: Boolean) {
        swipePagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return swipePagingEnabled && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return swipePagingEnabled && super.onTouchEvent(ev)
    }
}
