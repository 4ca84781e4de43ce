package stubserver

import my.fireworks.pohkong.data.remote.model.GetSettingsResponse
import my.fireworks.pohkong.data.remote.model.HonorificListResponse
import my.fireworks.pohkong.data.remote.model.country.CountryItem
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.data.remote.model.hobbies.HobbyItem
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsHobbiesResponse
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsItem
import my.fireworks.pohkong.data.remote.model.hobbies.RaceItem
import my.fireworks.pohkong.data.remote.model.profile.PointExpiryItem
import my.fireworks.pohkong.data.remote.model.profile.Profile
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Profile, profile updates, notification settings and the reference lists the forms use. */
internal fun profileRoutes(): Map<String, Handler> = mapOf(
    "api2/profile.php" serves {
        val m = store.member(this["custid"].trim())
        if (m == null) ProfileResponse(status = "failed", message = NOT_FOUND)
        else { member(); ProfileResponse(profile = profileOf(m), status = SUCCESS, message = "") }
    },
    "api2/updateProfile.php" serves { updateProfile(member()) },
    "api2/uploadProfilePic.php" serves {
        val m = member()
        if (this["pic"].isBlank()) fail("Please choose a picture.")
        else {
            m.profilePic = this["pic"]
            common(SUCCESS, "Your profile picture has been updated.", img("avatar-${m.custid}") + "?v=" + store.nextId())
        }
    },
    "api2/giveRewardPoints.php" serves {
        val m = member()
        val type = this["reward_type"]
        val points = BONUSES[type]
        when {
            points == null -> fail("Unknown reward type.")
            type in m.bonusesGiven -> fail("These points have already been given.")
            else -> {
                m.bonusesGiven.add(type)
                store.addPoints(m, points, "bonus", "Profile completion bonus", "Points for completing your profile")
                ok("$points points have been added to your account.")
            }
        }
    },
    "api2/getnoti.php" serves {
        val m = member()
        GetSettingsResponse(status = SUCCESS, setting = m.notiSetting, news = m.notiNews, general = m.notiGeneral, righthere = m.notiRightHere)
    },
    "api2/savenoti.php" serves {
        val m = member()
        val flags = listOf(this["general"], this["news"], this["righthere"])
        if (flags.any { it != "0" && it != "1" }) fail("Invalid settings.")
        else {
            m.notiGeneral = flags[0]; m.notiNews = flags[1]; m.notiRightHere = flags[2]
            if (this["setting"] == "0" || this["setting"] == "1") m.notiSetting = this["setting"]
            ok("Your notification settings have been saved.")
        }
    },
    "api2/countryList.php" serves {
        checkStaleToken()
        CountryListResponse(result = store.countries.map { CountryItem(value = it.first, label = it.second) })
    },
    "e-commerce/api/honorificList.php" serves {
        HonorificListResponse(titles = store.titles.toList(), default = store.defaultTitle)
    },
    "api2/getInterestHobby.php" serves {
        checkStaleToken()
        InterestsHobbiesResponse(
            interests = listOf("Fashion", "Travel", "Food", "Investment").map { InterestsItem(interest = it) },
            status = SUCCESS,
            hobby = listOf("Reading", "Cooking", "Sports", "Music").map { HobbyItem(hobby = it) },
            race = listOf("Malay", "Chinese", "Indian", "Others").map { RaceItem(race = it) }
        )
    }
)

private val BONUSES = mapOf("complete_profile" to 100)

internal fun Call.profileOf(m: Member): Profile {
    val levels = listOf("Classic" to 0, "Silver" to 2000, "Gold" to 8000, "Diamond" to 20000)
    val at = levels.indexOfFirst { it.first == m.tier }
    val next = levels.getOrNull(at + 1)
    val nextLevel = if (next == null) "You have reached the highest tier."
        else "Earn ${"%,d".format(next.second - m.lifetimePoints)} more points to reach ${next.first}."
    val percent = if (next == null) 100 else (m.lifetimePoints - levels[at].second) * 100 / (next.second - levels[at].second)
    val expiry = pointsExpiry(m)
    return Profile(
        name = m.name, fname = m.fname, lname = m.lname, cardno = m.cardNo, points = m.points.toString(),
        custType = if (m.memberType == "member") m.tier else m.memberType.replaceFirstChar { it.uppercase() },
        email = m.email, phone = m.phone, countryCode = m.phoneCountry,
        profile = if (m.profilePic.isEmpty()) "" else img("avatar-${m.custid}"),
        qrimage = img("qr-${m.custid}"), nextLevel = nextLevel, nextPercent = percent.toString(),
        pointsExpiry = expiry.firstOrNull()?.desc ?: "", pointsExpiryList = ArrayList(expiry),
        nextRank = next?.first ?: m.tier, qrcode = m.cardNo.replace(" ", ""), gender = m.gender, race = m.race,
        nationality = m.nationality, title = m.title, residence = m.residence, nric = m.nric, displayName = m.displayName,
        dob = m.dob, anniversary = m.anniversary
    )
}

/** Points earned this year expire at the end of next year; the rest of the balance at the end of this one. */
private fun Call.pointsExpiry(m: Member): List<PointExpiryItem> {
    val year = store.today.year
    val earnedThisYear = store.transactions.filter { it.custid == m.custid && it.points > 0 && it.date.year == year }.sumOf { it.points }
    val later = minOf(m.points, earnedThisYear)
    return listOf(m.points - later to LocalDate.of(year, 12, 31), later to LocalDate.of(year + 1, 12, 31))
        .filter { it.first > 0 }
        .map { (points, date) ->
            PointExpiryItem(points = points, text = "%,d points".format(points), date = date.format(Store.DAY),
                desc = "%,d points will expire on %s".format(points, date.format(Store.DAY)))
        }
}

private fun Call.updateProfile(m: Member): Any {
    // Checks first, so that a refused update changes nothing.
    val email = this["email"].trim()
    if (form.has("email") && email.isNotEmpty()) {
        if (!EMAIL.matches(email)) return fail("Please enter a valid email address.")
        if (store.memberByEmail(email)?.let { it !== m } == true) return fail("This email address is already registered.")
    }
    if ((form.has("fname") && this["fname"].isBlank()) || (form.has("lname") && this["lname"].isBlank()))
        return fail("Please enter your first and last name.")
    val phone = Store.normPhone(this["phone"])
    val country = if (form.has("phone_country")) Store.normCountry(this["phone_country"]) else m.phoneCountry
    val phoneChanges = form.has("phone") && (phone != Store.normPhone(m.phone) || country != m.phoneCountry)
    if (phoneChanges) {
        if (phone.length < 7) return fail("Please enter a valid mobile number.")
        if (store.memberByPhone(phone, country)?.let { it !== m } == true) return fail("This mobile number is already registered.")
        if (Store.phoneKey(phone, country) !in store.verifiedPhones) return fail("Please verify your new mobile number first.")
    }
    val dob = if (form.has("dob") && m.dob.isEmpty()) isoDate(this["dob"]) ?: return fail("Please enter a valid date of birth.") else null
    val anniversary = if (form.has("love_anniversary")) isoDate(this["love_anniversary"]) ?: return fail("Please enter a valid anniversary date.") else null
    if (form.has("gender") && this["gender"] !in listOf("", "1", "2")) return fail("Please choose a gender.")

    if (form.has("title")) m.title = this["title"].trim()
    if (form.has("fname")) m.fname = this["fname"].trim()
    if (form.has("lname")) m.lname = this["lname"].trim()
    if (form.has("email")) m.email = email
    if (phoneChanges) { m.phone = phone; m.phoneCountry = country }
    if (dob != null) m.dob = dob
    if (anniversary != null) m.anniversary = anniversary
    if (form.has("nric")) m.nric = this["nric"].trim()
    if (form.has("display_name")) m.displayName = this["display_name"].trim()
    if (form.has("gender")) m.gender = this["gender"]
    if (form.has("country")) m.residence = this["country"]
    if (form.has("nationality")) m.nationality = this["nationality"]
    if (form.has("race")) m.race = this["race"].trim()
    if (form.has("postcode")) m.postcode = this["postcode"].trim()
    return ok("Your profile has been updated.")
}

/** "d/m/yyyy" (as the app sends it) or "yyyy-mm-dd" to "yyyy-mm-dd"; "" for no date, null when it is no date. */
internal fun isoDate(text: String): String? {
    val s = text.trim()
    if (s.isEmpty() || s == "//") return ""
    for (pattern in listOf("d/M/uuuu", "uuuu-MM-dd")) {
        try {
            return LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern).withResolverStyle(java.time.format.ResolverStyle.STRICT))
                .format(Store.ISO)
        } catch (e: Exception) {
        }
    }
    return null
}
