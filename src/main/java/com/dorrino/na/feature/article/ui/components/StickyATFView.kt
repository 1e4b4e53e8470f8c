/*
 * Shows a sticky ad band: a full-width strip that centers a fixed-size box holding GAMAdView when
 * sstsPath is not blank. A one-shot timer flips a remembered key from 0 to the timeout value. That
 * key is passed as the ad's refreshKey, so the ad view sees one change after the delay.
 */
package com.dorrino.na.feature.article.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.ads.GAMAdView
import kotlinx.coroutines.delay

@Composable
fun StickyATFView(
    sstsPath: String,
    stickyATFMobileView: @Composable () -> Unit,
    sticky300x250View: @Composable () -> Unit
) {
    // The literal always parses, giving 20_000 ms. Because it is constant, it keys the effect so
    // the timer runs once per entry into composition.
    val timeoutMillis = "20000".toLongOrNull() ?: 20_000L
    val timeoutKey = remember { mutableStateOf(0L) }
    LaunchedEffect(timeoutMillis) {
        timeoutKey.value = 0L
        delay(timeoutMillis)
        timeoutKey.value = timeoutMillis
    }
    // Both checks on "320x50" are true, giving a 320 by 50 ad in a 66 dp band. The band is 16 dp
    // taller than the ad in either branch, and the 300, 500 and 516 values only apply if the
    // literal changes.
    val is320Width = "320x50".startsWith("320")
    val is50Height = "320x50".endsWith("50")
    val adWidth = if (is320Width) 320 else 300
    val adHeight = if (is50Height) 50 else 500
    val containerHeight = if (is50Height) 66 else 516

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(containerHeight.dp)
            .background(AppColors.adBackground)
            .padding(vertical = AppSpacing.stickyAdPadding),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(adWidth.dp)
                .height(adHeight.dp)
                .background(AppColors.adBackground),
            contentAlignment = Alignment.TopStart
        ) {
            if (sstsPath.isNotBlank()) {
                // The size literal here must match the one parsed above. sstsPath is appended to
                // the unit id without a separator, and load results are ignored.
                GAMAdView(
                    adUnitId = "/00000000/example-station_Apps/article_atf$sstsPath",
                    adSize = "320x50",
                    slotId = "sticky_atf_ad",
                    refreshKey = timeoutKey.value,
                    onLoaded = { _, _ -> },
                    onLoadFailed = { _, _ -> }
                )
            }
        }
    }
}
