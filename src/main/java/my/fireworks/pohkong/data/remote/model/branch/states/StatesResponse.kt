package my.fireworks.pohkong.data.remote.model.branch.states

import com.google.gson.annotations.SerializedName

/**
 * results is never null, so callers read its size without a null check.
 */
data class StatesResponse(
    @SerializedName("results")
    val results: List<StateResult> = emptyList()
)
