/*
 * One registration step where the user enters an identification (NRIC or passport) number. Next
 * hands the stored customer id and the typed number to the presenter, and the reply returns
 * through updateNricResponse. Success saves the number under "nric_passport" and moves to
 * CompleteProfileFragment. Skip sets "login_status" to true and moves to SkipProfileFragment
 * without sending anything. The saved number refills the field when the views are set up and on
 * resume.
 */
package my.fireworks.pohkong.ui.auth.register.securityinfo

import android.view.View
import android.widget.Toast

import kotlinx.android.synthetic.main.fragment_security_info.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.SkipProfileFragment
import my.fireworks.pohkong.ui.auth.register.completeprofile.CompleteProfileFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class SecurityInfoFragment : BaseFragmentMVP<SecurityInfoPresenter>(), SecurityInfoView, View.OnClickListener{

    /**
     * Set in afterViews; every callback and click handler uses these fields, so afterViews must
     * run before any of them.
     */
    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference

    override fun updateNricResponse(commonResponse: CommonResponse) {
        // Only the exact, case-sensitive text "success" counts as accepted; any other status shows
        // the server message in an alert and stays on this step.
        if(commonResponse.status.equals("success")){
            // Stores the field's text as it reads when the reply arrives, which is what refills
            // the field on later visits.
            appPreference.putString("nric_passport", et_identification.text.toString())

            mainActivity.changeFragment(CompleteProfileFragment())
        }else{
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun instantiatePresenter(): SecurityInfoPresenter {
        return SecurityInfoPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_security_info

    override fun afterViews() {
        // The cast fails if this fragment is hosted by any activity other than RegisterActivity.
        mainActivity = activity as RegisterActivity

        appPreference = AppPreference.getInstance(mainActivity)

        iv_back.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_skip_now.setOnClickListener(this)

        // Back navigation is only offered when signing up through social media
        if(appPreference.getString("socialmediatoken").isNullOrEmpty()){
            iv_back.visibility = View.INVISIBLE
        }

        // A number accepted earlier is shown again, for example after coming back from the next
        // step.
        if(!appPreference.getString("nric_passport").isNullOrEmpty()){
            et_identification.setText(appPreference.getString("nric_passport")!!)
        }

    }

    override fun onClick(v: View?) {
        when(v){
            iv_back ->{
                mainActivity.onBackPressed()
            }

            tv_next -> {

                // A customer id must already be stored before Next is pressed, or the non-null
                // assertion throws.
                val customerId = appPreference.getString("customer_id")!!
                presenter.updateProfileAPI(customerId,et_identification.text.toString())
            }

            tv_skip_now -> {
                // Marks the user as logged in even though no identification number was sent.
                appPreference.putBoolean("login_status", true)
                mainActivity.changeFragment(SkipProfileFragment())
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume; the last accepted value fills the field only while it is empty.
        if(!appPreference.getString("nric_passport").isNullOrEmpty() && et_identification.text.isNullOrEmpty()){
            et_identification.setText(appPreference.getString("nric_passport")!!)
        }
    }
}
