/*
 * Gson model of one jewel-box item, covering receipt, certificate, rating, purchase, warranty and
 * transfer details plus Boolean show flags. Price, point and the dates arrive as nullable strings
 * and are not parsed here, so any arithmetic or date handling happens elsewhere.
 */
package my.fireworks.pohkong.data.remote.model.jewelbox

import com.google.gson.annotations.SerializedName

/**
 * The last two fields have no SerializedName, so Gson matches them only to keys named isExpanded
 * and archived. When those keys are absent, they keep false. Because they are mutable and in the
 * constructor, changing them after parsing also changes equals and hashCode.
 */
data class Result(
    @SerializedName("receipt_no")
    val receiptNo: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("certificate_number")
    val certNum: String? = null,
    @SerializedName("rating")
    val rating: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("point")
    val point: String? = null,
    @SerializedName("purchase_date")
    val purchaseDate: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("sales_person")
    val salesPerson: String? = null,
    @SerializedName("title")
    val productName: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("sender_name")
    val senderName: String? = null,
    @SerializedName("new_owner")
    val newOwner: String? = null,
    @SerializedName("transfered_date")
    val transferedDate: String? = null,
    @SerializedName("received_date")
    val receivedDate: String? = null,
    @SerializedName("warranty_period")
    val warrantyPeriod: String? = null,
    @SerializedName("show_transfer_btn")
    val showTransfer: Boolean? = null,
    @SerializedName("showprice")
    val showPrice: Boolean? = null,
    @SerializedName("show_point")
    val showPoint: Boolean? = null,
    @SerializedName("show_cancel_btn")
    val showCancel: Boolean? = null,
    var isExpanded: Boolean = false,
    var archived: Boolean = false
)
