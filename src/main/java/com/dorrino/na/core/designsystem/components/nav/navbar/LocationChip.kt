/*
 * Draws the location label and a dropdown icon side by side in a rounded pill that reports taps to
 * onClick.
 */
package com.dorrino.na.core.designsystem.components.nav.navbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/** The current location as a tappable pill with a dropdown arrow (opens the location picker). */
@Composable
fun LocationChip(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // clip comes before background and clickable, so the fill and the ripple are rounded. padding
    // comes after clickable, so the padded area also takes taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(AppSpacing.chipSize))
            .background(AppColors.chipBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = AppSpacing.chipHorizontalPadding, vertical = AppSpacing.chipVerticalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.extraSmall),
    ) {
        // The label is held to one line with an ellipsis, so a long place name widens the chip
        // only as far as the parent allows.
        Text(text = label, style = AppTypography.label, color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The icon has no content description, so accessibility services read only the label.
        Icon(painterResource(R.drawable.ic_weather_dropdown), contentDescription = null, tint = AppColors.iconTint, modifier = Modifier.size(AppSpacing.chipIconSize))
    }
}
