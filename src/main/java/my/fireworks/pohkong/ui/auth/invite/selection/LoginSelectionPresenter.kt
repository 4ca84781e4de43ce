/*
 * Presenter for the login-method selection view. It declares an injected PohKongAPI field and a
 * nullable Disposable slot, and adds no methods.
 */
package my.fireworks.pohkong.ui.auth.invite.selection

import io.reactivex.disposables.Disposable
import javax.inject.Inject
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter

class LoginSelectionPresenter(newsView: LoginSelectionView) : BasePresenter<LoginSelectionView>(newsView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null
}
