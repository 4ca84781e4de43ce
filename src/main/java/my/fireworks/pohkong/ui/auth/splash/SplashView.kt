/*
 * Contract through which SplashPresenter drives SplashActivity: loading, errors and the
 * version-check result; the Int showError resolves a string resource and forwards it.
 */
package my.fireworks.pohkong.ui.auth.splash

import my.fireworks.pohkong.data.remote.model.dialogs.VersionChecking
import my.fireworks.pohkong.ui.base.BaseView

interface SplashView : BaseView {

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()

    fun versionResponse(versionChecking: VersionChecking?)

    fun showError(errorResId: Int) = showError(context.getString(errorResId))

}
