/*
 * Lets the user change a password or request a reset, each through a dialog that receives this
 * screen's presenter. The server's reply comes back through the view callbacks and is shown in an
 * alert titled with the app name. The base class calls instantiatePresenter, which keeps the
 * presenter so onClick can pass it to the dialogs; afterViews then attaches the click listeners
 * and a swipe listener on the container. Either the back icon or a mostly horizontal swipe to the
 * right closes the screen.
 */
package my.fireworks.pohkong.ui.profile.password

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_change_password.*

import kotlin.math.abs

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.ChangePasswordDialog
import my.fireworks.pohkong.view.dialog.ForgotPasswordDialog

import timber.log.Timber

class ProfilePasswordActivity : BaseActivityMVP<ProfilePasswordPresenter>(),
        ProfilePasswordView, View.OnTouchListener, View.OnClickListener {

    private lateinit var appPreference: AppPreference
    /**
     * Assigned in instantiatePresenter and handed to both dialogs, so onClick relies on the base
     * class having created the presenter first.
     */
    private lateinit var profilePasswordPresenter: ProfilePasswordPresenter
    override fun getLayoutId(): Int = R.layout.activity_change_password

    /**
     * Shows the reset reply's message; it is asserted non-null, so a reply without a message
     * throws.
     */
    override fun profileForgotPassword(commonResponse: CommonResponse) {
        val appName = getString(R.string.app_name)
        AppUtil.showAlertDialog(this, appName, commonResponse.message!!)
    }

    /**
     * Same alert as profileForgotPassword, used for the result of a password change.
     */
    override fun profileUpdatePassword(commonResponse: CommonResponse) {
        val appName = getString(R.string.app_name)
        AppUtil.showAlertDialog(this, appName, commonResponse.message!!)
    }

    override fun onClick(v: View?) {
        // Matches by identity against the layout's synthetic views, so only the three views
        // registered in afterViews trigger anything; any other view is ignored.
        when {
            v === tv_change_password -> {
                val dialog = ChangePasswordDialog(this, profilePasswordPresenter)

                if (dialog.window != null) {
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                dialog.show()
                dialog.setCancelable(true)
            }
            v === tv_forgot_password -> {
                val title = getString(R.string.text_reset_password)
                val dialog = ForgotPasswordDialog(this, profilePasswordPresenter, title)
                dialog.show()
                dialog.setCancelable(true)
            }
            v === iv_back -> onBackPressed()
        }
    }

    /**
     * Positions of the last ACTION_DOWN and ACTION_UP, kept across calls so the up event can be
     * compared with its down.
     */
    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y

                //if the finger moved right and the y axis distance is less than the x axis distance, the user swiped right
                val verticalMovement = (y2 - y1)
                val horizontalMovement = (x2 - x1)
                // Example: down at (100, 200) and up at (300, 240) gives horizontal 200 and
                // vertical 40, so this counts as a right swipe; up at (120, 400) is mostly
                // vertical and is ignored.
                if (x1 < x2 && abs(verticalMovement) < abs(horizontalMovement)) {
                    onBackPressed()
                }
            }
            else -> {
            }
        }

        // Returning false leaves each event unconsumed, so the container's own touch handling
        // still receives it.
        return false
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Profile")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Profile")
        hideProgressDialog()
    }

    /**
     * Builds the presenter with this activity as its view.
     */
    override fun instantiatePresenter(): ProfilePasswordPresenter {
        profilePasswordPresenter = ProfilePasswordPresenter(this)
        return profilePasswordPresenter
    }

    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)
        pm_container.setOnTouchListener(this)
        tv_forgot_password.setOnClickListener(this)
        tv_change_password.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }
}
