/*
 * Callbacks for opening, archiving or unarchiving the notification at a position.
 */
package my.fireworks.pohkong.view.listener

interface NotificationListener {
    fun onClickNotifications(pos: Int)
    fun onClickArchive(pos: Int)
    fun onClickUnArchive(pos: Int)
}
