/*
 * Shows a centred green spinner in a full-width row, sized to sit among the shop list's items.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltedor.app.ui.theme.leafGreen

/** Индикатор загрузки каталога магазина. */
@Composable
fun ShopLoadingItem() {
    // The 40dp padding on every side gives the row its height around the spinner.
    Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = leafGreen)
    }
}
