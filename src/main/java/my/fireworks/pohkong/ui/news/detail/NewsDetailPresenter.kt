/*
 * Loads one news item for a NewsDetailView: getNewsDetail checks connectivity, shows the loader,
 * runs the request on an IO thread and hands the body to the view on the main thread. A status
 * containing "get new token", or any request error, goes to AppUtil.refreshToken, whose listener
 * either re-runs getNewsDetail with the same id or shows the error text. The pending request is
 * kept in subscription so onViewDestroyed can dispose it.
 */
package my.fireworks.pohkong.ui.news.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.App
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class NewsDetailPresenter(newsDetailView: NewsDetailView) : BasePresenter<NewsDetailView>(newsDetailView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null

    fun getNewsDetail(newsId: String) {
        // App.instance must be set before this runs, or the !! throws.
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Arguments are positional and follow newsDetailAPI's parameter order; the timestamp is
        // read on every call, so a retry sends a new one, and doOnTerminate hides the loader after
        // both success and error.
        subscription = AppUtil.getRetrofit().newsDetailAPI(
                AppUtil.getLanguage(),
                newsId,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()

        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ newsDetailResponse ->
                    if (newsDetailResponse.body()!!.status!!.contains("get new token", ignoreCase = true)) {

                        // The match ignores case, so a status such as "GET NEW TOKEN" also lands
                        // here, and the full status text is handed to refreshToken.
                        AppUtil.refreshToken(view.context, newsDetailResponse.body()!!.status.toString(),
                                atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {

                                // A retry starts over at the connectivity check and replaces
                                // subscription with the new request.
                                getNewsDetail(newsId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else
                        view.newsDetailResponse(newsDetailResponse.body()!!)
                }) { throwable ->

                    AppUtil.refreshToken(view.context, throwable.message.toString(),
                            atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getNewsDetail(newsId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }

    }

    /**
     * Disposing keeps a late result or error from reaching a destroyed view.
     */
    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
    }
}
