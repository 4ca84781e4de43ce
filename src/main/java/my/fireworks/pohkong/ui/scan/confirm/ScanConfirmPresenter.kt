/*
 * Sends a scanned receipt to the server and reports the result to a ScanConfirmView. One call
 * checks connectivity, shows loading, then runs the Retrofit request on the io scheduler and
 * handles its result on the main thread. A status asking for a new token, or any request error, is
 * handed to AppUtil.refreshToken, whose refreshed callback repeats the same call with the same
 * arguments. The view must stay valid until onViewDestroyed disposes the pending request.
 */
package my.fireworks.pohkong.ui.scan.confirm

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class ScanConfirmPresenter(scanConfirmView: ScanConfirmView) : BasePresenter<ScanConfirmView>(scanConfirmView) {

  @Inject
  lateinit var atriaAPI: PohKongAPI

  private var subscription: Disposable? = null

  /**
   * The timestamp, VCKey and application token are read again on every call, so a retry after a
   * refresh sends the current token.
   */
  fun scanReceiptAPI(custId: String, merchantId: String, pic: String, price: String) {
    // Without a connection nothing is sent and no loading indicator is shown.
    if (!AppUtil.isInternetAvailable(view.context)) {
      view.showError(R.string.error_no_internet)
      return
    }
    view.showLoading()
    // Each call, retries included, replaces the kept Disposable, so onViewDestroyed cancels only
    // the newest request.
    subscription = AppUtil.getRetrofit().scanReceiptAPI(custId,
            merchantId,
            pic,
            price,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.VCKey,
            AppUtil.getApplicationToken()
    )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
              // Runs on completion and on error alike, so loading is hidden before any token
              // refresh starts.
              view.hideLoading()
            }
            .subscribe({
              // The server asks for a new token: refresh it, then retry the same request
              if (it.body()!!.status!!.contains("get new token", true)) {
                AppUtil.refreshToken(view.getContext(), it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                  override fun refreshed() {
                    scanReceiptAPI(custId,
                            merchantId,
                            pic,
                            price)
                  }

                  override fun normalError(error: String) {
                    view.showError(error)
                  }
                })
              } else {
                view.scanReceiptResponse(it.body()!!)
              }
            }, {
              // A failed request takes the same route as a token status: the throwable's message
              // goes to refreshToken, and a refresh leads to a full retry.
              AppUtil.refreshToken(view.getContext(), it.message.toString(), atriaAPI, object : RefreshTokenListener {
                override fun refreshed() {
                  scanReceiptAPI(custId,
                          merchantId,
                          pic,
                          price)
                }

                override fun normalError(error: String) {
                  view.showError(error)
                }
              })
            })
  }

  /**
   * Hides loading first, since a disposed request never reaches doOnTerminate.
   */
  override fun onViewDestroyed() {
    view.hideLoading()
    subscription?.dispose()
  }
}
