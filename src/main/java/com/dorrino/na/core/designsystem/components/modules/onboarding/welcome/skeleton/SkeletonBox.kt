/*
 * Draws an empty box in the placeholder colour and the given shape, with no animation.
 */
package com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** A grey placeholder block standing in for content that is loading. */
@Composable
fun SkeletonBox(modifier: Modifier = Modifier, shape: Shape = RoundedCornerShape(AppSpacing.cornerRadius)) {
    // A background with a shape rounds only the fill and does not clip; with no content, the box
    // takes its size from the modifier and the parent's constraints.
    Box(modifier = modifier.background(AppColors.placeholderBackground, shape))
}
