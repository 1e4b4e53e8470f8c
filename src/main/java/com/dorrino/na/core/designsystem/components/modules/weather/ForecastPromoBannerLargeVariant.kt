/*
 * Shows a rounded, clickable card with a title and a forward arrow in one row. The title takes
 * whatever width the arrow leaves, wraps to two lines and then ends in an ellipsis.
 */
package com.dorrino.na.core.designsystem.components.modules.weather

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/** The forecast promo as a wide card: the promo title (or "Forecast") and a forward arrow; the card takes the tap. */
@Composable
fun ForecastPromoBannerLargeVariant(promoTitle: String?, modifier: Modifier = Modifier, onTitleClick: () -> Unit) {
    // clickable comes after clip and before padding, so the ripple stays inside the rounded
    // corners and the whole card, padding included, takes the tap.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(AppSpacing.cardCornerRadius))
            .background(AppColors.m)
            .clickable(onClick = onTitleClick)
            .padding(AppSpacing.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.small),
    ) {
        // A null, empty or whitespace-only promoTitle falls back to the forecast_title string; for
        // example, "  " shows that string instead of a blank line.
        Text(
            text = promoTitle?.takeIf { it.isNotBlank() } ?: stringResource(R.string.forecast_title),
            modifier = Modifier.weight(1f),
            style = AppTypography.r,
            color = AppColors.e,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The arrow is decorative, with no content description, and uses the same colour token as
        // the title.
        Icon(
            painter = painterResource(R.drawable.ic_forward),
            contentDescription = null,
            tint = AppColors.e,
            modifier = Modifier.size(AppSpacing.iconSize),
        )
    }
}
