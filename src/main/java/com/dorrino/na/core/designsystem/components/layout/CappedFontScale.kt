package com.dorrino.na.core.designsystem.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Lays out [content] with the system font scale capped at [maxFontScale]; a cap of 0 or less
 * leaves the scale as it is.
 */
@Composable
fun CappedFontScale(maxFontScale: Float, content: @Composable () -> Unit) {
    val density = LocalDensity.current
    val scale = if (maxFontScale > 0f) density.fontScale.coerceAtMost(maxFontScale) else density.fontScale
    CompositionLocalProvider(LocalDensity provides Density(density.density, scale), content = content)
}
