/*
 * Handlers over the store's purchases, each owned by one custid, that act only on the caller's own
 * items. A rating is accepted once, from 1 to 5, and only on an item not received by transfer. A
 * transfer adds a copy with a new id and status "Received" for the recipient, which blocks a
 * second transfer of the original, and posts a private message to both members.
 */
package stubserver

import my.fireworks.pohkong.data.remote.model.jewelbox.Categories
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelBoxResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelCategoryResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.Result

/** The jewel box: the member's jewellery purchases by category, archiving, rating and transfer of ownership. */
internal fun jewelBoxRoutes(): Map<String, Handler> = mapOf(
    "api2/purchase_categories.php" serves {
        val m = member()
        JewelCategoryResponse(result = ArrayList(store.jewelCategories.map { c ->
            Categories(name = c.label, id = c.value, dim = store.purchases.none { it.owner == m.custid && it.category == c.value },
                img = img("jewel-${c.value}"))
        }))
    },
    "api2/getJewelBox.php" serves {
        val m = member()
        val archive = this["archive"]
        val list = store.purchases.filter {
            it.owner == m.custid && (this["category"].isEmpty() || it.category == this["category"]) &&
                (archive != "0" && archive != "1" || it.archived == (archive == "1"))
        }.sortedByDescending { it.purchaseDate }
        JewelBoxResponse(status = SUCCESS, result = ArrayList(list.map { result(it) }))
    },
    "api2/archiveJewelBox.php" serves {
        val m = tokenMember()
        val p = store.purchases.firstOrNull { it.id == this["jewelbox_id"] && it.owner == m.custid }
        when {
            p == null -> fail("This item was not found in your jewel box.")
            this["archive"] != "0" && this["archive"] != "1" -> fail("Invalid archive flag.")
            else -> { p.archived = this["archive"] == "1"; ok(if (p.archived) "Item archived." else "Item restored.") }
        }
    },
    "api2/purchaseRating.php" serves {
        val m = member()
        val p = store.purchases.firstOrNull { it.id == this["purchaseid"] && it.owner == m.custid && it.senderName == null }
        val rating = this["rating"].trim().toIntOrNull()
        when {
            p == null -> fail("This purchase was not found.")
            p.rating != null -> fail("You have already rated this purchase.")
            rating == null || rating !in 1..5 -> fail("Please choose a rating from 1 to 5.")
            else -> { p.rating = rating; p.review = this["review"].trim(); ok("Thank you for rating your purchase.") }
        }
    },
    "api2/transferPurchase.php" serves { transfer(member()) }
)

private fun Call.result(p: Purchase) = Result(
    receiptNo = p.receiptNo, id = p.id, certNum = p.certNo, rating = p.rating?.toString() ?: "", price = Store.money(p.price),
    point = p.points.toString(), purchaseDate = p.purchaseDate.format(Store.DAY), location = store.branch(p.branchId)?.title ?: "",
    salesPerson = p.salesPerson, productName = p.title, status = p.status, senderName = p.senderName ?: "",
    newOwner = p.newOwner ?: "", transferedDate = p.transferredDate?.format(Store.DAY) ?: "", receivedDate = p.receivedDate?.format(Store.DAY) ?: "",
    warrantyPeriod = "Until " + p.purchaseDate.plusMonths(p.warrantyMonths.toLong()).format(Store.DAY),
    showTransfer = p.status != "Transferred", showPrice = p.showPrice, showPoint = p.senderName == null, showCancel = false,
    archived = p.archived
)

/** The purchase goes to the member with that mobile number; the sender keeps a "Transferred" record of it. */
private fun Call.transfer(m: Member): Any {
    val p = store.purchases.firstOrNull { it.id == this["purchaseid"] && it.owner == m.custid }
        ?: return fail("This purchase was not found in your jewel box.")
    if (p.status == "Transferred") return fail("This item has already been transferred.")
    if (this["firstname"].isBlank() || this["lastname"].isBlank()) return fail("Please enter the new owner's name.")
    val to = store.memberByPhone(this["mobileno"], this["countrycode"])
        ?: return fail("No member is registered with the mobile number +${Store.normCountry(this["countrycode"])}${Store.normPhone(this["mobileno"])}.")
    if (to === m) return fail("You can't transfer an item to yourself.")
    val copy = Purchase(store.nextId(), to.custid, p.category, p.receiptNo, p.certNo, p.title, p.price, p.points, p.purchaseDate,
        p.branchId, p.salesPerson, p.warrantyMonths)
    copy.status = "Received"; copy.senderName = m.name; copy.receivedDate = store.today; copy.showPrice = this["showprice"] == "1"
    store.purchases.add(copy)
    p.status = "Transferred"; p.newOwner = to.name; p.transferredDate = store.today
    store.sendPrivate(m.custid, "Ownership transferred", "${p.title} (receipt ${p.receiptNo}) now belongs to ${to.name}.")
    store.sendPrivate(to.custid, "You received jewellery", "${m.name} has transferred ${p.title} to you. It is now in your jewel box.")
    return ok("${p.title} has been transferred to ${to.name}.")
}
