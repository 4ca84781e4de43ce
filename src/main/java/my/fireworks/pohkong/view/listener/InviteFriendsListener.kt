/*
 * Callback that asks the implementer to open the invite-friends dialog.
 */
package my.fireworks.pohkong.view.listener

interface InviteFriendsListener {
    fun openInviteDialog()
}
