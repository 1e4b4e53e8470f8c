/*
 * Draws a small rounded badge showing the localized live string forced to uppercase. Its
 * typography, colors, corner radius and padding all come from design-system tokens.
 */
package com.dorrino.na.core.ui.components.livestream.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/**
 * "LIVE" badge.
 */
@Composable
fun LiveIndicator() {
    // The background is applied before the padding, so the rounded colored shape covers the padded
    // area. The corner radius reuses the icon size token rather than a dedicated radius.
    Text(
        text = stringResource(R.string.live).uppercase(),
        style = AppTypography.liveBadge,
        color = AppColors.liveBadgeContent,
        modifier = Modifier
            .background(AppColors.liveBadgeBackground, RoundedCornerShape(AppSpacing.iconSize))
            .padding(horizontal = AppSpacing.smallSpacing, vertical = AppSpacing.extraSmallSpacing),
    )
}
