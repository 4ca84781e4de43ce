/*
 * Groups the app's fixed string names as constants inside a companion object, so other code reads
 * them as PrefConstant.NAME without creating an instance. The class has no state or methods, and
 * every member is a compile-time String constant. Any code that stores or looks up values by these
 * names depends on the exact text, so editing one value changes the match for every user of that
 * constant at once.
 */
package my.fireworks.pohkong.util.constant

class PrefConstant {
  companion object {
    const val REGISTER = "register"
    const val INVITATION = "false"
    const val COUPON_ID = "coupon_id"
    const val TRANS_ID = "tid"
    const val TRANS_REASON = "treason"
    const val TYPE = "type"
    const val MERCHANT_ID = "merchant_id"
    const val ITEM_ID = "item_id"
    const val ITEM_NAME = "item_name"
    const val ITEM_IMAGE = "item_image"
    const val TAB_POSITION = ""

    const val NOTI_APP_PUSH = "noti_app_push"
    const val NOTI_GENERAL = "noti_general"
    const val NOTI_REWARD = "noti_reward"
    const val LANGUAGE = "language"
    const val CHANGE_PW = "change_pw"
    const val PW_STR = "pw_str"
    const val WALLET_ID = "wallet_id"
    const val QR = "qr"
    const val INCOMPLETE_REGISTRATION = "incomplete_registration"
    const val REGISTER_RESIDENCE = "register_residence"
    const val REGISTER_RACE = "register_race"
    const val REGISTER_GENDER = "register_gender"
    const val REGISTER_NATIONALITY = "register_nationality"

    const val WALLET_TAB = "wallet_tab"
    /**
     * The texts here are user_firstname and user_lastname, written out in full, rather than the
     * shortened constant names.
     */
    const val USER_FNAME = "user_firstname"
    const val USER_LNAME = "user_lastname"
    const val USER_NAME = "user_name"
    const val USER_EMAIL = "user_email"
    const val USER_PHONE = "user_phone"
    const val USER_TITLE = "user_title"
    const val USER_PIC = "user_pic"
    const val USER_NRIC = "user_nric"

    const val SOCIAL_MEDIA_TOKEN = "socialmediatoken"
    const val SOCIAL_MEDIA_TYPE = "socialmediatype"

    const val REMEMBER_ME = "remember_me"

    const val LOGGED_IN_STATUS = "login_status"
    const val DISPLAYED_MESSAGES = "displayed_message"

    /**
     * The stored text is not_fresh_installation rather than the constant name, so any lookup by
     * literal text must use that string.
     */
    const val FIRST_TIME_LOADED = "not_fresh_installation"
    const val SHOW_NOTIFICATION = "shownotification"
    /**
     * These three constants have distinct texts, so each one names a separate entry.
     */
    const val BASE_URL = "base_url"
    const val BASE_URL_STAGING = "base_url_staging"
    const val BASE_URL_LIVE = "base_url_live"
    const val USER_TOKEN = "user_token"
    /**
     * Its text is pref_name, which is not derived from the constant name DISPLAY_NAME.
     */
    const val DISPLAY_NAME = "pref_name"

    const val DEVICE_TOKEN = "device_token"


    const val POINT = "point"
    const val NRIC_PASSPORT = "nric_passport"
    const val NEWS_ID = "news_id"
    const val TITLE = "title"
    const val URL = "url"
    const val IMAGE_URL = "image"
    /**
     * IMAGE_URL's text is just image, and IMAGE_DETAILS's text is main_image_details.
     */
    const val IMAGE_DETAILS = "main_image_details"
    const val DATE = "date"
    const val CONDITION = "condition"
    const val POSITION = "position"
    const val REDEEM_POINT = "redeem_point"

    const val EVENT_ID = "event_id"

    const val STATUS = "status"
    const val PURCHASE_ID = "purchase_id"
    const val CUSTOMER_ID = "customer_id"
    const val QUANTITY = "quantity"

    const val USER_COUNTRY_CODE = "user_country_code"


    const val SID = "sid"
    const val FLOOR_IMAGE = "floor_image"
  }
}
