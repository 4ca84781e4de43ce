/*
 * Keeps the stub back end's whole state in plain in-memory collections, and hands out ids, tokens,
 * voucher codes and OTPs for it. Ids come from a counter that starts above 1000 and rises by one
 * per call, and the random strings come from one SecureRandom. Look-ups are linear scans. Phone
 * look-ups and OTP keys compare numbers only after normPhone strips non-digits and leading zeros
 * and normCountry strips non-digits, so "+60" and "60" match. addPoints changes a member's
 * balance, adds only positive amounts to lifetimePoints (which alone decides Member.tier) and
 * appends a Txn dated today by default. Only the test helpers lock the store themselves; the other
 * members expect their caller to hold its monitor.
 */
package stubserver

import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Stand-in for the loyalty back end's database: everything the stub server knows, in memory.
 * The server reads and changes it under `synchronized(store)`; a test that reads or changes it while
 * the app runs does the same, or uses the helpers at the end, which lock it themselves.
 */
class Store {
    val members = mutableListOf<Member>()
    val otps = mutableMapOf<String, String>()
    val verifiedPhones = mutableSetOf<String>()
    val passwordResets = mutableListOf<PasswordReset>()

    val rewardCategories = mutableListOf<RewardCategoryRec>()
    val rewards = mutableListOf<Reward>()
    val vouchers = mutableListOf<Voucher>()

    val jewelCategories = mutableListOf<JewelCategoryRec>()
    val purchases = mutableListOf<Purchase>()

    val transactions = mutableListOf<Txn>()
    val receipts = mutableListOf<Receipt>()

    val inbox = mutableListOf<InboxMessage>()
    val announcements = mutableListOf<Announcement>()
    val news = mutableListOf<NewsRec>()

    val states = mutableListOf<StateRec>()
    val areas = mutableListOf<AreaRec>()
    val branches = mutableListOf<Branch>()

    val floors = mutableListOf<FloorRec>()
    val directoryCategories = mutableListOf<DirectoryCategoryRec>()
    val merchants = mutableListOf<Merchant>()

    val countries = mutableListOf<Pair<String, String>>()
    val titles = mutableListOf<String>()
    var defaultTitle = ""

    val supportMessages = mutableListOf<SupportMessage>()

    private var lastId = 1000
    private val random = SecureRandom()

    /** The day the server takes as today; seed dates are counted back from it. */
    var today: LocalDate = LocalDate.now()

    fun nextId(): String = (++lastId).toString()

    fun newToken(): String = (1..32).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")

    fun newCode(prefix: String): String = prefix + (1..10).map { random.nextInt(10) }.joinToString("")

    fun newOtp(): String = (1000 + random.nextInt(9000)).toString()

    // ------------------------------------------------------------------ look-ups

    fun member(custid: String): Member? = members.firstOrNull { it.custid == custid }

    fun memberByEmail(email: String): Member? =
        if (email.isBlank()) null else members.firstOrNull { it.email.equals(email.trim(), true) }

    fun memberByPhone(phone: String, country: String): Member? {
        val p = normPhone(phone)
        if (p.isEmpty()) return null
        val c = normCountry(country)
        return members.firstOrNull { normPhone(it.phone) == p && (c.isEmpty() || it.phoneCountry == c) }
    }

    fun memberByToken(token: String): Member? =
        if (token.isEmpty()) null else members.firstOrNull { it.token == token }

    fun reward(id: String): Reward? = rewards.firstOrNull { it.id == id }
    fun branch(id: String): Branch? = branches.firstOrNull { it.id == id }

    // ------------------------------------------------------------------ changes shared by areas

    /** Adds [points] (negative to spend) and records the transaction; earning also counts toward the tier. */
    fun addPoints(m: Member, points: Int, type: String, name: String, reason: String, date: LocalDate = today): Txn {
        m.points += points
        if (points > 0) m.lifetimePoints += points
        val t = Txn(nextId(), m.custid, type, name, points, date, reason)
        transactions.add(t)
        return t
    }

    fun sendPrivate(custid: String, title: String, message: String): InboxMessage {
        val msg = InboxMessage(nextId(), custid, title, message, today)
        inbox.add(msg)
        return msg
    }

    // ------------------------------------------------------------------ helpers for tests

    /** Adds a start-up message; [custid] null shows it to everyone, "guest" to guests only, or one member. */
    fun addAnnouncement(content: String, type: String = "text", closeType: String = "close", url: String = "",
                        image: String = "", custid: String? = null): Announcement = synchronized(this) {
        Announcement(nextId(), type, closeType, content, url, image, custid).also { announcements.add(it) }
    }

    /** The OTP last issued for this phone (country code with or without "+"), or null. */
    fun otpFor(phone: String, country: String = "60"): String? = synchronized(this) { otps[phoneKey(phone, country)] }

    /** Makes the member's current token stale: the next call with it answers "Get new token". */
    fun expireToken(custid: String) = synchronized(this) {
        val m = member(custid) ?: error("no member $custid")
        m.token?.let { m.oldTokens.add(it) }
        m.token = null
    }

    fun pointsOf(custid: String): Int = synchronized(this) { member(custid)!!.points }
    fun vouchersOf(custid: String): List<Voucher> = synchronized(this) { vouchers.filter { it.owner == custid } }
    fun purchasesOf(custid: String): List<Purchase> = synchronized(this) { purchases.filter { it.owner == custid } }
    fun transactionsOf(custid: String): List<Txn> = synchronized(this) { transactions.filter { it.custid == custid } }
    fun receiptsOf(custid: String): List<Receipt> = synchronized(this) { receipts.filter { it.custid == custid } }

    companion object {
        fun normPhone(phone: String): String = phone.filter { it.isDigit() }.trimStart('0')
        fun normCountry(country: String): String = country.filter { it.isDigit() }
        fun phoneKey(phone: String, country: String): String = normCountry(country) + ":" + normPhone(phone)

        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)
        val ISO: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
        fun money(amount: Double): String = String.format(Locale.US, "%,.2f", amount)
        fun pts(points: Int): String = if (points == 0) "Free" else String.format(Locale.US, "%,d points", points)
    }
}

class Member(
    val custid: String,
    var email: String,
    var phone: String,
    var phoneCountry: String,
    var password: String,
    var title: String,
    var fname: String,
    var lname: String,
    var points: Int,
    var lifetimePoints: Int,
    val cardNo: String
) {
    var displayName = ""
    var gender = ""
    var dob = ""
    var anniversary = ""
    var nric = ""
    var nationality = ""
    var residence = ""
    var race = ""
    var postcode = ""
    var memberType = "member"
    var promo = false
    var socialType = ""
    var socialToken = ""
    var profilePic = ""
    var token: String? = null
    val oldTokens = mutableListOf<String>()
    var sid = ""
    val deviceTokens = mutableListOf<String>()
    var notiSetting = "1"
    var notiGeneral = "1"
    var notiNews = "1"
    var notiRightHere = "0"
    val bonusesGiven = mutableSetOf<String>()
    val readInbox = mutableSetOf<String>()
    val archivedInbox = mutableSetOf<String>()

    val name: String get() = displayName.ifEmpty { "$fname $lname".trim() }

    /** Tier by points earned so far (spending does not lower it). */
    val tier: String
        get() = when {
            lifetimePoints >= 20000 -> "Diamond"
            lifetimePoints >= 8000 -> "Gold"
            lifetimePoints >= 2000 -> "Silver"
            else -> "Classic"
        }
}

class PasswordReset(val custid: String, val via: String, val at: LocalDateTime)

class RewardCategoryRec(val id: String, val title: String)

class Reward(
    val id: String,
    val categoryId: String,
    val name: String,
    val points: Int,
    var stock: Int,
    val purchaseLimit: Int,
    val purchaseStart: LocalDate,
    val purchaseEnd: LocalDate,
    val redeemStart: LocalDate,
    val redeemEnd: LocalDate,
    val redeemLocation: String,
    val description: String,
    val merchantId: String,
    val physical: Boolean
)

class Voucher(val id: String, val rewardId: String, var owner: String, val code: String, val purchased: LocalDate) {
    var usedOn: LocalDate? = null
    var sharedFrom: String? = null
    var sharedTo: String? = null
    var notes = ""
    var redeemBranchId: String? = null
}

class JewelCategoryRec(val value: String, val label: String)

class Purchase(
    val id: String,
    var owner: String,
    val category: String,
    val receiptNo: String,
    val certNo: String,
    val title: String,
    val price: Double,
    val points: Int,
    val purchaseDate: LocalDate,
    val branchId: String,
    val salesPerson: String,
    val warrantyMonths: Int
) {
    var status = "Owned"
    var rating: Int? = null
    var review = ""
    var archived = false
    var showPrice = true
    var senderName: String? = null
    var receivedDate: LocalDate? = null
    var newOwner: String? = null
    var transferredDate: LocalDate? = null
}

/** A points movement; [points] is signed (earned > 0, used < 0). */
class Txn(val id: String, val custid: String, val type: String, val name: String, val points: Int, val date: LocalDate,
          val reason: String) {
    var status = "Completed"
    var archived = false
}

class Receipt(val id: String, val custid: String, val branchId: String, val branchName: String, val amount: Double,
              val image: String, val points: Int, val txnId: String, val at: LocalDateTime)

/** [custid] null is a global message (flags kept per member), otherwise a private one. */
class InboxMessage(val id: String, val custid: String?, val title: String, val message: String, val date: LocalDate)

class Announcement(val id: String, val type: String, val closeType: String, val content: String, val url: String,
                   val image: String, val custid: String?)

class NewsRec(val id: String, val category: String, val title: String, val description: String, val date: LocalDate,
              val featured: Boolean)

class StateRec(val id: String, val name: String)
class AreaRec(val id: String, val stateId: String, val name: String)
class Branch(val id: String, val stateId: String, val areaId: String, val title: String, val lot: String,
             val latitude: String, val longitude: String, val address: String, val contact: String, val hours: String)

class FloorRec(val id: Int, val name: String)
class DirectoryCategoryRec(val id: String, val title: String)
class Merchant(val id: String, val categoryId: String, val title: String, val floorId: Int, val unit: String,
               val openTime: String, val closeTime: String, val contact: String, val web: String,
               val description: String, val rewardIds: List<String>)

class SupportMessage(val name: String, val phone: String, val email: String, val subject: String, val issueType: String,
                     val description: String, val at: LocalDateTime)
