/*
 * Parses a profile reply holding a nested Profile object with a status and a message string, each
 * of them nullable.
 */
package my.fireworks.pohkong.data.remote.model.profile

import com.google.gson.annotations.SerializedName

data class ProfileResponse (
    @SerializedName("profile")
    val profile: Profile? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null
)
