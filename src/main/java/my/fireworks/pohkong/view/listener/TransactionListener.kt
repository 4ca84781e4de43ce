/*
 * Callbacks for a transaction list: opening or archiving an entry, tapping a header, and picking a
 * month or year.
 */
package my.fireworks.pohkong.view.listener

interface TransactionListener {
    fun onClickTransaction(pos: Int, transId: String, transReason: String, type: String, status: String)
    fun onClickArchive(pos: Int, transId: String)
    fun onClickUnArchive(pos: Int, transId: String)
    fun onClickHeader(pos: Int)
    fun onClickMonth(month: String)
    fun onClickYear(year: String)
}
