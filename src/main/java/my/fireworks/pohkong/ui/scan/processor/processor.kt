package my.fireworks.pohkong.ui.scan.processor

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

// Pictures are searched at most this many pixels on their longer side; smaller is faster and
// leaves out the fine print, so the paper's own edge stands out.
private const val SEARCH_SIDE = 600.0

// An outline smaller than this share of the picture is not taken for the receipt.
private const val MIN_AREA = 0.1

/**
 * Finds the receipt in a picture (grey, RGB or RGBA): grey, blur, Canny edges, then the largest
 * outline that approxPolyDP reduces to four convex corners. Null when there is none.
 */
fun processPicture(picture: Mat): Corners? {
    val scale = minOf(1.0, SEARCH_SIDE / max(picture.width(), picture.height()))
    val gray = Mat()
    when (picture.channels()) {
        4 -> Imgproc.cvtColor(picture, gray, Imgproc.COLOR_RGBA2GRAY)
        3 -> Imgproc.cvtColor(picture, gray, Imgproc.COLOR_RGB2GRAY)
        else -> picture.copyTo(gray)
    }
    if (scale < 1.0) Imgproc.resize(gray, gray, Size(), scale, scale, Imgproc.INTER_AREA)
    Imgproc.GaussianBlur(gray, gray, Size(5.0, 5.0), 0.0)
    val edges = Mat()
    Imgproc.Canny(gray, edges, 75.0, 200.0)
    // Closes small gaps, so the paper's edge makes one outline
    Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(3.0, 3.0)))
    val contours = ArrayList<MatOfPoint>()
    val hierarchy = Mat()
    Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)
    val minArea = gray.size().area() * MIN_AREA
    gray.release()
    edges.release()
    hierarchy.release()

    var found: List<Point>? = null
    for (contour in contours.sortedByDescending { Imgproc.contourArea(it) }) {
        if (Imgproc.contourArea(contour) < minArea) break
        val curve = MatOfPoint2f(*contour.toArray())
        val approx = MatOfPoint2f()
        Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
        val points = approx.toArray()
        curve.release()
        approx.release()
        if (points.size == 4 && Imgproc.isContourConvex(MatOfPoint(*points))) {
            found = points.map {
                Point((it.x / scale).coerceIn(0.0, picture.width() - 1.0),
                        (it.y / scale).coerceIn(0.0, picture.height() - 1.0))
            }
            break
        }
    }
    contours.forEach { it.release() }
    return found?.let { Corners(sortCorners(it), picture.size()) }
}

/**
 * The picture's own corners, for when no receipt was found in it.
 */
fun pictureCorners(size: Size): Corners {
    val right = max(size.width - 1, 0.0)
    val bottom = max(size.height - 1, 0.0)
    return Corners(listOf(Point(0.0, 0.0), Point(right, 0.0), Point(right, bottom), Point(0.0, bottom)), size)
}

/**
 * Cuts the four-cornered area out of the picture and straightens it into a rectangle
 * (perspective transform). The corners may come in any order.
 */
fun cropPicture(picture: Mat, pts: List<Point>): Mat {
    val (tl, tr, br, bl) = sortCorners(pts)
    val width = max(1, max(distance(tl, tr), distance(bl, br)).roundToInt())
    val height = max(1, max(distance(tl, bl), distance(tr, br)).roundToInt())
    val src = MatOfPoint2f(tl, tr, br, bl)
    val dst = MatOfPoint2f(Point(0.0, 0.0), Point(width - 1.0, 0.0),
            Point(width - 1.0, height - 1.0), Point(0.0, height - 1.0))
    val transform = Imgproc.getPerspectiveTransform(src, dst)
    val cropped = Mat()
    Imgproc.warpPerspective(picture, cropped, transform, Size(width.toDouble(), height.toDouble()))
    src.release()
    dst.release()
    transform.release()
    return cropped
}

/**
 * Makes a cropped receipt easier to read: grey, then black print on white by an adaptive
 * threshold, which evens out shadows and uneven light.
 */
fun enhancePicture(src: Bitmap?): Bitmap {
    val bitmap = requireNotNull(src) { "No picture to enhance" }
    val picture = Mat()
    Utils.bitmapToMat(bitmap, picture)
    val gray = Mat()
    Imgproc.cvtColor(picture, gray, Imgproc.COLOR_RGBA2GRAY)
    val enhanced = Mat()
    Imgproc.adaptiveThreshold(gray, enhanced, 255.0, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C,
            Imgproc.THRESH_BINARY, 15, 10.0)
    val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    Utils.matToBitmap(enhanced, result)
    picture.release()
    gray.release()
    enhanced.release()
    return result
}

/**
 * Orders four corners top-left, top-right, bottom-right, bottom-left: top-left has the smallest
 * x + y, bottom-right the largest; top-right the smallest y - x, bottom-left the largest.
 */
private fun sortCorners(points: List<Point>): List<Point> = listOf(
        points.minByOrNull { it.x + it.y }!!,
        points.minByOrNull { it.y - it.x }!!,
        points.maxByOrNull { it.x + it.y }!!,
        points.maxByOrNull { it.y - it.x }!!)

private fun distance(a: Point, b: Point): Double = hypot(a.x - b.x, a.y - b.y)
