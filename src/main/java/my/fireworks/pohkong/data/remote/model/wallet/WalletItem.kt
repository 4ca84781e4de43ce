package my.fireworks.pohkong.data.remote.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * A wallet entry; cid and type pick its vouchers.
 */
data class WalletItem(
    @SerializedName("cid")
    val cid: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("point")
    val point: String? = null,
    @SerializedName("expired_date")
    val expiredDate: String? = null,
    @SerializedName("units")
    val units: String? = null
)
