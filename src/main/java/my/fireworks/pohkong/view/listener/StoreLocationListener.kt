/*
 * Callback for tapping the store location at a position.
 */
package my.fireworks.pohkong.view.listener

interface StoreLocationListener {
    fun onCLickStoreLocation(pos: Int)
}
