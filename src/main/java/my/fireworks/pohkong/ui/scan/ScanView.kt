package my.fireworks.pohkong.ui.scan

import android.view.Display
import android.view.SurfaceView
import my.fireworks.pohkong.ui.scan.view.PaperRectangle

interface ScanView {
  /**
   * Lets the scan presenters reach the camera screen's views without knowing its layout.
   */
  interface Proxy {

    fun exit()
    fun getDisplay(): Display
    fun getSurfaceView(): SurfaceView
    fun getPaperRect(): PaperRectangle

  }
}
