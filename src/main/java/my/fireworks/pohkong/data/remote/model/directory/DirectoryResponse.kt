package my.fireworks.pohkong.data.remote.model.directory

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The key keeps the spelling directorys.
 */
data class DirectoryResponse(
    @SerializedName("directorys")
    val directorys: ArrayList<DirectoryItem>? = null
)
