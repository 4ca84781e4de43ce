/*
 * Presenter for WalletView. It holds an injected PohKongAPI and an optional Rx subscription, which
 * onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.wallet

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class WalletPresenter(walletView: WalletView) : BasePresenter<WalletView>(walletView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null

    /**
     * Called by WalletFragment from both onPause and onDestroy.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
