/*
 * Gson model holding the category list under the JSON key result.
 */
package my.fireworks.pohkong.data.remote.model.jewelbox

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class JewelCategoryResponse(
    @SerializedName("result")
    val result: ArrayList<Categories>? = null
)
