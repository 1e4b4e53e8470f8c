/*
 * Shows the app content with a black splash overlay drawn on top of it. The overlay holds a Lottie
 * splash, then a transition Lottie, and a sponsor ad slot at the bottom. A LaunchedEffect plays
 * the animations in order, or skips them when the splash is disabled or the onboarding manager
 * says not to show it. Once the animations finish, a separate job waits 600 ms and then sets
 * isAnimationCompleted. That makes showMainComp false, and AnimatedVisibility removes the overlay.
 */
package com.dorrino.na.android.components

import android.os.Build
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.ads.GAMAdView
import com.dorrino.na.core.ui.di.rememberOnboardingManager
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Bottom-centred sponsor strip inside the splash overlay. The label state is owned by the caller,
 * so a failed ad load hides the label for as long as that state is remembered.
 */
@Composable
fun BoxScope.SplashBottomAd(
    analyticsViewModel: AnalyticsViewModel,
    canShowSponsoredByLabel: MutableState<Boolean>,
) {
    // Gives the ad column a fixed identity within the composition.
    key("splash_bottom_ad") {
        Column(
            modifier = Modifier
                .width(AppSpacing.splashAdWidth)
                .height(AppSpacing.splashAdHeight)
                .background(color = AppColors.Primary900, shape = RectangleShape)
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The label shows by default and disappears only after onLoadFailed sets the shared
            // state to false.
            if (canShowSponsoredByLabel.value) {
                Text(
                    text = stringResource(R.string.sponsored_by),
                    color = AppColors.OnPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.smallCaption,
                    modifier = Modifier
                        .background(color = Color.White, shape = RectangleShape)
                        .fillMaxWidth(fraction = 1.0f)
                        .height(AppSpacing.sponsoredLabelHeight),
                )
            }
            // The slot is sized 265x60, and a failed fill hides the label through onLoadFailed.
            GAMAdView(
                adUnitId = "/YOUR_GAM_NETWORK_CODE/example-station_Apps/splash_sponsor",
                adSize = "265x60",
                slotId = "splash_bottom_ad",
                onLoaded = { _, adUnitId ->
                    analyticsViewModel.trackAdImpression(adUnitId, "265x60")
                    analyticsViewModel.trackAdLoadStatus(true, adUnitId)
                },
                onLoadFailed = { _, _ ->
                    canShowSponsoredByLabel.value = false
                    analyticsViewModel.trackAdLoadStatus(false, "/YOUR_GAM_NETWORK_CODE/example-station_Apps/splash_sponsor")
                },
            )
        }
    }
}

/**
 * Always composes content first, so the splash overlay is drawn over it rather than replacing it.
 */
@Composable
fun SplashScreen(
    splashScreenEnabled: Boolean,
    content: @Composable () -> Unit,
) {
    // Becomes true once the splash sequence ends or is skipped, and it feeds the choice of
    // showMainComp below.
    var isAnimationCompleted by remember { mutableStateOf(false) }
    val lottieComp = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.splash_lottie))
    val splashLottieAnimatable = rememberLottieAnimatable()
    val splashTransComp = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.splash_transition_lottie))
    val splashTransAnimatable = rememberLottieAnimatable()
    val isAnimFinish = remember { mutableStateOf(false) }
    // True while the first splash composition should be drawn; hideMainComp clears it partway
    // through the sequence.
    val isLottieComposition = remember { mutableStateOf(true) }
    val showTransitionAnimation = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val onboardingManager = rememberOnboardingManager()
    val analyticsViewModel: AnalyticsViewModel = hiltViewModel()
    val canShowSponsoredByLabel = remember { mutableStateOf(true) }

    val fadeOutJob = remember { mutableStateOf<Job?>(null) }
    // delayMillis is 0 in both branches, so the exit fade below takes no time.
    var (showMainComp, delayMillis) =
        if (splashScreenEnabled && !isAnimationCompleted){Pair(true, 0) } else {
            // After the splash is done, the overlay stays only while the fade job is still
            // running. A null job gives null == false, which is false; a running job gives true; a
            // finished job gives false.
            Pair(fadeOutJob.value?.isCompleted == false, 0)
        }
    // Computed once per composition lifetime; errors are logged only on API level 30 and below.
    val isAssetException = remember { Build.VERSION.SDK_INT <= 30 }

    // Restarts when the splash composition finishes loading or when splashScreenEnabled changes,
    // which cancels the running sequence.
    LaunchedEffect(lottieComp.value, splashScreenEnabled) {
        onboardingManager.let { manager ->
            val shouldShowAfterOnboarding = manager.shouldShowSplashAfterOnboarding()
            // The splash sequence runs only when it is enabled and the onboarding manager does not
            // report that it should be shown after onboarding.
            if (splashScreenEnabled && !shouldShowAfterOnboarding) {
                isAnimFinish.value = false
                isAnimationCompleted = false
                try {
                    // Suspends until the splash animation completes. The transition overlay is
                    // then turned on before the first composition is hidden, so the two overlap.
                    splashLottieAnimatable.animate(lottieComp.value)
                    showTransitionAnimation.value = true
                    // The first composition stays visible for 500 ms over the transition, and only
                    // then does the transition animation start.
                    hideMainComp(isLottieComposition)
                    splashTransAnimatable.animate(splashTransComp.value)
                    isAnimFinish.value = true
                } catch (e: Exception) {
                    // Rethrowing cancellation keeps a restarted or disposed effect from marking
                    // the animation finished and launching the fade job.
                    if (e is CancellationException) throw e
                    if (isAssetException){
                        Log.e("Splash_Animation_Error", "Error Splash Lottie Animation: ${e.message}")
                    }
                    isAnimFinish.value = true
                }
                // The job is launched in the remembered composition scope, not the effect's scope,
                // so restarting the effect does not cancel the pending 600 ms completion.
                fadeOutJob.value = coroutineScope.launch {
                    delay(600)
                    isAnimationCompleted = true
                }
            } else {
                // Skip path: everything is marked finished at once, so the overlay is removed
                // without animating.
                isAnimFinish.value = true
                isAnimationCompleted = true
                showMainComp = false
            }
        }
    }

    content()
    // The exit transition only runs when showMainComp changes from true to false between
    // recompositions.
    AnimatedVisibility(
        visible = showMainComp,
        exit = fadeOut(animationSpec = tween(delayMillis)),
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black, shape = RectangleShape),
        ) {
            // The two Lottie layers are centred on top of each other, and either one can be shown
            // independently.
            if (isLottieComposition.value) {
                LottieAnimation(
                    composition = lottieComp.value,
                    progress = { splashLottieAnimatable.progress },
                )
            }
            if (showTransitionAnimation.value) {
                LottieAnimation(
                    composition = splashTransComp.value,
                    progress = { splashTransAnimatable.progress },
                )
            }
            // The ad is part of the overlay, so it disappears with the splash.
            SplashBottomAd(analyticsViewModel, canShowSponsoredByLabel)
        }
    }
}

// Hides the main Lottie composition after a short delay.
private suspend fun hideMainComp(mainCompState: MutableState<Boolean>) {
    // The 500 ms delay makes the caller's sequence wait before the transition animation starts.
    delay(500)
    mainCompState.value = false
}
