/*
 * Presenter for the login-type fragment, built with its view; it holds an injected API field and a
 * nullable subscription that onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.auth.invite

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class LoginTypePresenter(loginView: LoginTypeView) : BasePresenter<LoginTypeView>(loginView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        // The safe call skips disposal while the subscription is still null.
        subscription?.dispose()
    }
}
