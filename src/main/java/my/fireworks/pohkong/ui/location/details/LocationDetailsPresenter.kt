/*
 * Presenter for the location details screen. When the view is destroyed it disposes the held Rx
 * subscription, if there is one.
 */
package my.fireworks.pohkong.ui.location.details

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class LocationDetailsPresenter(locationDetailsView: LocationDetailsView) :
    BasePresenter<LocationDetailsView>(locationDetailsView) {
    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null


    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
