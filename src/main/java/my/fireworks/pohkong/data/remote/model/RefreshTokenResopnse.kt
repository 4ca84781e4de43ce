package my.fireworks.pohkong.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The name keeps its spelling. token is the new application token when status is "success".
 */
data class RefreshTokenResopnse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("token")
    val token: String? = null
)
