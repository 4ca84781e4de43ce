/*
 * Gson model of a list response: a status string and a list of Result entries.
 */
package my.fireworks.pohkong.data.remote.model.jewelbox

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class JewelBoxResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("result")
    val result: ArrayList<Result>? = null
)
