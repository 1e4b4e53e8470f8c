/*
 * Draws the loading placeholder for the livestream card as animated skeleton boxes shaped like the
 * real content: a full-width player area, then an inset title bar and a shorter line below it.
 */
package com.dorrino.na.core.ui.components.livestream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** Placeholder for the livestream card while the stream loads: the player and two text lines. */
@Composable
fun LivestreamSkeleton() {
    Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
        // Same 16:9 ratio the player starts with, so the card keeps its height when the stream
        // replaces the placeholder.
        AnimatedSkeletonBox(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        Column(modifier = Modifier.padding(horizontal = AppSpacing.medium), verticalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
            AnimatedSkeletonBox(modifier = Modifier.fillMaxWidth().height(AppSpacing.skeletonTitleHeight), shape = RoundedCornerShape(AppSpacing.extraSmall))
            // Sixty percent width, so the second line reads as a shorter body line under the
            // full-width title.
            AnimatedSkeletonBox(modifier = Modifier.fillMaxWidth(0.6f).height(AppSpacing.skeletonLineHeight), shape = RoundedCornerShape(AppSpacing.extraSmall))
        }
    }
}
