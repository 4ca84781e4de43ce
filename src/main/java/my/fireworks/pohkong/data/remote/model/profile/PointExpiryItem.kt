/*
 * Describes one batch of expiring points parsed from JSON; every field is nullable, so callers
 * must handle absent keys.
 */
package my.fireworks.pohkong.data.remote.model.profile

import com.google.gson.annotations.SerializedName

data class PointExpiryItem(
    @SerializedName("expiry_points")
    val points: Int? = null,
    @SerializedName("expiry_text")
    val text: String? = null,
    @SerializedName("expiry_date")
    val date: String? = null,
    @SerializedName("expiry_content")
    val desc: String? = null,
)
