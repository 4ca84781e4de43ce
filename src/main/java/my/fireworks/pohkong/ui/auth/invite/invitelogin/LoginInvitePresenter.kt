/*
 * Presenter for the invite login activity, built with its view; it holds an injected API field and
 * a nullable subscription. onViewDestroyed, which the activity calls, comes from BasePresenter,
 * because this class does not override it.
 */
package my.fireworks.pohkong.ui.auth.invite.invitelogin

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class LoginInvitePresenter(newsView: LoginInviteView) : BasePresenter<LoginInviteView>(newsView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null
}
