/*
 * Builds a practices screen with a title row and search icon, a row of filter chips, and a lazy
 * list of catalog categories that ends with a shop banner. The selected chip is the only local
 * state, and tapping a chip replaces it. That change recomposes the screen and filters Catalog.all
 * again by tag. Navigation goes back to the caller through three callbacks: onOpenCategory is
 * passed to every category item, onOpenShop to the banner, and onOpenSearch to the search icon,
 * which does nothing by default.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltedor.app.data.Catalog
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.mutedText

/**
 * Each label is also the filter key and is compared as a plain string with the selection and with
 * category tags. The first entry must equal the "Все" literal used for the initial state and the
 * show-all check.
 */
private val filterChips = listOf("Все", "Тело", "Разум", "Энергия")

@Composable
fun PracticesScreen(
    onOpenCategory: (String) -> Unit,
    onOpenShop: () -> Unit,
    onOpenSearch: () -> Unit = {},
) {
    // Because it is held with remember, the choice lasts across recompositions but goes back to
    // "Все" once this composable leaves the composition.
    var selectedFilter by remember { mutableStateOf("Все") }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(gardenBackground())
                .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Практики", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
            Icon(
                Icons.Default.Search,
                contentDescription = "Поиск",
                tint = deepGreen,
                modifier = Modifier.bounceClick(onClick = onOpenSearch),
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            filterChips.forEach { chip ->
                val selected = chip == selectedFilter
                // A 50 percent corner radius gives a pill with fully round ends at any chip width.
                // Shadow and clip use this one shape, so their outlines match.
                val chipShape = RoundedCornerShape(50)
                // Modifier order matters here. The shadow comes before the clip so the clip does
                // not cut it off. The background comes after the clip so it fills the pill.
                // Padding comes last so both the fill and the tap area include the space around
                // the label.
                Box(
                    modifier =
                        Modifier
                            .then(if (selected) Modifier.softShadow(chipShape, elevation = 5.dp) else Modifier)
                            .clip(chipShape)
                            .background(if (selected) deepGreen else creamCard)
                            .bounceClick { selectedFilter = chip }
                            .padding(horizontal = 18.dp, vertical = 9.dp),
                ) {
                    Text(
                        chip,
                        color = if (selected) cream else mutedText,
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }
            }
        }
        Spacer(Modifier.height(18.dp))

        // The list is recomputed on each recomposition. A category matches only if its tags
        // contain the exact chip string, so a category with no tags appears only under "Все".
        val visible =
            Catalog.all.filter { selectedFilter == "Все" || selectedFilter in it.tags }

        // The shop banner scrolls with the list as its last item.
        LazyColumn(
            contentPadding = PaddingValues(bottom = 108.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The items get no key, so the list tracks them by their position in visible.
            items(visible) { category ->
                PracticesCategoryItem(category, onOpenCategory)
            }
            // The banner is added outside the filtered items, so it still shows when no category
            // matches the chosen chip.
            item { ShopBanner(onOpenShop) }
        }
    }
}
