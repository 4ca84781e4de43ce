/*
 * Callbacks for tapping a wallet entry or a sort option by position.
 */
package my.fireworks.pohkong.view.listener

interface WalletListener {
    fun onClickWallet(pos: Int)
    fun onClickSort(pos: Int)
}
