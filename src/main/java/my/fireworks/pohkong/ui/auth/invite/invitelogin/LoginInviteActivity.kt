/*
 * Login screen for existing users. afterViews wires three clickable views, shows a
 * ReceivedEmailDialog that holds the presenter, and blocks emoji in the password field. Clicks go
 * to loginUser validation, a one-time web content launch, or the support screen. The presenter's
 * result callbacks write values to AppPreference, then either navigate or show an alert. mNric is
 * captured in loginUser and only stored later in loginResponse, so loginUser must run first for
 * that value to be saved.
 */
package my.fireworks.pohkong.ui.auth.invite.invitelogin

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_login_existing_user.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.eventbus.MigratedUser
import my.fireworks.pohkong.ui.auth.invite.LoginTypeFragment
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.profile.edit.ProfileEditActivity
import my.fireworks.pohkong.ui.support.general.SupportActivity
import my.fireworks.pohkong.ui.wview.WebContentActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.EmojiDisableFilter
import my.fireworks.pohkong.view.dialog.ForgotPasswordSucessDialog
import my.fireworks.pohkong.view.dialog.ReceivedEmailDialog

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class LoginInviteActivity : BaseActivityMVP<LoginInvitePresenter>(), LoginInviteView, View.OnClickListener {
    /**
     * Set on the first tvpdpa tap and cleared in onResume, so repeated taps before the web screen
     * covers this one open it only once.
     */
    private var firstTimeClick = false
    private var mNric = ""
    override fun showError(errorResId: Int) {
        // Uses the LoginInviteView default, which turns the resource into text and calls the
        // toast-based showError(String) below.
        super<LoginInviteView>.showError(errorResId)
    }

    override fun onClick(v: View?) {
        when {
            // Identity comparison against the synthetic view references picks the branch.
            v === tv_existing_login -> {
                loginUser()
            }
            v === tvpdpa -> {
                if (!firstTimeClick) {
                    firstTimeClick = true
                    startActivity(Intent(this, WebContentActivity::class.java))
                }
            }
            v === tv_problem ->
            {
                val intent1 = Intent(this, SupportActivity::class.java)
                // The companion flag is set before startActivity, so it is already in place when
                // SupportActivity starts.
                SupportActivity.notLoggedIn = true
                startActivity(intent1)
            }
        }

    }

    lateinit var loginTypeActivity: LoginTypeFragment


    override fun profileForgotPassword(commonResponse: CommonResponse) {
        // Status is compared to the success string ignoring case.
        if (commonResponse.status.equals(getString(R.string.api_success), true)) {

            val dialog = ForgotPasswordSucessDialog(this)
            if (dialog.window != null) {
                val backgroundColor = ColorDrawable(Color.TRANSPARENT)
                // The non-null check on the line above is what makes this !! hold.
                dialog.window!!.setBackgroundDrawable(backgroundColor)
            }
            dialog.show()
            dialog.setCancelable(true)


        } else {
            // message!! throws if a failed response carries no message.
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun addDeviceTokenResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success), true)) {
            appPreference.putBoolean("not_fresh_installation", true)
            // A sticky post stays available to subscribers that register later, such as the next
            // screen. finishAffinity then closes this activity and the activities below it in the
            // task.
            EventBus.getDefault().postSticky(MigratedUser(true))
            val intent = Intent(this, ProfileEditActivity::class.java)
            startActivity(intent)
            finishAffinity()
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun loginResponse(loginResponse: LoginResponse) {
        // Unlike the other two callbacks, this comparison is case-sensitive, so the status must
        // match the success string exactly.
        if (loginResponse.status.equals(getString(R.string.api_success), false)) {
            // String.toBoolean is true only for "true" in any case. For example, "TRUE" gives
            // true, while "1" or "yes" gives false. The !! throws if the field is null.
            appPreference.putBoolean("change_pw", loginResponse.changePassword!!.toBoolean())
            appPreference.putBoolean("register", loginResponse.register!!.toBoolean())
            appPreference.putString("url", loginResponse.url!!)

            // Session fields are written only when sid is non-null and non-empty; otherwise only
            // the three values above are stored.
            if (!loginResponse.sid.isNullOrEmpty()) {
                appPreference.putBoolean("login_status", true)
                appPreference.putString("user_email", loginResponse.email)
                appPreference.putString("user_phone", loginResponse.phone)
                appPreference.putString("user_nric",mNric)
                appPreference.putString("pw_str", "")
                appPreference.putString("customer_id", loginResponse.custid)
                appPreference.putString("sid", loginResponse.sid)
                appPreference
                        .putString("user_name", loginResponse.name.let { if (it.isNullOrEmpty()) loginResponse.fname + " " + loginResponse.lname else it })
                appPreference.putString("user_firstname", loginResponse.fname)
                appPreference.putString("user_lastname", loginResponse.lname)
                appPreference.putString("user_token", loginResponse.token!!)

                // The token is stored in preferences and also passed to AppUtil.
                AppUtil.setApplicationToken(loginResponse.token!!)


            }

        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), loginResponse.message!!)
        }
    }

    lateinit var appPreference: AppPreference



    override fun afterViews() {
        // Must be assigned before any click or presenter callback, since those all write through
        // it.
        appPreference = AppPreference.getInstance(this)

        tv_existing_login.setOnClickListener(this)
        tvpdpa.setOnClickListener(this)
        tv_problem.setOnClickListener(this)


        val receivedEmailDialog = ReceivedEmailDialog(this, presenter)

        receivedEmailDialog.show()
        receivedEmailDialog.setCancelable(true)
        // Assigning filters replaces any filters set in the layout, such as a length limit, with
        // this single emoji filter.
        et_password.filters =  arrayOf( EmojiDisableFilter())
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading News")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading News")
        hideProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        // onViewDestroyed also runs in onPause, so a finishing activity calls it twice.
        presenter.onViewDestroyed()
    }

    override fun instantiatePresenter(): LoginInvitePresenter {
        return LoginInvitePresenter(this)
    }

    override fun onPause() {
        super.onPause()
        hideProgressDialog()

        presenter.onViewDestroyed()

    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag lets tvpdpa open the web screen again after the user comes back.
        firstTimeClick = false


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_existing_user
    }

    private fun loginUser(){
        AppUtil.hideKeyboard(this)

        // Captured before validation, so mNric holds the typed text even when a check fails.
        mNric = et_email.text.toString()

        // Checks run in order: NRIC, then the alphanumeric password rule, then each terms
        // checkbox. The first failure shows its error and returns.
        if(!Validations.validateNric(this,et_email)){
            return
        } else if (!AppUtil.validatePasswordForAlphnumeric(et_password.text.toString())) {
            et_password.error = getString(R.string.login_password_length_error)
            Validations.requestFocus(et_password, this)
            return
        } else if (!cb_terms.isChecked) {
            AppUtil.showAlertDialog(this,getString(R.string.app_name),getString(R.string.signup_terms_and_conditions))
            return
        } else if (!cb_terms2.isChecked) {
            AppUtil.showAlertDialog(this,getString(R.string.app_name),getString(R.string.signup_terms_and_conditions_2))
            return
        } else {
            appPreference.putBoolean("remember_me", true)
            // The typed NRIC text is stored under user_email, with an empty pw_str and a fixed
            // merchant_id.
            appPreference.putString("user_email", et_email.text.toString())
            appPreference.putString("pw_str", "")
            appPreference.putString("merchant_id", "44")
            appPreference.getString("merchant_id")
        }
    }

}
