/*
 * Runs the onboarding permission flow as one composable that owns the current PermissionFlowState,
 * which starts at LocationPermissionDialog. That single MutableState is handed to the dispatcher,
 * the sheet action handler, the side-effect registration, FlowStateManager, the bottom bar and the
 * content, so any of them can move the flow forward. The Hilt view models are shared across these
 * pieces in the same way. The Scaffold is only drawn once preferences have finished loading.
 * onHome is passed down as the way out of the flow.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.ui.di.rememberOnboardingManager
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.FlowStateManager
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionStateDispatcher
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.RegisterPermissionSideEffects
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.SheetStateAction
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.rememberPermissionUiState
import com.wnep.localtv.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionsFlow(
    analytics: ProductAnalytics,
    onHome: () -> Unit
) {
    // This is held with remember, not rememberSaveable. After activity recreation the flow
    // therefore restarts at LocationPermissionDialog, while showSheet is restored.
    var flowManager:androidx.compose.runtime.MutableState<PermissionFlowState> = remember{ mutableStateOf(PermissionFlowState.LocationPermissionDialog) }
    val notificationsFlowViewModel: NotificationsFlowViewModel = hiltViewModel()
    val permissionsViewModel: PermissionsViewModel = hiltViewModel()
    val preferencesViewModel: PreferencesViewModel = hiltViewModel()
    val manager = rememberOnboardingManager()
    val appName = stringResource(id = R.string.app_name)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // Skipping the partial state and refusing any change to PartiallyExpanded together leave the
    // sheet only hidden or fully expanded.
    val sheetState = rememberModalBottomSheetState(
        confirmValueChange = { it != SheetValue.PartiallyExpanded }, // disable partial state
        skipPartiallyExpanded = true
    )
    val notificationsUiState = notificationsFlowViewModel.uiState.collectAsState()
    // Starts false and is handed only to PermissionsFlowContent.
    val saveEnabled = remember { mutableStateOf(false) }
    // Reading .value during composition makes this function recompose on every emission from the
    // preferences flow. isLoading from that emission gates the Scaffold below.
    val preferencesUiState = preferencesViewModel.uiStateFlow.collectAsState().value
    val isLoading = preferencesUiState.isLoading
    val topicSet = PreferencesViewModel.weatherAlertsTopicSet

    // A new dispatcher is built on every recomposition, and it writes through the same flowManager
    // the UI reads.
    val dispatch = PermissionStateDispatcher.permissionDispatcher(analytics, context, permissionsViewModel, preferencesViewModel, flowManager, notificationsFlowViewModel)

    val onFireSheetAction = SheetStateAction.DispatchSheetAction(context, analytics, notificationsFlowViewModel,preferencesViewModel, scope, flowManager, onHome)

    val currentFlowState = flowManager.value
    // This restores the state captured at the latest composition, not the latest write. For
    // example, if composition saw LocationPermissionDialog and a handler then changed the state
    // before recomposing, calling this puts LocationPermissionDialog back.
    val onRestoreFlowState = { flowManager.value = currentFlowState }

    // Shared by FlowStateManager, as locationSettingsRequested, and by the side effects and
    // content, so any of them can open or close the location settings sheet.
    val showSheet = rememberSaveable { mutableStateOf(false) }

    BackHandler(true) {
        // Back presses are consumed while the permission flow is shown
    }

    RegisterPermissionSideEffects(
        manager, flowManager, showSheet, context, scope, lifecycle, sheetState,
        currentFlowState, preferencesViewModel, notificationsFlowViewModel, dispatch, onFireSheetAction, onHome
    )



    // A location denial also turns off the "weather-alerts" preference through setAlertEnabled.
    FlowStateManager(appName = appName, state = flowManager, onLocationPermissionDenied = { permissionsViewModel.dismissLocationPermissionDialog() }, markLocationPermissionDenied = { preferencesViewModel.setAlertEnabled("weather-alerts", false) }, locationSettingsRequested = showSheet ,sheetState = sheetState)


    // While loading, only the back handler, side effects and FlowStateManager are composed, so
    // dialogs can still appear without the Scaffold.
    if (!isLoading) {
        // uiState is derived from the flow state read here, so it follows every change to
        // flowManager.
        val uiState: PermissionUiState = rememberPermissionUiState(onRestoreFlowState, permissionsViewModel, preferencesViewModel, flowManager.value)

        Scaffold(
            bottomBar = {
                PermissionsFlowBottomBar(scope, flowManager, notificationsFlowViewModel, preferencesViewModel, onHome, notificationsUiState)
            },
            content = { paddingValues ->
                PermissionsFlowContent(paddingValues, preferencesUiState, saveEnabled, uiState, scope, flowManager, showSheet, preferencesViewModel, onHome, analytics)
            },
        )
    }
}
