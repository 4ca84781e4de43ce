/*
 * Bundles three read-only strings, merchantId, shop and amount, set at construction.
 */
package my.fireworks.pohkong.eventbus

class ScanDetailEventBus(val merchantId: String, val shop: String, val amount: String)
