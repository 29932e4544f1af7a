/*
 * Returns a suspend lambda that, once launched in a coroutine scope, sends req.id with the
 * "approve" action through AdminApi.resolveRole using t. Nothing runs until the caller invokes the
 * lambda.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.seltedor.app.data.AdminApi
import com.seltedor.app.data.AdminOrder
import com.seltedor.app.data.AdminStats
import com.seltedor.app.data.RoleRequest
import kotlinx.coroutines.CoroutineScope

/** Admin resolves a role request (approve). On success the admin screen data is reloaded. */
internal fun approveRoleRequest(
    t: String,
    req: RoleRequest,
    token: String,
    requests: SnapshotStateList<RoleRequest>,
    loading: MutableState<Boolean>,
    stats: MutableState<AdminStats?>,
    orders: MutableState<List<AdminOrder>>,
    revenue: MutableState<Double>,
): suspend CoroutineScope.() -> Unit = {
    if (AdminApi.resolveRole(t, req.id, "approve")) {
        // Only a true result triggers reloadAll with token, refreshing requests, loading, stats,
        // orders and revenue together. On false, all passed state keeps its previous values.
        reloadAll(token, requests, loading, stats, orders, revenue)
    }
}
