/*
 * Callback for a tapped wallet item, with its image view and bitmap.
 */
package my.fireworks.pohkong.view.listener

import android.graphics.Bitmap
import android.widget.ImageView

interface MultiWalletListener {
    fun onClickMultiWallet(pos: Int, imageView: ImageView, imageUrl: Bitmap)
}
