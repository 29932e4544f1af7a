/*
 * Renders the shop screen. It loads the product list once, keeps a cart that maps each product to
 * a quantity, and shows the cart summary bar with the order button only while the cart holds
 * something. The status string is shared state: it is read to draw the button, guarded in
 * placeOrder, and handed to runCheckout as a MutableState holder so the checkout can work on the
 * same value the UI observes. StepBtn is a small round button that takes a label and a click
 * handler.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.Session
import com.seltedor.app.data.ShopApi
import com.seltedor.app.data.ShopProduct
import com.seltedor.app.data.formatPrice
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen

import kotlinx.coroutines.launch

@Composable
fun ShopScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Wrapped in remember so one Session is built per composition instead of on every
    // recomposition.
    val session = remember { Session(context) }
    val uriHandler = LocalUriHandler.current

    var products by remember { mutableStateOf<List<ShopProduct>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // A snapshot state map, so changing any quantity recomposes the count, total and bar. Products
    // are map keys, so equal products share one entry.
    val cart = remember { mutableStateMapOf<ShopProduct, Int>() }
    // Held as the state object, not only through the delegate below, because runCheckout takes the
    // holder itself.
    val statusState = remember { mutableStateOf<String?>(null) } // null | ordering | done | error
    var status by statusState
    val scope = rememberCoroutineScope()

    // The Unit key runs this once when the screen enters composition. The spinner shows until
    // listProducts returns.
    LaunchedEffect(Unit) {
        products = ShopApi.listProducts()
        loading = false
    }

    // Quantities are summed, not entries counted. For example, 2 × 100 plus 1 × 50 gives a count
    // of 3 and a total of 250.
    val cartCount = cart.values.sum()
    val cartTotal = cart.entries.sumOf { it.key.price * it.value }
    // The first product's currency stands for the whole cart. "RUB" is used only while the list is
    // empty.
    val currency = products.firstOrNull()?.currency ?: "RUB"

    // Checks status first, so repeated taps during an order do nothing. After "done" or "error", a
    // new order can start.
    fun placeOrder() {
        if (status == "ordering") return
        status = "ordering"
        // The token is read once, before launching, so the checkout gets the value current at the
        // tap.
        val token = session.token
        // Единый заказ: нужен вход и variant_id у всех позиций.
        val unified = AuthConfig.enabled && token != null &&
            cart.keys.all { it.variantId != null }
        scope.launch {
            try {
                runCheckout(unified, cart, token, statusState, uriHandler)
            } catch (e: Exception) {
                // Any exception ends in "error", which clears "ordering" and lets the button be
                // tapped again.
                status = "error"
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(gardenBackground())) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = if (cartCount > 0) 130.dp else 24.dp)
        ) {
            shopHeader(onBack, cartCount)
            if (loading) {
                item { ShopLoadingItem() }
            } else {
                items(products) { p ->
                    ShopProductCard(p = p, cart = cart)
                }
            }
        }

        // Нижняя панель корзины
        if (cartCount > 0) {
            // Aligned to the bottom of the Box, so the bar floats above the list instead of
            // scrolling with it.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .background(creamCard).padding(20.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("В корзине $cartCount · ", color = mutedText, fontSize = 14.sp)
                    Text(formatPrice(cartTotal, currency), color = deepGreen, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.weight(1f))
                    if (status == "done") Text("Заказ оформлен ✓", color = leafGreen, fontSize = 13.sp)
                }
                Spacer(Modifier.height(10.dp))
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                        .background(if (status == "ordering") sageGreen else deepGreen)
                        .bounceClick { placeOrder() }.padding(vertical = 15.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (status == "ordering") {
                        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = cream, strokeWidth = 2.dp)
                    } else {
                        Text("Оформить заказ", color = cream, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * A 30 dp circle with a faint sage fill. The label is drawn centred in bold green.
 */
@Composable
fun StepBtn(label: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(30.dp).clip(CircleShape).background(sageGreen.copy(alpha = 0.18f))
            .bounceClick(onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = deepGreen, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
