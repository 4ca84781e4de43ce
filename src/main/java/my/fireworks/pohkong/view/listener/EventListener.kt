/*
 * Callbacks for tapping an event, passing its image view and bitmap, and for sorting by category.
 */
package my.fireworks.pohkong.view.listener

import android.graphics.Bitmap
import android.widget.ImageView

interface EventListener {
    fun onClickEvent(pos: Int, imageView: ImageView, imageUrl: Bitmap)
    fun onClickSort(category: Int)
}
