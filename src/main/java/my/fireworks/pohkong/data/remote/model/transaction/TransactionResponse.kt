package my.fireworks.pohkong.data.remote.model.transaction

import com.google.gson.annotations.SerializedName

/**
 * The transactions grouped by month.
 */
data class TransactionResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("result")
    val result: List<TransactionItem>? = null
)
