package my.fireworks.pohkong.data.remote.model.wallet.detail

import com.google.gson.annotations.SerializedName

/**
 * Who a voucher is shared to and the note sent with it.
 */
data class ShareMessage(
    @SerializedName("to")
    val to: String? = null,
    @SerializedName("notes")
    val notes: String? = null
)
