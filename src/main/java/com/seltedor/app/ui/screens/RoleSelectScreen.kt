/*
 * Shows the first-run role choice as two tappable picture cards and passes the picked role up as a
 * plain string. RoleSelectScreen lays out a scrolling column with the greeting and both cards.
 * RoleCard draws one card and forwards its tap to the lambda the screen gives it. The string
 * handed to onRoleSelected is the only output, and nothing is stored here.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.R
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText

/** First screen of the first run: the role goes on to registration. */
@Composable
fun RoleSelectScreen(onRoleSelected: (String) -> Unit) {
    // The column scrolls, so two 200dp images plus the text still fit on short screens. Padding
    // comes after verticalScroll, so it insets the content inside the scroll area.
    Column(
        Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Spacer(Modifier.height(36.dp))
        Text("Добро пожаловать", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        Text("Кто вы в Оранжерее Души?", color = mutedText, fontSize = 15.sp)
        // The callback receives the keys "student" and "teacher", not the visible Russian titles,
        // so the receiving code must match these exact strings.
        RoleCard(R.drawable.role_student, "Ученик", "Практики, курсы и занятия") { onRoleSelected("student") }
        RoleCard(R.drawable.role_teacher, "Преподаватель", "Ведите занятия и курсы") { onRoleSelected("teacher") }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun RoleCard(image: Int, title: String, subtitle: String, onClick: () -> Unit) {
    // The same shape feeds the shadow and the clip, so the shadow follows the card's rounded
    // corners.
    val shape = RoundedCornerShape(24.dp)
    Column(
        Modifier.fillMaxWidth().softShadow(shape, 6.dp).clip(shape).background(creamCard)
            .bounceClick(onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title doubles as the image's content description. Crop fills the fixed 200dp height
        // by trimming the picture's edges rather than stretching it.
        Image(
            painterResource(image), title,
            Modifier.fillMaxWidth().height(200.dp), contentScale = ContentScale.Crop,
        )
        Text(title, Modifier.padding(top = 12.dp), color = inkText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, Modifier.padding(bottom = 14.dp), color = mutedText, fontSize = 13.sp)
    }
}
