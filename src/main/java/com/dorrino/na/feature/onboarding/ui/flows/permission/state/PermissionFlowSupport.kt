/*
 * Supports the onboarding permission flow through one shared MutableState<PermissionFlowState>.
 * Location outcomes pass through PermissionStateDispatcher, which moves the flow to FlowComplete
 * or the location settings sheet. DispatchSheetAction ends the notification settings step by
 * saving topics and going home. RegisterPermissionSideEffects ties these to Compose: it starts the
 * request in InProgress, hides the sheet on completion, and runs a check on resume after a
 * settings visit. rememberPermissionUiState gathers topics, selection and notification status for
 * the topic step.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission.state

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.feature.onboarding.ui.flows.permission.NotificationsFlowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the topic step shows and how it reacts. */
class PermissionUiState(
    val availableTopics: List<Topic>,
    val selectedTopics: Set<String>,
    val notificationsGranted: Boolean,
    val showMore: Boolean,
    val onToggleTopic: (Topic, Boolean) -> Unit,
    val onToggleShowMore: () -> Unit,
)

@Composable
fun rememberPermissionUiState(
    onRestoreFlowState: () -> Unit,
    permissionsViewModel: PermissionsViewModel,
    preferencesViewModel: PreferencesViewModel,
    flowState: PermissionFlowState,
): PermissionUiState {
    val context = androidx.compose.ui.platform.LocalContext.current
    /**
     * The selection shown is whatever the preferences flow holds; onToggleTopic only sends an
     * action and changes nothing here directly.
     */
    val preferences by preferencesViewModel.uiStateFlow.collectAsState()
    var showMore by remember { mutableStateOf(false) }
    /**
     * Read again only when flowState changes, for example on reaching FlowComplete; otherwise the
     * remembered value stays as first read.
     */
    val notificationsGranted = remember(flowState) { NotificationManagerCompat.from(context).areNotificationsEnabled() }
    return PermissionUiState(
        availableTopics = preferences.items,
        selectedTopics = preferences.selectedItems,
        notificationsGranted = notificationsGranted,
        showMore = showMore,
        onToggleTopic = { topic, selected -> preferencesViewModel.onAction(PreferencesUiAction.ToggleTopic(topic, selected)) },
        onToggleShowMore = { showMore = !showMore },
    )
}

object PermissionStateDispatcher {
    /**
     * Takes each outcome of the location request: granted or refused moves the flow on to the
     * topics (a refusal also turns weather alerts off, as they follow the location); refused for
     * good opens the settings sheet.
     */
    fun permissionDispatcher(
        analytics: ProductAnalytics,
        context: Context,
        permissionsViewModel: PermissionsViewModel,
        preferencesViewModel: PreferencesViewModel,
        flowState: MutableState<PermissionFlowState>,
        notificationsFlowViewModel: NotificationsFlowViewModel,
    ): (PermissionFlowState) -> Unit = { outcome ->
        permissionsViewModel.onPermissionFlow(context, outcome)
        when (outcome) {
            PermissionFlowState.LocationGranted, PermissionFlowState.LocationDenied -> {
                val granted = outcome == PermissionFlowState.LocationGranted
                analytics.trackEvent("Location Permission Result", mapOf("granted" to granted))
                if (!granted) preferencesViewModel.setAlertEnabled("weather-alerts", false)
                // Refreshed before FlowComplete, so the notification status the footer checks
                // matches the system setting at that moment.
                notificationsFlowViewModel.refresh()
                flowState.value = PermissionFlowState.FlowComplete
            }
            // Any other state changes nothing beyond the onPermissionFlow call at the start.
            PermissionFlowState.LocationPermanentlyDenied -> flowState.value = PermissionFlowState.LocationSettingsDialog
            else -> Unit
        }
    }
}

object SheetStateAction {
    /** The notification step is over (back from its settings): the topics are saved and the flow goes home. */
    class DispatchSheetAction(
        private val context: Context,
        private val analytics: ProductAnalytics,
        private val notificationsFlowViewModel: NotificationsFlowViewModel,
        private val preferencesViewModel: PreferencesViewModel,
        private val scope: CoroutineScope,
        private val flowState: MutableState<PermissionFlowState>,
        private val onHome: () -> Unit,
    ) : () -> Unit {
        /**
         * Refresh runs before the analytics event reads notificationsEnabled. FlowComplete is set
         * before the save starts, so the sheet hides even when saving returns non-null and the
         * user stays.
         */
        override fun invoke() {
            notificationsFlowViewModel.refresh()
            analytics.trackEvent("Notification Settings Returned", mapOf("enabled" to notificationsFlowViewModel.uiState.value.notificationsEnabled))
            flowState.value = PermissionFlowState.FlowComplete
            scope.launch { if (preferencesViewModel.saveSelectedTopics() == null) onHome() }
        }
    }
}

/**
 * The flow's side effects: "Allow" on the location sheet starts the system request, whose outcomes
 * go to [dispatch]; a location already granted skips the sheet. Back from a settings screen, the
 * permission is read again, and the notification step finishes through [onFireSheetAction].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterPermissionSideEffects(
    manager: OnboardingManager,
    flowState: MutableState<PermissionFlowState>,
    settingsRequested: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    lifecycleOwner: LifecycleOwner,
    sheetState: SheetState,
    currentFlowState: PermissionFlowState,
    preferencesViewModel: PreferencesViewModel,
    notificationsFlowViewModel: NotificationsFlowViewModel,
    dispatch: (PermissionFlowState) -> Unit,
    onFireSheetAction: () -> Unit,
    onHome: () -> Unit,
) {
    val controller = rememberLocationPermissionController()
    // rememberUpdatedState lets the long-running collector and the lifecycle observer call the
    // newest lambdas without restarting when the caller passes new ones.
    val latestDispatch by rememberUpdatedState(dispatch)
    val latestSheetAction by rememberUpdatedState(onFireSheetAction)

    LaunchedEffect(controller) {
        // Each state the controller emits goes to dispatch for as long as this composition keeps
        // the same controller.
        controller.state.collect { latestDispatch(it) }
    }
    LaunchedEffect(currentFlowState) {
        when (currentFlowState) {
            // The effect reruns only when currentFlowState changes, so staying in InProgress does
            // not request twice.
            PermissionFlowState.InProgress -> controller.requestLocationPermission()
            // hide suspends while the sheet animates, so it is launched in the outer scope; a
            // sheet that is already hidden is left alone.
            PermissionFlowState.FlowComplete -> if (sheetState.isVisible) scope.launch { sheetState.hide() }
            else -> Unit
        }
    }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && settingsRequested.value) {
                // The flag is cleared first, so a later resume without a settings visit does
                // nothing.
                settingsRequested.value = false
                when (flowState.value) {
                    // After notification settings, the step finishes through onFireSheetAction; in
                    // any other state the controller reads the location permission again, and its
                    // new state reaches dispatch.
                    PermissionFlowState.NotificationSettingsDialog -> latestSheetAction()
                    else -> controller.refresh()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when this leaves composition or the lifecycle owner changes, so
        // it does not outlive the screen.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
