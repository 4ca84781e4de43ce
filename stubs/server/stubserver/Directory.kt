/*
 * Read-only handlers over the store's floors, categories and merchants; a blank or "0" categoryid
 * lists every merchant, sorted by title. A merchant's detail shows only those of its rewards that
 * exist and are on sale.
 */
package stubserver

import my.fireworks.pohkong.data.remote.model.directory.DirectoryItem
import my.fireworks.pohkong.data.remote.model.directory.DirectoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.DirectoryCategoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.ResultItem
import my.fireworks.pohkong.data.remote.model.directory.detail.DirectoryDetailResponse
import my.fireworks.pohkong.data.remote.model.directory.detail.MerchantDetails
import my.fireworks.pohkong.data.remote.model.directory.detail.RelatedRewardsItem
import my.fireworks.pohkong.data.remote.model.directory.floor.DirectoryFloorResponse
import my.fireworks.pohkong.data.remote.model.directory.floor.Floor

/** The mall directory: floors, merchant categories, merchants and one merchant with its rewards. */
internal fun directoryRoutes(): Map<String, Handler> = mapOf(
    "api2/getDirectoryFloor.php" serves {
        checkStaleToken()
        DirectoryFloorResponse(results = ArrayList(store.floors.map { Floor(floorName = it.name, floorId = it.id) }))
    },
    "api2/categories.php" serves {
        checkStaleToken()
        DirectoryCategoryResponse(status = SUCCESS, result = store.directoryCategories.map { ResultItem(id = it.id, title = it.title) })
    },
    "api2/getDirectoryList.php" serves {
        checkStaleToken()
        val category = this["categoryid"].trim()
        DirectoryResponse(directorys = ArrayList(store.merchants.filter { category.isEmpty() || category == "0" || it.categoryId == category }
            .sortedBy { it.title }
            .map { DirectoryItem(id = it.id, title = it.title, floor = it.floorId.toString(), floorUnit = it.unit) }))
    },
    "api2/webview_aboutMerchant.php" serves {
        checkStaleToken()
        val m = store.merchants.firstOrNull { it.id == this["merchantid"] }
        if (m == null) DirectoryDetailResponse(status = "This merchant was not found.")
        else DirectoryDetailResponse(status = SUCCESS,
            merchantDetails = MerchantDetails(featuredImage = img("merchant-${m.id}"), title = m.title, floorImage = img("floor-${m.floorId}"),
                openTime = m.openTime, closeTime = m.closeTime,
                address = "${m.unit}, ${store.floors.firstOrNull { it.id == m.floorId }?.name ?: ""}".trimEnd(',', ' '),
                contact = m.contact, weburl = m.web, facebookUrl = "", instagramUrl = "", description = "<p>${m.description}</p>"),
            relatedRewards = m.rewardIds.mapNotNull { store.reward(it) }.filter { it.onSale(store) }
                .map { RelatedRewardsItem(id = it.id, img = img("reward-${it.id}"), name = it.name, point = Store.pts(it.points)) })
    }
)
