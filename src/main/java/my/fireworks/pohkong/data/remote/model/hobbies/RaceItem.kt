/*
 * Wraps one race string, read by Gson from the race key; null when missing.
 */
package my.fireworks.pohkong.data.remote.model.hobbies

import com.google.gson.annotations.SerializedName

data class RaceItem(

	@field:SerializedName("race")
	val race: String? = null
)
