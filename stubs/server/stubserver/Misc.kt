package stubserver

import my.fireworks.pohkong.data.remote.model.GameURLResponse
import my.fireworks.pohkong.data.remote.model.dashboard.DashboardResponse
import my.fireworks.pohkong.data.remote.model.dashboard.PurchaseNoRatingItem
import my.fireworks.pohkong.data.remote.model.dashboard.RewardsItem
import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/** The home dashboard, the game link and the support form. */
internal fun miscRoutes(): Map<String, Handler> = mapOf(
    "api2/dashboard.php" serves {
        val m = member()
        val unrated = store.purchases.filter {
            it.owner == m.custid && it.senderName == null && it.rating == null && it.status != "Transferred" &&
                ChronoUnit.DAYS.between(it.purchaseDate, store.today) in 0 until RATING_DAYS
        }.sortedByDescending { it.purchaseDate }
        val latest = store.news.sortedByDescending { it.date }
        DashboardResponse(
            status = SUCCESS, message = "",
            banners = ArrayList(latest.filter { it.featured }.map { newsItem(it) }),
            purchaseNoRating = ArrayList(unrated.map {
                PurchaseNoRatingItem(id = it.id, purchaseDate = it.purchaseDate.format(Store.DAY), location = store.branch(it.branchId)?.title ?: "",
                    sales_person = it.salesPerson, daysLeft = (RATING_DAYS - ChronoUnit.DAYS.between(it.purchaseDate, store.today)).toString())
            }),
            news = ArrayList(latest.filter { it.category != "member" }.take(5).map { newsItem(it) }),
            rewards = ArrayList(store.rewards.filter { it.onSale(store) && it.stock > 0 }.sortedByDescending { it.purchaseStart }.take(4).map {
                RewardsItem(id = it.id, img = img("reward-${it.id}"), name = it.name, point = if (it.points == 0) "Free" else it.points.toString())
            }),
            members = ArrayList(latest.filter { it.category == "member" }.map { newsItem(it) }),
            showGame = true
        )
    },
    "game/api/game.php" serves {
        val m = member("token")
        GameURLResponse(status = SUCCESS, url = url("game/play.php?custid=${m.custid}"))
    },
    "information/support_mailer.php" serves {
        val ok = this["name"].isNotBlank() && this["subject"].isNotBlank() && this["description"].isNotBlank() &&
            EMAIL.matches(this["email"].trim())
        if (ok) store.supportMessages.add(SupportMessage(this["name"].trim(), this["phone"].trim(), this["email"].trim(),
            this["subject"].trim(), this["IssueType"].trim(), this["description"].trim(), LocalDateTime.now()))
        SupportResponse(isSent = ok)
    }
)

/** A purchase can be rated for this many days. */
private const val RATING_DAYS = 30L

