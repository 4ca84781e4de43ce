package stubserver

import my.fireworks.pohkong.data.remote.model.transaction.DataItem
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionItem
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Points history (earned and used) by month and year, its archive, and the receipt scan that earns points. */
internal fun transactionRoutes(): Map<String, Handler> = mapOf(
    "api2/merchantTransactionHistoryNew.php" serves {
        val m = member()
        val month = this["month"].trim().toIntOrNull()
        val year = this["year"].trim().toIntOrNull()
        val archived = this["archive"] == "1"
        val list = store.transactions.filter {
            it.custid == m.custid && it.archived == archived && (month == null || it.date.monthValue == month) &&
                (year == null || it.date.year == year)
        }.sortedWith(compareByDescending<Txn> { it.date }.thenByDescending { it.id.toInt() })
        val months = list.groupBy { YearMonth.from(it.date) }.toSortedMap(reverseOrder())
        TransactionResponse(status = SUCCESS, result = months.map { (ym, txns) ->
            javaModel(TransactionItem::class.java, "month" to ym.format(MONTH), "data" to txns.map { dataItem(it) })
        })
    },
    "api2/merchantTransactionHistorySingle.php" serves {
        val m = tokenMember()
        val t = store.transactions.firstOrNull { it.id == this["transid"] && it.custid == m.custid }
        if (t == null) TransactionDetailResponse(status = "Transaction not found")
        else TransactionDetailResponse(status = t.status, date = t.date.format(Store.ISO), name = t.name, points = signed(t.points), reason = t.reason)
    },
    "api2/archiveTransaction.php" serves {
        val m = tokenMember()
        val t = store.transactions.firstOrNull { it.id == this["transid"] && it.custid == m.custid }
        when {
            t == null -> fail("Transaction not found.")
            this["archive"] != "0" && this["archive"] != "1" -> fail("Invalid archive flag.")
            else -> { t.archived = this["archive"] == "1"; ok(if (t.archived) "Transaction archived." else "Transaction restored.") }
        }
    },
    "api2/scanReceipt.php" serves {
        val m = member()
        val branch = store.branch(this["merchantid"].trim())
        val amount = this["price"].replace("RM", "").replace(",", "").trim().toDoubleOrNull()
        when {
            branch == null -> fail("Please select the branch where you made the purchase.")
            amount == null || amount <= 0.0 -> fail("Please enter the amount on the receipt.")
            this["pic"].isBlank() -> fail("The receipt image is missing. Please scan again.")
            else -> {
                val points = amount.toInt()
                val t = store.addPoints(m, points, "receipt", "Receipt at ${branch.title}", "Receipt of RM ${Store.money(amount)} scanned")
                store.receipts.add(Receipt(store.nextId(), m.custid, branch.id, branch.title, amount, this["pic"], points, t.id, LocalDateTime.now()))
                ok("Your receipt has been received. $points points have been added to your account.")
            }
        }
    }
)

private val MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)

internal fun signed(points: Int) = if (points > 0) "+$points" else points.toString()

private fun dataItem(t: Txn): DataItem = javaModel(DataItem::class.java, "id" to t.id, "reason" to t.reason, "type" to t.type,
    "status" to t.status, "name" to t.name, "date" to t.date.format(Store.ISO), "points" to signed(t.points), "archived" to t.archived)
