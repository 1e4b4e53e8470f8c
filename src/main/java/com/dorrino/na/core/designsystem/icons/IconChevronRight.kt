/*
 * Draws the forward-arrow drawable as a Material Icon with a localized content description for
 * accessibility. Size and tint default to design tokens, and the caller's modifier is extended
 * with the chosen size.
 */
package com.dorrino.na.core.designsystem.icons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

@Composable
fun chevronRight(
    modifier: Modifier = Modifier,
    size: Dp = AppSpacing.chevronIconSize,
    tint: Color = AppColors.chevronTint,
) {
    // A concrete tint recolors the whole drawable, while Color.Unspecified keeps the drawable's
    // own colors.
    Icon(
        painter = painterResource(R.drawable.ic_forward),
        contentDescription = stringResource(R.string.cd_right_chevron),
        modifier = modifier.size(size),
        tint = tint,
    )
}
