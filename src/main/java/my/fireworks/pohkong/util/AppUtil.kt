/*
 * Process-wide helpers, all held in the companion object as mutable state that lives until the
 * process ends. The Retrofit API, the session token and the language are cached in memory and fall
 * back to AppPreference when unset. refreshToken updates the token in both places, and logoutUser
 * clears both. Dialogs, input checks and bitmap and QR conversion need no shared state. The
 * remaining fields are written by one screen and read by another, so the writer must run first.
 */
package my.fireworks.pohkong.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.text.DecimalFormat

import my.fireworks.pohkong.App
import my.fireworks.pohkong.BuildConfig
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.data.remote.model.dashboard.DashboardResponse
import my.fireworks.pohkong.data.remote.model.directory.category.DirectoryCategoryResponse
import my.fireworks.pohkong.data.remote.model.directory.floor.DirectoryFloorResponse
import my.fireworks.pohkong.di.module.NetworkModule
import my.fireworks.pohkong.services.PohKongDBOpenHelper
import my.fireworks.pohkong.ui.auth.login.LoginActivity
import my.fireworks.pohkong.view.listener.RefreshTokenListener

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * Shared helpers: the request client and the fields every request carries, the session token and
 * language, alerts, validation, images and a little state the screens hand each other.
 */
class AppUtil {

    /**
     * A single-button callback used by showDialogWithCallBack and the dialogs built on it;
     * onOkCLick runs only when OK is tapped.
     */
    interface AlertInterface {
        fun onOkCLick()
    }

    companion object {

        /**
         * An alias nested in the companion, so callers can name either interface. Every method
         * here takes the outer type, which this one extends.
         */
        interface AlertInterface : AppUtil.AlertInterface

        /** The request key sent as `vc` with every call. */
        const val VCKey = "pk-member-android"

        val vCKey: String
            @JvmName("vCKeyProperty") get() = VCKey

        val vcKey: String
            get() = VCKey

        fun getVCKey(): String = VCKey

        private const val WEBSITE = "https://www.example.com/"

        /**
         * Cache for getRetrofit: the built API and the base URL it was built for, always written
         * together.
         */
        private var api: PohKongAPI? = null
        private var apiBaseUrl: String? = null
        /**
         * Set only by setApplicationToken and cleared by logoutUser; null means
         * getApplicationToken reads the preference instead.
         */
        private var token: String? = null
        /**
         * Null until getLanguage reads the preference or setLanguage is called.
         */
        private var currentLanguage: String? = null

        /** The Retrofit client on the `base_url` preference, made again when that preference changes. */
        fun getRetrofit(): PohKongAPI {
            // The preference is read on every call, so a new base_url takes effect on the next
            // request. App.instance must already be set, or the !! throws.
            val baseUrl = AppPreference.getInstance(App.instance!!).getString("base_url", "https://member.example/loyalty/")!!
            // If the stored URL equals apiBaseUrl, the cached client is reused. If the preference
            // was changed to a different URL, the strings differ and a new client is built and
            // cached in its place.
            if (api == null || baseUrl != apiBaseUrl) {
                api = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .client(NetworkModule.providesOkHttpClient())
                    .build()
                    .create(PohKongAPI::class.java)
                apiBaseUrl = baseUrl
            }
            return api!!
        }

        val retrofit: PohKongAPI
            @JvmName("retrofitProperty") get() = getRetrofit()

        /**
         * Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
         */
        fun unixTimeStamp(): Long = System.currentTimeMillis() / 1000

        /** The session token from the last login, or the stored one after a restart. */
        fun getApplicationToken(): String =
            token ?: AppPreference.getInstance(App.instance!!).getString("user_token") ?: ""

        /**
         * Memory only. Callers that want the token kept after a restart also write user_token, as
         * refreshToken does. Until logoutUser runs, this value wins over the stored one.
         */
        fun setApplicationToken(applicationToken: String) {
            token = applicationToken
        }

        /**
         * Two property spellings of getApplicationToken, each with its own JVM name so neither
         * clashes with the function.
         */
        val applicationToken: String
            @JvmName("applicationTokenProperty") get() = getApplicationToken()

        val ApplicationToken: String
            @JvmName("ApplicationTokenProperty") get() = getApplicationToken()

        /** "en", "zh" or "ms": the saved choice until setLanguage changes it. */
        fun getLanguage(): String {
            // The preference is read once and then cached. A later change to the preference alone
            // is not seen, so setLanguage must be called as well. If App.instance is null, the
            // value stays null and the read is tried again on the next call.
            if (currentLanguage == null) {
                currentLanguage = App.instance?.let { AppPreference.getInstance(it).getString("language") }
            }
            // A stored empty string or no value gives "en".
            return if (currentLanguage.isNullOrEmpty()) "en" else currentLanguage!!
        }

        /**
         * Changes only the in-memory value; nothing is written to preferences here.
         */
        fun setLanguage(lang: String) {
            currentLanguage = lang
        }

        val language: String
            @JvmName("languageProperty") get() = getLanguage()

        fun getOsVersionCode(): String = Build.VERSION.RELEASE

        val osVersionCode: String
            @JvmName("osVersionCodeProperty") get() = getOsVersionCode()

        fun getAppVersion(): String = BuildConfig.VERSION_NAME

        val appVersion: String
            @JvmName("appVersionProperty") get() = getAppVersion()

        fun getOsVersion(context: Context): String = "Android"

        fun getDeviceName(context: Context): String = Build.MANUFACTURER + " " + Build.MODEL

        fun getDeviceLayoutType(context: Context): String {
            // The mask keeps only the screen-size bits. Large and xlarge count as "tablet"; small
            // and normal count as "phone".
            val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            return if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
        }

        /**
         * The ANDROID_ID secure setting, or "" when it returns null.
         */
        fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /** The id the device token is registered under: the device id with the device's model. */
        fun deviceId(context: Context): String = getDeviceId(context) + "-" + Build.MODEL

        /**
         * Only the active network's connected flag is checked; no active network gives false.
         */
        fun isInternetAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnected == true
        }

        /**
         * A status asking for a new token gets one from refreshToken.php for the stored customer and
         * then lets the caller repeat its request; any other status or error is handed back as it is.
         */
        fun refreshToken(context: Context, status: String, api: PohKongAPI, listener: RefreshTokenListener) {
            // A case-insensitive substring test, so a status such as "Please get new token" also
            // starts a refresh.
            if (!status.contains("get new token", true)) {
                listener.normalError(status)
                return
            }
            val preference = AppPreference.getInstance(context)
            // Sends the stored customer_id (or ""), the request key, the time in seconds and the
            // current token. The request runs on the io scheduler and every listener callback runs
            // on the main thread, including the one for a network error, which passes the
            // throwable's message.
            api.refreshToken(preference.getString("customer_id") ?: "", VCKey, unixTimeStamp().toString(), getApplicationToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    val newToken = response.body()?.token
                    // Only a "success" status with a non-empty token counts. A null body makes
                    // both values null, so that case falls through to else.
                    if (response.body()?.status == "success" && !newToken.isNullOrEmpty()) {
                        // Memory and preference are both updated, so later calls and a restart see
                        // the new token.
                        setApplicationToken(newToken)
                        preference.putString("user_token", newToken)
                        listener.refreshed()
                    } else {
                        // The server's message is preferred; without one, the original status goes
                        // back to the caller.
                        listener.normalError(response.body()?.message ?: status)
                    }
                }, { listener.normalError(it.message.toString()) })
        }

        /**
         * OK has no listener, so it only dismisses the dialog.
         */
        fun showAlertDialog(activity: Activity, title: String, message: String) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show()
        }

        fun showAlertWithTitleDialog(activity: Activity, title: String, message: String) {
            showAlertDialog(activity, title, message)
        }

        /**
         * Not cancelable, so back or an outside tap cannot dismiss the dialog without going
         * through the callback.
         */
        fun showDialogWithCallBack(activity: Activity, title: String, message: String, callback: AppUtil.AlertInterface) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> callback.onOkCLick() }.show()
        }

        /**
         * Shows a fixed message under the app name, and the callback runs when OK is tapped.
         */
        fun closeDialogWithCallBack(activity: Activity, callback: AppUtil.AlertInterface) {
            showDialogWithCallBack(activity, activity.getString(R.string.app_name),
                "This app cannot run on an emulator.", callback)
        }

        fun showRateDialogWithCallBack(activity: Activity, callback: AppUtil.AlertInterface) {
            showDialogWithCallBack(activity, activity.getString(R.string.app_name),
                "Thank you for rating your purchase.", callback)
        }

        fun hideKeyboard(activity: Activity?) {
            // A null activity or no focused view means there is no window to hide the keyboard
            // from.
            val view = activity?.currentFocus ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * A toggle: if the keyboard is already showing, this call can hide it.
         */
        fun openKeyboard(activity: Activity) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        fun openWebsite(activity: Activity) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE)))
        }

        /** Opens a link; when it can't be started, such as no app handling it, a toast says so. */
        fun openLink(activity: Activity, intent: Intent) {
            // Any Exception is caught, not only ActivityNotFoundException, so a SecurityException
            // also ends in the toast.
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(activity, "We are unable to open the link, as the link provided is incorrect.", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }

        /** Ends the session and opens the login screen. */
        fun logoutUser(activity: Activity) {
            // Empties the local database table before the preferences are reset.
            PohKongDBOpenHelper(activity).deleteTable()
            val preference = AppPreference.getInstance(activity)
            // Flags are set to false and the account strings below to "", not removed. getString
            // then returns "" for those keys, not null. Keys not listed keep their values, unlike
            // AppPreference.clear.
            for (key in listOf("login_status", "remember_me", "firstTimeHome", "firstTimeBoxDetails", "firstTimeJewelBox")) {
                preference.putBoolean(key, false)
            }
            // With the cached token cleared, getApplicationToken falls back to user_token, which
            // is set to "" below, so it returns "".
            token = null
            for (key in listOf("user_email", "user_phone", "user_nric", "pw_str", "customer_id", "sid", "user_token",
                    "user_name", "user_firstname", "user_lastname", "displayed_message")) {
                preference.putString(key, "")
            }
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            // Finishes this activity and those beneath it in the task, so back from the login
            // screen cannot return to signed-in screens.
            activity.finishAffinity()
        }

        /** The inbox with global and private tabs, rather than the older notification list. */
        fun isInbox(): Boolean = true

        /**
         * The whole string must match Android's built-in email pattern.
         */
        fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

        /** A mobile number without its country code: 8 to 11 digits. */
        fun checkMobilelength(phone: String): Boolean = phone.matches(Regex("[0-9]{8,11}"))

        /** At least 6 characters, with both letters and digits. */
        fun validatePasswordForAlphnumeric(password: String): Boolean =
            validatePasswordLength(password) && password.any { it.isLetter() } && password.any { it.isDigit() }

        /**
         * Only the length counts: any six characters pass.
         */
        fun validatePasswordLength(password: String): Boolean = password.length >= 6

        fun bitMapToString(bitmap: Bitmap): String {
            val stream = ByteArrayOutputStream()
            // JPEG at quality 80. Base64.DEFAULT inserts line breaks in the output roughly every
            // 76 characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
        }

        /**
         * The ImageView must hold a BitmapDrawable, or the cast throws.
         */
        fun getImageBase64(imageView: ImageView): String =
            bitMapToString((imageView.drawable as BitmapDrawable).bitmap)

        /** A bitmap drawable's own bitmap, or any other drawable drawn on a bitmap of its size. */
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            // Returns the drawable's own bitmap, not a copy, so changing it changes what the
            // drawable shows.
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            // Drawables with no intrinsic size report -1, as a ColorDrawable does; maxOf raises
            // that to 1, so the bitmap is at least 1x1.
            val bitmap = Bitmap.createBitmap(maxOf(drawable.intrinsicWidth, 1), maxOf(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
            // The bounds are saved and restored, so drawing here leaves the drawable laid out as
            // before in its view.
            val oldBounds = drawable.copyBounds()
            drawable.setBounds(0, 0, bitmap.width, bitmap.height)
            drawable.draw(Canvas(bitmap))
            drawable.bounds = oldBounds
            return bitmap
        }

        fun generateQrCode(activity: Activity, text: String, imageView: ImageView) {
            // A 250x250 bit matrix in which each true cell is a dark module of the code.
            val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 250, 250)
            // RGB_565 has no alpha and uses half the memory of ARGB_8888, which is enough for
            // black and white.
            val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
            for (x in 0 until matrix.width) {
                for (y in 0 until matrix.height) {
                    // One setPixel call per pixel: 250 × 250 gives 62,500 calls.
                    bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            imageView.setImageBitmap(bitmap)
        }

        /** The Uri of the last saved receipt image. */
        @JvmField
        var imageUri: Uri? = null

        /**
         * Same as assigning imageUri, for callers that prefer a setter.
         */
        fun setImageUri(uri: Uri) {
            imageUri = uri
        }

        /** Whole points with thousands separators, e.g. "1250" gives "1,250". */
        fun getCurrencyFormattedString(value: String): String = DecimalFormat("#,###").format(value.toDouble())

        /**
         * Only writes a debug log line with the values through Timber; nothing else is done with
         * them.
         */
        fun braroTroAddAction(context: Context, code: String, screen: String, action: String, name: String, email: String) {
            Timber.d("action $code $screen $action $name $email")
        }

        fun braroTroAddUser(context: Context, customerId: String, firstName: String, lastName: String, phone: String, email: String) {
            Timber.d("user $customerId $firstName $lastName $phone $email")
        }

        /** Index-aligned: the country code sent with a phone number, and what the spinner shows. */
        fun getPhoneCountryCodeValues(): Array<String> = arrayOf("+60", "+65")

        /**
         * Each call builds a new array, so changing the returned array does not affect later
         * calls.
         */
        val phoneCountryCodeValues: Array<String>
            @JvmName("phoneCountryCodeValuesProperty") get() = getPhoneCountryCodeValues()

        fun getPhoneCountryCodeDisplay(): Array<String> = arrayOf("MY +60", "SG +65")

        val phoneCountryCodeDisplay: Array<String>
            @JvmName("phoneCountryCodeDisplayProperty") get() = getPhoneCountryCodeDisplay()

        /** The last dashboard, shown again when there is no connection. */
        var dashboardResponse: DashboardResponse? = null

        /**
         * The directory's floor list is kept here so another screen can read it; it is null until
         * a screen stores one.
         */
        @JvmField
        var floorResponse: DirectoryFloorResponse? = null

        fun getFloorResponse(): DirectoryFloorResponse? = floorResponse

        /**
         * Same pattern for the category list: null until a screen stores one.
         */
        @JvmField
        var categoryResponse: DirectoryCategoryResponse? = null

        fun getCategoryResponse(): DirectoryCategoryResponse? = categoryResponse

        /**
         * The share fields below are set by one screen and read by the next, and "" means unset.
         * Nothing resets them, so they hold the last values written.
         */
        @JvmField
        var shareFriName: String = ""

        fun setShareFriName(name: String) {
            shareFriName = name
        }

        @JvmField
        var shareRecipientid: String = ""

        fun setShareRecipientid(id: String) {
            shareRecipientid = id
        }

        @JvmField
        var shareItemId: String = ""

        fun setShareItemId(id: String) {
            shareItemId = id
        }

        @JvmField
        var shareEventType: String = ""

        fun setShareEventType(type: String) {
            shareEventType = type
        }

        @JvmField
        var shareCouponId: String = ""

        fun setShareCouponId(id: String) {
            shareCouponId = id
        }

        /** The member's position for the dashboard; 0 when unknown. */
        var latitude: Double = 0.0
        /**
         * Along with latitude, 0.0 means no position has been set yet.
         */
        var longitude: Double = 0.0

        /** A swipe back must start left of minBackStart and end right of maxBackEnd (pixels). */
        const val minBackStart = 100f
        /**
         * Compared with the start and end x of a swipe; for example, a swipe from 80 to 320 counts
         * as going back.
         */
        const val maxBackEnd = 300f
    }
}
