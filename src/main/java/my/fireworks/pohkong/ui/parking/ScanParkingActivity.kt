/*
 * The photo and pick buttons each start an external activity under their own request code.
 * onActivityResult turns whichever result returns into a Bitmap and shows it. readBarcode then
 * tries ZXing on the picture as it is and on a copy turned 90 degrees. Every failure along the
 * way, from no handling app to no readable code, ends as text in tvMessage and leaves the screen
 * open for another try.
 */
package my.fireworks.pohkong.ui.parking

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity

/**
 * Reads the parking ticket's barcode from a picture: one taken with the device's camera app
 * (ACTION_IMAGE_CAPTURE, the picture comes back as a Bitmap under "data") or one the user chooses.
 * A barcode that reads opens PayParkingActivity with "parking_id"; otherwise a message asks for
 * another picture.
 */
class ScanParkingActivity : AppCompatActivity() {

    private lateinit var ivTicket: ImageView
    private lateinit var tvMessage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_parking)

        ivTicket = findViewById(R.id.iv_scan_parking_ticket)
        tvMessage = findViewById(R.id.tv_scan_parking_message)

        // The toolbar arrow takes the same path as system back, so both open a new MainActivity.
        findViewById<Toolbar>(R.id.tb_scan_parking).setNavigationOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btn_scan_parking_photo).setOnClickListener { takePhoto() }
        findViewById<Button>(R.id.btn_scan_parking_pick).setOnClickListener { pickPicture() }
    }

    private fun takePhoto() {
        try {
            // Both catch blocks turn a failed launch into a message pointing to the picture
            // chooser, rather than a crash.
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO)
        } catch (e: ActivityNotFoundException) {
            showMessage("No camera app was found. Please choose a picture of the ticket instead.")
        } catch (e: SecurityException) {
            showMessage("The camera cannot be used. Please choose a picture of the ticket instead.")
        }
    }

    private fun pickPicture() {
        try {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                REQUEST_PICK_PICTURE
            )
        } catch (e: ActivityNotFoundException) {
            showMessage("No app was found to choose a picture.")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // A cancelled result returns at the check above, and an unknown request code returns here,
        // so both leave the screen and any earlier message as they were.
        val picture: Bitmap? = when (requestCode) {
            // The as? cast gives null when the extra is missing or not a Bitmap, which leads to
            // the "could not be opened" message.
            REQUEST_TAKE_PHOTO -> data?.extras?.get("data") as? Bitmap
            REQUEST_PICK_PICTURE -> data?.data?.let { loadPicture(it) }
            else -> return
        }
        if (picture == null) {
            showMessage("The picture could not be opened. Please try again.")
            return
        }
        // The picture is shown before decoding, so the user can see which picture failed.
        ivTicket.setImageBitmap(picture)

        val code = readBarcode(picture)
        if (code == null) {
            showMessage("No barcode could be read from this picture. Please try again.")
            return
        }
        // Clears any earlier error before leaving the screen.
        tvMessage.visibility = View.GONE
        startActivity(Intent(this, PayParkingActivity::class.java).putExtra("parking_id", code))
        // Finishing here means back from PayParkingActivity does not return to this screen.
        finish()
    }

    /** MainActivity finished itself when it opened this screen, so back goes to a new one. */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun showMessage(message: String) {
        tvMessage.text = message
        tvMessage.visibility = View.VISIBLE
    }

    /** Decodes a chosen picture, shrunk by powers of two to at most MAX_SIDE pixels a side. */
    private fun loadPicture(uri: Uri): Bitmap? {
        return try {
            // This first pass reads only the dimensions and allocates no pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // Worked example: a 4000x3000 picture goes 1 → 2 (2000 > 1600) → 4 (1000x750) and
            // stops there. Sizes that could not be read stay at or below zero, so sample stays 1.
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                sample *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            // The stream is opened again because the first pass consumed it. A null stream or a
            // failed decode yields null, and any thrown exception also gives null below.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }

    /** The barcode's text, read as the picture is and, failing that, turned a quarter. */
    private fun readBarcode(picture: Bitmap): String? {
        // The rotated copy swaps width and height, so a 1000x750 picture is tried again as
        // 750x1000.
        return decode(picture) ?: decode(
            Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height,
                Matrix().apply { postRotate(90f) }, false)
        )
    }

    private fun decode(picture: Bitmap): String? {
        // One Int is allocated per pixel, so a 1000x750 picture needs 750,000 entries.
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        val source = RGBLuminanceSource(picture.width, picture.height, pixels)
        val reader = MultiFormatReader()
        // TRY_HARDER makes the reader spend more time searching for a barcode.
        reader.setHints(mapOf(DecodeHintType.TRY_HARDER to true))
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // Any ReaderException, such as no barcode found or a bad checksum, becomes null so the
            // caller can try the rotated copy.
            null
        } finally {
            reader.reset()
        }
    }

    companion object {
        /**
         * These two codes tell the results apart in onActivityResult.
         */
        const val REQUEST_TAKE_PHOTO = 291
        const val REQUEST_PICK_PICTURE = 292
        /**
         * Limits each side of a chosen picture before decoding, which bounds both the Bitmap and
         * the pixel array built in decode.
         */
        private const val MAX_SIDE = 1600
    }
}
