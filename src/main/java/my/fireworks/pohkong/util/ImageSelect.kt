package my.fireworks.pohkong.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import timber.log.Timber
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Lets the user pick a picture with the camera or from the gallery. Both are started for a result
 * on the activity, with CHOICE_AVATAR_FROM_CAMERA or CHOICE_AVATAR_FROM_GALLERY as the request
 * code. A gallery result carries the picture's Uri as its data; a camera result carries nothing,
 * the photo is at getmCurrentPhotoPath().
 */
class ImageSelect(private val activity: Activity) {

    val CHOICE_AVATAR_FROM_CAMERA = 1
    val CHOICE_AVATAR_FROM_GALLERY = 2

    // Uri, as a string, of the file the camera writes its photo to
    private var mCurrentPhotoPath = ""

    /**
     * Asks camera or gallery. The camera needs the CAMERA permission, which the callers ask for
     * first.
     */
    fun selectImageWithRemove() {
        val choices = arrayOf<CharSequence>("Take photo", "Choose from gallery",
                activity.getString(android.R.string.cancel))
        AlertDialog.Builder(activity)
                .setItems(choices) { dialog, which ->
                    when (which) {
                        0 -> takePhoto()
                        1 -> chooseFromGallery()
                        else -> dialog.dismiss()
                    }
                }
                .show()
    }

    fun chooseFromGallery() {
        try {
            activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    CHOICE_AVATAR_FROM_GALLERY)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "No gallery app found", Toast.LENGTH_SHORT).show()
        }
    }

    /** The Uri, as a string, of the photo the camera took last. */
    fun getmCurrentPhotoPath(): String = mCurrentPhotoPath

    /**
     * The picture at uri, turned upright as its EXIF orientation says.
     */
    fun rotateBitmapOrientation(uri: Uri): Bitmap {
        val resolver = activity.contentResolver
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw FileNotFoundException("No picture at $uri")
        val degrees = try {
            resolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
        } catch (e: IOException) {
            // Unreadable EXIF: the picture is taken as it is
            0
        }
        if (degrees == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The camera app writes its photo to a new entry of the shared image store, whose Uri is kept
     * for getmCurrentPhotoPath().
     */
    private fun takePhoto() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val photoUri = try {
            activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: RuntimeException) {
            // Without storage access (before Android 10) there is nowhere to put the photo
            Timber.w(e)
            null
        }
        if (photoUri == null) {
            Toast.makeText(activity, "The photo can't be saved", Toast.LENGTH_SHORT).show()
            return
        }
        mCurrentPhotoPath = photoUri.toString()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            activity.startActivityForResult(intent, CHOICE_AVATAR_FROM_CAMERA)
        } catch (e: ActivityNotFoundException) {
            activity.contentResolver.delete(photoUri, null, null)
            Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show()
        }
    }
}
