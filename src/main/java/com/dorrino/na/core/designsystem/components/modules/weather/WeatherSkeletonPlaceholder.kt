package com.dorrino.na.core.designsystem.components.modules.weather

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox

/** The pulsing block a weather module shows while its data loads. */
@Composable
fun WeatherSkeletonPlaceholder(modifier: Modifier = Modifier) {
    AnimatedSkeletonBox(modifier = modifier)
}
