package stubserver

import java.time.LocalDate

/**
 * The seed data: three members (one with points enough to redeem, one with few, one to transfer
 * to), rewards, vouchers, jewel-box purchases, transactions over this month and the last, news,
 * inbox messages, branches and the mall directory. Dates count back from [Store.today].
 *
 *   meilin.wong@example.com   / +60 123456789 / Gold2024   8,600 points (Gold)
 *   daniel.lee@example.com    / +60 198765432 / Start2024    120 points (Classic)
 *   aisyah.hassan@example.com / +60 176543210 / Silver2024 2,350 points (Silver)
 */
fun Store.seed() {
    val d = today
    fun ago(days: Long): LocalDate = d.minusDays(days)

    // Members
    val meiLin = Member(nextId(), "meilin.wong@example.com", "123456789", "60", "Gold2024", "Ms", "Mei Lin", "Wong", 8600, 12400, "8800 0001 1001").apply {
        displayName = "Mei Lin"; gender = "2"; dob = "1988-03-14"; anniversary = "2014-06-21"; nric = "880314105566"
        nationality = "MY"; residence = "MY"; race = "Chinese"
    }
    val daniel = Member(nextId(), "daniel.lee@example.com", "198765432", "60", "Start2024", "Mr", "Daniel", "Lee", 120, 620, "8800 0001 1002").apply {
        gender = "1"; nationality = "MY"; residence = "MY"
    }
    val aisyah = Member(nextId(), "aisyah.hassan@example.com", "176543210", "60", "Silver2024", "Ms", "Nur Aisyah", "Hassan", 2350, 3100, "8800 0001 1003").apply {
        displayName = "Aisyah"; gender = "2"; dob = "1993-11-02"; nationality = "MY"; residence = "MY"; race = "Malay"
    }
    members.addAll(listOf(meiLin, daniel, aisyah))

    // Branches
    fun state(name: String) = StateRec(nextId(), name).also { states.add(it) }
    fun area(s: StateRec, name: String) = AreaRec(nextId(), s.id, name).also { areas.add(it) }
    fun branch(a: AreaRec, title: String, lot: String, lat: String, lng: String, address: String, contact: String) =
        Branch(nextId(), a.stateId, a.id, title, lot, lat, lng, address, contact, "10:00 am - 10:00 pm daily").also { branches.add(it) }
    val kl = state("Kuala Lumpur"); val selangor = state("Selangor"); val penang = state("Penang"); val johor = state("Johor")
    val bukitBintang = branch(area(kl, "Bukit Bintang"), "Bukit Bintang Boutique", "Lot G-18, Ground Floor", "3.1466", "101.7113",
        "88 Jalan Bukit Bintang, 55100 Kuala Lumpur", "03-2141 8800")
    val cheras = branch(area(kl, "Cheras"), "Cheras Outlet", "Lot 1-07, First Floor", "3.0853", "101.7417",
        "12 Jalan Cheras Utama, 56000 Kuala Lumpur", "03-9130 2211")
    val pj = branch(area(selangor, "Petaling Jaya"), "Petaling Jaya Showroom", "No. 27, Ground Floor", "3.1073", "101.6067",
        "27 Jalan SS2/24, 47300 Petaling Jaya", "03-7876 4410")
    branch(area(selangor, "Shah Alam"), "Shah Alam Outlet", "Lot G-02, Ground Floor", "3.0733", "101.5185",
        "5 Persiaran Perbandaran, 40000 Shah Alam", "03-5510 3380")
    area(selangor, "Subang Jaya")
    val georgeTown = branch(area(penang, "George Town"), "George Town Boutique", "No. 101, Ground Floor", "5.4141", "100.3288",
        "101 Lebuh Campbell, 10100 George Town", "04-261 7720")
    branch(area(penang, "Bayan Lepas"), "Bayan Lepas Outlet", "Lot 2-15, Second Floor", "5.2946", "100.2593",
        "18 Jalan Mahsuri, 11900 Bayan Lepas", "04-642 9051")
    branch(area(johor, "Johor Bahru"), "Johor Bahru Showroom", "No. 36, Ground Floor", "1.4655", "103.7578",
        "36 Jalan Wong Ah Fook, 80000 Johor Bahru", "07-222 6190")

    // Mall directory (floor ids as the directory screen names them: 0 Basement, 2 Ground, 3 First, 4 Second)
    floors.addAll(listOf(FloorRec(0, "Basement"), FloorRec(2, "Ground"), FloorRec(3, "First"), FloorRec(4, "Second")))
    fun dirCategory(title: String) = DirectoryCategoryRec(nextId(), title).also { directoryCategories.add(it) }
    val fashion = dirCategory("Fashion"); val food = dirCategory("Food & Beverage")
    val jewellery = dirCategory("Jewellery & Watches"); val services = dirCategory("Services")
    val jewelleryShop = nextId(); val bakery = nextId()

    // Rewards
    fun rewardCategory(title: String) = RewardCategoryRec(nextId(), title).also { rewardCategories.add(it) }
    val vouchersCat = rewardCategory("Vouchers"); val care = rewardCategory("Jewellery Care")
    val lifestyle = rewardCategory("Lifestyle"); val dining = rewardCategory("Dining")
    fun reward(cat: RewardCategoryRec, name: String, points: Int, stock: Int, limit: Int, merchant: String, physical: Boolean,
               description: String, from: LocalDate = ago(30), until: LocalDate = d.plusDays(90), redeemUntil: LocalDate = d.plusDays(180)) =
        Reward(nextId(), cat.id, name, points, stock, limit, from, until, from, redeemUntil,
            if (physical) "Collect at any branch" else "All branches", "<p>$description</p>", merchant, physical).also { rewards.add(it) }
    val rm50 = reward(vouchersCat, "RM50 Store Voucher", 1500, 40, 2, jewelleryShop, false,
        "Enjoy RM50 off any jewellery purchase of RM500 and above. One voucher per receipt.")
    reward(vouchersCat, "RM100 Store Voucher", 2800, 4, 1, jewelleryShop, false,
        "Enjoy RM100 off any jewellery purchase of RM1,000 and above. One voucher per receipt.")
    val cleaningKit = reward(care, "Jewellery Cleaning Kit", 600, 15, 3, jewelleryShop, true,
        "A gentle cleaning solution, brush and polishing cloth to keep your jewellery shining.")
    reward(care, "Ring Resizing Service", 900, 30, 1, jewelleryShop, false, "One free ring resizing at any branch, gold and white gold only.")
    val polish = reward(care, "Free Ultrasonic Polish", 0, 100, 1, jewelleryShop, false, "A complimentary ultrasonic cleaning and polish of one piece.")
    reward(lifestyle, "Velvet Jewellery Pouch", 300, 0, 2, jewelleryShop, true, "A soft velvet pouch for travelling with your jewellery.")
    reward(dining, "Birthday Cake Voucher", 1200, 25, 2, bakery, false, "A 1 kg celebration cake of your choice at Sweet Crumbs Bakery.")
    val mooncake = reward(dining, "Festive Pastry Box", 800, 10, 2, bakery, false, "A box of four festive pastries.",
        from = ago(150), until = ago(60), redeemUntil = ago(30))

    listOf(Merchant(jewelleryShop, jewellery.id, "Jewellery Boutique", 2, "G-18", "10:00 am", "10:00 pm", "03-2141 8800",
            "", "Gold, diamond and pearl jewellery, with cleaning and resizing services.", listOf(rm50.id, cleaningKit.id, polish.id)),
        Merchant(bakery, food.id, "Sweet Crumbs Bakery", 2, "G-07", "8:00 am", "9:00 pm", "03-2141 0707", "",
            "Fresh bread, pastries and celebration cakes baked daily.", rewards.filter { it.merchantId == bakery }.map { it.id }),
        Merchant(nextId(), food.id, "Lantern Tea House", 0, "B-05", "10:00 am", "10:00 pm", "03-2141 0505", "",
            "Hand-brewed teas and light meals.", emptyList()),
        Merchant(nextId(), fashion.id, "Pebble Shoes", 3, "1-21", "10:00 am", "10:00 pm", "03-2141 1121", "",
            "Comfortable everyday shoes for the whole family.", emptyList()),
        Merchant(nextId(), services.id, "Silk Thread Tailors", 4, "2-09", "11:00 am", "8:00 pm", "03-2141 2209", "",
            "Alterations and made-to-measure clothing.", emptyList()),
        Merchant(nextId(), services.id, "Clear Sight Optical", 3, "1-03", "10:00 am", "10:00 pm", "03-2141 1103", "",
            "Eye tests, frames and contact lenses.", emptyList())
    ).let { merchants.addAll(it) }

    // Vouchers
    fun voucher(r: Reward, owner: Member, bought: LocalDate) = Voucher(nextId(), r.id, owner.custid, newCode("RW"), bought).also { vouchers.add(it) }
    voucher(rm50, meiLin, ago(20))
    voucher(cleaningKit, meiLin, ago(35)).usedOn = ago(28)
    voucher(mooncake, meiLin, ago(95))
    voucher(polish, daniel, ago(8))

    // Jewel box
    jewelCategories.addAll(listOf(JewelCategoryRec("ring", "Rings"), JewelCategoryRec("necklace", "Necklaces"),
        JewelCategoryRec("bracelet", "Bracelets"), JewelCategoryRec("earring", "Earrings"), JewelCategoryRec("pendant", "Pendants")))
    fun purchase(owner: Member, category: String, title: String, price: Double, bought: LocalDate, b: Branch, sales: String, warranty: Int,
                 rating: Int? = null): Purchase {
        val id = nextId()
        val p = Purchase(id, owner.custid, category, "INV-${bought.year}-$id", "CERT-00$id", title, price, (price / 10).toInt(),
            bought, b.id, sales, warranty)
        p.rating = rating
        purchases.add(p)
        transactions.add(Txn(nextId(), owner.custid, "purchase", "Purchase at ${b.title}", p.points, bought, title))
        return p
    }
    purchase(meiLin, "pendant", "18K Gold Heart Pendant", 1280.0, ago(5), bukitBintang, "Karen Lim", 12)
    purchase(meiLin, "ring", "Diamond Solitaire Ring", 6850.0, ago(18), pj, "Jason Ng", 24)
    purchase(meiLin, "bracelet", "916 Gold Bangle", 3420.0, ago(40), bukitBintang, "Karen Lim", 12, rating = 5)
    purchase(meiLin, "earring", "Pearl Stud Earrings", 890.0, ago(75), georgeTown, "Farah Idris", 12, rating = 4).archived = true
    purchase(daniel, "necklace", "White Gold Chain Necklace", 1150.0, ago(3), cheras, "Ravi Kumar", 12)
    purchase(aisyah, "bracelet", "Rose Gold Charm Bracelet", 760.0, ago(25), pj, "Jason Ng", 12, rating = 4)

    // Other transactions
    transactions.add(Txn(nextId(), meiLin.custid, "redeem", "Redeemed ${rm50.name}", -1500, ago(20), "1 x ${Store.pts(1500)}"))
    transactions.add(Txn(nextId(), meiLin.custid, "redeem", "Redeemed ${cleaningKit.name}", -600, ago(35), "1 x ${Store.pts(600)}"))
    transactions.add(Txn(nextId(), meiLin.custid, "redeem", "Redeemed ${mooncake.name}", -800, ago(95), "1 x ${Store.pts(800)}"))
    transactions.add(Txn(nextId(), meiLin.custid, "bonus", "Birthday month bonus", 200, d.withDayOfMonth(1), "Double points in your birthday month"))
    transactions.add(Txn(nextId(), daniel.custid, "redeem", "Redeemed ${polish.name}", 0, ago(8), "1 x Free"))

    // News
    fun addNews(category: String, title: String, description: String, date: LocalDate, featured: Boolean = false) =
        news.add(NewsRec(nextId(), category, title, description, date, featured))
    addNews("promotion", "Mother's Day Specials", "Up to 20% off selected gold pendants until the end of the month.", ago(2), featured = true)
    addNews("event", "Bridal Jewellery Showcase", "See our new bridal sets at the Bukit Bintang Boutique this weekend, 11 am to 8 pm.", ago(6), featured = true)
    addNews("promotion", "Trade In Your Old Gold", "Bring your old gold jewellery to any branch and trade it in at today's gold price.", ago(12))
    addNews("event", "Jewellery Care Workshop", "Learn how to clean and store your jewellery at home. Free for members, seats are limited.", ago(20))
    addNews("member", "Double Points Weekend for Gold Members", "Gold and Diamond members earn double points on all purchases this weekend.", ago(4))
    addNews("promotion", "Gift Wrapping Now Free", "Every purchase now comes with complimentary gift wrapping.", ago(33))

    // Inbox
    inbox.add(InboxMessage(nextId(), null, "New collection arrives", "Our new season collection is now in all branches.", ago(2)))
    inbox.add(InboxMessage(nextId(), null, "Public holiday opening hours", "All branches open from 11 am to 7 pm on public holidays.", ago(12)))
    val appreciation = InboxMessage(nextId(), null, "Member appreciation week", "Thank you for being a member! Enjoy a free polish at any branch.", ago(30))
    inbox.add(appreciation)
    inbox.add(InboxMessage(nextId(), meiLin.custid, "Your voucher is ready", "Your ${rm50.name} is in My Rewards.", ago(20)))
    inbox.add(InboxMessage(nextId(), meiLin.custid, "Rate your purchase", "How do you like your 18K Gold Heart Pendant? Tell us in the app.", ago(5)))
    inbox.add(InboxMessage(nextId(), daniel.custid, "Welcome!", "Hi Daniel, thank you for joining the membership programme.", ago(60)))
    meiLin.readInbox.add(appreciation.id)

    // Reference lists
    countries.addAll(listOf("AU" to "Australia", "BN" to "Brunei", "CN" to "China", "IN" to "India", "ID" to "Indonesia",
        "MY" to "Malaysia", "PH" to "Philippines", "SG" to "Singapore", "TH" to "Thailand", "GB" to "United Kingdom", "VN" to "Vietnam"))
    titles.addAll(listOf("Mr", "Mrs", "Ms", "Mdm", "Dr"))
    defaultTitle = "Ms"
}
