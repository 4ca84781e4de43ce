package stubserver

import my.fireworks.pohkong.data.remote.model.wallet.WalletItem
import my.fireworks.pohkong.data.remote.model.wallet.WalletResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.DetailsItem
import my.fireworks.pohkong.data.remote.model.wallet.detail.ShareMessage
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletMultipleResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.PeopleItem
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletItem as CopyItem

/** My rewards: the member's vouchers, grouped, one by one, in detail, and passed on to another member. */
internal fun walletRoutes(): Map<String, Handler> = mapOf(
    "api2/webview_getWallet.php" serves {
        val m = member()
        val page = this["start"].toIntOrNull() ?: 0
        val groups = vouchers(m, this["condition"]).groupBy { it.rewardId }.entries.drop(page * PAGE).take(PAGE)
        WalletResponse(status = SUCCESS, message = "", wallet = groups.mapNotNull { (rid, copies) ->
            store.reward(rid)?.let {
                WalletItem(cid = it.id, type = "reward", img = img("reward-${it.id}"), name = it.name, point = Store.pts(it.points),
                    expiredDate = it.redeemEnd.format(Store.DAY), units = copies.size.toString())
            }
        })
    },
    "api2/webview_multiWalletList.php" serves {
        val m = member()
        val copies = vouchers(m, this["condition"]).filter { it.rewardId == this["id"] }
        WalletMultipleResponse(status = SUCCESS, message = "", wallet = copies.map { v ->
            val r = store.reward(v.rewardId)!!
            CopyItem(id = v.id, type = "reward", physical = if (r.physical) "1" else "0", img = img("reward-${r.id}"),
                giftStatus = if (state(v) == "Purchased" && v.sharedFrom == null) "1" else "0", name = r.name,
                point = Store.pts(r.points), redeemStatus = if (v.usedOn != null) "1" else "0", purchaseEnd = r.redeemEnd.format(Store.DAY))
        })
    },
    "api2/webview_getWalletDetails.php" serves {
        val m = member()
        val v = store.vouchers.firstOrNull { it.id == this["id"] && it.owner == m.custid }
            ?: throw Reply(WalletDetailResponse(status = "failed", message = "This voucher was not found."))
        val r = store.reward(v.rewardId)!!
        val branch = v.redeemBranchId?.let { store.branch(it) }
        val message = when (state(v)) {
            "Used" -> "Used on ${v.usedOn!!.format(Store.DAY)}"
            "Expired" -> "Expired on ${r.redeemEnd.format(Store.DAY)}"
            else -> "Valid until ${r.redeemEnd.format(Store.DAY)}"
        }
        WalletDetailResponse(status = SUCCESS, message = "", details = listOf(DetailsItem(
            merchantid = r.merchantId, shareLink = url("pages/share?voucher=${v.id}"), qrCode = v.code,
            featuredImage = img("reward-${r.id}"), id = r.id, title = r.name, points = Store.pts(r.points), walletId = v.id,
            type = "reward", moreDetails = url("pages/reward?id=${r.id}"),
            validity = if (state(v) == "Purchased") "Valid" else state(v), validityMessage = message,
            redeemStatus = if (v.usedOn != null) "1" else "0", redeemStart = r.redeemStart.format(Store.DAY),
            redeemEnd = r.redeemEnd.format(Store.DAY), redeemLocation = r.redeemLocation, description = r.description,
            chooseBranchUrl = if (r.physical && branch == null && state(v) == "Purchased") url("pages/choose-branch?voucher=${v.id}") else "",
            redeemBranch = branch?.title ?: "", latitude = branch?.latitude ?: "", longitude = branch?.longitude ?: "",
            purchaseStart = r.purchaseStart.format(Store.DAY), purchaseEnd = r.purchaseEnd.format(Store.DAY)
        )), shareMessage = ShareMessage(
            to = if (v.sharedFrom != null) m.name else "",
            notes = if (v.sharedFrom != null) "From ${store.member(v.sharedFrom!!)?.name}: ${v.notes}".trimEnd(' ', ':') else ""
        ))
    },
    "api2/share.php" serves {
        val m = member()
        val v = store.vouchers.firstOrNull { it.id == this["item_id"] && it.owner == m.custid }
        val to = this["recipient_name"].trim().let { store.member(it) ?: store.memberByEmail(it) ?: store.memberByPhone(it, "") }
        when {
            v == null || (this["event_id"].isNotEmpty() && v.rewardId != this["event_id"]) -> fail("This voucher was not found.")
            state(v) != "Purchased" -> fail("This voucher can no longer be shared.")
            v.sharedFrom != null -> fail("A voucher received as a gift can't be shared again.")
            to == null -> fail("The recipient was not found.")
            to === m -> fail("You can't share a voucher with yourself.")
            else -> {
                val r = store.reward(v.rewardId)!!
                v.owner = to.custid; v.sharedFrom = m.custid; v.sharedTo = to.custid; v.notes = this["notes"]
                store.sendPrivate(to.custid, "You received a voucher", "${m.name} shared ${r.name} with you. ${v.notes}".trim())
                ok("${r.name} has been shared with ${to.name}.")
            }
        }
    },
    "api2/custlist_dd.php" serves {
        val me = tokenMember()
        val email = this["email"].trim(); val nric = this["nric"].trim(); val mobile = Store.normPhone(this["mobile"])
        val found = store.members.filter {
            it !== me && ((email.isNotEmpty() && it.email.equals(email, true)) || (nric.isNotEmpty() && it.nric == nric) ||
                (mobile.isNotEmpty() && Store.normPhone(it.phone) == mobile))
        }
        SharePeopleResponse(status = SUCCESS, result = found.map {
            PeopleItem(custid = it.custid, name = it.name, mobile = it.phone, createdAt = "", nric = it.nric, email = it.email)
        })
    }
)

/** "Purchased" (usable), "Used" or "Expired". */
internal fun Call.state(v: Voucher): String = when {
    v.usedOn != null -> "Used"
    store.today.isAfter(store.reward(v.rewardId)!!.redeemEnd) -> "Expired"
    else -> "Purchased"
}

/** The member's vouchers in one condition ("" for all), newest first. */
private fun Call.vouchers(m: Member, condition: String): List<Voucher> =
    store.vouchers.filter { it.owner == m.custid && (condition.isBlank() || state(it).equals(condition.trim(), true)) }
        .sortedByDescending { it.purchased }
