/*
 * Draws an empty box whose fill pulses back and forth between two colours in the given shape; its
 * size comes only from the caller's modifier and the parent's constraints.
 */
package com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.lerp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** A loading placeholder whose colour pulses between [startColor] and [endColor]. */
@Composable
fun AnimatedSkeletonBox(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(AppSpacing.cornerRadius),
    startColor: Color = AppColors.o,
    endColor: Color = AppColors.p,
) {
    // The value runs from 0 to 1 in 900 ms with linear easing and then back in reverse, so one
    // round trip takes 1.8 s, repeating for as long as the box is composed.
    val fraction by rememberInfiniteTransition(label = "skeleton").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 900, easing = LinearEasing), RepeatMode.Reverse),
        label = "skeletonPulse",
    )
    // lerp blends the two colours by fraction; for example, at 0.5 the fill is halfway between
    // startColor and endColor.
    Box(modifier = modifier.background(lerp(startColor, endColor, fraction), shape))
}
