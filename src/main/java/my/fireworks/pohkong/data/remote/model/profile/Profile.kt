package my.fireworks.pohkong.data.remote.model.profile

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The member's profile; points, nextPercent and the dates arrive as text.
 */
data class Profile(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("fname")
    val fname: String? = null,
    @SerializedName("lname")
    val lname: String? = null,
    @SerializedName("cardno")
    val cardno: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("cust_type")
    val custType: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("profile")
    val profile: String? = null,
    @SerializedName("qrimage")
    val qrimage: String? = null,
    @SerializedName("next_level")
    val nextLevel: String? = null,
    @SerializedName("next_percent")
    val nextPercent: String? = null,
    @SerializedName("points_expiry")
    val pointsExpiry: String? = null,
    @SerializedName("points_expiry_list")
    val pointsExpiryList: ArrayList<PointExpiryItem>? = null,
    @SerializedName("next_rank")
    val nextRank: String? = null,
    @SerializedName("qrcode")
    val qrcode: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("race")
    val race: String? = null,
    @SerializedName("nationality")
    val nationality: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("residence")
    val residence: String? = null,
    @SerializedName("nric")
    val nric: String? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("anniversary")
    val anniversary: String? = null
)
