package my.fireworks.pohkong.data.remote.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * wallet is null when the key is absent.
 */
data class WalletResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("wallet")
    val wallet: List<WalletItem>? = null
)
