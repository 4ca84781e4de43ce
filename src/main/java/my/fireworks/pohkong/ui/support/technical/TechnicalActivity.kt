/*
 * Shows a support form that collects name, phone, email, subject, issue type and message, and
 * sends them through TechnicalPresenter.supportAPI. The shared companion flag notLoggedIn decides
 * the setup: a plain back-arrow toolbar with preferences cleared, or the drawer toolbar with
 * fields prefilled from stored user data. init must run first, because it builds the views,
 * filters and spinner that onClick later reads. The presenter gets its results back through
 * showLoading, hideLoading, showError and supportResponse. The drawer handlers return to
 * MainActivity, passing a tab number as an int extra.
 */
package my.fireworks.pohkong.ui.support.technical

import android.app.AlertDialog
import android.content.Intent
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.textfield.TextInputEditText
import com.xw.repo.XEditText

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.notification.NotificationActivity
import my.fireworks.pohkong.ui.notification.old.OldNotifActivity
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.EmojiDisableFilter

import timber.log.Timber

/**
 * The drawer item id passed to the base class is the support entry; the activity also serves as
 * the submit button's click listener.
 */
class TechnicalActivity : BaseNavActivityMVP<TechnicalPresenter>(R.id.drawer_support), TechnicalView,
    View.OnClickListener {
    companion object {
        /**
         * Lives in the companion, so the value is shared by every instance and stays until other
         * code changes it; init, the success dialog and onBackPressed all read it.
         */
        var notLoggedIn = false
    }

    private var point: String = ""
    /**
     * Set only by the spinner listener, so it stays empty until the spinner reports a selection,
     * and the request is sent with whatever it holds.
     */
    private var issueType = ""
    /**
     * Filled from appPreference at the end of init and passed only to the braroTroAddAction call,
     * together with email.
     */
    private var name = ""
    private var email = ""

    /**
     * init looks up both toolbars, and only one of them is made visible.
     */
    lateinit var toolbarNav: Toolbar
    lateinit var basicToolbarNav: Toolbar
    override fun init() {
        // Puts the support layout into the base layout's content frame; every later findViewById
        // for form fields depends on this step.
        layoutInflater.inflate(
            R.layout.activity_technical_issues,
            findViewById<View>(R.id.content) as FrameLayout
        )


        toolbarNav = findViewById(R.id.tb_nav)
        basicToolbarNav = findViewById(R.id.tb_basic_nav)
        // The drawer toolbar becomes the action bar in both branches, even when it is hidden.
        setSupportActionBar(toolbarNav)

        if (notLoggedIn) {
            mPreference.clear()                 // clear the login session
            basicToolbarNav.visibility = View.VISIBLE
            // INVISIBLE hides the toolbar but keeps its space in the layout, unlike GONE.
            toolbarNav.visibility = View.INVISIBLE

            basicToolbarNav.findViewById<AppCompatImageView>(R.id.iv_tool_back).setOnClickListener {
                onBackPressed()
            }

            basicToolbarNav.findViewById<TextView>(R.id.tv_basic_title).text =
                getString(R.string.support_title)
        } else {
            val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
            toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
                // onBackButtonPressed is empty in this class, so this click only hides the
                // keyboard and opens the drawer from the start edge.
                onBackButtonPressed()
                AppUtil.hideKeyboard(this)
                drawer.openDrawer(GravityCompat.START)
            }

            toolbarNav.findViewById<ImageView>(R.id.iv_notification)
                .setOnClickListener {
                    // AppUtil.isInbox() picks which notification screen opens.
                    if (AppUtil.isInbox()) {
                        startActivity(
                            Intent(
                                this@TechnicalActivity,
                                NotificationActivity::class.java
                            )
                        )
                    } else {
                        startActivity(
                            Intent(
                                this@TechnicalActivity,
                                OldNotifActivity::class.java
                            )
                        )
                    }
                }

            // This local, not the field, is what setNavHeader receives.
            var name = ""
            // The !! requires getString to return a non-null value for this key; a stored empty
            // string leaves the field blank.
            if (mPreference.getString("user_name")!!.isNotEmpty()) {
                name = mPreference.getString("user_name")!!
                findViewById<XEditText>(R.id.et_support_name).setText(name)
            }

            if (mPreference.getString("user_phone")!!.isNotEmpty()) {
                val phone = mPreference.getString("user_phone")!!
                findViewById<XEditText>(R.id.et_support_phone).setText(phone)
            }

            // Unlike name and phone, this tests only for null, so a stored empty email is still
            // written into the field.
            if (mPreference.getString("user_email") != null) {
                val email = mPreference.getString("user_email")!!
                findViewById<XEditText>(R.id.et_support_email).setText(email.toString())
            }


            // point stays empty unless a value is stored, and is used only for the nav header.
            var point = ""
            if (mPreference.getString("point")!!.isNotEmpty()) {
                point = mPreference.getString("point")!!
            }

            setNavHeader(name, point)
        }



        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)

        findViewById<XEditText>(R.id.et_support_name).apply {
            // Assigning filters replaces any existing ones; name is capped at 20 characters, phone
            // at 11 and subject at 30, while email only blocks emoji and the message gets no
            // filter here.
            filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(20))
        }
        findViewById<XEditText>(R.id.et_support_phone).apply {
            filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(11))
        }
        findViewById<XEditText>(R.id.et_support_email).apply {
            filters = arrayOf(EmojiDisableFilter())
        }
        findViewById<XEditText>(R.id.et_support_subject).apply {
            filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(30))
        }


        // Each issue type comes from R.array.issue_types and is shown with a custom item layout.
        val spinnerArrayAdapter = ArrayAdapter(
            this,
            R.layout.spinner_arrow_down_black_with_padding,
            resources.getStringArray(R.array.issue_types)
        )
        findViewById<Spinner>(R.id.sp_issue_type).adapter = spinnerArrayAdapter
        findViewById<Spinner>(R.id.sp_issue_type).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long
                ) {
                    try {
                        // The selected row is restyled on every selection; if the row view is not
                        // a TextView, the cast fails and the catch only prints the trace, leaving
                        // issueType unchanged.
                        val v: TextView =
                            (findViewById<View>(R.id.sp_issue_type) as Spinner).selectedView as TextView
                        v.setTextColor(resources.getColor(R.color.black))
                        v.setPadding(0, 0, 0, 0)
                        v.textSize = 18f


                        // A Spinner reports its initial item once it is laid out, so issueType
                        // normally holds the first entry before the user picks one.
                        issueType = v.text.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }

        // This reads appPreference, not mPreference, so it can find values even after the clear in
        // the not-logged-in branch.
        if (!appPreference.getString("user_name").isNullOrEmpty()) {
            name = appPreference.getString("user_name")!!
        }

        if (!appPreference.getString("user_email").isNullOrEmpty()) {
            email = appPreference.getString("user_email")!!
        }

        AppUtil.braroTroAddAction(this, "PK014", "Customer Support", "view_screen", name, email)
    }

    /**
     * The fields are checked in order and the method returns at the first failure, so a later
     * field is not checked until the earlier ones pass.
     */
    override fun onClick(p0: View?) {
        if (p0 == findViewById<TextView>(R.id.tv_submit)) {
            val name = findViewById<XEditText>(R.id.et_support_name).text.toString()
            if (!Validations.validateEditText(this, findViewById(R.id.et_support_name),
                    getString(R.string.signup_empty_error))) {
                return
            }
            val phone = findViewById<XEditText>(R.id.et_support_phone).text.toString()

            val email = findViewById<XEditText>(R.id.et_support_email).text.toString()
            // When validateEmail fails, the field's own error text is replaced with
            // login_email_error.
            if(!Validations.validateEmail(this, findViewById(R.id.et_support_email))) {
                findViewById<XEditText>(R.id.et_support_email).error = getString(R.string.login_email_error)
                return
            }

            val subject = findViewById<XEditText>(R.id.et_support_subject).text.toString()
            if (!Validations.validateEditText(this, findViewById(R.id.et_support_subject),
                    getString(R.string.signup_empty_error))) {
                return
            }

            val message = findViewById<TextInputEditText>(R.id.et_support_message).text.toString()
            if (!Validations.validateEditText(this, findViewById(R.id.et_support_message),
                    getString(R.string.signup_empty_error))) {
                return
            }

            when {
                // These dialogs cover empties the Validations calls above do not catch, above all
                // phone, which is never passed to Validations; for example, name "Ali", a valid
                // email, subject and message with an empty phone show text_please_phone and send
                // nothing.
                name.isEmpty() ->
                    AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.text_please_name)
                    )
                phone.isEmpty() ->
                    AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.text_please_phone)
                    )
                email.isEmpty() ->
                    AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.text_please_email)
                    )
                subject.isEmpty() ->
                    AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.text_please_subject)
                    )
                message.isEmpty() ->
                    AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.text_please_message)
                    )
                else -> presenter.supportAPI(name, phone, email, subject, issueType, message)
            }
        }
    }

    override fun instantiatePresenter(): TechnicalPresenter {
        // The presenter is built with this activity as its TechnicalView.
        return TechnicalPresenter(this)
    }

    override fun showError(error: String) {
        // Errors appear as a long toast, not a dialog.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Support")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Support")
        hideProgressDialog()
    }

    override fun supportResponse(supportResponse: SupportResponse) {
        // The comparison with true treats both false and null as failure, and both lead to the
        // try-again dialog.
        if (supportResponse.isSent == true) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            val layoutInflater: LayoutInflater = this.layoutInflater
            // Inflating with a null parent is allowed here because AlertDialog.Builder.setView
            // takes over the view.
            val promptView: View = layoutInflater.inflate(R.layout.dialog_simple, null)
            alertDialogBuilder.setView(promptView)

            // title is the activity's own title property.
            promptView.findViewById<TextView>(R.id.tv_title_support).text = title
            promptView.findViewById<TextView>(R.id.tv_description).text =
                getString(R.string.text_support_success)
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            promptView.findViewById<TextView>(R.id.tv_btn_ok).visibility = View.VISIBLE

            // Logged-in users return to a fresh MainActivity, and finishAffinity closes this
            // activity and those below it in the task; otherwise onBackPressed returns to the
            // previous screen.
            promptView.findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener {
                alertDialog.dismiss()
                if (!notLoggedIn) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finishAffinity()
                } else {
                    onBackPressed()
                }
            }

            // The fields are cleared before the dialog shows, but issueType keeps the last spinner
            // text.
            findViewById<XEditText>(R.id.et_support_name).setText("")
            findViewById<XEditText>(R.id.et_support_phone).setText("")
            findViewById<XEditText>(R.id.et_support_email).setText("")
            findViewById<XEditText>(R.id.et_support_subject).setText("")
            findViewById<TextInputEditText>(R.id.et_support_message).setText("")

            alertDialog.show()
        } else {
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                getString(R.string.text_try_again)
            )
        }
    }

    /**
     * Left empty, so calls from the burger click add nothing beyond hiding the keyboard and
     * opening the drawer.
     */
    override fun onBackButtonPressed() {

    }

    override fun onClickHome() {
        startActivity(Intent(this@TechnicalActivity, MainActivity::class.java))
        // Only this activity is finished, unlike the tab handlers below that use finishAffinity.
        finish()
    }

    /**
     * News, Reward, Wallet and Profile send 1, 2, 3 and 4 under the same extra key to
     * MainActivity.
     */
    override fun onClickNews() {
        startActivity(
            Intent(this, MainActivity::class.java).putExtra(
                "",
                1
            )
        )
        finishAffinity()
    }

    override fun onClickReward() {
        startActivity(
            Intent(this, MainActivity::class.java).putExtra(
                "",
                2
            )
        )
        finishAffinity()
    }

    override fun onClickWallet() {
        startActivity(
            Intent(this, MainActivity::class.java).putExtra(
                "",
                3
            )
        )
    }

    override fun onClickProfile() {
        startActivity(
            Intent(this, MainActivity::class.java).putExtra(
                "",
                4
            )
        )
        finishAffinity()
    }

    /**
     * Directory and RSVP do nothing on this screen.
     */
    override fun onClickDirectory() {}
    override fun onClickRSVP() {}

    override fun getLayoutId(): Int {
        // The drawer layout holds the R.id.content frame that init fills.
        return R.layout.drawer_layout
    }

    override fun onBackPressed() {
        // super runs first; after that, only logged-in users are sent on to a new MainActivity,
        // while not-logged-in users just leave this screen.
        super.onBackPressed()
        if (!notLoggedIn) {
            startActivity(
                Intent(
                    this@TechnicalActivity,
                    MainActivity::class.java
                )
            )
            finish()
        }
    }
}
