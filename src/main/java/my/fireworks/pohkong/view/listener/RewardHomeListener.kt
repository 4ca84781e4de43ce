/*
 * Callback for a tapped reward on home, with its image view and bitmap.
 */
package my.fireworks.pohkong.view.listener

import android.graphics.Bitmap
import android.widget.ImageView

interface RewardHomeListener {
    fun onClickReward(pos: Int, imageView: ImageView, imageUrl: Bitmap)
}
