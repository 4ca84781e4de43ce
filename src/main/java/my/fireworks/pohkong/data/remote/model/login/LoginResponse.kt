package my.fireworks.pohkong.data.remote.model.login

import com.google.gson.annotations.SerializedName

/**
 * changePassword and register are the words "true" or "false".
 */
data class LoginResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("change_password")
    val changePassword: String? = null,
    @SerializedName("register")
    val register: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("sid")
    val sid: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("custid")
    val custid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("fname")
    val fname: String? = null,
    @SerializedName("lname")
    val lname: String? = null,
    @SerializedName("token")
    val token: String? = null
)
