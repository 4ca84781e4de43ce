/*
 * Callbacks for a tapped reward, with its image view and bitmap, and for a category.
 */
package my.fireworks.pohkong.view.listener

import android.graphics.Bitmap
import android.widget.ImageView

interface RewardListener {
    fun onClickReward(pos: Int, imageView: ImageView, imageUrl: Bitmap)
    fun onClickCategory(pos: Int)
}
