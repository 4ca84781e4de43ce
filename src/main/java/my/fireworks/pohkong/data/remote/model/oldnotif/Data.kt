/*
 * Holds one notification's title, message and creation time; any JSON key that is absent leaves
 * its field null.
 */
package my.fireworks.pohkong.data.remote.model.oldnotif

import com.google.gson.annotations.SerializedName

data class Data (
    @SerializedName("title")
    val title: String? =  null,
    @SerializedName("message")
    val message: String? =  null,
    @SerializedName("created_at")
    val date: String? =  null
)
