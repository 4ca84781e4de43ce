/*
 * Presenter for the floor map screen. It disposes its held Rx subscription, if any, when the view
 * is destroyed.
 */
package my.fireworks.pohkong.ui.map

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class FloorMapPresenter(floorMapView: FloorMapView) : BasePresenter<FloorMapView>(floorMapView){
    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null


    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
