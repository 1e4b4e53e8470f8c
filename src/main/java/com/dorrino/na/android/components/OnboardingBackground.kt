/*
 * Returns a Scaffold body lambda that takes the Scaffold's inner padding and fills the padded area
 * with the given background colour. When the static background is off, it crossfades the
 * onboarding content, keyed on the boolean in crossfadeTarget. Otherwise it shows a full-size
 * image from a raw resource instead.
 */
package com.dorrino.na.android.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import com.dorrino.na.android.OnboardingViewModel
import com.wnep.localtv.R

// Scaffold body: crossfading onboarding content, or a static image instead.
fun onboardingBackgroundContent(
    backgroundColor: Color,
    showStaticBackground: Boolean,
    crossfadeTarget: State<Boolean>,
    onboardingViewModel: OnboardingViewModel,
    onboardingState: MutableState<Boolean>,
): @Composable (PaddingValues) -> Unit = { padding ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .background(color = backgroundColor, shape = RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (!showStaticBackground) {
            // Reading crossfadeTarget.value here means each change of that state recomposes this
            // block and fades the old content into the new one over 400 ms, with the new boolean
            // passed to OnboardingContent.
            Crossfade(
                targetState = crossfadeTarget.value,
                animationSpec = tween(400),
            ) { target ->
                OnboardingContent(target, backgroundColor, onboardingViewModel, onboardingState)
            }
        } else {
            // A null contentDescription marks the image as decorative for accessibility services.
            Image(
                painter = painterResource(R.raw.stm_static),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
