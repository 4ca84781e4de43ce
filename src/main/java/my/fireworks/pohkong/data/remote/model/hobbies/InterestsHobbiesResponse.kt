/*
 * Gson maps a JSON reply's status and its interest, hobby and race lists here; any missing key
 * stays null.
 */
package my.fireworks.pohkong.data.remote.model.hobbies

import com.google.gson.annotations.SerializedName

data class InterestsHobbiesResponse(

	@field:SerializedName("interests")
	val interests: List<InterestsItem>? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("hobby")
	val hobby: List<HobbyItem>? = null,

	@field:SerializedName("race")
	val race: List<RaceItem>? = null
)
