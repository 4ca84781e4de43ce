package my.fireworks.pohkong.data.remote.model.country

import com.google.gson.annotations.SerializedName

/**
 * value is the country code and label its display name; both are never null.
 */
data class CountryItem(
    @SerializedName("value")
    val value: String = "",
    @SerializedName("label")
    val label: String = ""
)
