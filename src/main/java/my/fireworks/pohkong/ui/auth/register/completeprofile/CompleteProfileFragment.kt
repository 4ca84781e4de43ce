/*
 * Drives the registration step that collects a preferred name, a gender and a country of
 * residence. Both afterViews and onResume ask the presenter for countries and restore earlier
 * answers from AppPreference. countryListResponse then fills the spinner and reselects the saved
 * residence. Next sends the fields through presenter.updateProfileAPI, and only a successful reply
 * saves them and moves on to HeritageFragment. Skip instead sets login_status and shows
 * SkipProfileFragment.
 */
package my.fireworks.pohkong.ui.auth.register.completeprofile

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.xw.repo.XEditText

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.country.CountryItem
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.SkipProfileFragment
import my.fireworks.pohkong.ui.auth.register.heritage.HeritageFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class CompleteProfileFragment : BaseFragmentMVP<CompleteProfilePresenter>(), CompleteProfileView,
    View.OnClickListener {
    /**
     * Holds "1" for male, "2" for female, or empty when neither box is checked. It is sent as-is
     * and saved under register_gender.
     */
    private var gender: String = ""
    /**
     * Holds the value of the chosen CountryItem. Only the spinner listener sets it, so it stays
     * empty until a row is selected.
     */
    private var country: String = ""

    /**
     * countryList and countryNameList are parallel: spinner position i shows countryNameList[i]
     * and maps to countryList[i], so they must keep the same order.
     */
    private val countryList = ArrayList<CountryItem>()
    private val countryNameList = ArrayList<String>()

    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference

    /**
     * Chooses CompleteProfileView's default implementation explicitly through the qualified super
     * call.
     */
    override fun showError(errorResId: Int) {
        super<CompleteProfileView>.showError(errorResId)
    }

    override fun countryListResponse(countryListResponse: CountryListResponse) {
        // The country list is requested from both afterViews and onResume, so this response can
        // arrive more than once. Clearing both lists first stops entries from piling up.
        countryList.clear()
        countryNameList.clear()

        // Malaysia is put at index 0, ahead of the server results, so it is the spinner's initial
        // row.
        countryList.add(CountryItem("MY", "Malaysia"))
        countryList.addAll(countryListResponse.result)

        for (data in countryList)
            countryNameList.add(data.label)

        requireView().findViewById<Spinner>(R.id.sp_nationality).adapter =
            ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, countryNameList)

        requireView().findViewById<Spinner>(R.id.sp_nationality).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The try covers the cast of selectedView to TextView and the index lookup. A
                // failure is only logged and leaves country unchanged.
                try {
                    (requireView().findViewById<Spinner>(R.id.sp_nationality).selectedView as TextView).let {
                        it.setTextColor(resources.getColor(R.color.black))
                        it.setPadding(0, 0, 0, 0)
                    }
                    // For example, choosing position 0 sets country to "MY".
                    country = countryList[position].value
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The saved residence is selected once the list it indexes has arrived.
        for ((i, item) in countryList.withIndex()) {
            // The loop does not stop at a match, so if several entries share the saved value, the
            // last one ends up selected.
            if (item.value == appPreference.getString("register_residence"))
                requireView().findViewById<Spinner>(R.id.sp_nationality).setSelection(i)
        }
    }

    override fun updateProfileResponse(commonResponse: CommonResponse) {
        // The comparison is case-sensitive, because ignoreCase is false. Values are stored only
        // after success, so a later restore reflects what the server accepted.
        if (commonResponse.status.equals("success", false)) {
            appPreference.putString("pref_name", requireView().findViewById<XEditText>(R.id.et_preferred_name).text.toString())
            appPreference.putString("register_gender", gender)
            appPreference.putString("register_residence", country)
            mainActivity.changeFragment(HeritageFragment())
        } else
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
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

    override fun getLayoutId() = R.layout.fragment_enter_profile

    override fun instantiatePresenter() = CompleteProfilePresenter(this)

    override fun afterViews() {
        // Every other method uses mainActivity and appPreference, so these lateinit fields must be
        // set here first.
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.ch_gender_male).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.ch_gender_female).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_skip_now).setOnClickListener(this)

        // The spinner is filled only when countryListResponse delivers the list, not by this call
        // itself.
        presenter.getCountryList()

        // Assumes the names were stored earlier in registration. The !! throws if either is
        // missing.
        val firstName = appPreference.getString("user_firstname")!!
        val lastName = appPreference.getString("user_lastname")!!
        requireView().findViewById<TextView>(R.id.tv_earn_extra).text = "Welcome, $firstName $lastName"

        if (!appPreference.getString("pref_name").isNullOrEmpty())
            requireView().findViewById<XEditText>(R.id.et_preferred_name).setText(appPreference.getString("pref_name"))
        if (!appPreference.getString("register_gender").isNullOrEmpty()) {
            gender = appPreference.getString("register_gender")!!
            // Any saved value other than "1" or "2" leaves both boxes unchecked but is still kept
            // in gender.
            if (gender == "1") {
                requireView().findViewById<CheckBox>(R.id.ch_gender_male).isChecked = true
            } else if (gender == "2") {
                requireView().findViewById<CheckBox>(R.id.ch_gender_female).isChecked = true
            }
        }
        if (!appPreference.getString("register_residence").isNullOrEmpty()) {
            val id = appPreference.getString("register_residence")!!
            try {
                // If countryList is still empty this selects nothing. countryListResponse repeats
                // the selection once the list arrives.
                for ((i, item) in countryList.withIndex()) {
                    if (id == item.value)
                        requireView().findViewById<Spinner>(R.id.sp_nationality).setSelection(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(view: View) {
        // The clicked view is identified by comparing it with each widget looked up again by id.
        if (view == requireView().findViewById<ImageView>(R.id.iv_back)) {
            mainActivity.onBackPressed()
        } else if (view == requireView().findViewById<CheckBox>(R.id.ch_gender_male)) {
            // The two checkboxes act like radio buttons. For example, if male is checked and
            // female is tapped, male is cleared and gender becomes "2". Unchecking the current box
            // sets gender back to empty.
            if (requireView().findViewById<CheckBox>(R.id.ch_gender_female).isChecked)
                requireView().findViewById<CheckBox>(R.id.ch_gender_female).isChecked = false
            this.gender = if ((view as CheckBox).isChecked) "1" else ""
        } else if (view == requireView().findViewById<CheckBox>(R.id.ch_gender_female)) {
            if (requireView().findViewById<CheckBox>(R.id.ch_gender_male).isChecked)
                requireView().findViewById<CheckBox>(R.id.ch_gender_male).isChecked = false
            gender = if ((view as CheckBox).isChecked) "2" else ""
        } else if (view == requireView().findViewById<TextView>(R.id.tv_next)) {
            // Sends whatever gender and country hold at this moment, which may be empty. It needs
            // customer_id in preferences, otherwise !! throws.
            presenter.updateProfileAPI(appPreference.getString("customer_id")!!, requireView().findViewById<XEditText>(R.id.et_preferred_name).text.toString(), gender, country)
        } else if (view == requireView().findViewById<TextView>(R.id.tv_skip_now)) {
            // Skipping marks the user logged in without sending or saving any profile fields.
            appPreference.putBoolean("login_status", true)
            mainActivity.changeFragment(SkipProfileFragment())
        }
    }

    /**
     * Repeats the afterViews setup so the screen is refreshed on return from a later step. On
     * first display, afterViews and onResume therefore each request the country list.
     */
    override fun onResume() {
        super.onResume()
        presenter.getCountryList()

        val firstName = appPreference.getString("user_firstname")!!
        val lastName = appPreference.getString("user_lastname")!!
        requireView().findViewById<TextView>(R.id.tv_earn_extra).text = "Welcome, $firstName $lastName"

        if (!appPreference.getString("pref_name").isNullOrEmpty())
            requireView().findViewById<XEditText>(R.id.et_preferred_name).setText(appPreference.getString("pref_name"))
        if (!appPreference.getString("register_gender").isNullOrEmpty()) {
            gender = appPreference.getString("register_gender")!!
            if (gender == "1") {
                requireView().findViewById<CheckBox>(R.id.ch_gender_male).isChecked = true
            } else if (gender == "2") {
                requireView().findViewById<CheckBox>(R.id.ch_gender_female).isChecked = true
            }
        }
        if (!appPreference.getString("register_residence").isNullOrEmpty()) {
            val id = appPreference.getString("register_residence")!!
            try {
                for ((i, item) in countryList.withIndex()) {
                    if (id == item.value)
                        requireView().findViewById<Spinner>(R.id.sp_nationality).setSelection(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        // Callbacks such as countryListResponse call requireView(), which throws once the view is
        // gone, so the presenter is told before the view is torn down.
        presenter.onViewDestroyed()
        super.onDestroyView()
    }
}
