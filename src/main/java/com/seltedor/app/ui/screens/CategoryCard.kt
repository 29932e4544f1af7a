/*
 * Draws one fixed-size space tile: a photo when the category has one, otherwise its illustration
 * on the category colour, with a dark gradient and white text over it. The whole card is one
 * bounce-click target that calls onClick.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.Category
import com.seltedor.app.ui.components.Illustration
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.scrimGradient

/**
 * Карточка пространства на главной: фото среды (или иллюстрация раздела на его цвете),
 * затемнение книзу, короткое название и число практик.
 */
@Composable
fun CategoryCard(category: Category, onClick: () -> Unit) {
    val shape = RoundedCornerShape(22.dp)
    // Order matters: the shadow comes before clip so it is not cut off; the background comes after
    // clip so it fills only the rounded shape; bounceClick is last, so its scale reaches the
    // card's content but not the shadow or background.
    Box(
        Modifier
            .width(150.dp)
            .height(190.dp)
            .softShadow(shape, 7.dp)
            .clip(shape)
            .background(category.background)
            .bounceClick(onClick),
    ) {
        // spaceImg is handed to painterResource, so when it is set it is a drawable resource id.
        val photo = category.spaceImg
        if (photo != null) {
            // Crop fills the whole card and trims whatever overflows its 150:190 proportions.
            Image(
                painter = painterResource(photo),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Illustration(category.art, Modifier.fillMaxSize())
        }
        // The scrim lies over the picture and under the text, so the white captions stay readable
        // on light photos.
        Box(Modifier.fillMaxSize().background(scrimGradient()))
        Column(Modifier.align(Alignment.BottomStart).padding(14.dp)) {
            Text(category.shortTitle, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
            // The count is shown as given, a ready string, in slightly translucent white.
            Text(category.count, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
        }
    }
}
