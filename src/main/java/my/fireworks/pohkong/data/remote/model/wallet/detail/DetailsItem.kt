package my.fireworks.pohkong.data.remote.model.wallet.detail

import com.google.gson.annotations.SerializedName

/**
 * A voucher in the wallet; redeemStatus is "1" once redeemed, description is HTML.
 */
data class DetailsItem(
    @SerializedName("merchantid")
    val merchantid: String? = null,
    @SerializedName("share_link")
    val shareLink: String? = null,
    @SerializedName("qr_code")
    val qrCode: String? = null,
    @SerializedName("featured_image")
    val featuredImage: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("wallet_id")
    val walletId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("more_details")
    val moreDetails: String? = null,
    @SerializedName("validity")
    val validity: String? = null,
    @SerializedName("validity_message")
    val validityMessage: String? = null,
    @SerializedName("redeem_status")
    val redeemStatus: String? = null,
    @SerializedName("redeem_start")
    val redeemStart: String? = null,
    @SerializedName("redeem_end")
    val redeemEnd: String? = null,
    @SerializedName("redeem_location")
    val redeemLocation: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("choose_branch_url")
    val chooseBranchUrl: String? = null,
    @SerializedName("redeem_branch")
    val redeemBranch: String? = null,
    @SerializedName("latitude")
    val latitude: String? = null,
    @SerializedName("longitude")
    val longitude: String? = null,
    @SerializedName("purchase_start")
    val purchaseStart: String? = null,
    @SerializedName("purchase_end")
    val purchaseEnd: String? = null
)
