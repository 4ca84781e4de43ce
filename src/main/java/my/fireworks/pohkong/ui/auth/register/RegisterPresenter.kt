/*
 * Presenter bound to RegisterView that adds nothing beyond BasePresenter's behaviour.
 */
package my.fireworks.pohkong.ui.auth.register

import my.fireworks.pohkong.ui.base.BasePresenter

class RegisterPresenter(registerView: RegisterView) : BasePresenter<RegisterView>(registerView)
