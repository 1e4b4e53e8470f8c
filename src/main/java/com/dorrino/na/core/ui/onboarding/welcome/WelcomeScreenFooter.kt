/*
 * Renders the lower part of the onboarding welcome screen: centred body copy, a full-width
 * continue button and, gated by a remote flag, a text button for users who already have an
 * account. Button labels come from the copy resolver with string-resource fallbacks, and a
 * welcome-seen analytics event is logged once when the footer enters composition. The continue
 * button hands control straight to onGetStarted, while the sign-in path first completes onboarding
 * through OnboardingManager and only then calls onSignInClick.
 */
package com.dorrino.na.core.ui.onboarding.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager
import com.dorrino.na.core.ui.copy.CopyUi
import com.dorrino.na.core.ui.copy.LocalCopyResolver
import com.dorrino.na.core.ui.copy.OnboardingCopy
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.launch

@Composable
fun WelcomeScreenFooter(
    onboardingManager: OnboardingManager,
    onSignUpClick: () -> Unit,
    onGetStarted: () -> Unit,
    onSignInClick: () -> Unit,
    viewModel: AnalyticsViewModel = hiltViewModel(),
) {
    // Coroutines launched from this scope are cancelled when the footer leaves composition, and
    // that includes the sign-in sequence below.
    val topicSaveScope = rememberCoroutineScope()
    val copyResolver = LocalCopyResolver.current
    val ldManager = rememberLDManager()
    // The flag is read with a default of true, so the sign-in button is shown whenever the flag
    // manager falls back to the default.
    val showSignInButton = ldManager.getBoolean(
        key = "show_onboarding_signin_button",
        defaultValue = true,
    )
    // Each label is looked up by its copy key, and the localized string resource is passed as the
    // fallback value.
    val continueCopy =
        copyResolver.resolve("onboarding.welcome.bottomsheet.button.a", stringResource(R.string.continue_label))
    val signInCopy =
        copyResolver.resolve("onboarding.welcome.bottomsheet.button.b", stringResource(R.string.already_account_text))

    // Because the effect is keyed on Unit, the event fires once per entry into composition rather
    // than on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.logWelcomeScreenSeen()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.h, shape = RectangleShape)
            .padding(horizontal = AppSpacing.v),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(AppSpacing.v))
        CopyUi(
            token = OnboardingCopy.WELCOME_BOTTOMSHEET_BODY,
            style = AppTypography.k.copy(textAlign = TextAlign.Center),
            color = AppColors.c,
        )

        Spacer(modifier = Modifier.height(AppSpacing.v))
        PrimaryFilledButton(
            text = continueCopy,
            onClick = onGetStarted,
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.Y)
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(AppSpacing.i))
        if (showSignInButton) {
            TertiaryTextButton(
                text = signInCopy,
                onClick = {
                    topicSaveScope.launch {
                        // Inside the coroutine, onboarding is marked complete first, so
                        // onSignInClick runs only after completeOnboarding has returned.
                        onboardingManager.completeOnboarding()
                        onSignInClick()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppSpacing.R)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}
