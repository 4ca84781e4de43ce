/*
 * Shows the signed-in customer's profile screen and lets them replace their profile picture. The
 * profile is requested through the presenter when the views are set up and again on each resume,
 * and profileResponse then fills in the name, points, QR images, card number and tier styling. A
 * picture change runs as a chain: storage permission, then camera permission, then the ImageSelect
 * chooser, then a crop, then an upload. The selectingImage flag is shared between that chain and
 * onResume so that coming back from those screens skips the profile reload. homeActivity and
 * appPreference are assigned in afterViews and are used by every later method, so afterViews must
 * run first.
 */
package my.fireworks.pohkong.ui.profile.view

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.theartofdev.edmodo.cropper.CropImage

import kotlinx.android.synthetic.main.fragment_profile.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.eventbus.MigratedUser
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.membercenter.MemberCenterActivity
import my.fireworks.pohkong.ui.profile.edit.ProfileEditActivity
import my.fireworks.pohkong.ui.profile.password.ProfilePasswordActivity
import my.fireworks.pohkong.ui.transaction.TransactionHistoryActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.ImageSelect
import my.fireworks.pohkong.view.dialog.PointExpiryDialog
import my.fireworks.pohkong.view.dialog.QRPreviewDialog

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * One onClick serves every button, and the presenter built by instantiatePresenter sends its
 * results back through the ProfileView overrides below.
 */
class ProfileFragment : BaseFragmentMVP<ProfilePresenter>(), ProfileView, View.OnTouchListener, View.OnClickListener {

    /**
     * Set in afterViews by casting the host activity, so the cast fails unless MainActivity hosts
     * the fragment. It is the context used for intents, permission checks, dialogs and alerts.
     */
    lateinit var homeActivity: MainActivity
    private lateinit var appPreference: AppPreference
    /**
     * Replaced with a new instance each time the chooser opens; onActivityResult reads its request
     * codes, photo path and rotation helper.
     */
    private var imageSelector: ImageSelect? = null
    /**
     * One-shot flag: set when the picture flow starts or a crop is launched, and cleared by the
     * next onResume instead of reloading.
     */
    private var selectingImage: Boolean = false

    /**
     * Touch-down and touch-up coordinates that onTouch compares to measure a swipe.
     */
    var x1: Float = 0.toFloat()
    var x2: Float = 0.toFloat()
    var y1: Float = 0.toFloat()
    var y2: Float = 0.toFloat()
    private var isFullScreen: Boolean = true
    /**
     * These two request codes tell the storage and camera permission results apart in
     * onRequestPermissionsResult.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 123
    private val REQUEST_CAMERA_ASK_PERMISSIONS = 456789
    /**
     * Filled from preferences in onResume, and only when the stored value is non-empty, so they
     * keep their earlier value otherwise.
     */
    private var name: String = ""
    private var email: String = ""
    private var snum: Int = 1

    /**
     * The clicked view is compared by identity against the layout's view properties, and a view
     * that matches no branch is ignored. Only views given this listener in afterViews reach here.
     */
    override fun onClick(p0: View?) {
        when (p0) {
            tv_transaction_history -> {
                startActivity(Intent(homeActivity, TransactionHistoryActivity::class.java))
            }
            tv_change_password -> {
                startActivity(Intent(homeActivity, ProfilePasswordActivity::class.java))
            }
            tv_edit_profile -> {
                // Posted as sticky so the event stays with EventBus and a subscriber that
                // registers after the edit screen starts can still receive it.
                EventBus.getDefault().postSticky(MigratedUser(false))
                startActivity(Intent(homeActivity, ProfileEditActivity::class.java))
            }
            cl_qr -> {
                // Same call as the right-arrow listener in animateNavigation, so tapping the QR
                // panel acts like tapping that arrow.
                iv_right.visibility = View.INVISIBLE
                presenter.animateView(cl_qr, iv_card, iv_left)
            }
            iv_card -> {
                // Mirrors the left-arrow listener in animateNavigation.
                iv_left.visibility = View.INVISIBLE
                presenter.animateView(iv_card, cl_qr, iv_right)
            }
            iv_profile_picture -> {
                selectImage()
            }
            tv_benefits->{
                startActivity(Intent(homeActivity, MemberCenterActivity::class.java))
            }
            iv_powered_by -> {
                AppUtil.openWebsite(homeActivity)
            }
            iv_back -> {
                homeActivity.onBackPressed()
            }
        }
    }

    // A long downward swipe closes the screen.
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        // The event is forced non-null. Only down and up are handled, and every other action falls
        // through to return false.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y
                val swippedY = y2 - y1
                val swippedX = x2 - x1

                if (isFullScreen) {
                    // Example: down at y=200 and up at y=1100 with x moving 100 gives
                    // swippedY=900, which is above 800 and larger than |100|, so the screen goes
                    // back. An upward swipe gives a negative swippedY and never qualifies.
                    if (swippedY > 800 && y1 < y2 && Math.abs(swippedX) < Math.abs(swippedY)) {
                        homeActivity.onBackPressed()
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it too.
        return false
    }

    /**
     * The resource-id variant goes to the base class, while the String variant below shows a
     * toast.
     */
    override fun showError(s: Int) {
        super.showError(s)
    }

    override fun getLayoutId() = R.layout.fragment_profile

    override fun instantiatePresenter() = ProfilePresenter(this)

    /**
     * homeActivity and appPreference are set before anything else because every later step and
     * callback uses them. The method ends with the first profile request.
     */
    override fun afterViews() {
        homeActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(homeActivity)
        iv_powered_by.setOnClickListener(this)
        homeActivity.setBottomNavigation(5)
        animateNavigation()
        sb_point_progress.isEnabled = false
        sb_point_progress.isClickable = false
        cl_qr.setOnClickListener(this)
        iv_card.setOnClickListener(this)
        val socialLoginType = appPreference.getString("socialmediatype")
        // Any non-empty social login type hides the benefits view and the change-password row.
        // Their click listeners are still registered below.
        if (!socialLoginType.isNullOrEmpty()) {
            v_benefits.visibility = View.GONE
            tv_change_password.visibility = View.GONE
        }
        tv_transaction_history.setOnClickListener(this)
        tv_edit_profile.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_change_password.setOnClickListener(this)
        iv_profile_picture.setOnClickListener(this)
        tv_benefits.setOnClickListener(this)

        // Throws if no customer or merchant id has been stored.
        val custId: String = appPreference.getString("customer_id")!!
        val merchantId: String = appPreference.getString("merchant_id")!!
        presenter.profileAPI(custId, merchantId)

    }

    /**
     * The arrows give the same effect as tapping the card or QR panel, and each one hides itself
     * before the animation.
     */
    private fun animateNavigation() {
        iv_left.setOnClickListener {
            iv_left.visibility = View.INVISIBLE
            presenter.animateView(iv_card, cl_qr, iv_right)
        }
        iv_right.setOnClickListener {
            iv_right.visibility = View.INVISIBLE
            presenter.animateView(cl_qr, iv_card, iv_left)
        }
    }

    /**
     * Starts the picture chain. On API levels below M the permissions are granted at install time,
     * so the chain skips straight to the camera check. Both rationale branches make the same
     * request, and no explanation is shown.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun selectImage() {
        // Set before any permission dialog or chooser appears, so the next onResume skips the
        // profile reload.
        selectingImage = true
        val currentAPIVersion = Build.VERSION.SDK_INT
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (homeActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_CODE_ASK_PERMISSIONS
                    )
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_CODE_ASK_PERMISSIONS
                    )
                }
            } else {
                cameraPermission()
            }

        } else {
            cameraPermission()
        }
    }

    /**
     * Each request asks for one permission, so only the first result is checked. A denial ends the
     * chain silently.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults:
        IntArray
    ) {
        when (requestCode) {
            // Once storage is granted, the chain moves on to the camera permission.
            REQUEST_CODE_ASK_PERMISSIONS ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraPermission()
                }
            // Once the camera is granted, the chooser opens directly.
            REQUEST_CAMERA_ASK_PERMISSIONS ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageSelector = ImageSelect(homeActivity)
                    imageSelector!!.selectImageWithRemove()
                }
        }
    }

    /**
     * The last permission step: if the camera is already granted, or the device is below M, a new
     * ImageSelect is created and its chooser opened.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun cameraPermission() {
        val currentAPIVersion = Build.VERSION.SDK_INT
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (homeActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_ASK_PERMISSIONS
                    )
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_ASK_PERMISSIONS
                    )
                }
            } else {
                imageSelector = ImageSelect(homeActivity)
                imageSelector!!.selectImageWithRemove()
            }
        } else {
            imageSelector = ImageSelect(homeActivity)
            imageSelector!!.selectImageWithRemove()
        }
    }

    /**
     * Handles two stages. A chooser result starts a crop on the host activity, and the crop result
     * is decoded, rotated and uploaded.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK and the crop error code are handled, so a cancelled chooser or crop does
        // nothing.
        if (resultCode == Activity.RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // imageSelector is assigned only when the chooser is opened, so every result that
            // reaches here is expected to follow that step.
            if (requestCode == imageSelector!!.CHOICE_AVATAR_FROM_CAMERA) {
                // A camera capture is cropped from the file path ImageSelect recorded.
                CropImage.activity(Uri.parse(imageSelector!!.getmCurrentPhotoPath()))
                    .start(homeActivity)
                // Set again so that returning from the crop screen does not trigger a reload in
                // onResume.
                selectingImage = true
            } else if (requestCode == imageSelector!!.CHOICE_AVATAR_FROM_GALLERY) {
                // A gallery pick is cropped from the Uri in the returned intent, which must be
                // present.
                CropImage.activity(data!!.data).start(homeActivity)
                selectingImage = true
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // On success the cropped file is rotated to its stored orientation, encoded to a
                // string and uploaded with the stored customer id. A crop error is only logged.
                val imageCrop = CropImage.getActivityResult(data)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val imageFileUri = imageCrop.uri
                        val imageBitMap =
                            imageSelector!!.rotateBitmapOrientation(imageFileUri)
                        presenter.updateProfilePICAPI(appPreference.getString("customer_id")!!, AppUtil.bitMapToString(imageBitMap))
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> Timber.v(imageCrop.error)
                }
            }
        }
    }

    /**
     * Consumes selectingImage once. Otherwise it refreshes the profile and reports a screen view
     * with the stored name and email.
     */
    override fun onResume() {
        super.onResume()
        if (selectingImage) {
            selectingImage = false
        } else {
            val custId: String = appPreference.getString("customer_id")!!
            val merchantId: String = appPreference.getString("merchant_id")!!
            presenter.profileAPI(custId, merchantId)
            // Reads each preference twice, checking it first and then using it only when it is
            // non-empty.
            if (!appPreference.getString("FULLNAME").isNullOrEmpty()) name = appPreference.getString("FULLNAME")!!
            if (!appPreference.getString("user_email").isNullOrEmpty()) email = appPreference.getString("user_email")!!
            AppUtil.braroTroAddAction(homeActivity,"PK003","Profile","view_screen",name,email)
        }
    }

    /**
     * Success needs the status to equal the success string exactly, since ignoreCase is false. A
     * null profile returns before any view changes.
     */
    override fun profileResponse(profileResponse: ProfileResponse) {
        if (profileResponse.status.equals(getString(R.string.api_success), false)) {
            val profile = profileResponse.profile
                ?: return
            Glide.with(this).asBitmap().load(profile.profile)
                .apply(
                    RequestOptions().placeholder(R.drawable.ic_profile_default)
                        .error(R.drawable.ic_profile_default)
                )
                .apply(RequestOptions().fitCenter())
                .into(iv_profile_picture)
            iv_profile_picture.setBorderColorResource(R.color.colorPrimary)
            Glide.with(this).asBitmap().load(profile.qrimage)
                .apply(RequestOptions().fitCenter())
                .into(iv_qr)
            Glide.with(this).asBitmap().load(profile.qrimage)
                .apply(RequestOptions().fitCenter())
                .into(iv_card_qr)
            // An empty nextLevel leaves the previous progress text in place.
            if (!profile.nextLevel.isNullOrEmpty())
                tv_point_progress.text = profile.nextLevel
            if (profile.nextPercent != null)
                sb_point_progress.progress = profile.nextPercent!!.toInt()
            // Uses first and last name when name is null or empty.
            if (profile.name.isNullOrEmpty()) {
                tv_name.text = "${profile.fname} ${profile.lname}"
                tv_name_card.text = "${profile.fname} ${profile.lname}"
            } else {
                tv_name.text = "${profile.name}"
                tv_name_card.text = "${profile.name}"
            }

            // A points value equal to the text "null", in any case, shows 0 and leaves the stored
            // "point" untouched. Any other value is shown and saved.
            if (profile.points.equals("null", true)) {
                tv_points.text = "0 ${homeActivity.context?.getString(R.string.text_points)}"
            } else {
                tv_points.text =
                    "${profile.points} ${homeActivity.context?.getString(R.string.text_points)}"
                appPreference.putString("point", profile.points)
            }
            // The expiry row is shown only when there is expiry text.
            if (profile.pointsExpiry.isNullOrEmpty()) {
                cl_point_expiry.visibility = View.GONE
            } else {
                cl_point_expiry.visibility = View.VISIBLE
                tv_point_expiry.text = profile.pointsExpiry
            }
            // The expiry-list dialog is attached only when the list has entries, and the listener
            // keeps the list it was given.
            if (!profile.pointsExpiryList.isNullOrEmpty()) {
                val pointsExpiryList = profile.pointsExpiryList!!
                cl_point_expiry.setOnClickListener {
                    val pointsExpiryDialog = PointExpiryDialog(homeActivity, pointsExpiryList)
                    if (pointsExpiryDialog.window != null) {
                        pointsExpiryDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    pointsExpiryDialog.show()
                    pointsExpiryDialog.setCancelable(true)
                    pointsExpiryDialog.setCanceledOnTouchOutside(true)
                }
            }
            // custType is forced non-null, so a missing type throws here.
            tv_card_status.text = profile.custType!!
            tv_seekbar_type.text = profile.nextRank
            // The first matching substring wins, in this order. Example: "Gold Star" lowercases to
            // "gold star", which matches "gold" before "star" and gets gold styling. A type with
            // no match gets classic styling.
            val customerType = profile.custType!!.toLowerCase()
            if (customerType.contains("classic")) {
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_classic, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.classicmember))
                sb_point_progress.visibility = View.VISIBLE
                sb_point_progress.thumb = resources.getDrawable(R.drawable.thumb_classic)
                sb_point_progress.progressDrawable = resources.getDrawable(R.drawable.seekbar_classic)
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_classic)
            } else if (customerType.contains("silver")) {
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_silver, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.silvermember))
                sb_point_progress.visibility = View.VISIBLE
                sb_point_progress.thumb = resources.getDrawable(R.drawable.thumb_silver)
                sb_point_progress.progressDrawable = resources.getDrawable(R.drawable.seekbar_silver)
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_silver)
            } else if (customerType.contains("gold")) {
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gold, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.goldmember))
                sb_point_progress.visibility = View.VISIBLE
                sb_point_progress.thumb = resources.getDrawable(R.drawable.thumb_gold)
                sb_point_progress.progressDrawable = resources.getDrawable(R.drawable.seekbar_gold)
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_gold)
            } else if (customerType.contains("diamond")) {
                // Diamond alone switches the name, id, points and status texts to white and hides
                // the progress bar.
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond_wrapped, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.diamondmember))
                tv_name_card.setTextColor(resources.getColor(R.color.white))
                tv_id_card.setTextColor(resources.getColor(R.color.white))
                tv_name.setTextColor(resources.getColor(R.color.white))
                tv_points.setTextColor(resources.getColor(R.color.white))
                tv_card_status.setTextColor(resources.getColor(R.color.white))
                tv_id.setTextColor(resources.getColor(R.color.white))
                sb_point_progress.visibility = View.GONE
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_diamond)
            } else if (customerType.contains("guest")) {
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_guest, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.guestmember))
                sb_point_progress.visibility = View.VISIBLE;
                sb_point_progress.thumb = resources.getDrawable(R.drawable.thumb_guest)
                sb_point_progress.progressDrawable = resources.getDrawable(R.drawable.seekbar_gold);
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_gold)
            }else if (customerType.contains("star")) {
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.starmember))
                sb_point_progress.visibility = View.GONE
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_gold)
            } else {
                tv_card_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_classic, 0, 0, 0)
                iv_member_card.setImageDrawable(resources.getDrawable(R.drawable.classicmember))
                sb_point_progress.visibility = View.VISIBLE
                sb_point_progress.thumb = resources.getDrawable(R.drawable.thumb_classic)
                sb_point_progress.progressDrawable = resources.getDrawable(R.drawable.seekbar_classic)
                v_profile_content.background = resources.getDrawable(R.drawable.profile_gradient_classic)
            }

            // Only an exact "friend" match, ignoring case, picks the friend card, and every other
            // type shows the junior card.
            if (profile.custType.equals("friend", true)) {
                iv_card.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.card_friend))
            } else
                iv_card.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.card_junior))

            // The same label and card number appear on the profile and on the card face.
            tv_id.text = "${homeActivity.context?.getString(R.string.trans_id)}: ${profile.cardno}"
            tv_id.visibility = View.VISIBLE
            tv_id_card.text =
                "${homeActivity.context?.getString(R.string.trans_id)}: ${profile.cardno}"

            tv_qr_code.text = profile.qrcode

            // A new listener replaces the old one on each response. It reads the QR image url at
            // click time and opens it in a preview dialog.
            iv_member_card.setOnClickListener {
                val qrPreviewDialog = QRPreviewDialog(homeActivity, profileResponse.profile?.qrimage.toString())
                if (qrPreviewDialog.window != null) {
                    qrPreviewDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                qrPreviewDialog.show()
                qrPreviewDialog.setCancelable(true)
            }

            // points must be non-null for the navigation header; the !! throws otherwise. A missing
            // name falls back to first and last name.
            homeActivity.setNavHeader(profile.name ?: "${profile.fname} ${profile.lname}", profile.points!!)
            // Missing values become empty strings before the user is passed on. Phone joins
            // country code and number only when both exist, so "60" and "123456" give "60123456",
            // and a missing half gives "". This email is a local value that hides the field of the
            // same name.
            val customerId = if (appPreference.getString("customer_id")
                    .isNullOrEmpty()
            ) "" else appPreference.getString("customer_id")!!
            val firstName = if (profile.fname.isNullOrEmpty()) "" else profile.fname
            val lastName = if (profile.lname.isNullOrEmpty()) "" else profile.lname
            val phone =
                if (profile.phone.isNullOrEmpty() || profile.countryCode.isNullOrEmpty()) "" else profile.countryCode + profile.phone
            val email = if (profile.email.isNullOrEmpty()) "" else profile.email
            AppUtil.braroTroAddUser(homeActivity, customerId, firstName, lastName, phone, email)
        } else if (profileResponse.message == "Member ID does not found in Database. We will redirect you to the login page.") {
            AppUtil.showAlertDialog(homeActivity, getString(R.string.app_name), profileResponse.message!!)
            AppUtil.logoutUser(homeActivity)
        } else
            AppUtil.showAlertDialog(homeActivity, getString(R.string.app_name), profileResponse.message!!)
    }

    /**
     * On success the new picture is loaded from the returned url, saved under "user_pic", and the
     * server message is shown. On failure only the message is shown.
     */
    override fun updateProfilePicResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success), false)) {
            Glide.with(iv_profile_picture.context).asBitmap().load(commonResponse.img)
                .apply(RequestOptions().placeholder(R.drawable.ic_profile_default).error(R.drawable.ic_profile_default))
                .apply(RequestOptions().fitCenter())
                .into(iv_profile_picture)
            mPreference.putString("user_pic", commonResponse.img!!)
            AppUtil.showAlertDialog(homeActivity, getString(R.string.app_name), commonResponse.message!!)
        } else
            AppUtil.showAlertDialog(homeActivity, getString(R.string.app_name), commonResponse.message!!)
    }

    /**
     * Profile edits are not handled on this screen, so this callback does nothing.
     */
    override fun updateProfileResponse(commonResponse: CommonResponse) {

    }

    /**
     * Shows the presenter's message in an alert titled with the app name.
     */
    override fun resendActivationResponse(message: String) {
        AppUtil.showAlertDialog(homeActivity, getString(R.string.app_name), message)
    }

    /**
     * String errors appear as a long toast over the host activity.
     */
    override fun showError(error: String) {
        Toast.makeText(homeActivity, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Loading state maps onto the base class progress dialog.
     */
    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

}
