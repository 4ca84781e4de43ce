/*
 * Outcome callbacks of a session refresh: success, or an error message.
 */
package my.fireworks.pohkong.view.listener

interface RefreshTokenListener {
    fun refreshed()
    fun normalError(error: String)
}
