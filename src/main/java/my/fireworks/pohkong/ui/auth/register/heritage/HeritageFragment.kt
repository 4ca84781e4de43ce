/*
 * Collects a user's nationality and race during registration, sends them to the server and, on
 * success, saves them and moves on to the dates step. afterViews wires the buttons, asks the
 * presenter for the country list, fills the race spinner from a string array and restores a saved
 * race. countryListResponse later builds the nationality spinner and restores the saved
 * nationality. The spinner listeners write the shared nationality and race fields, which Next
 * sends with the stored customer id. updateNationalityResponse persists both values or shows the
 * server's message.
 */
package my.fireworks.pohkong.ui.auth.register.heritage

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import kotlinx.android.synthetic.main.fragment_nationality_race.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.country.CountryItem
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.SkipProfileFragment
import my.fireworks.pohkong.ui.auth.register.dates.DatesFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class HeritageFragment : BaseFragmentMVP<HeritagePresenter>(), HeritageView, View.OnClickListener {

    /**
     * Assigned in afterViews by casting the host activity, so it throws there if the host is not a
     * RegisterActivity; every later callback relies on it being set.
     */
    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference

    //Nationality, Race
    private var countryList = arrayListOf<CountryItem>()
    /**
     * Kept in the same order as countryList, so a spinner position indexes straight back into
     * countryList.
     */
    private var countryNameList = arrayListOf<String>()
    /**
     * Holds the selected country's value code, not its label; stays empty until a selection is
     * reported.
     */
    private var nationality: String = ""
    private var race: String = ""

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun getLayoutId(): Int = R.layout.fragment_nationality_race

    override fun instantiatePresenter(): HeritagePresenter = HeritagePresenter(this)

    override fun afterViews() {
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        iv_back.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_skip_now.setOnClickListener(this)

        //nationality dropdown
        countryList.clear()
        countryNameList.clear()
        // The result arrives later through countryListResponse, which is where the nationality
        // spinner gets its adapter.
        presenter.getCountryList()

        //race dropdown
        sp_race.adapter = ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, resources.getStringArray(R.array.races))
        sp_race.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    // Restyles the shown item to black with no padding; a failed cast is only
                    // printed, leaving race unchanged.
                    var spinnerTextView = sp_race.selectedView as TextView
                    spinnerTextView.setTextColor(resources.getColor(R.color.black))
                    spinnerTextView.setPadding(0, 0, 0, 0)
                    // Stores the displayed text, so the placeholder entry can end up here; Next
                    // turns that into an empty string.
                    race = spinnerTextView.text.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //restore
        if (!appPreference.getString("register_nationality").isNullOrEmpty()) {
            val nationalityRef: String = appPreference.getString("register_nationality")!!
            try {
                for (i in 0..countryList.size - 1) {
                    if (nationalityRef == countryList[i].value) {
                        sp_nationality.setSelection(i)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (!appPreference.getString("register_race").isNullOrEmpty()) {
            val raceRef: String = appPreference.getString("register_race")!!
            try {
                // Scans the whole array without stopping, so with duplicate entries the last match
                // is the one selected.
                for (i in 0..resources.getStringArray(R.array.races).size - 1) {
                    if (raceRef == resources.getStringArray(R.array.races).get(i)) {
                        sp_race.setSelection(i)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_back -> {
                mainActivity.onBackPressed()
            }
            tv_next -> {
                // The placeholder choice counts as no race, so an empty string is sent instead of
                // its text.
                if (race == getString(R.string.races_choose)) {
                    race = ""
                }
                // Throws if no customer_id is stored; the reply comes back through
                // updateNationalityResponse.
                presenter.updateNationalityAPI(appPreference.getString("customer_id")!!, nationality, race)
            }
            tv_skip_now -> {
                // Skipping marks the user as logged in without calling the API or saving anything.
                appPreference.putBoolean("login_status", true)
                mainActivity.changeFragment(SkipProfileFragment())
            }
        }
    }

    override fun countryListResponse(response: CountryListResponse) {
        countryList.clear()
        countryNameList.clear()
        // Malaysia is always at position 0, so the first server item shows at position 1; if the
        // server also sends an MY entry it appears twice.
        countryList.add(CountryItem("MY", "Malaysia"))
        countryList.addAll(response.result)
        for (v in countryList) {
            countryNameList.add(v.label)
        }
        sp_nationality.adapter = ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, countryNameList)
        sp_nationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    var spinnerTextView = sp_nationality.selectedView as TextView
                    spinnerTextView.setTextColor(resources.getColor(R.color.black))
                    spinnerTextView.setPadding(0, 0, 0, 0)
                    // Because a spinner reports its initial selection, nationality becomes MY here
                    // even when the user never touches the list.
                    nationality = countryList[position].value
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The saved nationality is selected once the list it indexes has arrived.
        for ((i, item) in countryList.withIndex()) {
            // Compares against the stored code on every item, so the last matching position wins.
            if (item.value == appPreference.getString("register_nationality")) sp_nationality.setSelection(i)
        }
    }

    override fun updateNationalityResponse(commonResponse: CommonResponse) {
        // Only an exact success status saves the values, so a later restore reflects the last
        // accepted submission.
        if (commonResponse.status.equals("success")) {
            appPreference.putString("register_nationality", nationality)
            appPreference.putString("register_race", race)
            mainActivity.changeFragment(DatesFragment())
        } else {
            // Throws if the failure response carries no message.
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }
}
