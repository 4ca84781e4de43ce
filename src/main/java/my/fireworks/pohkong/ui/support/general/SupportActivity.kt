/*
 * A support form screen that collects name, phone, email, subject and message, checks them, and
 * passes them to SupportPresenter.supportAPI. The presenter reports back through showLoading,
 * hideLoading, showError and supportResponse. The companion flag notLoggedIn picks the setup. When
 * it is set, stored preferences are cleared and a plain back toolbar is shown. Otherwise the
 * drawer toolbar is shown and the fields are prefilled from mPreference. The same flag decides
 * where the success dialog's OK button and the back press lead.
 */
package my.fireworks.pohkong.ui.support.general

import android.app.AlertDialog
import android.content.Intent
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.android.synthetic.main.activity_general_queries.*
import kotlinx.android.synthetic.main.dialog_simple.view.*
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

class SupportActivity : BaseNavActivityMVP<SupportPresenter>(R.id.drawer_support), SupportView, View.OnClickListener {
    /**
     * Filled from the stored "point" value and passed to setNavHeader. It stays "" when that value
     * is empty or the user is not logged in.
     */
    private var point: String = ""
    lateinit var basicToolbarNav: Toolbar
    lateinit var toolbarNav: Toolbar
    /**
     * name and email come from appPreference and are used only for the analytics call at the end
     * of init.
     */
    private var name: String = ""
    private var email: String = ""
    companion object {
        /**
         * This lives in the companion, so it is shared by every instance and outlives any one of
         * them. init, supportResponse and onBackPressed all read it, so it must be set before this
         * activity starts.
         */
        var notLoggedIn = false
    }

    override fun showError(error: Int) {
        super.showError(error)
    }

    override fun init() {
        val contentFrameLayout = findViewById<FrameLayout>(R.id.content)
        // The form goes into the content frame of the drawer layout returned by getLayoutId. The
        // synthetic field references used below resolve only after this inflation.
        layoutInflater.inflate(R.layout.activity_general_queries, contentFrameLayout)
        toolbarNav = findViewById(R.id.tb_nav)
        basicToolbarNav = findViewById(R.id.tb_basic_nav)
        // toolbarNav becomes the action bar even in the not-logged-in branch, where it is only
        // made INVISIBLE and so still takes up its space.
        setSupportActionBar(toolbarNav)
        if (notLoggedIn) {
            mPreference.clear()
            basicToolbarNav.visibility = View.VISIBLE
            toolbarNav.visibility = View.INVISIBLE
            basicToolbarNav.findViewById<AppCompatImageView>(R.id.iv_tool_back).setOnClickListener {
                onBackPressed()
            }
            basicToolbarNav.findViewById<TextView>(R.id.tv_basic_title).text = getString(R.string.support_title)
        } else {
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
            toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
                // onBackButtonPressed is empty in this class, so a burger tap only hides the
                // keyboard and opens the drawer.
                onBackButtonPressed()
                AppUtil.hideKeyboard(this)
                drawerLayout.openDrawer(Gravity.START)
            }

            toolbarNav.findViewById<ImageView>(R.id.iv_notification).setOnClickListener {
                if (AppUtil.isInbox()){
                    startActivity(Intent(this, NotificationActivity::class.java))
                }else{
                    startActivity(Intent(this, OldNotifActivity::class.java))
                }

            }
            var user_name = ""
            // The length checks stop empty stored values from replacing the field text. The email
            // check below tests only for null, so an empty stored email is still written into its
            // field.
            if (mPreference.getString("user_name")!!.length > 0) {
                user_name = mPreference.getString("user_name")!!
                et_support_name.setText(user_name)
            }
            if (mPreference.getString("user_phone")!!.length > 0) {
                et_support_phone.setText(mPreference.getString("user_phone")!!)
            }
            if (mPreference.getString("user_email") != null) {
                et_support_email.setText(mPreference.getString("user_email")!!.toString())
            }
            if (mPreference.getString("point")!!.length > 0)
                point = mPreference.getString("point")!!

            setNavHeader(user_name, point)
        }
        tv_submit.setOnClickListener(this)
        // Emoji input is blocked on the four filtered fields. The limits are 20 characters for
        // name, 11 for phone and 30 for subject. The message field gets no filter.
        et_support_name.filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(20))
        et_support_phone.filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(11))
        et_support_email.filters = arrayOf(EmojiDisableFilter())
        et_support_subject.filters = arrayOf(EmojiDisableFilter(), InputFilter.LengthFilter(30))

        // These reads use appPreference, not the mPreference that the not-logged-in branch
        // cleared.
        if (!appPreference.getString("user_name").isNullOrEmpty()) {
            name = appPreference.getString("user_name")!!
        }
        if (!appPreference.getString("user_email").isNullOrEmpty()) {
            email = appPreference.getString("user_email")!!
        }
        AppUtil.braroTroAddAction(this, "PK014", "Customer Support", "view_screen", name, email)
    }

    /**
     * The Validations checks run in order (name, email, subject, message), and the first one that
     * fails returns. The phone is not passed through Validations. For example, name "Ali", an
     * empty phone and the other fields valid reach the else-if chain and show the phone alert,
     * with no API call.
     */
    override fun onClick(view: View?) {
        when (view) {
            tv_submit -> {
                val name: String = et_support_name.text.toString()
                if (!Validations.validateEditText(this, et_support_name, getString(R.string.signup_empty_error))) return
                val phoneNumber: String = et_support_phone.text.toString()
                val emailAddress: String = et_support_email.text.toString()
                if (!Validations.validateEmail(this, et_support_email)) {
                    // This sets the email error text after validateEmail fails, replacing any text
                    // that call may have set.
                    et_support_email.error = getString(R.string.login_email_error)
                    return
                }
                val subject: String = et_support_subject.text.toString()
                if (!Validations.validateEditText(this, et_support_subject, getString(R.string.signup_empty_error))) return
                val message: String = et_support_message.text.toString()
                if (!Validations.validateEditText(this, et_support_message, getString(R.string.signup_empty_error))) return

                // At most one alert is shown, for the first empty field in this order. The
                // presenter is called only when all five fields are non-empty.
                if (name.isEmpty()) {
                    this.let { AppUtil.showAlertDialog(it, getString(R.string.app_name), getString(R.string.text_please_name)) }
                } else if (phoneNumber.isEmpty()) {
                    this.let { AppUtil.showAlertDialog(it, getString(R.string.app_name), getString(R.string.text_please_phone)) }
                } else if (emailAddress.isEmpty()) {
                    this.let { AppUtil.showAlertDialog(it, getString(R.string.app_name), getString(R.string.text_please_email)) }
                } else if (subject.isEmpty()) {
                    this.let { AppUtil.showAlertDialog(it, getString(R.string.app_name), getString(R.string.text_please_subject)) }
                } else if (message.isEmpty()) {
                    this.let { AppUtil.showAlertDialog(it, getString(R.string.app_name), getString(R.string.text_please_message)) }
                } else {
                    presenter.supportAPI(name,phoneNumber,emailAddress,subject,message)
                }
            }

        }
    }

    /**
     * The base class calls this to build the presenter that this view gets its callbacks from.
     */
    override fun instantiatePresenter() = SupportPresenter(this)

    /**
     * Error strings from the presenter appear as a long toast. The Int version defers to the base
     * class.
     */
    override fun showError(error: String) {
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
        // The result is compared with true, so a null isSent falls through to the retry alert, the
        // same as false.
        if (supportResponse.isSent == true) {
            val builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val contentView = inflater.inflate(R.layout.dialog_simple, null)
            builder.setView(contentView)

            // The dialog title is the activity's own title.
            contentView.tv_title_support.text = title
            contentView.tv_description.text = getString(R.string.text_support_success)

            val dialog = builder.create()
            contentView.tv_btn_ok.visibility = View.VISIBLE
            contentView.tv_btn_ok.setOnClickListener {
                dialog.dismiss()
                if(!notLoggedIn){
                    startActivity(Intent(this, MainActivity::class.java))
                    finishAffinity()
                }else{
                    onBackPressed()
                }
            }
            // The form is cleared before the dialog is shown, so the entered data is gone
            // whichever way the dialog is left.
            et_support_name.setText("")
            et_support_phone.setText("")
            et_support_email.setText("")
            et_support_subject.setText("")
            et_support_message.setText("")

            dialog.show()

        } else {
            this.let { AppUtil.showAlertDialog(it, getString(R.string.app_name), getString(R.string.text_try_again)) }
        }

    }

    override fun onClickRSVP() {

    }

    override fun onClickDirectory() {
    }

    /**
     * Unlike News, Reward and Profile, Wallet does not call finishAffinity, so this screen stays
     * on the back stack under MainActivity.
     */
    override fun onClickWallet() {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("", 3)
        startActivity(intent)
    }

    override fun onClickNews() {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("", 1)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickReward() {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("", 2)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickProfile() {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("", 4)
        startActivity(intent)
        finishAffinity()
    }


    /**
     * Home finishes only this activity, not the whole task.
     */
    override fun onClickHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * The drawer layout is the root view. The support form is inserted into its content frame in
     * init.
     */
    override fun getLayoutId(): Int {
        return R.layout.drawer_layout;
    }


    /**
     * super finishes this screen first. A logged-in user is then sent on to MainActivity, while a
     * logged-out user just returns to the previous screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!notLoggedIn) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    override fun onBackButtonPressed() {
    }
}
