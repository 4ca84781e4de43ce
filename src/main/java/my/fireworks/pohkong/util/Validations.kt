/*
 * Checks the text of EditText fields on an Activity's form, with one rule per method, and each
 * method returns true when its field passes. Each check reads the field's current text, mostly
 * after trimming it. On failure a check usually sets an error message on the field, moves focus
 * there through requestFocus and returns false. On success most checks clear the field's error.
 * The email, phone and alphanumeric rules are decided by AppUtil.
 */
package my.fireworks.pohkong.util

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import my.fireworks.pohkong.R

class Validations {
    companion object {
    fun validateEmail(activity: Activity, et_login: EditText): Boolean {
        if (et_login.text.toString().trim { it <= ' ' }
                .isNotEmpty() && AppUtil.isValidEmail(et_login.text.toString().trim { it <= ' ' })) {
            et_login.error = null
        } else {
            et_login.error = "Invalid Email"
            requestFocus(et_login, activity)
            return false
        }
        return true
    }

    fun validatePhone(activity: Activity, et_phone: EditText): Boolean {
        if (et_phone.text.toString().trim { it <= ' ' }
                .isNotEmpty() && AppUtil.checkMobilelength(et_phone.text.toString().trim { it <= ' ' })) {
            et_phone.error = null
        } else {
            et_phone.error =
                "Your mobile number is invalid. Please try again or sign up to login."
            requestFocus(et_phone, activity)
            return false
        }
        return true
    }

    fun validateNric(activity: Activity, et_login: EditText): Boolean {
        // Trimmed text shorter than 5 characters fails. For example, " 1234 " trims to 4
        // characters. On failure no error text is set, so only the focus moves.
        if (et_login.text.toString().trim { it <= ' ' }
                .isEmpty() || et_login.text.toString().trim { it <= ' ' }.length < 5) {
            requestFocus(et_login, activity)
            return false
        }
        et_login.error = null
        return true
    }

    fun validateAplaNumPassword(activity: Activity, et_password: EditText): Boolean {
        // This check does not trim the text, so a password made only of spaces is not empty and
        // goes on to AppUtil's alphanumeric check.
        if (et_password.text.toString().isEmpty()) {
            et_password.error = activity.getString(R.string.signup_password_length_error)
            requestFocus(et_password, activity)
            return false
        } else if (!AppUtil.validatePasswordForAlphnumeric(et_password.text.toString())) {
            et_password.error =
                activity.getString(R.string.signup_confirm_password_length_error)
            requestFocus(et_password, activity)
            return false
        } else {
            et_password.error = null
        }
        return true
    }

    fun validatePassword(activity: Activity, et_password: EditText): Boolean {
        if (et_password.text.toString().trim { it <= ' ' }.isEmpty()) {
            et_password.error = "Please key in every field."
            requestFocus(et_password, activity)
            return false
        } else {
            et_password.error = null
        }
        return true
    }

    fun validatePasswordLength(activity: Activity, et_password: EditText): Boolean {
        // Fewer than 6 trimmed characters fails, so "abc12" fails and "abc123" passes.
        if (et_password.text.toString().trim { it <= ' ' }.length < 6) {
            requestFocus(et_password, activity)
            et_password.error =
                activity.getString(R.string.signup_old_password_length_error)
            return false
        }
        return true
    }

    fun validateEditText(
        activity: Activity,
        editText: EditText,
        errorMessage: String
    ): Boolean {
        if (editText.text.toString().trim { it <= ' ' }
                .isEmpty()) {
            editText.error = errorMessage
            requestFocus(editText, activity)
            return false
        } else {
            editText.error = null
        }
        return true
    }

    fun requestFocus(view: View, activity: Activity) {
        // View.requestFocus returns false when the view cannot take focus, and then the keyboard
        // mode is left alone. When focus does move, the soft input mode is set on the whole
        // window, not just on this view.
        if (view.requestFocus()) {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    fun validateConfirmPassword(activity: Activity, et_retype_password: EditText): Boolean {
        if (et_retype_password.text.toString().trim { it <= ' ' }
                .isEmpty()) {
            et_retype_password.error =
                activity.getString(R.string.signup_confirm_password_error)
            requestFocus(et_retype_password, activity)
            return false
        } else {
            et_retype_password.error = null
        }
        return true
    }

    fun validatePasswordMatch(
        activity: Activity,
        et_password: EditText,
        et_retype_password: EditText
    ): Boolean {
        // Both texts are trimmed before they are compared, so "pass1 " matches "pass1". Any
        // mismatch is reported on the retype field, never on the first one.
        if (et_password.text.toString().trim { it <= ' ' } !=
            et_retype_password.text.toString().trim { it <= ' ' }
        ) {
            et_retype_password.error =
                activity.getString(R.string.signup_password_mismatch_error)
            requestFocus(et_retype_password, activity)
            return false
        } else {
            et_retype_password.error = null
        }
        return true
        }
    }
}
