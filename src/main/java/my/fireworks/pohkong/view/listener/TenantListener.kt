/*
 * Callback for tapping the tenant at a position.
 */
package my.fireworks.pohkong.view.listener

interface TenantListener {
    fun onClickTenant(pos: Int)
}
