package com.dorrino.na.android.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.analytics.di.AnalyticsEntryPoint
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.feature.auth.ui.screen.AuthScreen
import com.dorrino.na.feature.onboarding.ui.flows.permission.PermissionsFlow
import com.dorrino.na.feature.onboarding.ui.flows.personalization.PersonalizationScreen
import dagger.hilt.android.EntryPointAccessors

private enum class OnboardingStep { Welcome, Personalization, Permissions }

/**
 * A first run's onboarding: the welcome, the topic picker (when the welcome offers it), then the
 * permission step; its end completes onboarding, so later runs go straight to the main screen.
 * Signing in or up (from the welcome or the stay-connected sheet) opens the sign-in screen, after
 * which the permission step follows.
 */
@Composable
fun OnboardingSteps(onboardingManager: OnboardingManager, onFinished: () -> Unit) {
    var step by rememberSaveable { mutableStateOf(OnboardingStep.Welcome) }
    var signingIn by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    val analytics = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, AnalyticsEntryPoint::class.java).productAnalytics()
    }
    // The station's topics, for the topic picker and the permission step.
    val preferencesViewModel: PreferencesViewModel = hiltViewModel()
    LaunchedEffect(Unit) { preferencesViewModel.onAction(PreferencesUiAction.LoadOnboardingPersonalizationConfig) }

    when (step) {
        OnboardingStep.Welcome -> OnboardingAnimationFlow(
            onboardingManager = onboardingManager,
            onAuthFlow = { _, _ -> signingIn = true },
            onGetStarted = { step = OnboardingStep.Personalization },
            onFinishFlow = { step = OnboardingStep.Permissions },
            onAnimationsCompleted = {},
        )
        OnboardingStep.Personalization -> PersonalizationScreen(
            isModalSheetMode = false,
            onContinue = { step = OnboardingStep.Permissions },
            onTopicSelected = { _, _ -> signingIn = true },
            onSheetAction = { if (it == 1) step = OnboardingStep.Permissions },
        )
        OnboardingStep.Permissions -> PermissionsFlow(analytics) {
            onboardingManager.completeOnboarding()
            onFinished()
        }
    }
    if (signingIn) {
        AuthScreen(
            visible = true,
            onBack = {
                signingIn = false
                step = OnboardingStep.Permissions
            },
            onSignIn = {},
            onSignUp = {},
        )
    }
}
