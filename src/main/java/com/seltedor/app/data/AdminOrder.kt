/*
 * Holds one order as parsed by AdminApi.orders, keeping only item titles.
 */
package com.seltedor.app.data

data class AdminOrder(val userName: String, val status: String, val total: Double, val items: List<String>)
