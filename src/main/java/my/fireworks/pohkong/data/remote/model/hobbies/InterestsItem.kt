/*
 * Wraps one interest string, read by Gson from the interest key; null when missing.
 */
package my.fireworks.pohkong.data.remote.model.hobbies

import com.google.gson.annotations.SerializedName

data class InterestsItem(

	@field:SerializedName("interest")
	val interest: String? = null
)
