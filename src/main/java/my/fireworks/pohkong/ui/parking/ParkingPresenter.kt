/*
 * Presenter for the parking screen. When the view is destroyed, it hides the view's loading state
 * and disposes the stored subscription, if there is one.
 */
package my.fireworks.pohkong.ui.parking

import io.reactivex.disposables.Disposable
import javax.inject.Inject
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class ParkingPresenter(parkingView: ParkingView)
    : BasePresenter<ParkingView>(parkingView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null

    override fun onViewDestroyed(): Unit = with(view) {
        hideLoading()
        subscription?.dispose()
    }

}
