/*
 * Presenter for the check screen; it holds an injected API and an optional subscription that
 * onViewDestroyed disposes after hiding the view's loading state.
 */
package my.fireworks.pohkong.ui.scan.check

import io.reactivex.disposables.Disposable
import javax.inject.Inject
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class ScanCheckPresenter(scanCheckView: ScanCheckView) : BasePresenter<ScanCheckView>(scanCheckView) {
    @Inject
    lateinit var atriaAPI : PohKongAPI

    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        view.hideLoading()
        subscription?.dispose()
    }
}
