/*
 * Read-only handlers that filter the store's states, areas and branches; states without a branch
 * are left out, and an empty city_id keeps every branch of the state.
 */
package stubserver

import my.fireworks.pohkong.data.remote.model.branch.areas.AreaResult
import my.fireworks.pohkong.data.remote.model.branch.areas.AreasResponse
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchResult
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchesResponse
import my.fireworks.pohkong.data.remote.model.branch.states.StateResult
import my.fireworks.pohkong.data.remote.model.branch.states.StatesResponse
import my.fireworks.pohkong.data.remote.model.shop.BranchItem
import my.fireworks.pohkong.data.remote.model.shop.ShopResponse

/** The store locator (states, their areas, the branches in an area) and the branch list of the receipt scan. */
internal fun branchRoutes(): Map<String, Handler> = mapOf(
    "api2/branch_states.php" serves {
        checkStaleToken()
        StatesResponse(results = store.states.filter { s -> store.branches.any { it.stateId == s.id } }
            .map { StateResult(id = it.id, state = it.name) })
    },
    "api2/branch_city.php" serves {
        checkStaleToken()
        AreasResponse(results = store.areas.filter { it.stateId == this["state_id"] }.map { AreaResult(id = it.id, area = it.name) })
    },
    "api2/getBranches.php" serves {
        checkStaleToken()
        val list = store.branches.filter { it.stateId == this["state_id"] && (this["city_id"].isEmpty() || it.areaId == this["city_id"]) }
        BranchesResponse(results = list.map {
            BranchResult(title = it.title, lot = it.lot, latitude = it.latitude, longitude = it.longitude, address = it.address,
                contact = it.contact, hours = it.hours)
        })
    },
    "api2/getMerchantBranchList.php" serves {
        checkStaleToken()
        ShopResponse(status = SUCCESS, branch = store.branches.sortedBy { it.title }.map { BranchItem(id = it.id, name = it.title) })
    }
)
