package com.seltedor.app.server

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.formatPrice
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9 against a Medusa store fake: the live catalogue with prices, and checkout into a Medusa cart. */
@RunWith(RobolectricTestRunner::class)
class ShopServerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun shopListsTheStoresProductsAndChecksOutIntoACart() {
        MedusaFake(
            """{"regions":[{"id":"reg_rub"}]}""",
            """{"products":[
              {"id":"prod_tea","title":"Травяной чай","description":"Сбор","handle":"tea","variants":[{"id":"var_tea","calculated_price":{"calculated_amount":450,"currency_code":"rub"}}]},
              {"id":"prod_oil","title":"Масло лаванды","description":"10 мл","handle":"oil","variants":[{"id":"var_oil","calculated_price":{"calculated_amount":780,"currency_code":"rub"}}]}]}""",
        ).use { store ->
            launchSignedIn().use {
                compose.openSection("Магазин")
                compose.waitForText("Травяной чай")
                compose.onNodeWithText(formatPrice(450.0, "rub")).assertExists()
                compose.onNodeWithText("Масло лаванды").assertExists()
                compose.onNodeWithText(formatPrice(780.0, "rub")).assertExists()
                compose.onAllNodesWithText("Добавить").onFirst().performClick()
                compose.onNodeWithText("Оформить заказ").performClick()
                compose.waitWithLooper { compose.onAllNodesWithText("Оформить заказ").fetchSemanticsNodes().isEmpty() }
            }
            assertEquals(
                listOf(
                    "POST /store/carts {\"region_id\":\"reg_rub\"}",
                    "POST /store/carts/cart_1/line-items {\"variant_id\":\"var_tea\",\"quantity\":1}",
                ),
                store.received.filter { it.startsWith("POST") },
            )
            assertEquals(setOf("pk_test_fake"), store.keys.toSet())
        }
    }
}
