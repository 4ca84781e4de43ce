/*
 * Callbacks for tapping a news item, with its image view and bitmap, or a news category.
 */
package my.fireworks.pohkong.view.listener

import android.graphics.Bitmap
import my.fireworks.pohkong.util.RoundRectCornerImageView

interface NewsListener {
    fun onClickNews(pos: Int, imageView: RoundRectCornerImageView, imageUrl: Bitmap)
    fun onClickNewsCategory(pos: Int)
}
