/*
 * Gson maps each JSON object's hobby key into this nullable field, null when absent.
 */
package my.fireworks.pohkong.data.remote.model.hobbies

import com.google.gson.annotations.SerializedName

data class HobbyItem(

	@field:SerializedName("hobby")
	val hobby: String? = null
)
