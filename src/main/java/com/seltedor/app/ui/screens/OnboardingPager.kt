/*
 * Shows a full-screen swipeable sequence of seven onboarding images on a beige background, with
 * transparent tap areas laid on top. The pager's current page decides which tap areas exist. Back
 * and next animate the pager through a remembered coroutine scope, while skip and start both call
 * onFinish.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltedor.app.R
import com.seltedor.app.ui.components.bounceClick
import kotlinx.coroutines.launch

/**
 * List order is page order, and both the page count and lastIndex come from its size. Adding a
 * drawable moves the start area to the new last page; with seven entries, lastIndex is 6.
 */
private val onboardingPages = listOf(
    R.drawable.onb_1,
    R.drawable.onb_2,
    R.drawable.onb_3,
    R.drawable.onb_4,
    R.drawable.onb_5,
    R.drawable.onb_6,
    R.drawable.onb_7
)

@Composable
fun OnboardingPager(onFinish: () -> Unit) {
    val pagerState = rememberPagerState(pageCount = { onboardingPages.size })
    val scope = rememberCoroutineScope()
    val lastIndex = onboardingPages.lastIndex

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF1EEE4))
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { index ->
            Image(
                painter = painterResource(id = onboardingPages[index]),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }

        // Reading currentPage here makes the overlays recompose whenever the settled page changes.
        val p = pagerState.currentPage

        // Top-right — Skip (only on pages 0–5, not on the last page)
        if (p < lastIndex) {
            // Transparent skip area with no content of its own; it only catches taps.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
                    .size(width = 110.dp, height = 52.dp)
                    .bounceClick(onClick = onFinish)
            )
        }

        // Bottom-left — Back (on pages 1–5)
        if (p in 1 until lastIndex) {
            // The slide target uses p as captured at this composition. With lastIndex 6, a tap on
            // page 3 always goes to page 2, and page 0 never gets this area, so the target never
            // drops below 0.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 16.dp, bottom = 24.dp)
                    .size(72.dp)
                    .bounceClick(onClick = { scope.launch { pagerState.animateScrollToPage(p - 1) } })
            )
        }

        // Bottom-right — Next (pages 0–5) or START (page 6)
        if (p < lastIndex) {
            // Because p < lastIndex here, p + 1 is at most lastIndex and stays a valid page.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 24.dp)
                    .size(72.dp)
                    .bounceClick(onClick = { scope.launch { pagerState.animateScrollToPage(p + 1) } })
            )
        } else {
            // On the last page, this wide area, 70% of the screen width, ends onboarding just as
            // skip does.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 60.dp)
                    .fillMaxWidth(0.7f)
                    .height(56.dp)
                    .bounceClick(onClick = onFinish)
            )
        }
    }
}
