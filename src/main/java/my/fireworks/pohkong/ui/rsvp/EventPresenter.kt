/*
 * Event-screen presenter with an injected API client and an optional RxJava subscription. The
 * fragment calls onViewDestroyed on both pause and destroy to dispose it.
 */
package my.fireworks.pohkong.ui.rsvp

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class EventPresenter(eventView: EventView) : BasePresenter<EventView>(eventView) {

    private var subscription: Disposable? = null

    @Inject
    lateinit var atriaAPI: PohKongAPI

    override fun onViewDestroyed() {
        if (subscription != null) {
            subscription?.dispose()
        }
    }
}
