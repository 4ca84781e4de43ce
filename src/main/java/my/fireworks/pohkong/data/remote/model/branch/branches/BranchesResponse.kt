package my.fireworks.pohkong.data.remote.model.branch.branches

import com.google.gson.annotations.SerializedName

/**
 * results is never null, so callers read its size without a null check.
 */
data class BranchesResponse(
    @SerializedName("results")
    val results: List<BranchResult> = emptyList()
)
