package my.fireworks.pohkong.ui.scan.processor

import org.opencv.core.Point
import org.opencv.core.Size

/**
 * The four corners of a receipt in a picture of the given size, in that picture's own pixel
 * coordinates: top-left, top-right, bottom-right, bottom-left.
 */
data class Corners(val corners: List<Point>, val size: Size)
