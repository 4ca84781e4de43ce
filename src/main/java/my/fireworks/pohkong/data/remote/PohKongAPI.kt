/*
 * Declares the Retrofit contract for every call the app makes to its loyalty backend. Each method
 * names one server script, and Retrofit turns the annotated parameters into a form-encoded POST
 * body, or into query parameters for the single GET, baseAPI. Relative paths resolve against the
 * base URL set wherever the Retrofit instance is built. Calling a method only returns a cold
 * Observable: the HTTP request goes out when it is subscribed, and again on each new subscription.
 * Nothing is stored here, so callers must supply the shared date, vc, device and sectoken values
 * on every call.
 */
package my.fireworks.pohkong.data.remote

import io.reactivex.Observable

import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.GameURLResponse
import my.fireworks.pohkong.data.remote.model.GetSettingsResponse
import my.fireworks.pohkong.data.remote.model.HonorificListResponse
import my.fireworks.pohkong.data.remote.model.RefreshTokenResopnse
import my.fireworks.pohkong.data.remote.model.RegisterResponse
import my.fireworks.pohkong.data.remote.model.branch.areas.AreasResponse
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchesResponse
import my.fireworks.pohkong.data.remote.model.branch.states.StatesResponse
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.data.remote.model.dashboard.DashboardResponse
import my.fireworks.pohkong.data.remote.model.dialogs.VersionChecking
import my.fireworks.pohkong.data.remote.model.directory.DirectoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.DirectoryCategoryResponse
import my.fireworks.pohkong.data.remote.model.directory.detail.DirectoryDetailResponse
import my.fireworks.pohkong.data.remote.model.directory.floor.DirectoryFloorResponse
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsHobbiesResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelBoxResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelCategoryResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.news.NewsResponse
import my.fireworks.pohkong.data.remote.model.news.detail.NewsDetailResponse
import my.fireworks.pohkong.data.remote.model.notifications.NotificationsResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.data.remote.model.reward.RewardResponse
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategoryResponse
import my.fireworks.pohkong.data.remote.model.reward.detail.RewardDetailResponse
import my.fireworks.pohkong.data.remote.model.shop.ShopResponse
import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.data.remote.model.versioning.BaseUrlVersionResponse
import my.fireworks.pohkong.data.remote.model.wallet.WalletResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletMultipleResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PohKongAPI{


    /**
     * Sends the number split into phone and phone_country, plus the device descriptors. No custid
     * or sectoken is sent, so this can be called with no stored session. The reply is parsed only
     * into the generic CommonResponse shape, so callers read success or failure from that type's
     * fields.
     */
    @FormUrlEncoded
    @POST("api2/otp_register.php?")
    fun getOTP(
        @Field("phone") phone: String,
        @Field("phone_country") phone_country: String,
        @Field("vc") vc: String,
        @Field("date") date: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * Takes the same phone, phone_country and device fields as getOTP, with otp_pin added. The pin
     * is a String, not a number, so a pin such as "012345" keeps its leading zero instead of
     * arriving as 12345.
     */
    @FormUrlEncoded
    @POST("api2/otp_register_verification.php?")
    fun verifyOTP(
        @Field("phone") phone: String,
        @Field("phone_country") phone_country: String,
        @Field("otp_pin") otp_pin: String,
        @Field("vc") vc: String,
        @Field("date") date: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * Checks a password for an existing session, so custid and sectoken travel with pass. Like
     * most authenticated calls here, it sends both the phonename/phonetype pair and the
     * deviceName/devicetype pair; all of them are non-null and must be supplied.
     */
    @FormUrlEncoded
    @POST("api2/get_verify_password.php?")
    fun verifyPasswordAPI(
        @Field("custid") custId: String,
        @Field("pass") pass: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    @FormUrlEncoded
    @POST("api2/register.php?")
    fun signUpAPI(
        @Field("promo") promo: Boolean,
        @Field("email") email: String,
        @Field("pass") pass: String,
        @Field("title", encoded = true) title: String?,
        @Field("fname", encoded = true) fname: String,
        @Field("lname", encoded = true) lname: String,
        @Field("phone") phone: String,
        @Field("phone_country") phone_country: String,
        @Field("socialmediatype") socialmediatype: String?,
        @Field("socialmediatoken") socialmediatoken: String?,
        @Field("platform") platform: String,
        @Field("vc") vc: String,
        @Field("date") date: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<RegisterResponse>>

    /**
     * email, phone, phone_country, nric and the social media pair are all nullable, and each one
     * that is null is left out of the body. Passing only email and password therefore sends no
     * phone, phone_country or nric keys. The username parameter goes out under the key phone.
     * password and mercid are non-null, so they are always sent, even on a social media login.
     */
    @FormUrlEncoded
    @POST("api2/login.php?")
    fun loginAPI(
        @Field("email") email: String?,
        @Field("phone") username: String?,
        @Field("phone_country") phone_country: String?,
        @Field("nric") nric: String?,
        @Field("password") password: String,
        @Field("socialmediatype") socialmediatype: String?,
        @Field("socialmediatoken") socialmediatoken: String?,
        @Field("mercid") mercid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<LoginResponse>>

    /**
     * oldpass and newpass are not marked encoded, so Retrofit percent-encodes them, and passwords
     * holding form delimiters survive. For example, "a&b=c" is sent as "a%26b%3Dc" rather than
     * splitting into extra fields.
     */
    @FormUrlEncoded
    @POST("api2/changepass.php?")
    fun changePasswordAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("oldpass") oldPass: String,
        @Field("newpass") newPass: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * Read-only fetch keyed by custid and mercid and authenticated by sectoken. The reply is
     * parsed into ProfileResponse, which gives the profile values the edit methods below send back
     * one subset at a time.
     */
    @FormUrlEncoded
    @POST("api2/profile.php?")
    fun profileAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<ProfileResponse>>

    /**
     * This and editNricAPI, editPhoneAPI, editDatesAPI, editNationalityAPI and both
     * updateProfileAPI overloads all post to updateProfile.php, each with a different subset of
     * profile keys. Here display_name, gender and country are nullable, and each null one is left
     * out of the body. display_name is pre-encoded, so the caller must escape free text. Unlike
     * updateProfileAPI, this method sends no mercid.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun editProfileAPI(
        @Field("custid") custId: String,
        @Field("display_name", encoded = true) display_name: String?,
        @Field("gender") gender: String?,
        @Field("country") country: String?,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    /**
     * When nric is null, only custid and the shared session fields reach the server. When it is
     * set, the value is sent raw because of encoded = true, so any character outside the safe URL
     * set must already be percent-escaped by the caller.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun editNricAPI(
        @Field("custid") custId: String,
        @Field("nric", encoded = true) nric: String?,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * phone and phone_country are both non-null, so they always travel together. Retrofit encodes
     * phone, so a leading "+" in "+60123" goes out as "%2B60123" and is not read as a space by
     * form decoding.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun editPhoneAPI(
        @Field("custid") custId: String,
        @Field("phone") phone: String,
        @Field("phone_country") phone_country: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * dob is required, while love_anniversary is nullable and omitted when null. Both are
     * free-form Strings; nothing here checks their date format, so the caller's formatting is
     * exactly what the server gets.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun editDatesAPI(
        @Field("custid") custId: String,
        @Field("dob") dob: String,
        @Field("love_anniversary") love_anniversary: String?,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    /**
     * nationality is always sent. race is nullable, is omitted when null, and is pre-encoded, so a
     * race value containing a space or "&" must already be escaped by the caller.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun editNationalityAPI(
        @Field("custid") custId: String,
        @Field("nationality") nationality: String,
        @Field("race", encoded = true) race: String?,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>



    // ---------------------------------------------------dashboard----------------------------------------------------------------

    @FormUrlEncoded
    @POST("api2/dashboard.php?")
    fun dashboardAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<DashboardResponse>>


    // ---------------------------------------------------My wallet/SHOW API (picture/offer/reward) ----------------------------------------------------------------

    @FormUrlEncoded
    @POST("api2/webview_getWallet.php?")
    fun walletAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("type", encoded = true) type: String?,
        @Field("condition", encoded = true) condition: String?,
        @Field("start") start: Int,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<WalletResponse>>


    /**
     * Fetches a single wallet entry by id. type is nullable, is omitted when null, and is
     * pre-encoded. The walletAPI list call above instead pages with an Int start, which Retrofit
     * sends as its decimal string (for example 20 becomes "20"), and sends its nullable type and
     * condition only when they are set.
     */
    @FormUrlEncoded
    @POST("api2/webview_getWalletDetails.php?")
    fun walletDetailAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("type", encoded = true) type: String?,
        @Field("id") id: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<WalletDetailResponse>>

    /**
     * Unlike walletAPI, type and condition are non-null here, so both keys are always sent. They
     * are still pre-encoded, so their values must already be URL-safe. id selects which grouped
     * entry to list, and the reply is parsed into WalletMultipleResponse.
     */
    @FormUrlEncoded
    @POST("api2/webview_multiWalletList.php?")
    fun walletMultipleAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("type", encoded = true) type: String,
        @Field("id") id: String,
        @Field("condition", encoded = true) condition: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<WalletMultipleResponse>>

    /**
     * Shares a wallet item, identified by event_type, event_id and item_id, with a recipient.
     * recipient_name and notes are not marked encoded, so Retrofit escapes free text. This request
     * sends no lang, deviceid or devicetype, unlike the wallet list calls above.
     */
    @FormUrlEncoded
    @POST("api2/share.php?")
    fun walletShareAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("recipient_name") recipient_name: String,
        @Field("notes") notes: String,
        @Field("event_type") event_type: String,
        @Field("event_id") event_id: String,
        @Field("item_id") item_id: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    /**
     * Looks up customers by email, nric and mobile. All three are non-null and always sent
     * together. No custid or lang is included. The reply is parsed into SharePeopleResponse, which
     * callers can use when choosing a walletShareAPI recipient.
     */
    @FormUrlEncoded
    @POST("api2/custlist_dd.php?")
    fun walletSharePeopleAPI(
        @Field("email") email: String,
        @Field("nric") nric: String,
        @Field("mobile") mobile: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<SharePeopleResponse>>


    // ---------------------------------------------------My wallet/EXCHANGE API (points) ----------------------------------------------------------------

    @FormUrlEncoded
    @POST("api2/webview_getRewards.php?")
    fun rewardAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("offset") offset: String,
        @Field("location") location: String,
        @Field("latitude") latitude: String,
        @Field("longitude") longitude: String,
        @Field("category") category: String,
        @Field("start") start: Int,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<RewardResponse>>


    /**
     * Sends mercid but no custid, so the category request does not depend on which user is signed
     * in. rewardAPI above sends both an offset String and a start Int; they are separate keys, and
     * Retrofit stringifies start just as it does for walletAPI.
     */
    @FormUrlEncoded
    @POST("api2/webview_getCategory.php?")
    fun rewardCategoryAPI(
        @Field("mercid") mercid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<RewardCategoryResponse>>


    /**
     * Each subscription to the returned Observable sends a new POST. A retry operator or a second
     * subscriber therefore submits the checkout again with the same itemid and qty. qty is a
     * String, so callers convert the count themselves, for example 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("api2/checkout.php?")
    fun rewardCheckoutAPI(
        @Field("itemid") itemid: String,
        @Field("custid") custId: String,
        @Field("qty") qty: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CheckOutResponse>>


    /**
     * Fetches one reward by id from webview_getDetails.php. This is a different script from
     * walletDetailAPI's webview_getWalletDetails.php, and the two are parsed into different types,
     * so an id meant for one should not be passed to the other.
     */
    @FormUrlEncoded
    @POST("api2/webview_getDetails.php?")
    fun rewardDetailAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("id") id: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<RewardDetailResponse>>

    // ---------------------------------------------------Jewel Box API ----------------------------------------------------------------

    @FormUrlEncoded
    @POST("api2/getJewelBox.php?")
    fun jewelBoxAPI(
        @Field("custid") custId: String,
        @Field("mercid") mercid: String,
        @Field("category") category: String,
        @Field("archive") archive: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<JewelBoxResponse>>


    /**
     * Sends only custid plus the shared session fields; no mercid, deviceid or devicetype.
     * jewelBoxAPI above filters the list by its category and archive Strings, both always sent
     * because they are non-null.
     */
    @FormUrlEncoded
    @POST("api2/purchase_categories.php?")
    fun getJewelCategory(
        @Field("custid") custId: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<JewelCategoryResponse>>


    /**
     * Identifies the item only by jewelbox_id, with sectoken for authentication and no custid. The
     * archive value is a String under the same key name that jewelBoxAPI sends as a filter.
     */
    @FormUrlEncoded
    @POST("api2/archiveJewelBox.php?")
    fun archiveJewel(
        @Field("jewelbox_id") jewelbox_id: String,
        @Field("archive") archive: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    // ---------------------------------------------------Transaction API ----------------------------------------------------------------


    @FormUrlEncoded
    @POST("api2/merchantTransactionHistoryNew.php?")
    fun transactionAPI(
        @Field("custid") custId: String,
        @Field("archive") archive: String,
        @Field("merchantid") mercid: String,
        @Field("month", encoded = true) month: String,
        @Field("year", encoded = true) year: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<TransactionResponse>>


    /**
     * Fetches one transaction by transid. type is pre-encoded and non-null, so it is always sent
     * and must already be URL-safe. In transactionAPI above, the mercid parameter goes out under
     * the key merchantid, and month and year are pre-encoded Strings.
     */
    @FormUrlEncoded
    @POST("api2/merchantTransactionHistorySingle.php?")
    fun transactionDetailAPI(
        @Field("type", encoded = true) type: String,
        @Field("transid") transid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<TransactionDetailResponse>>

    /**
     * Has the same shape as archiveJewel, but keyed by transid instead of jewelbox_id. archive is
     * a String, so the caller decides its exact text.
     */
    @FormUrlEncoded
    @POST("api2/archiveTransaction.php?")
    fun archiveTransaction(
        @Field("transid") transid: String,
        @Field("archive") archive: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * review is free text marked encoded = true, so the caller must percent-encode it. An
     * unescaped "+" would be decoded as a space, and an unescaped "&" would split the field. The
     * purcheseid parameter is sent under the key purchaseid, and rating travels as a String.
     */
    @FormUrlEncoded
    @POST("api2/purchaseRating.php?")
    fun ratePurchase(
        @Field("custid") custId: String,
        @Field("review", encoded = true) review: String,
        @Field("purchaseid") purcheseid: String,
        @Field("rating") rating: String,

        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    // ---------------------------------------------------Scan receipt ----------------------------------------------------------------

    @FormUrlEncoded
    @POST("api2/scanReceipt.php?")
    fun scanReceiptAPI(
        @Field("custid") custId: String,
        @Field("merchantid") mercid: String,
        @Field("pic") pic: String,
        @Field("price") price: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("sectoken") sectoken: String
    ): Observable<Response<CommonResponse>>


//---------------------------------------------------- Directory API-----------------------------------------------


    @FormUrlEncoded
    @POST("api2/getDirectoryFloor.php?")
    fun directoryFloorAPI(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<DirectoryFloorResponse>>


    /**
     * Takes merchantid alone beyond the shared fields. In the scanReceiptAPI method above, mercid
     * is sent as merchantid and the receipt pic and price are plain Strings in the form body.
     * directoryFloorAPI above sends only the shared fields.
     */
    @FormUrlEncoded
    @POST("api2/categories.php?")
    fun directoryCategoryAPI(
        @Field("merchantid") merchantId: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<DirectoryCategoryResponse>>


    /**
     * Lists directory entries for one categoryid. The key name differs from the merchantid key
     * used by directoryCategoryAPI and directoryDetailAPI.
     */
    @FormUrlEncoded
    @POST("api2/getDirectoryList.php?")
    fun directoryAPI(
        @Field("categoryid") categoryId: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<DirectoryResponse>>

    /**
     * Fetches details for one merchant, sending merchantid under the same key as
     * directoryCategoryAPI. The reply is parsed into DirectoryDetailResponse.
     */
    @FormUrlEncoded
    @POST("api2/webview_aboutMerchant.php?")
    fun directoryDetailAPI(
        @Field("merchantid") merchantId: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<DirectoryDetailResponse>>


    // ---------------------------------------------🌏 Base Config 🌏 ----------------------------------------------------

    @GET("api2/baseConfig.php?")
    fun baseAPI(
        @Query("vc") vc: String,
        @Query("date") date: String,
        @Query("lang") lang: String,
        @Query("os") os: String,
        @Query("deviceid") deviceid: String,
        @Query("devicetype") deviceType: String
    ): Observable<Response<BaseUrlVersionResponse>>

    @FormUrlEncoded
    @POST("api2/alertList.php?")
    fun versioningAPI(
        @Field("vc") vc: String,
        @Field("date") date: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOS") deviceOS2: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<VersionChecking>>

    /**
     * This overload inserts custid between date and lang; otherwise the parameters match the one
     * above. Both overloads take only Strings, so Kotlin picks between them by argument count: 11
     * arguments call this one and 10 call the other. Adding or dropping one positional argument
     * therefore switches overload and shifts every later value into the wrong key.
     */
    @FormUrlEncoded
    @POST("api2/alertList.php?")
    fun versioningAPI(
        @Field("vc") vc: String,
        @Field("date") date: String,
        @Field("custid") custid: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOS") deviceOS2: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<VersionChecking>>

    /**
     * Registers a token for a customer's device, sending token, custid, deviceid and devicetype.
     * The devicetype parameter here is lower-case, unlike deviceType elsewhere, but it is sent
     * under the same key.
     */
    @FormUrlEncoded
    @POST("api2/addDeviceToken.php?")
    fun addDeviceTokenAPI(
        @Field("token") token: String,
        @Field("custid") custid: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") devicetype: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    /**
     * Posts to the information/ path instead of api2/. The custid parameter goes out under the key
     * name. name, subject, IssueType and description are pre-encoded, so the caller must escape
     * them, while Retrofit escapes phone and email. For example, "a+b" in email arrives intact,
     * but the same text in subject would be read as "a b".
     */
    @FormUrlEncoded
    @POST("information/support_mailer.php?")
    fun supportAPI(
        @Field("name", encoded = true) custid: String,
        @Field("phone") phone: String,
        @Field("email") email: String,
        @Field("subject", encoded = true) subject: String,
        @Field("IssueType", encoded = true) type: String,
        @Field("description", encoded = true) description: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<SupportResponse>>


    // ---------------------------------------------------Notification ----------------------------------------------------------------

    @FormUrlEncoded
    @POST("api2/inbox_listing.php?")
    fun getInbox(
        @Field("custid") custid: String,
        @Field("read") read: String,
        @Field("archive") archive: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<NotificationsResponse>>

    /**
     * Acts on inbox entries using the all, type, read, archive and inbox_id Strings. All are
     * non-null and sent on every call, so the caller must supply a value even for flags it is not
     * changing. getInbox above filters by the same read and archive key names.
     */
    @FormUrlEncoded
    @POST("api2/inbox_action.php?")
    fun inboxAction(
        @Field("custid") custid: String,
        @Field("all") all: String,
        @Field("type") type: String,
        @Field("read") read: String,
        @Field("archive") archive: String,
        @Field("inbox_id") inbox_id: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    // ----------------------------------------------News----------------------------------------

    @FormUrlEncoded
    @POST("api2/getNews.php?")
    fun newsAPI(
        @Field("lang") lang: String,
        @Field("start") start: Int,
        @Field("category", encoded = true) category: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<NewsResponse>>

    /**
     * Fetches one news item by newsid, with lang sent first and no custid. newsAPI above pages
     * with an Int start and sends a pre-encoded, non-null category.
     */
    @FormUrlEncoded
    @POST("api2/getNewsDetails.php?")
    fun newsDetailAPI(
        @Field("lang") lang: String,
        @Field("newsid") newsid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<NewsDetailResponse>>

    /**
     * This overload of updateProfileAPI has 16 String parameters and posts name, email, phone and
     * postcode. fname and lname are pre-encoded. It sends no lang, deviceid or devicetype.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun updateProfileAPI(
        @Field("custid") custid: String,
        @Field("mercid") mercid: String,
        @Field("fname", encoded = true) fname: String,
        @Field("lname", encoded = true) lname: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("postcode") postcode: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * This overload has 28 parameters, so Kotlin never confuses it with the 16-parameter one
     * above. It writes the full profile in one call. Only nric and race are nullable and omitted
     * when null; every other key, including love_anniversary (optional in editDatesAPI), is always
     * sent. title, fname, lname, display_name, nric and race are pre-encoded and must be escaped
     * by the caller.
     */
    @FormUrlEncoded
    @POST("api2/updateProfile.php?")
    fun updateProfileAPI(
        @Field("custid") custid: String,
        @Field("mercid") mercid: String,
        @Field("title", encoded = true) title: String,
        @Field("fname", encoded = true) fname: String,
        @Field("lname", encoded = true) lname: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("phone_country") phone_country: String,
        @Field("dob") dob: String,
        @Field("nric", encoded = true) nric: String?,
        @Field("display_name", encoded = true) display_name: String,
        @Field("gender") gender: String,
        @Field("love_anniversary") love_anniversary: String,
        @Field("nationality") nationality: String,
        @Field("country") country: String,
        @Field("race", encoded = true) race: String?,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    /**
     * pic is not marked encoded, so Retrofit percent-escapes it. If the caller sends Base64 text,
     * each "+", "/" and "=" grows to three characters: "ab+/" is written as "ab%2B%2F", so the
     * body can be noticeably larger than the data.
     */
    @FormUrlEncoded
    @POST("api2/uploadProfilePic.php?")
    fun updateProfilPicAPI(
        @Field("custid") custid: String,
        @Field("pic") pic: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * Sends only phone and sectoken. It is the one request in the interface with no date and no
     * vc.
     */
    @FormUrlEncoded
    @POST("api2/resend_activation_link.php?")
    fun resentActivationLink(
        @Field("phone") phone: String,
        @Field("sectoken") sectoken: String
    ): Observable<Response<CommonResponse>>


    /**
     * Sends reward_type and custid with the shared session fields and no lang. Each subscription
     * posts again, so re-subscribing repeats the request.
     */
    @FormUrlEncoded
    @POST("api2/giveRewardPoints.php?")
    fun givePoints(
        @Field("reward_type") reward_type: String,
        @Field("custid") custid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * The fName and lName parameters go out as firstname and lastname and are pre-encoded. The
     * recipient's number is split into mobileno and countrycode. showprice is a String, so the
     * caller chooses its exact text.
     */
    @FormUrlEncoded
    @POST("api2/transferPurchase.php?")
    fun transferOwnership(
        @Field("custid") custid: String,
        @Field("purchaseid") purchaseid: String,
        @Field("firstname", encoded = true) fName: String,
        @Field("lastname", encoded = true) lName: String,
        @Field("email") email: String,
        @Field("mobileno") mobileno: String,
        @Field("countrycode") countrycode: String,
        @Field("showprice") showprice: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * Posts to the e-commerce/api/ path rather than api2/. email, phone and phone_country are all
     * non-null, so every key is sent even when the caller identifies the account by only one of
     * them.
     */
    @FormUrlEncoded
    @POST("e-commerce/api/forgetPass.php?")
    fun forgotPasswordAPI(
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("phone_country") phone_country: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>


    /**
     * Reads the stored settings for custid from getnoti.php into GetSettingsResponse.
     * updateSettingsAPI writes them back through savenoti.php.
     */
    @FormUrlEncoded
    @POST("api2/getnoti.php?")
    fun getSettingsAPI(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("custid") custid: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<GetSettingsResponse>>

    /**
     * setting, general, news and righthere are non-null Strings, so all four keys go out on every
     * call. A caller changing one value must still pass something for the other three.
     */
    @FormUrlEncoded
    @POST("api2/savenoti.php?")
    fun updateSettingsAPI(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("custid") custid: String,
        @Field("setting") setting: String,
        @Field("general") general: String,
        @Field("news") news: String,
        @Field("righthere") righthere: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceOS") deviceOS: String,
        @Field("deviceid") deviceid: String,
        @Field("devicetype") deviceType: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CommonResponse>>

    /**
     * Takes no id beyond the shared fields. The reply is parsed into StatesResponse, whose entries
     * are what getAreas and getBranches are filtered by through state_id.
     */
    @FormUrlEncoded
    @POST("api2/branch_states.php?")
    fun getStates(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<StatesResponse>>

    /**
     * Filters by state_id and posts to branch_city.php. The reply is parsed into AreasResponse.
     */
    @FormUrlEncoded
    @POST("api2/branch_city.php?")
    fun getAreas(
        @Field("state_id") state_id: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<AreasResponse>>

    /**
     * city_id and state_id are both required. state_id is the same key getAreas takes, so the
     * chain getStates, getAreas, getBranches narrows one step at a time.
     */
    @FormUrlEncoded
    @POST("api2/getBranches.php?")
    fun getBranches(
        @Field("city_id") city_id: String,
        @Field("state_id") state_id: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<BranchesResponse>>

    @FormUrlEncoded
    @POST("api2/getMerchantBranchList.php?")
    fun shopAPI(
        @Field("userid") custid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<ShopResponse>>

    /**
     * Sends only custid, vc, date and token, with no sectoken or device fields. The reply is
     * parsed into RefreshTokenResopnse, spelled as declared.
     */
    @FormUrlEncoded
    @POST("api2/refreshToken.php?")
    fun refreshToken(
        @Field("custid") custid: String,
        @Field("vc") vc: String,
        @Field("date") date: String,
        @Field("token") token: String
    ): Observable<Response<RefreshTokenResopnse>>

    /**
     * Fetches the country list with only the shared fields. The reply is parsed into
     * CountryListResponse.
     */
    @FormUrlEncoded
    @POST("api2/countryList.php?")
    fun getCountryList(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<CountryListResponse>>

    /**
     * Posts to the game/api/ path and authenticates with the key token instead of sectoken. The
     * reply is parsed into GameURLResponse.
     */
    @FormUrlEncoded
    @POST("game/api/game.php?")
    fun gameUrlAPI(
        @Field("custid") custid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("token") token: String
    ): Observable<Response<GameURLResponse>>

    /**
     * The return type is written fully qualified because the simple name NotificationsResponse is
     * already imported from the notifications package for getInbox. Two different classes share
     * that name. Swapping the import would silently change which type getInbox's reply is parsed
     * into.
     */
    @FormUrlEncoded
    @POST("api2/getNotifications.php?")
    fun getNotificationHistory(
        @Field("custid") custid: String,
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<my.fireworks.pohkong.data.remote.model.oldnotif.NotificationsResponse>>

    @FormUrlEncoded
    @POST("http://members.example/loyalty/e-commerce/api/honorificList.php?")
    fun getHonorificList(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("deviceOS") deviceOS: String,
        @Field("phonename") phonename: String,
        @Field("phonetype") phonetype: String,
        @Field("sectoken") sectoken: String,
        @Field("lang") lang: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceOSVersion") deviceOSVersion: String,
        @Field("appVersion") appVersion: String
    ): Observable<Response<HonorificListResponse>>

    /**
     * Sends only date, vc and sectoken. The reply is parsed into InterestsHobbiesResponse, whose
     * interest and hobby values are what the friend and junior sign-ups below take as Strings.
     */
    @FormUrlEncoded
    @POST("api2/getInterestHobby.php?")
    fun getHobbiesInterestsAPI(
        @Field("date") date: String,
        @Field("vc") vc: String,
        @Field("sectoken") sectoken: String
    ): Observable<Response<InterestsHobbiesResponse>>

    //---------------------------friend and junior registration -------------------

    @FormUrlEncoded
    @POST("api2/registerfr.php?")
    fun signUpFriendAPI(
        @Field("email") email: String,
        @Field("pass") pass: String,
        @Field("fname") fname: String,
        @Field("lname") lname: String,
        @Field("phone") phone: String,
        @Field("postcode") postcode: String,
        @Field("nric") nric: String,
        @Field("gender") gender: String,
        @Field("dob") dob: String,
        @Field("interest") interest: String,
        @Field("hobby") hobby: String,
        @Field("pid") pid: String,
        @Field("pname") pname: String,
        @Field("race") race: String,
        @Field("date") date: String,
        @Field("vc") vc: String
        ): Observable<Response<CommonResponse>>

    /**
     * Takes the same 16 non-null fields, in the same order, as signUpFriendAPI above, but posts to
     * registerjr.php instead of registerfr.php. None of them is marked encoded, so Retrofit
     * escapes names and other free text, unlike signUpAPI. Every key, including pid and pname, is
     * sent on every call.
     */
    @FormUrlEncoded
    @POST("api2/registerjr.php?")
    fun signUpJuniorAPI(
        @Field("email") email: String,
        @Field("pass") pass: String,
        @Field("fname") fname: String,
        @Field("lname") lname: String,
        @Field("phone") phone: String,
        @Field("postcode") postcode: String,
        @Field("nric") nric: String,
        @Field("gender") gender: String,
        @Field("dob") dob: String,
        @Field("interest") interest: String,
        @Field("hobby") hobby: String,
        @Field("pid") pid: String,
        @Field("pname") pname: String,
        @Field("race") race: String,
        @Field("date") date: String,
        @Field("vc") vc: String
    ): Observable<Response<CommonResponse>>

}
