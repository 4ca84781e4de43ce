/*
 * Callback for a tap that should start adding a profile picture.
 */
package my.fireworks.pohkong.view.listener

interface AddProfilePictureListener {
    fun onAddProfilePicture()
}
