/*
 * Runs the shop against MedusaFake with two products and a single region, and against the backend
 * on port 8787 for the order. A new buyer adds two of the tea and one of the oil, checks the total
 * in the cart, and checks out. An admin token then finds that buyer's order on the backend. Its
 * items and total must match what the store priced, and every request to the fake must carry the
 * same publishable key.
 */
package com.seltedor.app.server

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.formatPrice
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9 against a Medusa store fake: the live catalogue with prices; a signed-in checkout is an order of the stand-in, priced from the store. */
@RunWith(RobolectricTestRunner::class)
class ShopServerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun shopListsTheStoresProductsAndChecksOutIntoAStandInOrder() {
        MedusaFake(
            """{"regions":[{"id":"reg_rub"}]}""",
            """{"products":[
              {"id":"prod_tea","title":"Травяной чай","description":"Сбор","handle":"tea","variants":[{"id":"var_tea","calculated_price":{"calculated_amount":450,"currency_code":"rub"}}]},
              {"id":"prod_oil","title":"Масло лаванды","description":"10 мл","handle":"oil","variants":[{"id":"var_oil","calculated_price":{"calculated_amount":780,"currency_code":"rub"}}]}]}""",
        ).use { store ->
            val buyer = "Покупательница ${System.nanoTime()}"
            val admin = login("admin@example.com", "admin123")
            // Finds this run's order by the unique buyer name among all orders as the admin sees
            // them; it is null until the order exists, so it also serves as the poll condition.
            val order = {
                standIn("GET", "/api/admin/orders", admin).getJSONArray("orders")
                    .let { all -> (0 until all.length()).map(all::getJSONObject) }.singleOrNull { it.getString("userName") == buyer }
            }
            launchSignedIn(newAccount(buyer)).use {
                compose.openSection("Магазин")
                compose.waitForText("Травяной чай")
                compose.onNodeWithText(formatPrice(450.0, "rub")).assertExists()
                compose.onNodeWithText("Масло лаванды").assertExists()
                compose.onNodeWithText(formatPrice(780.0, "rub")).assertExists()
                // Adds tea, raises it to 2 with +, then adds the product whose add button is now
                // found first: 2 × 450 + 780 = 1680.
                compose.onAllNodesWithText("Добавить").onFirst().performClick()
                compose.onNodeWithText("+").performClick()
                compose.onAllNodesWithText("Добавить").onFirst().performClick()
                compose.onNodeWithText(formatPrice(1680.0, "rub")).assertExists()
                compose.onNodeWithText("Оформить заказ").performClick()
                compose.waitForServer { order() != null }
            }
            // The stand-in priced the order from the store: the cart's titles, quantities and total.
            val placed = order()!!
            val items = placed.getJSONArray("items").let { all -> (0 until all.length()).map(all::getJSONObject) }
            assertEquals(setOf("Травяной чай" to 2, "Масло лаванды" to 1), items.map { it.getString("title") to it.getInt("qty") }.toSet())
            // A delta of 0.0 asks for an exact total, which whole amounts allow.
            assertEquals(1680.0, placed.getDouble("total"), 0.0)
            assertEquals(setOf("pk_test_fake"), store.keys.toSet())
        }
    }
}
