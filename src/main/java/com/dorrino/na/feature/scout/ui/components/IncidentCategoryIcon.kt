/*
 * Turns incident category text into a drawable and draws it as a tinted glyph centered in a filled
 * circular badge. The composable picks background and tint from the row index, picks the icon
 * through categoryIconRes, then sizes the circle with size and the glyph with iconSize.
 */
package com.dorrino.na.feature.scout.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

/**
 * Matching ignores case but not surrounding spaces, so "Severe Weather" gets the threat icon while
 * " fire" with a leading space falls through. Any unlisted category gets the hazmat icon.
 */
fun categoryIconRes(category: String): Int =
    when (category.lowercase()) {
        "accident", "traffic" -> R.drawable.ic_traffic
        "natural disasters", "natural disaster", "threats", "threat", "active threats",
        "weather", "severe weather" -> R.drawable.ic_scout_threat
        "emergency medical", "medical" -> R.drawable.ic_scout_medical
        "gathering", "gatherings", "crowd" -> R.drawable.ic_scout_gatherings
        "public disruption", "disruption" -> R.drawable.ic_scout_megaphone
        "property", "property crime" -> R.drawable.ic_scout_property
        "police", "safety", "public safety", "public safety alerts" -> R.drawable.ic_scout_siren
        "fire" -> R.drawable.ic_scout_fire
        "crime", "violent crime", "violent" -> R.drawable.ic_scout_weapon
        "power", "infrastructure", "utilities" -> R.drawable.ic_scout_infrastructure
        else -> R.drawable.ic_scout_hazmat
    }

/**
 * The small round colored badge that precedes each incident row.
 *
 * Index 5 uses the alternate badge and icon tokens; all others use a light neutral
 * background with [AppColors.I]. The glyph always uses [stringResource] for its
 * content description so screen readers can announce the category.
 */
@Composable
fun incidentCategoryIcon(
    category: String,
    index: Int,
    modifier: Modifier = Modifier,
    size: Dp = AppSpacing.T,
    iconSize: Dp = AppSpacing.D,
) {
    // Only an index of exactly 5 switches to the alternate tokens; the category plays no part, so
    // a traffic incident at index 2 still gets the neutral badge.
    val isTrafficBadge = index == 5
    val backgroundColor = if (isTrafficBadge) AppColors.s else Color(0xFFECEEF4)
    val iconTint = if (isTrafficBadge) AppColors.J else AppColors.I
    val iconRes = categoryIconRes(category)

    Box(
        modifier = modifier
            .size(size)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The category is formatted into the description exactly as passed in, not lowercased, so
        // screen readers hear the caller's original text.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = stringResource(R.string.incident_category_cd, category),
            modifier = Modifier.size(iconSize),
            tint = iconTint,
        )
    }
}
