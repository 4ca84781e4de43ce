/*
 * Defines the callbacks a transaction presenter uses to drive a screen: loading state, errors, and
 * the results of the list, detail, archive and unarchive requests.
 */
package my.fireworks.pohkong.ui.transaction

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseView

interface TransactionView : BaseView {
    fun showLoading()
    fun hideLoading()
    /**
     * Resolves the resource id through BaseView's context and passes the text to the string
     * overload, so implementers only write that one.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)

    fun transactionAPIResponse(transactionResponse: TransactionResponse)
    fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse)

    fun archiveTransactionResponse(commonResponse: CommonResponse)
    fun unarchiveTransactionResponse(commonResponse: CommonResponse)

}
