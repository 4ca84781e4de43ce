/*
 * Holds four values from the nested setting JSON object, all kept as nullable strings, so callers
 * must do any conversion.
 */
package my.fireworks.pohkong.data.remote.model.profile.picture

import com.google.gson.annotations.SerializedName

data class Setting(
    @SerializedName("news")
    val news: String? = null,
    @SerializedName("general")
    val general: String? = null,
    @SerializedName("righthere")
    val righthere: String? = null,
    @SerializedName("setting")
    val setting: String? = null
)
