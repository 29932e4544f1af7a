package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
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
 * Строка списка практик: фото направления (кадр смещён по hueDeg, -1 — верх, 1 — низ;
 * без фото — иллюстрация на цвете раздела), название и число практик. Открывает категорию по id.
 */
@Composable
fun PracticesCategoryItem(category: Category, onOpenCategory: (String) -> Unit) {
    val shape = RoundedCornerShape(22.dp)
    Box(
        Modifier
            .fillMaxWidth()
            .height(140.dp)
            .softShadow(shape, 7.dp)
            .clip(shape)
            .background(category.background)
            .bounceClick { onOpenCategory(category.id) },
    ) {
        val photo = category.dirImg
        if (photo != null) {
            Image(
                painter = painterResource(photo),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = BiasAlignment(0f, category.hueDeg),
                contentScale = ContentScale.Crop,
            )
        } else {
            Illustration(category.art, Modifier.fillMaxSize())
        }
        Box(Modifier.fillMaxSize().background(scrimGradient()))
        Column(Modifier.align(Alignment.BottomStart).padding(18.dp)) {
            Text(category.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            Text(category.count, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
        }
    }
}
