package stubserver

import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.reward.RewardResponse
import my.fireworks.pohkong.data.remote.model.reward.RewardsItem
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategory
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategoryResponse
import my.fireworks.pohkong.data.remote.model.reward.detail.DetailsItem
import my.fireworks.pohkong.data.remote.model.reward.detail.RewardDetailResponse

/** The rewards catalogue and its checkout. */
internal fun rewardRoutes(): Map<String, Handler> = mapOf(
    "api2/webview_getCategory.php" serves {
        checkStaleToken()
        RewardCategoryResponse(status = SUCCESS, message = "",
            // "All" (no category id) comes first: picking it lists every reward again.
            result = listOf(RewardCategory(id = "", title = "All")) + store.rewardCategories.map { RewardCategory(id = it.id, title = it.title) })
    },
    "api2/webview_getRewards.php" serves {
        member()
        val category = this["category"].trim()
        val page = this["start"].toIntOrNull() ?: 0
        val list = store.rewards.filter { it.onSale(store) && (category.isEmpty() || it.categoryId == category) }
            .drop(page * PAGE).take(PAGE)
            .map { RewardsItem(id = it.id, img = img("reward-${it.id}"), name = it.name, point = Store.pts(it.points), label = label(it)) }
        RewardResponse(status = SUCCESS, message = "", rewards = ArrayList(list))
    },
    "api2/webview_getDetails.php" serves {
        val m = member()
        val r = store.reward(this["id"]) ?: throw Reply(RewardDetailResponse(status = "failed", message = "This reward was not found."))
        val owned = store.vouchers.count { it.rewardId == r.id && it.owner == m.custid }
        val left = maxOf(0, r.purchaseLimit - owned)
        val onSale = r.onSale(store)
        RewardDetailResponse(status = SUCCESS, message = "", details = listOf(DetailsItem(
            featuredImage = img("reward-${r.id}"), id = r.id, title = r.name, points = Store.pts(r.points),
            merchantid = r.merchantId, pointsRaw = r.points, moreDetails = url("pages/reward?id=${r.id}"),
            validity = if (onSale) "Valid" else "Expired",
            validityMessage = if (onSale) "Valid until ${r.redeemEnd.format(Store.DAY)}" else "Expired on ${r.purchaseEnd.format(Store.DAY)}",
            redeemStart = r.redeemStart.format(Store.DAY), redeemEnd = r.redeemEnd.format(Store.DAY),
            redeemLocation = r.redeemLocation, description = r.description,
            stockStatus = if (r.stock > 0) 1 else 0, stockMessage = if (r.stock > 0) "Redeem" else "Fully redeemed",
            purchaseLimit = left.toString(),
            limitMessage = if (left == 0) "You have reached the limit of ${r.purchaseLimit} for this reward."
                else "You can redeem up to $left of this reward."
        )))
    },
    "api2/checkout.php" serves { checkout(member()) }
)

internal const val PAGE = 10

internal fun Reward.onSale(store: Store) = !store.today.isBefore(purchaseStart) && !store.today.isAfter(purchaseEnd)

private fun Call.label(r: Reward): String = when {
    r.stock == 0 -> "Fully redeemed"
    r.stock <= 5 -> "Selling fast"
    r.stock <= 20 -> "Limited unit"
    store.vouchers.count { it.rewardId == r.id } >= 3 -> "Most popular"
    else -> ""
}

private fun Call.checkout(m: Member): Any {
    fun failed(message: String) = CheckOutResponse(status = "failed", message = message)
    val r = store.reward(this["itemid"]) ?: return failed("This reward was not found.")
    val qty = this["qty"].trim().toIntOrNull() ?: 0
    val owned = store.vouchers.count { it.rewardId == r.id && it.owner == m.custid }
    val total = r.points * qty
    when {
        qty < 1 -> return failed("Please choose a quantity.")
        !r.onSale(store) -> return failed("This reward is no longer available.")
        r.stock == 0 -> return failed("This reward has been fully redeemed.")
        r.stock < qty -> return failed("Only ${r.stock} left in stock.")
        owned + qty > r.purchaseLimit -> return failed("You can redeem up to ${r.purchaseLimit} of this reward.")
        m.points < total -> return failed("Insufficient Points")
    }
    r.stock -= qty
    val made = (1..qty).map { Voucher(store.nextId(), r.id, m.custid, store.newCode("RW"), store.today) }
    store.vouchers.addAll(made)
    store.addPoints(m, -total, "redeem", "Redeemed ${r.name}", "$qty x ${Store.pts(r.points)}")
    return CheckOutResponse(status = SUCCESS, message = "You have redeemed $qty x ${r.name}.", code = made.first().code,
        balance = m.points.toString())
}
