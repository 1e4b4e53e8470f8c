/*
 * Draws a fixed-size tappable circle: the modifier chain sizes it, clips it round, fills it with
 * the background, makes it clickable, then insets the area for the centred, tinted icon.
 */
package com.dorrino.na.core.designsystem.chips

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** A small round icon chip laid over media (e.g. the full-screen button). */
@Composable
fun CondensedHeaderChip(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color = AppColors.chipBackground,
    contentColor: Color = AppColors.chipContent,
    onClick: () -> Unit,
) {
    // Clipping before background and clickable keeps both the fill and the press ripple round;
    // padding comes last, so it shrinks only the icon's room and not the tap area.
    Box(
        modifier = modifier
            .size(AppSpacing.chipSize)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(AppSpacing.extraSmall),
        contentAlignment = Alignment.Center,
    ) {
        // The icon carries no content description, so any accessible label for this chip must come
        // through the caller's modifier.
        Icon(painter = painterResource(iconRes), contentDescription = null, tint = contentColor, modifier = Modifier.size(AppSpacing.chipIconSize))
    }
}
