/*
 * Callback for a tapped members' news item, handing over its rounded-corner image view and bitmap.
 */
package my.fireworks.pohkong.view.listener

import android.graphics.Bitmap
import my.fireworks.pohkong.util.RoundRectCornerImageView

interface MembersNewsListener {
    fun onClickMembersNews(pos: Int, imageView: RoundRectCornerImageView, imageUrl: Bitmap)
}
