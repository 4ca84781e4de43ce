/*
 * Callback to open the rating dialog for the purchase at a position.
 */
package my.fireworks.pohkong.view.listener

interface RatePurchaseListener {
    fun openRatePurchaseDialog(pos: Int)
}
