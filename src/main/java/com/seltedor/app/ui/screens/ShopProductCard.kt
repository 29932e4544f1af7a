/*
 * Draws one product row and its cart controls, reading this product's quantity from a shared
 * snapshot map keyed by the product itself. The map is snapshot state, so any change to it
 * recomposes every card that read it; that is how the add button turns into the stepper and how
 * the count updates. The card never writes the map directly. It hands the cart, the product and
 * the current quantity to AddProductToCart, DecrementProductInCart and IncrementProductInCart, and
 * passes their results to the click modifiers.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.ShopProduct
import com.seltedor.app.data.formatPrice
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen

/**
 * Карточка товара: картинка (или плашка без неё), название, описание и цена. Пока товара нет
 * в корзине — кнопка «Добавить», потом − количество +.
 */
@Composable
fun ShopProductCard(p: ShopProduct, cart: SnapshotStateMap<ShopProduct, Int>) {
    // A product with no entry counts as zero. The product object is the key, so lookups depend on
    // how ShopProduct defines equality.
    val qty = cart[p] ?: 0
    val shape = RoundedCornerShape(20.dp)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 6.dp)
            .softShadow(shape, 5.dp)
            .clip(shape)
            .background(creamCard)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tinted 76dp square is always drawn, so a product without an image still gets a
        // same-size placeholder and the text column stays aligned.
        Box(Modifier.size(76.dp).clip(RoundedCornerShape(14.dp)).background(sageGreen.copy(alpha = 0.18f))) {
            val img = p.imageRes
            if (img != null) {
                Image(
                    painter = painterResource(img),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(p.title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Descriptions stop at two lines with an ellipsis, which keeps card heights close to
            // each other.
            Text(p.description, color = mutedText, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(formatPrice(p.price, p.currency), color = deepGreen, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // The weighted spacer pushes the add button or the stepper to the right edge,
                // whatever the width of the price text.
                Spacer(Modifier.weight(1f))
                // Only exactly zero shows the add button; any other value, including a negative
                // one, shows the stepper.
                if (qty == 0) {
                    Box(
                        Modifier.clip(RoundedCornerShape(50)).background(deepGreen)
                            .bounceClick(AddProductToCart(cart, p)).padding(horizontal = 14.dp, vertical = 7.dp),
                    ) { Text("Добавить", color = cream, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
                } else {
                    StepBtn("−", DecrementProductInCart(qty, cart, p))
                    Text("$qty", Modifier.padding(horizontal = 10.dp), color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    StepBtn("+", IncrementProductInCart(cart, p, qty))
                }
            }
        }
    }
}
