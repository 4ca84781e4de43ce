package my.fireworks.pohkong.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * message is never null, an empty string when the key is absent, because callers search it
 * without a null check.
 */
data class RegisterResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("custid")
    val custId: String? = null
)
