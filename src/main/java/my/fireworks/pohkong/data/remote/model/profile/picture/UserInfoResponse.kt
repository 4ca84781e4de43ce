/*
 * Parses a user info reply; the nested setting object becomes a Setting, while every other field
 * stays a nullable string.
 */
package my.fireworks.pohkong.data.remote.model.profile.picture

import com.google.gson.annotations.SerializedName

data class UserInfoResponse(
    @SerializedName("profile")
    val profile: String? = null,
    @SerializedName("got_profile")
    val gotProfile: String? = null,
    @SerializedName("custname")
    val custname: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("setting")
    val setting: Setting? = null
)
