/*
 * Offers English, Mandarin and Malay and switches the app to the chosen one. On create it reads
 * the stored user name and email and logs a screen view with them through AppUtil. Each language
 * button then runs the same steps: set the language in AppUtil, save it, reset the three
 * first-time flags, apply the locale, open HomeChangesActivity and close the dialog.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.HomeChangesActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.LocaleHelper

class ChangeLanguageDialog(activity: Activity?) : Dialog(activity!!) {

    var mActivity: Activity = activity!!
    lateinit var preference : AppPreference
    private var name : String=""
    private var email : String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_language)
        preference = AppPreference.getInstance(mActivity)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // Name and email stay empty strings when the stored values are missing or empty, so the
        // logging call never gets null.
        if (!preference.getString("user_name").isNullOrEmpty()) {
            name = preference.getString("user_name")!!
        }
        if (!preference.getString("user_email").isNullOrEmpty()) {
            email = preference.getString("user_email")!!
        }

        AppUtil.braroTroAddAction(mActivity,"PK020","Language Selection","view_screen",name,email)

        findViewById<TextView>(R.id.text_english).setOnClickListener {
            AppUtil.setLanguage("en")
            // LocaleHelper reads "language" back a few lines below, so this write must come first;
            // it saves whatever AppUtil reports, not the literal code.
            preference.putString("language", AppUtil.getLanguage())
            // All three flags go back to true on every language change, whichever language is
            // picked.
            preference.putBoolean("firstTimeHome", true)
            preference.putBoolean("firstTimeBoxDetails", true)
            preference.putBoolean("firstTimeJewelBox", true)

            LocaleHelper.setLocale(mActivity, preference.getString("language"))
            // HomeChangesActivity starts before the dialog is dismissed; the host activity itself
            // is not finished here.
            mActivity.startActivity(Intent(mActivity, HomeChangesActivity::class.java))
            dismiss()
        }

        // Same steps as the English button, with "zh" as the code.
        findViewById<TextView>(R.id.text_mandarin).setOnClickListener {
            AppUtil.setLanguage("zh")
            preference.putString("language", AppUtil.getLanguage())
            preference.putBoolean("firstTimeHome", true)
            preference.putBoolean("firstTimeBoxDetails", true)
            preference.putBoolean("firstTimeJewelBox", true)

            LocaleHelper.setLocale(mActivity, preference.getString("language"))
            mActivity.startActivity(Intent(mActivity, HomeChangesActivity::class.java))
            dismiss()
        }

        // Same steps again, with "ms" as the code.
        findViewById<TextView>(R.id.text_malay).setOnClickListener {
            AppUtil.setLanguage("ms")
            preference.putString("language", AppUtil.getLanguage())
            preference.putBoolean("firstTimeHome", true)
            preference.putBoolean("firstTimeBoxDetails", true)
            preference.putBoolean("firstTimeJewelBox", true)

            LocaleHelper.setLocale(mActivity, preference.getString("language"))
            mActivity.startActivity(Intent(mActivity, HomeChangesActivity::class.java))
            dismiss()
        }
    }

}
