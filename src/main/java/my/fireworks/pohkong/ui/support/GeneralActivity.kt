/*
 * Drives the general support-query form. afterViews sets up the toolbar, the submit click and the
 * input filters. onClick checks the five fields and passes them to GeneralPresenter.supportAPI.
 * The presenter answers through supportResponse, showError, showLoading and hideLoading. The form
 * content lives only in the bound EditTexts, which are cleared only after a successful send, and
 * afterViews must run before any click because it is where tv_submit gets this activity as its
 * listener.
 */
package my.fireworks.pohkong.ui.support

import android.app.AlertDialog
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import kotlinx.android.synthetic.main.activity_general_queries.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.support.general.SupportActivity
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.EmojiDisableFilter
import timber.log.Timber

/**
 * Serves as both the GeneralView the presenter calls back and the click listener for the submit
 * button.
 */
class GeneralActivity : BaseActivityMVP<GeneralPresenter>(), GeneralView, View.OnClickListener {

    lateinit var toolbarNav: Toolbar
    lateinit var basicToolbarNav: Toolbar

    override fun instantiatePresenter(): GeneralPresenter {
        return GeneralPresenter(this)
    }

    override fun afterViews() {
        toolbarNav = findViewById(R.id.tb_nav)
        basicToolbarNav = findViewById(R.id.tb_basic_nav)
        // The basic toolbar becomes the action bar, and its back icon and title are wired just
        // below.
        setSupportActionBar(basicToolbarNav)

        mPreference.clear()
        basicToolbarNav.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the navigation toolbar still takes its layout space while
        // hidden.
        toolbarNav.visibility = View.INVISIBLE
        (basicToolbarNav.findViewById(R.id.iv_tool_back) as AppCompatImageView).setOnClickListener { onBackPressed() }
        (basicToolbarNav.findViewById(R.id.tv_basic_title) as TextView).text = getString(R.string.support_title)

        tv_submit.setOnClickListener(this)

        // Emoji are blocked on four fields, with caps of 20 characters for name, 11 for phone and
        // 30 for subject. Email has no length cap, and the message field gets no filter at all.
        et_support_name.filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(20))
        et_support_phone.filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(11))
        et_support_email.filters = arrayOf(EmojiDisableFilter())
        et_support_subject.filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(30))

        AppUtil.braroTroAddAction(this@GeneralActivity, "PK014", "Customer Support", "view_screen", "guest", "guest@shop.example")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_general_queries
    }

    override fun supportResponse(supportResponse: SupportResponse) {
        // Comparing with true makes a null isSent count as failure, so it falls to the try-again
        // alert.
        if (supportResponse.isSent == true) {

            val builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_simple, null)
            builder.setView(dialogView)

            val tv_title = dialogView.findViewById<View>(R.id.tv_title_support) as TextView
            // This is the activity's own title, not the subject the user typed.
            tv_title.text = title
            val tv_description = dialogView.findViewById<View>(R.id.tv_description) as TextView
            tv_description.text = getString(R.string.text_support_success)

            val dialog = builder.create()

            dialogView.findViewById<View>(R.id.tv_btn_ok).visibility = View.VISIBLE
            dialogView.findViewById<View>(R.id.tv_btn_ok).setOnClickListener {
                dialog.dismiss()
                // Logged-in users are sent to MainActivity, with finishAffinity closing this
                // task's activities. Guests just go back to the previous screen.
                if (!SupportActivity.notLoggedIn) {
                    val i = Intent(this@GeneralActivity, MainActivity::class.java)
                    startActivity(i)
                    finishAffinity()
                } else {
                    onBackPressed()
                }
            }

            // The form is emptied before the dialog shows, so a later submit starts from blank
            // fields.
            et_support_name.setText("")
            et_support_phone.setText("")
            et_support_email.setText("")
            et_support_subject.setText("")
            et_support_message.setText("")
            dialog.show()

        } else {
            AppUtil.showAlertDialog(this@GeneralActivity, getString(R.string.app_name), getString(R.string.text_try_again))
        }

    }

    override fun showError(error: String) {
        Toast.makeText(this@GeneralActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Support")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Support")
        hideProgressDialog()
    }

    override fun onClick(v: View?) {
        // Identity comparison, so only the submit view triggers a send.
        if (v === tv_submit) {

            val name = et_support_name.text.toString()
            // Each Validations check that returns false aborts the submit, so only the first
            // failing field is flagged.
            if (!Validations.validateEditText(this@GeneralActivity, et_support_name, getString(R.string.signup_empty_error))) {
                return
            }
            // Phone gets no Validations call; its only check is the isEmpty branch below.
            val mobileNo = et_support_phone.text.toString()
            val email = et_support_email.text.toString()
            if (!Validations.validateEmail(this@GeneralActivity, et_support_email)) {
                // The error text is set on the email field here after validateEmail fails.
                et_support_email.error = getString(R.string.login_email_error)
                return
            }
            val title = et_support_subject.text.toString()
            if (!Validations.validateEditText(this@GeneralActivity, et_support_subject, getString(R.string.signup_empty_error))) {
                return
            }
            val message = et_support_message.text.toString()
            if (!Validations.validateEditText(this@GeneralActivity, et_support_message, getString(R.string.signup_empty_error))) {
                return
            }

            // Shows one alert for the first empty field, in the order name, phone, email, subject,
            // message. For example, a blank phone with everything else filled shows
            // text_please_phone and sends nothing.
            if (name.isEmpty()) {
                AppUtil.showAlertDialog(this@GeneralActivity, getString(R.string.app_name), getString(R.string.text_please_name))
            } else if (mobileNo.isEmpty()) {
                AppUtil.showAlertDialog(this@GeneralActivity, getString(R.string.app_name), getString(R.string.text_please_phone))
            } else if (email.isEmpty()) {
                AppUtil.showAlertDialog(this@GeneralActivity, getString(R.string.app_name), getString(R.string.text_please_email))
            } else if (title.isEmpty()) {
                AppUtil.showAlertDialog(this@GeneralActivity, getString(R.string.app_name), getString(R.string.text_please_subject))
            } else if (message.isEmpty()) {
                AppUtil.showAlertDialog(this@GeneralActivity, getString(R.string.app_name), getString(R.string.text_please_message))
            } else {
                // Reached only when all five values are non-empty; the presenter handles the
                // connectivity check and the loading state.
                presenter.supportAPI(name, mobileNo, email, title, message)
            }
        }
    }
}
