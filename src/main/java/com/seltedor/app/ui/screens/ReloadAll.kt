/*
 * Refreshes the admin screen state by fetching stats, then orders with revenue, then role
 * requests, and then clears the loading flag.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.seltedor.app.data.AdminApi
import com.seltedor.app.data.AdminOrder
import com.seltedor.app.data.AdminStats
import com.seltedor.app.data.RoleRequest

/** Админка: загрузить всё заново (статистика, заказы с выручкой, заявки на роль). */
suspend fun reloadAll(
    token: String?,
    requests: SnapshotStateList<RoleRequest>,
    loading: MutableState<Boolean>,
    stats: MutableState<AdminStats?>,
    orders: MutableState<List<AdminOrder>>,
    revenue: MutableState<Double>,
) {
    // With no token nothing is fetched, and only loading is cleared so the screen stops waiting.
    val t = token ?: run { loading.value = false; return }
    stats.value = AdminApi.stats(t)
    // The orders result is a pair: first is the order list, second is the revenue total.
    val r = AdminApi.orders(t); orders.value = r.first; revenue.value = r.second
    requests.clear(); requests.addAll(AdminApi.roleRequests(t))
    loading.value = false
}
