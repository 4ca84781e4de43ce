/*
 * Gson model of one category entry, mapping JSON keys label, value, empty and pic onto renamed
 * nullable properties.
 */
package my.fireworks.pohkong.data.remote.model.jewelbox

import com.google.gson.annotations.SerializedName

data class Categories(
    @SerializedName("label")
    val name: String? = null,
    @SerializedName("value")
    val id: String? = null,
    @SerializedName("empty")
    val dim: Boolean? = null,
    @SerializedName("pic")
    val img: String? = null
)
