/*
 * Draws the livestream's call-to-action tile: a centred column with a LIVE badge above a "Watch"
 * label, filling its parent on the player background colour.
 */
package com.dorrino.na.core.ui.components.livestream.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/**
 * The livestream call to action: a live badge and a "Watch" label on the player's dark ground.
 * [variant] and [ipStreamId] name the promo variant and the stream; the card reads the same for all.
 */
@Composable
fun LivestreamCtaContent(variant: String? = null, ipStreamId: String? = null) {
    // fillMaxSize makes the tile take whatever size its parent slot gives it, and the small
    // padding keeps the content off the edges.
    Box(
        modifier = Modifier.fillMaxSize().background(AppColors.playerBackground).padding(AppSpacing.small),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
            // Background is applied before padding, so the badge colour fills the padded area
            // around the text and the rounded shape encloses it.
            Text(
                text = "LIVE",
                modifier = Modifier
                    .background(AppColors.liveBadgeBackground, RoundedCornerShape(AppSpacing.extraSmall))
                    .padding(horizontal = AppSpacing.small, vertical = AppSpacing.extraSmall),
                style = AppTypography.liveBadge,
                color = AppColors.liveBadgeContent,
            )
            // The label comes from string resources and so follows the device language, while the
            // badge text is fixed; the inverse colour keeps it readable on the dark ground.
            Text(text = stringResource(R.string.watch), style = AppTypography.label, color = AppColors.textInverse)
        }
    }
}
