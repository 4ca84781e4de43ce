/*
 * Collects a date of birth and an anniversary date during registration and passes them to
 * DatesPresenter. Pressing next joins each day, month and year into a slash-separated string and
 * asks the presenter to save both. The presenter answers through updateDatesResponse, which on
 * success starts the points request. addPointsResponse then moves the host activity to
 * ProfileCompletedFragment, while skipping opens SkipProfileFragment instead.
 */
package my.fireworks.pohkong.ui.auth.register.dates

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.auth.register.ProfileCompletedFragment
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.SkipProfileFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.InputFilterMinMax

class DatesFragment : BaseFragmentMVP<DatesPresenter>(), DatesView, View.OnClickListener {

    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference
    private var dob = ""
    private var anniv = ""

    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun instantiatePresenter(): DatesPresenter = DatesPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_register_dates

    override fun afterViews() {
        // The host must be a RegisterActivity, and the click and response handlers depend on
        // mainActivity and appPreference being set here first.
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_skip_now).setOnClickListener(this)
        // Day fields take at most two characters between 1 and 31, and month fields between 1 and
        // 12. Year fields get only a four-character limit, and the day limit ignores the chosen
        // month.
        view!!.findViewById<EditText>(R.id.et_dob_day).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(2),
            InputFilterMinMax("1", "31"))
        view!!.findViewById<EditText>(R.id.et_dob_month).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(2),
            InputFilterMinMax("1", "12"))
        view!!.findViewById<EditText>(R.id.et_dob_year).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        view!!.findViewById<EditText>(R.id.et_love_day).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(2),
            InputFilterMinMax("1", "31"))
        view!!.findViewById<EditText>(R.id.et_love_month).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(2),
            InputFilterMinMax("1", "12"))
        view!!.findViewById<EditText>(R.id.et_love_year).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
    }

    override fun onClick(v: View) {
        when (v) {
            view?.findViewById<View>(R.id.iv_back) -> mainActivity.onBackPressed()
            view?.findViewById<View>(R.id.tv_next) -> {
                // Fields are joined as typed, with no padding or checks: day 5, month 3 and year
                // 1990 give 5/3/1990, and empty fields give //.
                dob = "${view!!.findViewById<EditText>(R.id.et_dob_day).text}/" +
                        "${view!!.findViewById<EditText>(R.id.et_dob_month).text}/" +
                        "${view!!.findViewById<EditText>(R.id.et_dob_year).text}"
                anniv = "${view!!.findViewById<EditText>(R.id.et_love_day).text}/" +
                        "${view!!.findViewById<EditText>(R.id.et_love_month).text}/" +
                        "${view!!.findViewById<EditText>(R.id.et_love_year).text}"

                // The login flag is written before the request is sent, so it stays set even if
                // the update later fails.
                appPreference.putBoolean("login_status", true)
                presenter.updateProfileAPI(appPreference.getString("customer_id")!!, dob, anniv)
            }
            view?.findViewById<View>(R.id.tv_skip_now) -> {
                appPreference.putBoolean("login_status", true)
                mainActivity.changeFragment(SkipProfileFragment())
            }
        }
    }

    override fun updateDatesResponse(commonResponse: CommonResponse) {
        // Only a status of exactly success leads to the points request. Any other status shows the
        // server message in an alert and keeps the user on this screen.
        if (commonResponse.status == "success") {
            presenter.addPoints(appPreference.getString("customer_id")!!)
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun addPointsResponse(commonResponse: CommonResponse) {
        // The reply's content is not checked; any delivered response moves on to the completion
        // screen.
        mainActivity.changeFragment(ProfileCompletedFragment())
    }
}
