/*
 * Shows the onboarding notification preferences step: the topic list is always drawn through
 * PreferencesContent, and a bottom sheet is layered over it only while dialogState holds
 * NotificationSettingsDialog. The sheet's confirm handler is built by LocationSettingsLauncher
 * from launcherSettingsRequest and the context. Its dismiss handler is built by
 * NotificationDialogConfirm from dialogState, scope, preferencesVm and onHome, so those shared
 * states are how the sheet reports back to the caller.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.util.controller.LocationSettingsLauncher
import com.dorrino.na.core.designsystem.components.dialogs.PermissionDialogSheet
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import com.wnep.localtv.R
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionStep(
    state: PermissionUiState,
    scope: CoroutineScope,
    dialogState: MutableState<PermissionFlowState>,
    launcherSettingsRequest: MutableState<Boolean>,
    notificationsGranted: Boolean,
    preferencesVm: PreferencesViewModel,
    onHome: () -> Unit,
    onTopicChange: (Set<String>) -> Unit
) {
    // Read during composition so the confirm handler below can be built with the current context.
    val context = LocalContext.current

    // Selected ids and both toggle callbacks come from state itself; only the update callback is
    // supplied separately by the caller.
    PreferencesContent(
        state = state,
        notificationGranted = notificationsGranted,
        selectedTopicIds = state.selectedTopics,
        onToggleTopic = state.onToggleTopic,
        onToggleShowMore = state.onToggleShowMore,
        onUpdate = onTopicChange
    )

    // Show Notification Settings dialog if requested
    if (dialogState.value == PermissionFlowState.NotificationSettingsDialog) {
        // Remembered only while this branch is composed; skipPartiallyExpanded makes the sheet
        // open straight to full height.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        PermissionDialogSheet(
            title = stringResource(R.string.sys_permission_notification_title),
            message = stringResource(R.string.sys_permission_notification_disabled_message),
            action = stringResource(R.string.goto_settings),
            onConfirm = remember(context, launcherSettingsRequest) {
                // Keyed on context and launcherSettingsRequest, so the same handler is reused
                // across recompositions until either key changes.
                LocationSettingsLauncher(launcherSettingsRequest, context, 1)
            },
            onDismiss = remember(scope, preferencesVm, onHome) {
                NotificationDialogConfirm(dialogState, scope, preferencesVm, onHome)
            },
            sheetState = sheetState
        )
    }
}
