/*
 * Mirrors approveRoleRequest but sends the "reject" action. The returned suspend lambda does
 * nothing until a caller launches it in a coroutine scope.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.seltedor.app.data.AdminApi
import com.seltedor.app.data.AdminOrder
import com.seltedor.app.data.AdminStats
import com.seltedor.app.data.RoleRequest
import kotlinx.coroutines.CoroutineScope

/** Admin resolves a role request (reject). On success the admin screen data is reloaded. */
internal fun rejectRoleRequest(
    t: String,
    req: RoleRequest,
    token: String,
    requests: SnapshotStateList<RoleRequest>,
    loading: MutableState<Boolean>,
    stats: MutableState<AdminStats?>,
    orders: MutableState<List<AdminOrder>>,
    revenue: MutableState<Double>,
): suspend CoroutineScope.() -> Unit = {
    if (AdminApi.resolveRole(t, req.id, "reject")) {
        // The reload runs only when resolveRole returns true, so a failed rejection leaves every
        // passed state holder unchanged.
        reloadAll(token, requests, loading, stats, orders, revenue)
    }
}
