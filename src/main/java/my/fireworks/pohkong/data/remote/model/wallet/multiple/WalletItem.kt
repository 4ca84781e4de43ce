package my.fireworks.pohkong.data.remote.model.wallet.multiple

import com.google.gson.annotations.SerializedName

/**
 * One voucher of a wallet entry; physical, giftStatus and redeemStatus are "0" or "1".
 */
data class WalletItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("physical")
    val physical: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("gift_status")
    val giftStatus: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("point")
    val point: String? = null,
    @SerializedName("redeem_status")
    val redeemStatus: String? = null,
    @SerializedName("purchase_end")
    val purchaseEnd: String? = null
)
