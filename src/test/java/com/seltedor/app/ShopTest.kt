/*
 * Drives the demo shop through its cart and checks the count and total after each change.
 * assertCart finds the count label and the total formatted by formatPrice. Checkout is then
 * expected to empty the cart and close its panel.
 */
package com.seltedor.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import com.seltedor.app.data.formatPrice
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9: the demo shop: add to cart, change quantities, the cart total, and checkout emptying the cart. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule val compose = appComposeRule()

    private fun assertCart(count: Int, total: Double) {
        // Matches the whole label, trailing separator included, so a different count fails.
        compose.onNodeWithText("В корзине $count · ").assertExists()
        // The total is formatted in RUB just as the screen formats it.
        compose.onNodeWithText(formatPrice(total, "RUB")).assertExists()
    }

    @Test
    fun cartTotalAndCheckout() {
        launchSignedIn().use {
            // The banner may sit under the bottom bar, so its click action runs instead of a tap.
            compose.onNodeWithText("Магазин").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("Энергия жизни")
            compose.onAllNodesWithText("Добавить")[0].performClick() // Энергия жизни, 1690
            compose.onNodeWithText("+").performClick()
            // Two of the first item: 2 × 1690 = 3380.
            assertCart(2, 3380.0)
            // Index 0 now points at the next product, since the first one's button has become a
            // quantity control.
            compose.onAllNodesWithText("Добавить")[0].performClick() // Живая вода, 1590
            assertCart(3, 4970.0)
            compose.onAllNodesWithText("−")[0].performClick()
            // Minus on the first item: 1690 + 1590 = 3280.
            assertCart(2, 3280.0)
            // The demo store accepts the order: the cart empties and its panel closes.
            compose.onNodeWithText("Оформить заказ").performClick()
            // waitWithLooper runs the main looper until the checkout button is gone.
            compose.waitWithLooper { compose.onAllNodesWithText("Оформить заказ").fetchSemanticsNodes().isEmpty() }
            compose.onAllNodesWithText("В корзине", substring = true).assertCountEquals(0)
            compose.onAllNodesWithText("+").assertCountEquals(0)
        }
    }
}
