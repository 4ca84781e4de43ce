/*
 * Collects the current, new and confirmed passwords and passes them to whichever presenter the
 * dialog was given. The presenter arrives untyped, and its runtime class is checked twice: once to
 * prefill the current password for ProfileEditPresenter, and once on submit to pick which
 * updatePassword to call. Submit runs three checks in order and shows a toast on the first
 * failure, leaving the dialog open.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.xw.repo.XEditText

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.profile.edit.ProfileEditPresenter
import my.fireworks.pohkong.ui.profile.password.ProfilePasswordPresenter
import my.fireworks.pohkong.ui.settings.SettingsPresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations

/**
 * The submit handler casts any presenter other than ProfilePasswordPresenter or
 * ProfileEditPresenter to SettingsPresenter, so a null or any other type makes that cast throw.
 */
class ChangePasswordDialog(
        var mActivity: Activity,
        var mProfilePasswordPresenter: Any?
) : Dialog(mActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_password)

        // Only in the profile edit flow is the current password field set from the stored
        // "pw_str", which holds no password (no login keeps one), with focus moved to the new
        // password field.
        if (mProfilePasswordPresenter is ProfileEditPresenter) {
            findViewById<XEditText>(R.id.et_current_password)
                    .setText(AppPreference.getInstance(mActivity).getString("pw_str"))
            Validations.requestFocus(
                    findViewById<XEditText>(R.id.et_new_password),
                    mActivity
            )
        }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            AppUtil.hideKeyboard(mActivity)

            // All three values are read before validation, and the validators below are given the
            // views themselves rather than these strings.
            val currentPassword =
                    findViewById<XEditText>(R.id.et_current_password).text.toString()
            val newPassword =
                    findViewById<XEditText>(R.id.et_new_password).text.toString()
            val confirmPassword =
                    findViewById<XEditText>(R.id.et_new_re_password).text.toString()

            // The current password only gets the length check, while the new one goes through
            // validateAplaNumPassword; both failures show the same Invalid Password toast, so the
            // user is not told which field failed.
            if (Validations.validatePasswordLength(mActivity, findViewById<XEditText>(R.id.et_current_password))) {
                if (Validations.validateAplaNumPassword(mActivity, findViewById<XEditText>(R.id.et_new_password))) {
                    // Only the new and confirm strings are compared here; a mismatch leaves the
                    // dialog open with its fields as typed.
                    if (newPassword != confirmPassword) {
                        Toast.makeText(
                                mActivity,
                                "Password and confirmed password are not matched.",
                                Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Each branch passes newPassword before currentPassword and dismisses
                        // right after the call returns, so closing does not depend on any result
                        // the presenter reports later.
                        if (mProfilePasswordPresenter is ProfilePasswordPresenter) {
                            (mProfilePasswordPresenter as ProfilePasswordPresenter).updatePassword(
                                    mActivity,
                                    newPassword,
                                    currentPassword
                            )
                            dismiss()
                        } else if (mProfilePasswordPresenter is ProfileEditPresenter) {
                            (mProfilePasswordPresenter as ProfileEditPresenter).updatePassword(
                                    mActivity,
                                    newPassword,
                                    currentPassword
                            )
                            dismiss()
                        } else {
                            // Any other caller is expected to pass the settings presenter
                            (mProfilePasswordPresenter as SettingsPresenter).updatePassword(
                                    mActivity,
                                    newPassword,
                                    currentPassword
                            )
                            dismiss()
                        }
                    }
                } else {
                    Toast.makeText(mActivity, "Invalid Password", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(mActivity, "Invalid Password", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
