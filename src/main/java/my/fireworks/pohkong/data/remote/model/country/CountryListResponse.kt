package my.fireworks.pohkong.data.remote.model.country

import com.google.gson.annotations.SerializedName

/**
 * result is never null, so callers add it to their lists directly.
 */
data class CountryListResponse(
    @SerializedName("result")
    val result: List<CountryItem> = emptyList()
)
