package my.fireworks.pohkong.data.remote.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * A tenant shown on the home screen.
 */
data class TenantItem(
    @SerializedName("tenant_id")
    val tenantId: String? = null,
    @SerializedName("tenant_image")
    val tenantImage: String? = null,
    @SerializedName("tenant_name")
    val tenantName: String? = null,
    @SerializedName("tenant_location")
    val tenantLocation: String? = null
)
