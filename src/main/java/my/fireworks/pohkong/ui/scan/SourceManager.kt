package my.fireworks.pohkong.ui.scan

import my.fireworks.pohkong.ui.scan.processor.Corners
import org.opencv.core.Mat

/**
 * Holds the last picture the scan screens took, upright, and the receipt corners found in it.
 * CropPresenter reads both when no bitmap is handed to it.
 */
object SourceManager {
    var pic: Mat? = null
    var corners: Corners? = null
}
