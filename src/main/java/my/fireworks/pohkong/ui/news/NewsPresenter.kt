/*
 * Fetches one page of news for a category and hands it to a NewsView. getNews checks the
 * connection, shows loading, builds the request from AppUtil device and session values, and runs
 * it on the IO scheduler with results delivered on the main thread. A status asking for a new
 * token, or any request error, goes to AppUtil.refreshToken, whose listener either repeats getNews
 * with the same start and category or shows the error text.
 */
package my.fireworks.pohkong.ui.news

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

class NewsPresenter(newsView: NewsView) : BasePresenter<NewsView>(newsView) {

    /**
     * Holds the Disposable of the latest request; each getNews call replaces it.
     */
    private var subscription: Disposable ?= null

    /**
     * Used here only as an argument to AppUtil.refreshToken.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    fun getNews(start: Int, category: String) {
        AppPreference.getInstance(App.instance!!)

        // Without a connection the method returns before showLoading, so there is no loading state
        // to hide.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit().newsAPI(
                AppUtil.getLanguage(),
                start,
                category,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(getView().context),
                AppUtil.getDeviceName(getView().context),
                AppUtil.getDeviceLayoutType(getView().context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceId(getView().context),
                AppUtil.getDeviceLayoutType(getView().context),
                AppUtil.getDeviceName(getView().context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // Runs when the stream completes or fails, so loading is hidden on both paths.
                    view.hideLoading()
                }
                .subscribe({ response ->
                    val statusResp: String = response.body()!!.status!!
                    // The !! calls throw on a missing body or status, and RxJava routes that throw
                    // to the error consumer below. The token check ignores case.
                    when {
                        statusResp.contains("get new token", true) -> {
                            view.hideLoading()
                            // Passes the status text itself to refreshToken; once refreshed, the
                            // whole request repeats with the original arguments.
                            AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    getNews(start, category)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }

                            })
                        }
                        else -> {
                            view.getNewsResponse(response.body()!!)
                            view.hideLoading()
                        }
                    }

                },
                        { e ->
                            view.hideLoading()
                            // Any failure, such as a network error, also goes to refreshToken with
                            // the exception message, so the same retry-or-error path applies.
                            AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    getNews(start, category)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }

                            })
                        })
    }
}
