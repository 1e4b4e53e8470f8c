/*
 * Renders the scout feed from the ViewModel's lifecycle-aware uiState and crossfades between its
 * Loading, Error, Empty and Success variants. The location permission controller's flow state
 * decides when the screen fetches a device location and hands it, along with the current bounds,
 * to the ViewModel. Each time isRefreshing turns true, the screen sends a tab-view analytics event
 * and re-checks the permission, which may raise one of two bottom sheets. Separately, the first
 * scroll of the list sends a single scroll event, and the pull-to-refresh gesture on non-loading
 * content calls refreshData with the current bounds.
 */
package com.dorrino.na.feature.scout.ui.screen

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.core.designsystem.components.dialogs.AllowLocationPermissionDialog
import com.dorrino.na.core.designsystem.components.dialogs.LocationPermissionDisabledDialog
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutViewModel
import com.wnep.localtv.R

/**
 * Stateful entry composable that reads state from the ViewModel and routes callbacks out. When
 * analyticsViewModel is null, both analytics calls are skipped through the safe call. onAction is
 * only forwarded to ScoutContent.
 */
@Composable
fun ScoutScreen(
    lazyListState: LazyListState,
    onNavigateToArticle: (String, String?, String?) -> Unit,
    onOpenVizbeePlayerScreen: (Video) -> Unit,
    onVideoPlay: (String, String) -> Unit = { _, _ -> },
    lowerBound: Double? = null,
    upperBound: Double? = null,
    isRefreshing: Boolean,
    modifier: Modifier = Modifier,
    model: ScoutViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel? = null,
    onIncidentClick: (Incident) -> Unit,
    onAction: ((StationAction, BaseStationItem?) -> Unit)? = null,
) {
    // Context used for permission and location checks
    val context = LocalContext.current
    // Density for conversions
    val density = LocalDensity.current

    // Use lifecycle-aware state
    val screenState by model.uiState.collectAsStateWithLifecycle()

    // This effect restarts whenever isRefreshing changes, including on first composition, but its
    // body only acts when the value is true. A flag that stays true therefore sends the event
    // once, and a false-to-true transition sends it again.
    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            val event =
                AnalyticsEventBuilder().buildTabViewEvent(
                    sectionName = SCOUT_TAB,
                    customNavigationPath =
                        listOf(
                            Screens.Scout.Home.screenName,
                            SubTabClicks.SCOUT_TAB,
                        ).joinToString(separator = "-"),
                )
            // The navigation path joins the screen name and the sub-tab constant with a hyphen.
            analyticsViewModel?.processEvent(
                event = event,
                onlyUadmn = true,
                onlyGoogle = false,
                onlyComscore = true,
            )
        }
    }

    // Integrated Permission Handling Logic
    val permissionController = rememberLocationPermissionController()
    // Read by both the isRefreshing effect and the permission effect below.
    val permissionFlow by permissionController.state.collectAsStateWithLifecycle()

    // States for dialogs and sheets
    var showAllowLocationSheet by rememberSaveable { mutableStateOf(false) }
    // rememberSaveable keeps both sheet flags across configuration changes, so an open sheet
    // reappears after rotation.
    var showLocationDisabledSheet by rememberSaveable { mutableStateOf(false) }

    // Each sheet has its own sheet state, so the animation state of one sheet does not leak into
    // the other.
    val allowLocationSheetState = rememberModalBottomSheetState()
    val locationDisabledSheetState = rememberModalBottomSheetState()

    // Shares its key with the analytics effect above, so both run on the same transition of
    // isRefreshing to true.
    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            Log.d(
                "LocationPermission",
                "App resumed. Re-checking location permission status via ScoutScreen.",
            )
            // Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone counts as
            // not granted here.
            val currentGrantedStatus =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            // The branches are tried in order: a grant hides both sheets, either blocked state
            // shows the settings sheet, and plain LocationDenied shows the allow sheet. Any other
            // flow state leaves both flags unchanged. permissionFlow is read once when this effect
            // runs.
            if (currentGrantedStatus) {
                // Permission is granted, so no permission dialog is needed
                showAllowLocationSheet = false
                showLocationDisabledSheet = false
            } else if (
                permissionFlow is PermissionFlowState.LocationPermanentlyDenied ||
                permissionFlow is PermissionFlowState.BlockedPermissionNotGranted
            ) {
                // If location is now blocked, show the disabled dialog
                Log.i("ScoutScreen", "Permission is Blocked. Showing Disabled dialog.")
                showLocationDisabledSheet = true
            } else if (permissionFlow == PermissionFlowState.LocationDenied) {
                showAllowLocationSheet = true
            }
        }
    }

    // Effect to react to permission flow changes (calling ViewModel methods on granted state)
    LaunchedEffect(permissionFlow) {
        // Initial (not granted yet) and LocationGranted both attempt a fetch. A null result
        // and a thrown exception both end in onLocationFailed, so the ViewModel always hears an
        // outcome.
        when (permissionFlow) {
            is PermissionFlowState.Initial -> {
                // lowerBound and upperBound are the values captured when this effect launched,
                // because the effect is keyed only on permissionFlow.
                try {
                    Log.d(
                        "ScoutScreen",
                        "State is NonBlockedPermissionNotGranted. Fetching location...",
                    )
                    val latLng = model.getCurrentLocation(context)
                    if (latLng != null) {
                        model.onLocationReceived(latLng.latitude, latLng.longitude, lowerBound, upperBound)
                    } else {
                        model.onLocationFailed(IllegalStateException("Location was null"))
                    }
                } catch (e: Exception) {
                    Log.e("ScoutScreen", "Error getting location", e)
                    model.onLocationFailed(e)
                }
            }

            is PermissionFlowState.LocationPermanentlyDenied -> {
                Log.i(
                    "ScoutScreen",
                    "Permission is Blocked. Notifying/User should enable in settings.",
                )
                // No location fetch happens in this state; the screen only calls
                // showNetworkKeyDialog on the ViewModel.
                model.showNetworkKeyDialog()
            }

            // LocationGranted is matched by equality rather than by type, and it repeats the
            // fetch-and-report sequence of the Initial branch.
            PermissionFlowState.LocationGranted -> {
                try {
                    Log.i(
                        "ScoutScreen",
                        "Permission Granted for the first time. Fetching location...",
                    )
                    val latLng = model.getCurrentLocation(context)
                    if (latLng != null) {
                        model.onLocationReceived(latLng.latitude, latLng.longitude, lowerBound, upperBound)
                    } else {
                        model.onLocationFailed(IllegalStateException("Location was null"))
                    }
                } catch (e: Exception) {
                    Log.e("ScoutScreen", "Error getting location", e)
                    model.onLocationFailed(e)
                }
            }

            else -> Unit
        }
    }

    // Effect to update ViewModel when bbox parameters change (if they come from outside)
    LaunchedEffect(lowerBound, upperBound) {
        // Runs on first composition and again whenever either bound changes, including changes to
        // or from null.
        model.onBboxChanged(lowerBound, upperBound)
    }

    // Scroll tracking logic
    val scoutScrolledStateScreenPerspective =
        remember {
            // A plain remember, not saveable, so the flag resets when this composable leaves and
            // re-enters composition.
            mutableStateOf(false)
        }
    // snapshotFlow emits only when isScrollInProgress actually changes, so only the start of each
    // scroll gesture is checked here. Supplying a new lazyListState restarts the collection but
    // keeps the flag.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.isScrollInProgress }
            .collect { isScrollInProgress ->
                if (isScrollInProgress && !scoutScrolledStateScreenPerspective.value) {
                    // screenState is read at the moment scrolling starts. The flag is set even
                    // when no event is sent, so a first scroll made outside Success means no
                    // scroll event is sent for this screen instance.
                    if (screenState is ScoutScreenState.Success) {
                        analyticsViewModel?.processEvent(
                            event =
                                AnalyticsEventStation
                                    .getScrollEventStation(),
                            onlyUadmn = true,
                            onlyGoogle = false,
                            onlyComscore = true,
                        )
                    }
                    scoutScrolledStateScreenPerspective.value = true
                }
            }
    }

    // Pull to Refresh Configuration: 144 pixels expressed in Dp
    val ptrHeight = remember { with(density) { 144f.toDp() } }

    // During the transition, the content lambda is called for both the outgoing and the incoming
    // state, so each branch must work with a stale state value.
    Crossfade(
        targetState = screenState,
        label = "Scout Screen State",
    ) { state ->
        // Converts the pull-to-refresh height back to pixels
        val ptrThresholdPx = with(density) { ptrHeight.toPx() }
        // ptrHeight round-trips through Dp, so the threshold equals 144 px at the density it was
        // remembered with; for example, at density 3 that is 48.dp, which converts back to 144f
        // px. Pull-to-refresh is armed only when the state is Success.
        val contentModifier =
            modifier
                .fillMaxSize()
                .nestedScroll(
                    connection =
                        NestedScrollConnectionProvider.provideNestedScrollConnection(
                            isOpenSession = state is ScoutScreenState.Success,
                            retainOriginalThresholdExceeded = true,
                            thresholdPx = ptrThresholdPx,
                        ) {
                            // Refreshes with the bounds from the current composition, not the ones
                            // captured in the launched effects.
                            model.refreshData(lowerBound, upperBound)
                        },
                )
        // Binding the lambda parameter to a local val enables the smart casts used by each branch.
        when (val currentState = state) {
            is ScoutScreenState.Loading -> {
                // contentModifier is not applied here, so the loading view has no nested-scroll
                // connection and ignores the caller's modifier.
                ScoutLoadingIndicator()
            }

            is ScoutScreenState.Error -> {
                // The retry action is carried by the Error state itself, so the screen needs no
                // knowledge of what failed.
                ScoutErrorState(
                    modifier = contentModifier,
                    onRetryClick = {
                        // Access retry logic directly from the current state
                        currentState.onRetry()
                    },
                )
            }

            is ScoutScreenState.Empty -> {
                // Get dynamic empty state data from the current Empty state
                ScoutEmptyState(
                    modifier = contentModifier,
                    heading = currentState.heading,
                    message = currentState.message,
                )
            }

            is ScoutScreenState.Success -> {
                // Delegate to content composable
                ScoutContent(
                    modifier = contentModifier,
                    currentState = currentState,
                    model = model,
                    analyticsViewModel = analyticsViewModel,
                    lowerBound = lowerBound,
                    upperBound = upperBound,
                    lazyListState = lazyListState,
                    ptrHeightDp = ptrHeight,
                    onNavigateToArticle = onNavigateToArticle,
                    onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
                    onVideoPlay = onVideoPlay,
                    onIncidentClick = onIncidentClick,
                    onAction = onAction,
                )
            }
        }
    }

    // Dialogs and Sheets
    if (showAllowLocationSheet) {
        // Confirming hides the sheet and asks the controller for permission. Any resulting change
        // in permissionFlow reaches the permission effect above, which fetches the location on
        // LocationGranted.
        AllowLocationPermissionDialog(
            sheetState = allowLocationSheetState,
            onConfirm = {
                permissionController.requestLocationPermission()
                showAllowLocationSheet = false
            },
            onDismiss = { showAllowLocationSheet = false },
            message = stringResource(R.string.scout_location_permission_message),
        )
    }

    if (showLocationDisabledSheet) {
        // This sheet only opens settings and hides itself. A grant made there is picked up the
        // next time isRefreshing turns true and the permission is re-checked.
        LocationPermissionDisabledDialog(
            sheetState = locationDisabledSheetState,
            openAppSettings = {
                permissionController.openLocationSettings()
                showLocationDisabledSheet = false
            },
            onDismiss = { showLocationDisabledSheet = false },
            message = stringResource(R.string.scout_location_disabled_message),
        )
    }
}

/**
 * Centers an indeterminate spinner in the full available space. The fillMaxSize call is appended
 * after any modifier the caller passes in.
 */
@Composable
fun ScoutLoadingIndicator(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
