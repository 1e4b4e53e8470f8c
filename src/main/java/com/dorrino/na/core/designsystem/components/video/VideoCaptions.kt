/*
 * Overlays the current caption on a video with a tinted background and centred text. Its size
 * depends on two orientation flags.
 */
package com.dorrino.na.core.designsystem.components.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** The current caption over a video, larger when the player fills a landscape screen. Nothing when blank. */
@Composable
fun VideoCaptions(text: String, isLandscapePlayerView: Boolean, isLandscape: Boolean, modifier: Modifier = Modifier) {
    // Returning early composes nothing, so an empty or whitespace-only caption leaves no tinted
    // strip.
    if (text.isBlank()) return
    // Both flags must hold. With a landscape screen but no landscape player view, the text stays
    // at 14sp.
    val large = isLandscapePlayerView && isLandscape
    // Only the font size is replaced on the caption style; all its other attributes are kept.
    Text(
        text = text,
        modifier = modifier
            .background(AppColors.videoOverlayBackground)
            .padding(horizontal = AppSpacing.captionHorizontalPadding, vertical = AppSpacing.extraSmall),
        style = AppTypography.caption.copy(fontSize = if (large) 18.sp else 14.sp),
        color = AppColors.captionText,
        textAlign = TextAlign.Center,
    )
}
