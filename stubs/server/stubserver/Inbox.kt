/*
 * Handlers over the store's inbox, where a null custid marks a global message. Read and archive
 * state lives in each member's readInbox and archivedInbox sets, which inbox_action changes and
 * inbox_listing filters by; a flag other than "1" or "0" filters and changes nothing.
 */
package stubserver

import my.fireworks.pohkong.data.remote.model.dialogs.AlertItem
import my.fireworks.pohkong.data.remote.model.dialogs.VersionChecking
import my.fireworks.pohkong.data.remote.model.notifications.Data
import my.fireworks.pohkong.data.remote.model.notifications.NotificationsResponse
import my.fireworks.pohkong.data.remote.model.oldnotif.Data as OldData
import my.fireworks.pohkong.data.remote.model.oldnotif.NotificationsResponse as OldNotificationsResponse

/** The inbox (global and private messages with per-member read and archive flags) and the start-up announcements. */
internal fun inboxRoutes(): Map<String, Handler> = mapOf(
    "api2/inbox_listing.php" serves {
        val m = member()
        fun pick(global: Boolean) = messages(m, global).filter {
            (this["read"] != "1" || it.id in m.readInbox) && (this["read"] != "0" || it.id !in m.readInbox) &&
                (this["archive"] != "1" || it.id in m.archivedInbox) && (this["archive"] != "0" || it.id !in m.archivedInbox)
        }.map { Data(id = it.id, title = it.title, message = it.message, archived = it.id in m.archivedInbox) }
        NotificationsResponse(status = SUCCESS, globalInbox = pick(true), privateInbox = pick(false))
    },
    "api2/inbox_action.php" serves {
        val m = member()
        val type = this["type"]
        val targets = when {
            type != "global" && type != "private" -> throw Reply(fail("Unknown inbox type."))
            this["all"] == "1" -> messages(m, type == "global")
            else -> messages(m, type == "global").filter { it.id == this["inbox_id"] }
        }
        if (targets.isEmpty()) fail("This message was not found.")
        else {
            for (msg in targets) {
                when (this["read"]) { "1" -> m.readInbox.add(msg.id); "0" -> m.readInbox.remove(msg.id) }
                when (this["archive"]) { "1" -> m.archivedInbox.add(msg.id); "0" -> m.archivedInbox.remove(msg.id) }
            }
            ok("Inbox updated.")
        }
    },
    "api2/getNotifications.php" serves {
        val m = member()
        val list = (messages(m, true) + messages(m, false)).sortedByDescending { it.date }
        OldNotificationsResponse(status = SUCCESS, data = ArrayList(list.map { OldData(title = it.title, message = it.message, date = it.date.format(Store.ISO)) }))
    },
    "api2/alertList.php" serves {
        val m = store.member(this["custid"].trim())
        val audience = m?.custid ?: "guest"
        VersionChecking(status = SUCCESS, result = store.announcements.filter { it.custid == null || it.custid == audience }.map {
            AlertItem(id = it.id, type = it.type, closeType = it.closeType, content = it.content, url = it.url,
                image = if (it.image.isEmpty() && it.type == "image") img("alert-${it.id}") else it.image)
        })
    }
)

private fun Call.messages(m: Member, global: Boolean): List<InboxMessage> =
    store.inbox.filter { if (global) it.custid == null else it.custid == m.custid }.sortedByDescending { it.date }
