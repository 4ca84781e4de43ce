/*
 * Presenter for the event detail screen that holds an injected API client and one optional Rx
 * subscription, and disposes that subscription when its view is destroyed.
 */
package my.fireworks.pohkong.ui.rsvp.detail

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class EventDetailPresenter(eventDetailView: EventDetailView) : BasePresenter<EventDetailView>(eventDetailView) {


    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null
    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
    }

}
