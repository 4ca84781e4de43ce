/*
 * Presenter for the about-us screen that holds an injected API client; when the view is destroyed
 * it hides the loading indicator and disposes any pending subscription.
 */
package my.fireworks.pohkong.ui.aboutus

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class AboutUsPresenter(aboutUsView: AboutUsView) : BasePresenter<AboutUsView>(aboutUsView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        view.hideLoading()
        subscription?.dispose()
    }

}
