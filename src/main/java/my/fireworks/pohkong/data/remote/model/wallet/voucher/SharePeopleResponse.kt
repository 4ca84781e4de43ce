/*
 * Gson model for a reply holding a status string and a PeopleItem list; either may be null.
 */
package my.fireworks.pohkong.data.remote.model.wallet.voucher

import com.google.gson.annotations.SerializedName

data class SharePeopleResponse(

        @field:SerializedName("status")
        val status: String? = null,

        @field:SerializedName("result")
        val result: List<PeopleItem>? = null
)
