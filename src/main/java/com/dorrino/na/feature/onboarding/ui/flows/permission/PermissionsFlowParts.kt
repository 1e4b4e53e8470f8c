/*
 * Lays out the permission flow's footer and its topic step around PermissionStep. Both share
 * flowState, which the footer reads to enable Continue and writes to move the flow into the
 * notification settings step. The topic step reports picks through saveEnabled.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.designsystem.components.footer.ActionFooter
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import com.dorrino.na.feature.onboarding.ui.flows.permission.components.PermissionStep
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import com.wnep.localtv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Continue saves the picked topics and goes home; with topics picked while notifications are off,
 * it first offers the notification settings. Skip goes home with nothing saved.
 */
@Composable
internal fun PermissionsFlowBottomBar(
    scope: CoroutineScope,
    flowState: MutableState<PermissionFlowState>,
    notificationsFlowViewModel: NotificationsFlowViewModel,
    preferencesViewModel: PreferencesViewModel,
    onHome: () -> Unit,
    notificationsUiState: State<NotificationsFlowUiModel>,
) {
    // Continue is enabled only in FlowComplete, so it stays off in every other flow state, such as
    // the location sheet or either settings dialog.
    ActionFooter(
        primaryButtonText = stringResource(R.string.continue_label),
        secondaryButtonText = stringResource(R.string.skip_label),
        isPrimaryEnabled = flowState.value == PermissionFlowState.FlowComplete,
        onPrimaryClick = {
            notificationsFlowViewModel.refresh()
            if (!notificationsUiState.value.notificationsEnabled && preferencesViewModel.uiStateFlow.value.selectedItems.isNotEmpty()) {
                // The topics are not saved on this path; they are saved when the notification
                // settings step finishes.
                flowState.value = PermissionFlowState.NotificationSettingsDialog
            } else {
                // A null result from saveSelectedTopics is treated as success and leads home,
                // while any non-null result keeps the user here. The launch runs in the caller's
                // scope, so it stops if that scope is cancelled.
                scope.launch { if (preferencesViewModel.saveSelectedTopics() == null) onHome() }
            }
        },
        onSecondaryClick = onHome,
    )
}

/** The topic step, under the permission sheets. A topic change enables saving. */
@Composable
internal fun PermissionsFlowContent(
    paddingValues: PaddingValues,
    preferencesUiState: PreferencesUiModel,
    saveEnabled: MutableState<Boolean>,
    uiState: PermissionUiState,
    scope: CoroutineScope,
    flowState: MutableState<PermissionFlowState>,
    settingsRequested: MutableState<Boolean>,
    preferencesViewModel: PreferencesViewModel,
    onHome: () -> Unit,
    analytics: ProductAnalytics,
) {
    Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        // onTopicChange enables saving only when at least one topic is picked; an empty set turns
        // it off again.
        PermissionStep(
            state = uiState,
            scope = scope,
            dialogState = flowState,
            launcherSettingsRequest = settingsRequested,
            notificationsGranted = uiState.notificationsGranted,
            preferencesVm = preferencesViewModel,
            onHome = onHome,
            onTopicChange = { saveEnabled.value = it.isNotEmpty() },
        )
    }
}
