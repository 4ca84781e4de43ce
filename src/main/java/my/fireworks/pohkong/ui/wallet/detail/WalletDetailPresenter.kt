/*
 * Presenter for the wallet detail screen that holds an injected PohKongAPI and one Rx
 * subscription, which it disposes when the view is destroyed.
 */
package my.fireworks.pohkong.ui.wallet.detail

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class WalletDetailPresenter(walletDetailView: WalletDetailView) :
    BasePresenter<WalletDetailView>(walletDetailView) {

    private var subscription: Disposable? = null

    @Inject
    lateinit var atriaAPI: PohKongAPI

    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
