/*
 * Defines the callbacks a screen gives the scan confirmation presenter for loading, errors and the
 * server's response.
 */
package my.fireworks.pohkong.ui.scan.confirm

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface ScanConfirmView: BaseView {
  fun showLoading()
  fun hideLoading()
  /**
   * Looks up the string resource and passes it to the text overload.
   */
  fun showError(errorResId: Int) {
    showError(context.getString(errorResId))
  }
  fun showError(error: String)

  fun scanReceiptResponse(commonResponse: CommonResponse)
}
