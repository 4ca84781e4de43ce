/*
 * Callback that passes the chosen tenant's shop id and shop name.
 */
package my.fireworks.pohkong.view.listener

interface TenantChooseListener {
    fun chooseTenant(shopId: String, shopName: String)
}
