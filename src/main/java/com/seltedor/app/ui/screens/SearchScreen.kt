/*
 * Lets the user type a query and shows matching categories, practices and courses as tappable
 * cards grouped under titles. On each recomposition the query is trimmed and lowercased, three
 * catalog sources are filtered by substring match, and an empty-result flag is derived from the
 * three lists. The lazy list then emits hint, group-title and row items from those lists. Taps
 * only forward the matched item's id through the caller's callbacks, so the caller decides where
 * to go.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltedor.app.data.Catalog
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen

@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onOpenPractice: (String) -> Unit,
    onOpenCategory: (String) -> Unit,
    onOpenCourse: (String) -> Unit
) {
    // Holds the raw text exactly as the field shows it. Because it uses remember and not
    // rememberSaveable, it lasts across recompositions but resets when the screen is recreated.
    var query by remember { mutableStateOf("") }
    // Only this normalized form is matched, while the field keeps the raw text. For example, "
    // Сон " becomes "сон", and input made only of spaces becomes empty, which turns off all
    // filtering.
    val q = query.trim().lowercase()
    // An empty query gives empty lists, so no results appear until something is typed. The filters
    // run again on every recomposition, with nothing cached between keystrokes.
    val categories = if (q.isEmpty()) emptyList()
    else Catalog.all.filter { it.shortTitle.lowercase().contains(q) }
    val practices = if (q.isEmpty()) emptyList()
    else Catalog.practiceIndex.values.filter { it.title.lowercase().contains(q) }
    val courses = if (q.isEmpty()) emptyList()
    else Catalog.courses.filter { it.title.lowercase().contains(q) }
    // True only when a non-blank query matched nothing. The blank-query hint and the no-results
    // hint can therefore never show at the same time.
    val empty = q.isNotEmpty() &&
        categories.isEmpty() && practices.isEmpty() && courses.isEmpty()

    Column(
        Modifier
            .fillMaxSize()
            .background(gardenBackground())
            .padding(horizontal = 16.dp)
    ) {
        Spacer(Modifier.height(18.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = inkText)
            }
            // Each keystroke writes the query, which recomposes the screen and reruns all three
            // filters.
            OutlinedTextField(
                value = query, onValueChange = { query = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Поиск") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = creamCard,
                    unfocusedContainerColor = creamCard,
                    focusedBorderColor = sageGreen,
                    unfocusedBorderColor = (Color(0x33000000))
                )
            )
        }
        Spacer(Modifier.height(12.dp))

        LazyColumn(contentPadding = PaddingValues(bottom = 100.dp)) {
            if (q.isEmpty()) {
                item { Hint("Категории · практики · курсы") }
            }
            // Quotes the untrimmed query as typed, not the normalized form used for matching.
            if (empty) item { Hint("Ничего не найдено по запросу «$query»") }

            if (categories.isNotEmpty()) {
                item { GroupTitle("Категории") }
                // Rows are keyed only by their position, because items is given a count and not
                // keys.
                items(categories.size) { i ->
                    val c = categories[i]
                    ResultRow(c.shortTitle, "категория") {
                        onOpenCategory(c.id)
                    }
                }
            }
            if (practices.isNotEmpty()) {
                item { GroupTitle("Практики") }
                items(practices.size) { i ->
                    val p = practices[i]
                    // The second line shows a duration worked out from the practice's meta by
                    // Catalog.minutesOf.
                    ResultRow(p.title, "эфир ${Catalog.minutesOf(p.meta)} мин") {
                        onOpenPractice(p.id)
                    }
                }
            }
            if (courses.isNotEmpty()) {
                item { GroupTitle("Курсы и шаги") }
                items(courses.size) { i ->
                    val c = courses[i]
                    // A course uses its own subtitle as the second line.
                    ResultRow(c.title, c.subtitle) { onOpenCourse(c.id) }
                }
            }
        }
    }
}

@Composable
private fun GroupTitle(text: String) {
    Text(
        text,
        Modifier.padding(horizontal = 4.dp, vertical = 10.dp),
        color = inkText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun Hint(text: String) {
    Text(
        text,
        Modifier.padding(16.dp),
        color = mutedText,
        fontSize = 14.sp
    )
}

@Composable
private fun ResultRow(title: String, meta: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // The modifier order matters. The outer padding spaces the cards apart, and the shadow comes
    // before clip so it is not cut off. The background and the click area follow the rounded
    // shape, and the inner padding comes last, so the whole card, padding included, reacts to
    // taps.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .softShadow(shape, 4.dp)
            .clip(shape)
            .background(creamCard)
            .bounceClick(onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f) the text column takes all the row width left over.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = inkText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                meta,
                color = mutedText,
                fontSize = 12.sp
            )
        }
    }
}
