package com.dorrino.na.feature.onboarding.ui.flows.personalization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.core.ui.viewmodel.welcome.WelcomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The personalization screen's callbacks. onTopicSelected(action, fromStayConnected) asks the host
// to sign in or up; onSheetAction(true) tells it the step is over.

/** The host's sign-in and sign-up actions, as onTopicSelected names them. */
const val AUTH_SIGN_IN = "sign_in"
const val AUTH_SIGN_UP = "sign_up"

internal fun topicToggleCallback(topics: List<Topic>, vm: PreferencesViewModel, topicId: String, selected: Boolean) {
    topics.firstOrNull { it.id == topicId }?.let { vm.onAction(PreferencesUiAction.ToggleTopic(it, selected)) }
}

/** Continue: the picked topics are saved, then the push prompt shows; a failed save is told in a snackbar. */
internal fun topicSaveAction(
    scope: CoroutineScope,
    vm: PreferencesViewModel,
    state: LazyListState,
    snackbarHostState: SnackbarHostState,
    isPermissionSheetVisible: MutableState<Boolean>,
) {
    scope.launch {
        val failure = vm.saveSelectedTopics()
        if (failure == null) {
            isPermissionSheetVisible.value = true
        } else {
            state.scrollToItem(0)
            snackbarHostState.showSnackbar(failure)
        }
    }
}

/** Skip: with topics picked, the unsaved-changes sheet asks first; otherwise on to the push prompt. */
internal fun skipTopicsCallback(
    vm: PreferencesViewModel,
    selectedTopicsState: State<List<Topic>>,
    isPermissionSheetVisible: MutableState<Boolean>,
    isUnsavedChangesSheetVisible: MutableState<Boolean>,
) {
    if (selectedTopicsState.value.isNotEmpty()) isUnsavedChangesSheetVisible.value = true else isPermissionSheetVisible.value = true
}

/** Retry from the error screen: the welcome is completed again and the topics reloaded. */
internal fun homeTabCallback(welcomeViewModel: WelcomeViewModel, vm: PreferencesViewModel) {
    welcomeViewModel.completeWelcome()
    vm.onAction(PreferencesUiAction.LoadOnboardingPersonalizationConfig)
}

internal fun notificationsDecisionCallback(
    analyticsViewModel: AnalyticsViewModel,
    isPermissionSheetVisible: MutableState<Boolean>,
    isSignUpSheetVisible: MutableState<Boolean>,
    isAllowNotification: Boolean,
) {
    notifyNotificationDecision(analyticsViewModel, isAllowNotification)
}

internal fun notificationsPromptShownCallback(analyticsViewModel: AnalyticsViewModel) {
    analyticsViewModel.productAnalytics.trackEvent("Prompt Shown", mapOf("prompt_name" to "Notification Prompt", "prompt_type" to "push"))
}

/** "Sign up" on the stay-connected sheet. */
internal fun welcomeContinueCallback(productAnalytics: ProductAnalytics, onTopicSelected: (String, Boolean) -> Unit) {
    productAnalytics.trackSignUpClicked()
    onTopicSelected(AUTH_SIGN_UP, true)
}

/** "Maybe later" on the stay-connected sheet ends the step. */
internal fun welcomeSkipCallback(isSignUpSheetVisible: MutableState<Boolean>, onSheetAction: (Boolean) -> Unit) {
    isSignUpSheetVisible.value = false
    onSheetAction(true)
}

/** "Already have an account" on the welcome sheet. */
internal fun finishCallback(onTopicSelected: (String, Boolean) -> Unit) {
    onTopicSelected(AUTH_SIGN_IN, false)
}

internal fun trackStayConnectedSheetView(analyticsViewModel: AnalyticsViewModel) {
    analyticsViewModel.productAnalytics.trackEvent("Sheet Viewed", mapOf("sheet_name" to "stay_connected"))
}

internal fun trackWelcomeSheetView(analyticsViewModel: AnalyticsViewModel) {
    analyticsViewModel.productAnalytics.trackEvent("Sheet Viewed", mapOf("sheet_name" to "welcome"))
}

/** The welcome sheet over the topics: sign in, create an account, or go on as a guest (onSheetAction(false): stay on the topics). */
@Composable
internal fun PersonalizationSheetContent(
    sheetTitle: String,
    sheetBody: String,
    sheetPrimaryLabel: String,
    sheetSecondaryLabel: String,
    sheetTertiaryLabel: String,
    analyticsViewModel: AnalyticsViewModel,
    onTopicSelected: (String, Boolean) -> Unit,
    onSheetAction: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = AppSpacing.large, vertical = AppSpacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
    ) {
        TitleHeader(title = sheetTitle, textAlign = TextAlign.Center)
        Text(text = sheetBody, style = AppTypography.body, color = AppColors.textSecondary, textAlign = TextAlign.Center)
        PrimaryFilledButton(text = sheetPrimaryLabel, onClick = { onTopicSelected(AUTH_SIGN_IN, false) }, modifier = Modifier.fillMaxWidth())
        SecondaryOutlinedButton(
            text = sheetSecondaryLabel,
            onClick = {
                analyticsViewModel.productAnalytics.trackSignUpClicked()
                onTopicSelected(AUTH_SIGN_UP, false)
            },
            modifier = Modifier.fillMaxWidth(),
        )
        TertiaryTextButton(text = sheetTertiaryLabel, onClick = { onSheetAction(false) }, modifier = Modifier.fillMaxWidth())
    }
}
