package my.fireworks.pohkong.data.remote.model.branch.states

import com.google.gson.annotations.SerializedName

/**
 * id and state are never null; a missing key leaves an empty string.
 */
data class StateResult(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("state")
    val state: String = ""
)
