/*
 * Loads, shows and saves a member's profile form, and lets the member upload a new profile
 * picture. After the views are set up, the country and title lists are requested; once the country
 * list arrives, the profile is requested, so nationality and residence can be matched against a
 * filled list. Spinner callbacks store the chosen values in private string fields, and the save
 * button reads those fields together with the text boxes, validates them and sends them to the
 * presenter. A sticky event flag decides whether the picture dialog appears, which leads through
 * storage and camera permissions, an image chooser and a crop screen to an upload.
 */
package my.fireworks.pohkong.ui.profile.edit

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.theartofdev.edmodo.cropper.CropImage
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_edit_profile.*
import kotlinx.android.synthetic.main.dialog_simple.view.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.HonorificListResponse
import my.fireworks.pohkong.data.remote.model.country.CountryItem
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsHobbiesResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.eventbus.MigratedUser
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.profile.edit.phone.PhoneEditFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.ImageSelect
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.EmojiDisableFilter
import my.fireworks.pohkong.view.dialog.AddProfilePictureDialog
import my.fireworks.pohkong.view.dialog.MigratedSuccessDialog
import my.fireworks.pohkong.view.listener.AddProfilePictureListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Acts as its own click listener, touch listener and picture-dialog listener, so each of these
 * callbacks is routed back into this class.
 */
class ProfileEditActivity : BaseActivityMVP<ProfileEditPresenter>(), ProfileEditView,
        AddProfilePictureListener, View.OnTouchListener, View.OnClickListener {
    /**
     * Assigned at the start of afterViews and read for customer_id and merchant_id, which are
     * unwrapped with !! on every API call.
     */
    private lateinit var appPreference: AppPreference
    /**
     * Created just before the chooser opens and kept so onActivityResult can compare its request
     * codes and read the camera photo path.
     */
    private var imageSelector: ImageSelect? = null
    /**
     * Set by the sticky MigratedUser event; when true, a successful profile load hides the back
     * button and opens the add-picture dialog.
     */
    var isMigrated = false

    lateinit var myCalendar: Calendar
    /**
     * Touch coordinates: x1 and y1 come from ACTION_DOWN and x2 and y2 from ACTION_UP, and onTouch
     * compares the two points.
     */
    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f
    /**
     * Snapshots of the text boxes, taken only when save is tapped and then passed to
     * updateProfileAPI.
     */
    private var lastName = ""
    private var firstName = ""
    private var email = ""
    private var dob = ""
    private var phone = ""
    private var nric = ""
    /**
     * Request codes that onRequestPermissionsResult uses to tell the storage result apart from the
     * camera result.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 123
    private val REQUEST_CAMERA_ASK_PERMISSIONS = 456789

    /**
     * Never reassigned in this class, so the swipe check in onTouch depends only on the gesture.
     */
    private var isFullScreen = true

    /**
     * Index-aligned with countryNameList: a spinner position selects the CountryItem at the same
     * index, whose value is what gets stored and sent.
     */
    private var countryList = arrayListOf<CountryItem>()
    private var countryNameList = arrayListOf<String>()

    /**
     * Holds the shown code such as "+60"; the plus sign is removed before saving, so "+60" is sent
     * as "60".
     */
    private var countryCode: String = ""
    /**
     * These stay empty until a spinner selection stores a value, and they are sent as they are on
     * save.
     */
    private var race: String = ""
    private var country: String = ""
    private var gender: String = ""
    private var nationality: String = ""
    private var prefName: String = ""
    private var anniv: String = ""
    /**
     * Entry 0 is the "choose" prompt and the server titles follow, so a spinner position indexes
     * this list directly.
     */
    private var titlesList = arrayListOf<String>()
    private var title: String = ""

    /**
     * Filled by hobbiesInterestsResponse, each starting with its prompt string when the matching
     * response list is non-empty.
     */
    val interests = ArrayList<String>()
    val hobbies = ArrayList<String>()
    val races = ArrayList<String>()

    /**
     * The stored user name and email, passed to the screen-view tracking call; they stay empty
     * when nothing is stored.
     */
    private var newname: String = ""
    private var newemail: String = ""

    /**
     * The qualified super call runs ProfileEditView's own body for this method.
     */
    override fun showError(resourceId: Int) {
        super<ProfileEditView>.showError(resourceId)
    }

    /**
     * Rebuilds the title list with the prompt first and binds it to sp_title. Picking the prompt
     * stores the prompt text itself in title, because the listener stores titlesList[position]
     * with no position check.
     */
    override fun getTitleResponse(honorificListResponse: HonorificListResponse) {
        titlesList.clear()
        titlesList.add(resources.getString(R.string.titles_choose))
        titlesList.addAll(honorificListResponse.titles)
        sp_title.setAdapter(ArrayAdapter(this, R.layout.spinner_arrow_down_black_with_padding, titlesList))
        sp_title.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    // Any exception here, for example when selectedView is not a TextView, is
                    // printed, and title keeps its previous value.
                    val selectedTextView = sp_title.selectedView as TextView
                    selectedTextView.setTextColor(resources.getColor(R.color.black))

                    selectedTextView.setPadding(0, 0, 0, 0)
                    title = titlesList[position]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Replaces both country lists and binds the same names to sp_country and sp_nationality. It
     * then starts the profile load, so profileResponse always runs with this list already filled.
     */
    override fun countryListResponse(response: CountryListResponse) {
        countryList.clear()
        countryNameList.clear()
        countryList.addAll(response.result)

        for (item in countryList) countryNameList.add(item.label)

        sp_country.setAdapter(ArrayAdapter(this, R.layout.spinner_arrow_down_black_with_padding, countryNameList))
        sp_country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val selectedTextView = sp_country.selectedView as TextView
                    selectedTextView.setTextColor(resources.getColor(R.color.black))

                    selectedTextView.setPadding(0, 0, 0, 0)
                    // The item's value is stored rather than its label, and that value is what
                    // profileResponse compares against the profile's residence.
                    country = countryList[position].value

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        sp_nationality.setAdapter(ArrayAdapter(this, R.layout.spinner_arrow_down_black_with_padding, countryNameList))
        sp_nationality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val selectedTextView = sp_nationality.selectedView as TextView
                    selectedTextView.setTextColor(resources.getColor(R.color.black))

                    selectedTextView.setPadding(0, 0, 0, 0)
                    // Like country, the stored value is the CountryItem value, matched on load
                    // against profile.nationality.
                    nationality = countryList[position].value
                    Log.d("MC_", "nationality after selected on sp_nationality is ${nationality}")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        progress.visibility = View.VISIBLE
        // The profile request is made only here, so the form is never filled before the country
        // list has arrived.
        presenter.profileAPI(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!)
    }

    /**
     * Views are matched by identity; taps on views not listed here do nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            iv_back -> onBackPressed()
            // Opens the phone editor in the container and adds it to the back stack, so back
            // returns to this form.
            iv_edit_mobile -> changeFragment(PhoneEditFragment())
            tv_expand_layout -> {
                expandable_layout.toggle()
                // The label is set after the toggle, so it describes the state the layout is now
                // in.
                if (expandable_layout.isExpanded) tv_expand_layout.text = this.resources.getString(R.string.text_minus_less)
                else tv_expand_layout.text = this.resources.getString(R.string.text_plus_more)
            }
            btn_save -> {
                firstName = et_first_name.text.toString()
                lastName = et_last_name.text.toString()
                email = et_register_email.text.toString()
                dob = et_dob.text.toString()
                phone = et_phone.text.toString()
                prefName = et_preferred_name.text.toString()
                anniv = et_wedding_anniversary.text.toString()
                nric = et_id.text.toString()
                val newCountryCode = countryCode.replace("+", "")
                // The first failing check sets its error and stops, so only one error shows at a
                // time. Example: an empty first name and a bad email show only the first-name
                // error.
                when {
                    firstName.isEmpty() -> et_first_name.error = getString(R.string.signup_empty_error)
                    lastName.isEmpty() -> et_last_name.error = getString(R.string.signup_empty_error)
                    phone.isEmpty() -> et_phone.error = getString(R.string.signup_empty_error)
                    !Validations.validatePhone(this, et_phone) -> et_phone.error = getString(R.string.phone_invalid_format2)
                    // Email is optional: when it is empty the else branch submits, and when it is
                    // not empty it must match the platform email pattern.
                    email.isNotEmpty() -> {
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            et_register_email.error = getString(R.string.signup_email_error)
                        } else {
                            Log.d("MC_", " 1- nationality sent to api is ${nationality} and country is ${country}")
                            // Spinner-backed values (title, gender, nationality, country, race)
                            // are whatever the listeners last stored, possibly empty or prompt
                            // text.
                            presenter.updateProfileAPI(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!,
                                    title, firstName, lastName, email, phone, newCountryCode, dob,
                                    nric, prefName, gender, anniv, nationality, country, race)
                        }
                    }
                    else -> {
                        Log.d("MC_", "2- nationality sent to api is ${nationality} and country is ${country}")
                        presenter.updateProfileAPI(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!,
                                title, firstName, lastName, email, phone, newCountryCode, dob, nric,
                                prefName, gender, anniv, nationality, country, race)
                    }
                }
            }
        }
    }

    // A mostly vertical downward swipe closes the screen
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // On ACTION_UP this compares with the ACTION_DOWN point. Example: down at (100,300) and up
        // at (140,550) gives deltaY 250 > 200 and |40| < 250, so the screen goes back. Returning
        // false lets the touched view keep handling the event.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y
                val deltaY = y2 - y1
                val deltaX = x2 - x1
                if (isFullScreen && deltaY > 200 && y1 < y2 && Math.abs(deltaX) < Math.abs(deltaY)) onBackPressed()
            }
        }
        return false
    }

    /**
     * Replaces whatever is in R.id.container and records the change on the back stack, so back
     * undoes it.
     */
    fun changeFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Server and network error text is shown as a long toast.
     */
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

    override fun instantiatePresenter(): ProfileEditPresenter {
        return ProfileEditPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_profile
    }

    /**
     * Runs the one-time setup. Listeners, filters, date pickers and spinners are wired before the
     * presenter requests, so the responses find their views ready.
     */
    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)

        if (!appPreference.getString("user_name").isNullOrEmpty()) {
            newname = appPreference.getString("user_name")!!
        }

        if (!appPreference.getString("user_email").isNullOrEmpty()) {
            newemail = appPreference.getString("user_email")!!
        }

        // Screen-view tracking with a fixed screen code and name; name and email may be empty
        // strings.
        AppUtil.braroTroAddAction(this, "PK019", "Edit Profile", "view_screen", newname, newemail)

        btn_save.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_edit_mobile.setOnClickListener(this)
        tv_expand_layout.setOnClickListener(this)
        // Assigning filters replaces any filters already set on the view, leaving only the emoji
        // filter.
        et_first_name.filters = arrayOf(EmojiDisableFilter())
        et_last_name.filters = arrayOf(EmojiDisableFilter())
        et_phone.filters = arrayOf(EmojiDisableFilter())
        et_register_email.filters = arrayOf(EmojiDisableFilter())
        et_id.filters = arrayOf(EmojiDisableFilter())
        et_preferred_name.filters = arrayOf(EmojiDisableFilter())
        et_spouse_name.filters = arrayOf(EmojiDisableFilter())


        val activityContext = this
        myCalendar = Calendar.getInstance()
        // Bounds are computed once: DOB must be at least 18 and at most 100 years before setup
        // time, and the anniversary at most 80 years back.
        val maxDateCal = Calendar.getInstance()
        maxDateCal.add(Calendar.YEAR, -18)

        val minDateDOBcal = Calendar.getInstance()
        minDateDOBcal.add(Calendar.YEAR, -100)

        val minDateCal = Calendar.getInstance()
        minDateCal.add(Calendar.YEAR, -80)

        et_dob.setOnClickListener {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

            // Picked dates are written as d/M/yyyy without zero padding, with the month shifted by
            // one because DatePicker months start at 0. Example: 5 March 1990 becomes "5/3/1990",
            // while a loaded DOB shows "05/03/1990"; either text is sent as dob.
            val dialog = DatePickerDialog(activityContext, DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, dayOfMonth ->
                et_dob.setText("$dayOfMonth/${selectedMonth + 1}/$selectedYear")
            }, year, month, day).apply {
                datePicker.maxDate = maxDateCal.time.time
            }
            dialog.datePicker.minDate = minDateDOBcal.time.time
            dialog.show()
        }

        et_wedding_anniversary.setOnClickListener {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

            val dialog = DatePickerDialog(activityContext, DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, dayOfMonth ->
                et_wedding_anniversary.setText("$dayOfMonth/${selectedMonth + 1}/$selectedYear")
            }, year, month, day).apply {
                // The anniversary cannot be later than today, checked when the dialog opens.
                datePicker.maxDate = Calendar.getInstance().time.time
            }
            dialog.datePicker.minDate = minDateCal.time.time
            dialog.show()
        }

        // The list shows display strings, but on selection the shown text is replaced by the entry
        // at the same index in phoneCountryCodeValues, which countryCode stores; both arrays must
        // stay index-aligned.
        sp_country_code.setAdapter(ArrayAdapter(this, R.layout.spinner_arrow_down_black_with_padding, AppUtil.phoneCountryCodeDisplay))
        sp_country_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val selectedTextView = sp_country_code.selectedView as TextView
                    selectedTextView.setTextColor(resources.getColor(R.color.black))
                    selectedTextView.textSize = 20f
                    selectedTextView.setPadding(0, 0, 0, 0)
                    selectedTextView.text = AppUtil.phoneCountryCodeValues[position]
                    countryCode = selectedTextView.text.toString()
                    Log.d("MC_", "country after selected on sp_country is ${country}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        setupGenderPicker()
        setupRacePicker()

        presenter.getCountryList()
        presenter.getTitleList()

        // disable country-code spinner
        sp_country_code.setEnabled(false)
        // Programmatic setSelection in profileResponse still changes this spinner, so the code
        // shown follows the loaded profile.
        sp_country_code.setFocusable(false)
    }

    /**
     * Binds the local races array; race stores the shown text, and profileResponse matches the
     * server race against the same texts.
     */
    fun setupRacePicker() {
        sp_race.setAdapter(ArrayAdapter(this, R.layout.spinner_arrow_down_black_with_padding, resources.getStringArray(R.array.races)))
        sp_race.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val selectedTextView = sp_race.selectedView as TextView
                    selectedTextView.setTextColor(resources.getColor(R.color.black))

                    selectedTextView.setPadding(0, 0, 0, 0)
                    race = selectedTextView.text.toString()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Binds the local genders array and stores the shown label. On load, profileResponse treats
     * the server gender as an index digit instead; for example, "1" selects the second entry.
     */
    fun setupGenderPicker() {
        sp_gender.setAdapter(ArrayAdapter(this, R.layout.spinner_arrow_down_black_with_padding, resources.getStringArray(R.array.genders)))
        sp_gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val selectedTextView = sp_gender.selectedView as TextView
                    selectedTextView.setTextColor(resources.getColor(R.color.black))

                    selectedTextView.setPadding(0, 0, 0, 0)
                    gender = selectedTextView.text.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Shows a simple dialog whose title is the current title field and whose body is the server
     * message. Tapping the content dismisses it, and any dismissal then opens a non-cancelable
     * MigratedSuccessDialog.
     */
    override fun profileUpdatePassword(commonResponse: CommonResponse) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_simple, null)
        builder.setView(dialogView)

        dialogView.tv_title_support.text = title
        dialogView.tv_description.text = commonResponse.message!!
        val dialog = builder.create()
        dialogView.setOnClickListener { dialog.dismiss() }
        dialog.show()

        val baseActivity = this

        dialog.setOnDismissListener {
            val successDialog: MigratedSuccessDialog = MigratedSuccessDialog(baseActivity)
            successDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            successDialog.show()
            successDialog.setCancelable(false)
        }
    }

    /**
     * Handles the profile load. On success it fills every field present and selects spinners by
     * matching. One exact server message triggers an alert and a logout, and any other failure
     * shows the message.
     */
    override fun profileResponse(profileResponse: ProfileResponse) {
        progress.visibility = View.GONE
        if (profileResponse.status == getString(R.string.api_success)) {
            // This activity is the dialog's listener, so its onAddProfilePicture starts the
            // permission and image flow.
            if (isMigrated) {
                iv_back.visibility = View.INVISIBLE
                val addPic = AddProfilePictureDialog(this,this)
                addPic.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                addPic.show()
                addPic.setCancelable(true)
            }

            // One-time flag: the alert shows once and the flag is cleared, so later visits skip
            // it; back is hidden so the member stays on the form.
            if (appPreference.getBoolean("incomplete_registration")) {
                AppUtil.showAlertWithTitleDialog(this, "Registration Successful", "Please complete your profile to get relevant privileges and promotions.")
                appPreference.putBoolean("incomplete_registration", false)
                iv_back.visibility = View.INVISIBLE
            }

            if (!profileResponse.profile!!.gender.isNullOrEmpty()) {
                if (profileResponse.profile.gender!!.length > 0) {
                    try {
                        val gender = resources.getStringArray(R.array.genders)
                        for (i in gender.indices) {
                            // Compares against index strings "0", "1" and so on, so a value
                            // outside the array's index range selects nothing and the spinner
                            // stays where it was.
                            if (profileResponse.profile.gender == i.toString()) {
                                sp_gender.setSelection(i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        sp_gender.setSelection(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            val racesRes = resources.getStringArray(R.array.races)

            if (!profileResponse.profile.race.isNullOrEmpty()) {
                if (profileResponse.profile.race.length > 0) {
                    try {

                        for (i in racesRes.indices) {
                            // Matched by exact text; with no match, sp_race keeps its current
                            // position.
                            if (profileResponse.profile.race == racesRes[i]) {
                                sp_race.setSelection(i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        for (i in racesRes.indices) {
                            if (racesRes[i] == "Choose Race") {
                                sp_race.setSelection(i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            if (!profileResponse.profile.fname.isNullOrEmpty()) et_first_name.setText(profileResponse.profile.fname)

            if (!profileResponse.profile.lname.isNullOrEmpty()) et_last_name.setText(profileResponse.profile.lname)

            if (!profileResponse.profile.email.isNullOrEmpty()) et_register_email.setText(profileResponse.profile.email)

            if (!profileResponse.profile.phone.isNullOrEmpty()) {
                var phone = profileResponse.profile!!.phone!!
                // Drop the "60" or leading "0" prefix of +60 numbers
                if (profileResponse.profile.countryCode == "+60") {
                    // Example: "60123456789" becomes "123456789", "0123456789" becomes
                    // "123456789", and "123456789" is kept as it is.
                    val phonePrefix = phone.substring(0, 2)
                    phone = if (phonePrefix == "60") {
                        phone.substring(2, phone.length)
                    } else {
                        val firstChar = phone.substring(0, 1)
                        if (firstChar == "0") {
                            phone.substring(1, phone.length)
                        } else {
                            phone
                        }
                    }
                }
                // Dashes are removed after the prefix is handled; "012-3456789" becomes
                // "12-3456789" and then "123456789".
                val newPhoneNumber = phone.replace("-", "")
                et_phone.setText(newPhoneNumber)
            }

            // With no code on file "+60" is selected; otherwise a plus is prefixed and the
            // matching entry is selected. The loop continues after a match, so the last equal
            // entry wins.
            if (profileResponse.profile.countryCode.isNullOrEmpty()) {
                try {
                    for (i in AppUtil.phoneCountryCodeValues.indices) {
                        if (AppUtil.phoneCountryCodeValues[i] == "+60") {
                            sp_country_code.setSelection(i)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val newCountryCode = "+${profileResponse.profile.countryCode}"
                try {
                    for (i in AppUtil.phoneCountryCodeValues.indices) {
                        if (newCountryCode == AppUtil.phoneCountryCodeValues[i]) {
                            sp_country_code.setSelection(i)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (!profileResponse.profile.nationality.isNullOrEmpty()) {
                // Relies on countryList being filled, which holds because the profile is only
                // requested from countryListResponse.
                if (countryList.isNotEmpty()) {
                    try {
                        for (i in countryList.indices) {
                            if (profileResponse.profile.nationality == countryList[i].value) {
                                Log.d("MC_", "nationality from api is ${profileResponse.profile.nationality} and from countrylist is ${countryList[i].value}")
                                sp_nationality.setSelection(i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else Log.d("MC_", "country list is empty")
            }

            if (!profileResponse.profile.title.isNullOrEmpty()) {
                if (profileResponse.profile.title.length > 0) {
                    try {
                        // Only finds a match if getTitleResponse has already filled titlesList;
                        // otherwise sp_title is left as it is.
                        for (i in titlesList.indices) {
                            if (profileResponse.profile.title == titlesList[i]) {
                                sp_title.setSelection(i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        for (i in titlesList.indices) {
                            if (titlesList[i] == resources.getString(R.string.titles_choose)) {
                                sp_title.setSelection(i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Residence is shown in sp_country, matched by CountryItem value.
            if (!profileResponse.profile.residence.isNullOrEmpty() && countryList.isNotEmpty()) {

                try {
                    for (i in countryList.indices) {
                        if (profileResponse.profile.residence == countryList[i].value) {
                            sp_country.setSelection(i)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (!profileResponse.profile.nric.isNullOrEmpty()) et_id.setText(profileResponse.profile.nric)

            if (!profileResponse.profile.displayName.isNullOrEmpty()) et_preferred_name.setText(profileResponse.profile.displayName.toString())

            // Server dates are yyyy-MM-dd and are shown as dd/MM/yyyy; for example, "1990-03-05"
            // shows as "05/03/1990".
            val serverDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val displayDateFormat = SimpleDateFormat("dd/MM/yyyy")

            if (!profileResponse.profile.dob.isNullOrEmpty()) {

                val dob = profileResponse.profile.dob
                et_dob.text = (displayDateFormat.format(serverDateFormat.parse(dob)))

                // A date of birth already on file can't be changed
                if (!dob.isNullOrEmpty()) {
                    et_dob.isClickable = false
                    et_dob.isFocusable = false
                    et_dob.isEnabled = false
                }
            }

            if (!profileResponse.profile.anniversary.isNullOrEmpty()) et_wedding_anniversary.text = (displayDateFormat.format(serverDateFormat.parse(profileResponse.profile.anniversary)))

        } else if (profileResponse.message == "Member ID does not found in Database. We will redirect you to the login page.") {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), profileResponse.message!!)
            AppUtil.logoutUser(this)
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), profileResponse.message!!)
        }
    }

    /**
     * On success, the server message, or a default if it is null, is shown, and confirming closes
     * the screen; on failure the message is shown and the form stays open.
     */
    override fun updateProfileResponse(commonResponse: CommonResponse) {
        if (commonResponse.status == getString(R.string.api_success)) {
            val message = commonResponse.message ?: getString(R.string.update_success)
            AppUtil.showDialogWithCallBack(this, this.getString(R.string.text_update_profile), message, object : AppUtil.Companion.AlertInterface {
                override fun onOkCLick() {
                    finish()
                }
            })
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun updateProfilePicResponse(commonResponse: CommonResponse) {
        if (commonResponse.status == getString(R.string.api_success)) {
            // Stores the returned image path under user_pic through the inherited mPreference.
            mPreference.putString("user_pic", commonResponse.img!!)
            Toast.makeText(this, getString(R.string.update_image_success), Toast.LENGTH_LONG).show()
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun onAddProfilePicture() {
        selectImage()
    }


    /**
     * On API 23 and later, storage permission comes first and then camera. If storage is missing
     * it is requested whether or not a rationale is suggested, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private fun selectImage() {
        return if (Build.VERSION.SDK_INT >= 23) {
            val hasWriteReadPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasWriteReadPermission != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_ASK_PERMISSIONS)
                    return
                } else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_ASK_PERMISSIONS)
                    return
                }
            }
            cameraPermission()
        } else {
            cameraPermission()
        }
    }

    /**
     * Chains the permission steps: a storage grant moves on to the camera check, and a camera
     * grant opens the chooser. A denial or an empty result ends the flow with no message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_CODE_ASK_PERMISSIONS -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermission()
            }
            REQUEST_CAMERA_ASK_PERMISSIONS -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageSelector = ImageSelect(this)
                imageSelector!!.selectImageWithRemove()
            }
        }
    }

    /**
     * Same pattern as selectImage for the camera; once granted, or below API 23, a new ImageSelect
     * opens the chooser.
     */
    private fun cameraPermission() {
        return if (Build.VERSION.SDK_INT >= 23) {
            val hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA)
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_ASK_PERMISSIONS)
                    return
                } else {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_ASK_PERMISSIONS)
                    return
                }
            }
            imageSelector = ImageSelect(this)
            imageSelector!!.selectImageWithRemove()
        } else {
            imageSelector = ImageSelect(this)
            imageSelector!!.selectImageWithRemove()
        }
    }

    /**
     * Runs in two passes: a camera or gallery result opens the crop screen, and the crop result is
     * uploaded. Results that are not RESULT_OK are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == imageSelector!!.CHOICE_AVATAR_FROM_CAMERA) {
                // The camera image is read from the path ImageSelect recorded, while the gallery
                // image comes from the returned intent's data URI.
                CropImage.activity(Uri.parse(imageSelector!!.getmCurrentPhotoPath()))
                        .start(this)

            } else if (requestCode == imageSelector!!.CHOICE_AVATAR_FROM_GALLERY) {
                CropImage.activity(data!!.data)
                        .start(this)
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val resultUri = result.uri
                        // The cropped image passes through rotateBitmapOrientation, is encoded by
                        // AppUtil.bitMapToString, and is then sent with the customer id.
                        val informationBitmap: Bitmap = imageSelector!!.rotateBitmapOrientation(resultUri)
                        presenter.updateProfilePICAPI(appPreference.getString("customer_id")!!, AppUtil.bitMapToString(informationBitmap))
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> run { Timber.v(result.error) }
                }
            }
        }
    }

    /**
     * Appends without clearing, so each further call adds another prompt and duplicate entries to
     * each list.
     */
    override fun hobbiesInterestsResponse(interestsResponse: InterestsHobbiesResponse) {
        if (interestsResponse.race != null && !interestsResponse.race.isEmpty()) {
            races.add(getString(R.string.race_prompt))
            for (r in interestsResponse.race) {
                races.add(r.race!!)
            }
        }
        if (interestsResponse.interests != null && !interestsResponse.interests.isEmpty()) {
            interests.add(getString(R.string.interest_prompt))
            for (hi in interestsResponse.interests) {
                interests.add(hi!!.interest!!)
            }
        }
        if (interestsResponse.hobby != null && !interestsResponse.hobby.isEmpty()) {
            hobbies.add(getString(R.string.hobby_prompt))
            for (hh in interestsResponse.hobby) {
                hobbies.add(hh!!.hobby!!)
            }
        }
    }

    /**
     * Registering delivers a sticky MigratedUser right away, and unregistering in onStop stops
     * delivery while the screen is not visible.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // The presenter is released before the base teardown runs.
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    /**
     * Sticky delivery means a MigratedUser posted before this screen registers still sets
     * isMigrated; MAIN runs the handler on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(migratedUser: MigratedUser) {
        isMigrated = migratedUser.migratedUser
    }
}
