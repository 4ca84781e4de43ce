/*
 * Drives the app's start screen: once views are ready it clears the cache, checks for Google Play
 * Services and an emulator, fixes theme, base URL and language from stored preferences, and asks
 * SplashPresenter for the version check. The presenter answers through versionResponse, which
 * shows each server message not yet recorded in the displayed_message preference as a
 * non-cancelable dialog. When no new message is shown, or the check fails or returns nothing,
 * changeScreen opens MainActivity for a remembered, logged-in user; otherwise it clears the
 * session fields and opens the tutorial. AppPreference is the shared state read and written along
 * this path.
 */
package my.fireworks.pohkong.ui.auth.splash

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.firebase.iid.FirebaseInstanceId

import java.io.File

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dialogs.VersionChecking
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.tutorial.UserTutorialActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.LocaleHelper
import my.fireworks.pohkong.view.dialog.ExitApplicationDialog
import my.fireworks.pohkong.view.dialog.ImageBasedDialog
import my.fireworks.pohkong.view.dialog.TextBasedDialog

class SplashActivity : BaseActivityMVP<SplashPresenter>(), SplashView {

    /**
     * Assigned in afterViews only on the Play Services branch; versionResponse reads it, so that
     * branch must run before any version response arrives.
     */
    lateinit var mAppPreference: AppPreference

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun instantiatePresenter(): SplashPresenter {
        return SplashPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    /**
     * Dismisses any progress dialog still showing so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
    }

    /**
     * Runs the start sequence; when Play Services reports anything but SUCCESS it only shows an
     * alert and stops, so no preference is written, no presenter call is made and no navigation
     * happens.
     */
    override fun afterViews() {
        deleteCache(this)
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(baseContext) != ConnectionResult.SUCCESS)
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                "Google Play Services is not available"
            )
        else {
            // Execution continues past this call, so the version check below still starts; the
            // callback's onOkCLick finishes every activity in the task.
            if (isProbablyRunningOnEmulator)
                AppUtil.closeDialogWithCallBack(
                    this@SplashActivity,
                    object : AppUtil.Companion.AlertInterface {
                        override fun onOkCLick() {
                            finishAffinity()
                        }
                    })
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            mAppPreference = AppPreference.getInstance(this)
            // Copies base_url_live into base_url, falling back to the given default when no live
            // URL is stored.
            mAppPreference.putString(
                "base_url",
                mAppPreference.getString(
                    "base_url_live",
                    "https://member.example/loyalty/"
                )
            )
            mAppPreference.getString("base_url_staging", "https://staging.example/loyalty/")
            val savedLanguage = mAppPreference.getString("language")
            // Language is applied only when one was saved; with none saved (null or empty),
            // neither LocaleHelper nor AppUtil is changed.
            if (!savedLanguage.isNullOrEmpty()) {
                val languageCode = mAppPreference.getString("language")!!
                if (languageCode.isNotEmpty() && languageCode.length > 0) {
                    LocaleHelper.setLocale(this, languageCode)
                    AppUtil.setLanguage(languageCode)
                } else {
                    LocaleHelper.setLocale(this, "en")
                    AppUtil.setLanguage("en")
                }
            }

            // customer_id is sent only when both remember_me and login_status are true; any other
            // combination starts the version check with an empty id, which picks the presenter's
            // request variant without a customer id.
            val customerId = mAppPreference.getString("customer_id")
            if (mAppPreference.getBoolean("remember_me", false) && mAppPreference.getBoolean(
                    "login_status", false
                )
            ) {
                getPresenter().baseUrlApi(customerId!!)
            } else {
                getPresenter().baseUrlApi("")
            }
            FirebaseInstanceId.getInstance().token

            // Records a screen-view action for the splash screen under guest identity values.
            AppUtil.braroTroAddAction(
                this,
                "PK001",
                "Splash Screen",
                "view_screen",
                "guest",
                "guest@app.example"
            )
        }
    }

    /**
     * Any exception from the recursive delete is printed and swallowed, so a cache failure never
     * stops the start sequence.
     */
    private fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth-first: children go before their directory, and the first child that fails
     * returns false without deleting the rest or the directory. A null or non-existent path
     * returns false; for cacheDir the directory itself is removed too.
     */
    private fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    /**
     * Called on the main thread with the server body or null; only a "success" status (any case)
     * that yields at least one new message skips changeScreen, and every other outcome, including
     * null, navigates at once.
     */
    override fun versionResponse(versionChecking: VersionChecking?) {
        if (mAppPreference.getBoolean("remember_me", false)) {
            mAppPreference.getBoolean("login_status", false)
        }
        if (versionChecking != null) {
            if (versionChecking.status.equals("success", true)) {
                // Stays true only when every message has already been shown before
                var status = true
                // result is asserted non-null on success. Worked example: a stored value of
                // "12,15," splits to 12, 15 and an empty entry; item 15 is skipped, item 20 is
                // shown and the value becomes "12,15,20,".
                versionChecking.result!!.forEach { item ->
                    // The first dialog shown in this start is closed last, as dialogs stack
                    val isFirstRow = status
                    var dialog: Dialog? = null

                    // Comma-separated ids of messages that were already shown
                    val displayedMessagecheck = mAppPreference.getString("displayed_message")
                    // An empty or missing list goes to the else branch, which starts the list with
                    // this id instead of appending.
                    if (!displayedMessagecheck.isNullOrEmpty()) {
                        val displayedId = displayedMessagecheck.split(",")
                        if (displayedId.contains(item!!.id)) {
                            // Already shown, skip this message
                        } else {
                            // The trailing comma keeps the next append well formed, and the id is
                            // recorded before the dialog is built or shown.
                            mAppPreference.putString(
                                "displayed_message",
                                displayedMessagecheck + item.id + ","
                            )
                            // A "text" item with closeType "exit" gets ExitApplicationDialog,
                            // other text items get TextBasedDialog, and "image" items get
                            // ImageBasedDialog; any other type builds no dialog, yet its id is
                            // still recorded and status still cleared.
                            if (item.type.equals("text", true))
                                if (item.closeType.equals("exit", true)) {
                                    dialog =
                                        ExitApplicationDialog(
                                            this,
                                            getString(R.string.app_name),
                                            item.content!!
                                        )
                                } else {
                                    dialog =
                                        TextBasedDialog(
                                            this,
                                            getString(R.string.app_name),
                                            item.content!!,
                                            isFirstRow,
                                            item.url!!
                                        )
                                }
                            else if (item.type.equals("image", true)) {
                                dialog = ImageBasedDialog(this, item.image!!, isFirstRow, item.url!!)
                            }
                            // The transparent window background leaves only the dialog layout
                            // visible; after show, setCancelable(false) stops Back and outside
                            // taps from dismissing it.
                            dialog?.apply {
                                if (window != null) {
                                    val background = ColorDrawable(Color.TRANSPARENT)
                                    window!!.setBackgroundDrawable(background)
                                }
                                show()
                                setCancelable(false)
                            }
                            status = false
                        }
                    } else {
                        // First message ever: the stored list starts as just this id and a comma,
                        // for example "12,".
                        mAppPreference.putString(
                            "displayed_message",
                            item!!.id + ","
                        )
                        if (item.type.equals("text", true))
                            if (item.closeType.equals("exit", true)) {
                                dialog = ExitApplicationDialog(
                                    this,
                                    getString(R.string.app_name),
                                    item.content!!
                                )
                            } else {
                                dialog = TextBasedDialog(
                                    this,
                                    getString(R.string.app_name),
                                    item.content!!,
                                    isFirstRow,
                                    item.url!!
                                )
                            }
                        else if (item.type.equals("image", true)) {
                            dialog = ImageBasedDialog(this, item.image!!, isFirstRow, item.url!!)
                        }
                        dialog?.apply {
                            if (window != null) {
                                val background = ColorDrawable(Color.TRANSPARENT)
                                window!!.setBackgroundDrawable(background)
                            }
                            show()
                            setCancelable(false)
                        }
                        status = false
                    }
                }
                if (status) {
                    changeScreen()
                }
            } else {
                changeScreen()
            }
        } else {
            changeScreen()
        }
    }

    /**
     * Reads a fresh AppPreference instance rather than the field, and clears the task with
     * finishAffinity after starting the next screen so Back cannot return to the splash.
     */
    private fun changeScreen() {
        val mAppPreference = AppPreference.getInstance(this)
        if (mAppPreference.getBoolean("remember_me", false) && mAppPreference.getBoolean(
                "login_status", false
            )
        ) {
            val mIntent = Intent(this, MainActivity::class.java)
            // Forwards the launch intent's tid, treason, type and status extras to MainActivity; a
            // missing key is passed on as null.
            if (intent.extras != null) {
                mIntent.putExtra("tid", intent.extras!!.getString("tid"))
                mIntent.putExtra("treason", intent.extras!!.getString("treason"))
                mIntent.putExtra("type", intent.extras!!.getString("type"))
                mIntent.putExtra("status", intent.extras!!.getString("status"))
            }
            startActivity(mIntent)
            finishAffinity()
        } else {
            // Not remembered or not logged in: the session fields are reset to logged-out values,
            // with point set to "0", before the tutorial opens.
            mAppPreference.putBoolean(
                "login_status",
                false
            )
            mAppPreference.putString("customer_id", "")
            mAppPreference.putString("sid", "")
            mAppPreference.putString("user_name", "")
            mAppPreference.putString("point", "0")

            startActivity(Intent(this, UserTutorialActivity::class.java))
            finishAffinity()
        }
    }

    /**
     * Null until the getter first runs; the cache lives on this activity instance, so each new
     * SplashActivity computes it again.
     */
    private var sIsProbablyRunningOnEmulator: Boolean? = null

    // Checks known emulator build signatures; the result is cached
    val isProbablyRunningOnEmulator: Boolean
        get() {
            if (sIsProbablyRunningOnEmulator != null) {
                return sIsProbablyRunningOnEmulator as Boolean
            }
            // && binds tighter than ||, so each && group is one signature: the full sdk_gphone_
            // set, a QC_Reference_Phone board from a non-Xiaomi maker, and a generic brand with a
            // generic device; any single signature makes the result true.
            sIsProbablyRunningOnEmulator = (Build.FINGERPRINT.startsWith("google/sdk_gphone_")
                    && Build.FINGERPRINT
                .endsWith(":user/release-keys")
                    && Build.MANUFACTURER == "Google" && Build.PRODUCT
                .startsWith("sdk_gphone_") && Build.BRAND == "google"
                    && Build.MODEL.startsWith("sdk_gphone_")
                    )
                    || Build.FINGERPRINT
                .startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL
                .contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL
                .contains("Android SDK built for x86")
                    || "QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
                    || Build.MANUFACTURER
                .contains("Genymotion")
                    || Build.HOST == "Build2"
                    || Build.BRAND
                .startsWith("generic") && Build.DEVICE.startsWith("generic")
                    || "google_sdk" == Build.PRODUCT
                    || java.lang.System.getProperty("ro.kernel.qemu") == "1"
            return sIsProbablyRunningOnEmulator as Boolean
        }
}
