/*
 * Backs the profile screen by sending three requests (load profile, resend activation, upload
 * picture) through the Retrofit service from AppUtil.getRetrofit(), plus two UI helpers for a
 * cross-fade and QR rendering. Each request follows the same path: check connectivity, show
 * loading, run the call on the IO scheduler, deliver on the main thread, and hide loading when it
 * terminates. A status containing "Get New Token", or any error, goes to AppUtil.refreshToken,
 * whose listener either reissues the same request with the same arguments or shows the error. Each
 * started request is kept in subscription, which onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.profile.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.Toast

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import my.fireworks.pohkong.App
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class ProfilePresenter(profileView: ProfileView) : BasePresenter<ProfileView>(profileView) {

    /**
     * Must be injected before a refresh path runs; it is only read when handed to
     * AppUtil.refreshToken, and reading a lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds the request started most recently; each request method overwrites it.
     */
    private var subscription: Disposable? = null

    /**
     * Loads the profile for custId and merchantId and passes the whole response body to
     * view.profileResponse.
     */
    fun profileAPI(custId: String, merchantId: String) {

        val preferenceManager = AppPreference.getInstance(App.instance!!)

        // When offline, the message is shown before showLoading, so no hideLoading call is needed.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Arguments are positional and must follow the service method's parameter order; the
        // timestamp is taken when the call is built. subscribeOn moves the network call to the IO
        // scheduler regardless of its place in the chain, and doOnTerminate hides loading after
        // both success and error.
        subscription = AppUtil.getRetrofit().profileAPI(custId, merchantId, AppUtil
                .unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view
                .context), AppUtil.getDeviceName(view.context), AppUtil
                .getDeviceLayoutType(view.context), AppUtil.getApplicationToken(), AppUtil
                .getLanguage(), AppUtil.getDeviceId(view.context), AppUtil
                .getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode
        (), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()?.status!!.contains("Get New Token", true)) {

                        // The match ignores case, so a status such as "get new token required"
                        // also triggers it; the full status text is passed on.
                        AppUtil.refreshToken(view.context, response.body()?.status.toString(), atriaAPI, object : RefreshTokenListener {
                            // Retrying re-enters profileAPI from the top, so connectivity is
                            // checked and loading shown again.
                            override fun refreshed() {
                                profileAPI(custId, merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Reached only when the status is non-null and lacks the token phrase.
                        view.profileResponse(response.body()!!)
                    }
                }, { error ->
                    AppUtil.refreshToken(view.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Errors from the call itself also go through refreshToken, with the
                        // exception message as the status text, so it decides between retrying and
                        // showError.
                        override fun refreshed() {
                            profileAPI(custId, merchantId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Asks the server to resend the activation link for phoneNumber; this call sends only the
     * number and the application token.
     */
    fun resendActivation(phoneNumber: String) {

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = AppUtil.getRetrofit().resentActivationLink(phoneNumber, AppUtil
                .getApplicationToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()?.status!!.contains("Get New Token", true)) {

                        AppUtil.refreshToken(view.context, response.body()?.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                resendActivation(phoneNumber)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Only the server's message text reaches the view, and !! throws if the
                        // body has no message.
                        view.resendActivationResponse(response.body()?.message!!)
                    }
                }, { error ->
                    AppUtil.refreshToken(view.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            resendActivation(phoneNumber)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Uploads picture as a string for custId and passes the body to updateProfilePicResponse; its
     * parameter list has no language, device id or second layout type.
     */
    fun updateProfilePICAPI(custId: String, picture: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = AppUtil.getRetrofit().updateProfilPicAPI(custId, picture, AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(), AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()?.status!!.contains("Get New Token", true)) {
                        AppUtil.refreshToken(view.context, response.body()?.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                updateProfilePICAPI(custId, picture)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.updateProfilePicResponse(response.body()!!)
                    }
                }, { error ->
                    AppUtil.refreshToken(view.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            updateProfilePICAPI(custId, picture)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Cross-fade: viewOne fades from 1 to 0 over 500 ms, and only when that ends does viewTwo fade
     * from 0 to 1 over another 500 ms, so the switch takes about one second.
     */
    fun animateView(viewOne: View, viewTwo: View, navigationView: View) {

        val animation1 = AlphaAnimation(1.0f, 0.0f)
        animation1.duration = 500
        val animation = AnimationSet(true)
        animation.addAnimation(animation1)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // viewOne is hidden only after its fade finishes; hiding it earlier would make it
            // vanish without fading.
            override fun onAnimationEnd(animation: Animation) {
                viewOne.visibility = View.GONE
                val animation1 = AlphaAnimation(0.0f, 1.0f)
                animation1.duration = 500
                val animation = AnimationSet(true)
                animation.addAnimation(animation1)
                viewTwo.startAnimation(animation)
                // viewTwo and navigationView become visible as the fade-in starts.
                viewTwo.visibility = View.VISIBLE
                navigationView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        viewOne.startAnimation(animation)
    }

    /**
     * Renders data as a 250 by 250 pixel QR code into iv_qr.
     */
    fun generateQrCode(activity: Activity, data: String, iv_qr: ImageView) {

        val writer = MultiFormatWriter()
        // Uri.encode percent-encodes data before it is written into the code.
        val finalData = Uri.encode(data, "utf-8")
        var bm: BitMatrix? = null

        try {
            // If encoding throws WriterException, bm stays null.
            bm = writer.encode(finalData, BarcodeFormat.QR_CODE, 250, 250)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // The size must match the 250 by 250 passed to encode, because the loops below index
        // 0..249 on both axes.
        val bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)

        for (i in 0..249) {
            for (j in 0..249) {
                if (bm != null) {
                    // i is the column and j the row; set modules become black and the rest white,
                    // and when bm is null no pixel is written.
                    bitmap.setPixel(i, j, if (bm.get(i, j)) Color.BLACK else Color.WHITE)
                }
            }
        }

        if (bitmap != null) {
            iv_qr.setImageBitmap(bitmap)
        } else {
            Toast.makeText(activity, "Could not generate QR code", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Disposing stops a pending response from calling into a view that has been destroyed.
     */
    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
    }
}
