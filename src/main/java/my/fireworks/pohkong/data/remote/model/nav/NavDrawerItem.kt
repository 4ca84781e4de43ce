package my.fireworks.pohkong.data.remote.model.nav

/**
 * A drawer row built on the client, not a server response: navIcon is a drawable resource id.
 */
data class NavDrawerItem(
    val navTitle: String? = null,
    val navIcon: Int = 0
)
