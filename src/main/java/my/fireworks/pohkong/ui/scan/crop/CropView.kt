/*
 * Gives the crop presenter the picture view, the corner-selection overlay and the view for the
 * cropped result.
 */
package my.fireworks.pohkong.ui.scan.crop

import android.widget.ImageView
import my.fireworks.pohkong.ui.scan.view.PaperRectangle

interface CropView {
  interface Proxy {
    
    fun getPaper(): ImageView
    fun getPaperRect(): PaperRectangle
    fun getCroppedPaper(): ImageView

  }
}
