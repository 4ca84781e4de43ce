package my.fireworks.pohkong.ui.scan.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import my.fireworks.pohkong.ui.scan.processor.Corners
import my.fireworks.pohkong.ui.scan.processor.pictureCorners
import org.opencv.core.Point
import org.opencv.core.Size
import kotlin.math.hypot

/**
 * Drawn over the camera preview or the photo to crop, stretched over it like the photo
 * (scaleType fitXY). It outlines the receipt's four corners, which are kept in the picture's own
 * coordinates. In crop mode (onCorners2Crop) the user can drag each corner.
 */
class PaperRectangle(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x00, 0xC8, 0x53)
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(0x40, 0x00, 0xC8, 0x53)
        style = Paint.Style.FILL
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xFF, 0x6D, 0x00)
        style = Paint.Style.FILL
    }
    private val handleRadius = 10 * density
    private val touchRadius = 40 * density
    private val path = Path()

    // Top-left, top-right, bottom-right, bottom-left, in the coordinates of a picture of pictureSize
    private var points: MutableList<Point> = ArrayList()
    private var pictureSize: Size? = null
    private var cropMode = false
    private var dragged = -1

    /** The corners to crop with, in the picture's coordinates, after the user's dragging. */
    val corners2Crop: List<Point>
        get() = points.map { it.clone() }

    /** A receipt was found in the preview frame: outline it. */
    fun onCornersDetected(corners: Corners) {
        cropMode = false
        pictureSize = corners.size
        points = corners.corners.map { it.clone() }.toMutableList()
        invalidate()
    }

    /** No receipt in the preview frame: the outline goes. */
    fun onCornersNotDetected() {
        points = ArrayList()
        invalidate()
    }

    /**
     * Shows the corners to crop a picture of the given size with, and lets the user drag them.
     * Without corners the picture's own corners are shown.
     */
    fun onCorners2Crop(corners: Corners?, size: Size?) {
        cropMode = true
        val pictureSize = size ?: corners?.size
        this.pictureSize = pictureSize
        points = (corners ?: pictureSize?.let { pictureCorners(it) })
                ?.corners?.map { it.clone() }?.toMutableList() ?: ArrayList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = pictureSize ?: return
        if (points.size != 4 || size.width <= 0 || size.height <= 0) return
        val scaleX = (width / size.width).toFloat()
        val scaleY = (height / size.height).toFloat()
        path.reset()
        points.forEachIndexed { i, p ->
            val x = p.x.toFloat() * scaleX
            val y = p.y.toFloat() * scaleY
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, linePaint)
        if (cropMode) {
            points.forEach { canvas.drawCircle(it.x.toFloat() * scaleX, it.y.toFloat() * scaleY, handleRadius, handlePaint) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val size = pictureSize
        if (!cropMode || size == null || points.size != 4 || width == 0 || height == 0) {
            return super.onTouchEvent(event)
        }
        val scaleX = width / size.width
        val scaleY = height / size.height
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearest corner within reach of the finger is picked up
                dragged = points.indices.minByOrNull { distanceTo(points[it], event, scaleX, scaleY) }
                        ?.takeIf { distanceTo(points[it], event, scaleX, scaleY) <= touchRadius } ?: -1
                return dragged >= 0
            }
            MotionEvent.ACTION_MOVE -> if (dragged >= 0) {
                points[dragged] = Point((event.x / scaleX).coerceIn(0.0, size.width - 1),
                        (event.y / scaleY).coerceIn(0.0, size.height - 1))
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged = -1
        }
        return true
    }

    private fun distanceTo(p: Point, event: MotionEvent, scaleX: Double, scaleY: Double): Double =
            hypot(p.x * scaleX - event.x, p.y * scaleY - event.y)
}
