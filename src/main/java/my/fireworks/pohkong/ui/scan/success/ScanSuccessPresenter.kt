/*
 * The presenter for the scan-success screen holds an injected PohKongAPI and an optional RxJava
 * subscription, and hides loading when the view is destroyed.
 */
package my.fireworks.pohkong.ui.scan.success

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class ScanSuccessPresenter(scanSuccessView: ScanSuccessView) :
    BasePresenter<ScanSuccessView>(scanSuccessView) {
    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        view.hideLoading()
        // The subscription is disposed only when one was stored.
        if (subscription != null) {
            subscription!!.dispose()
        }
    }
}
