/*
 * Shows the detail screen for one incident. It loads the incident through the detail view model
 * and records two analytics events. It then shows a loading skeleton, the content, or an error
 * screen, depending on the view model's UI state. The location permission state is read alongside
 * the UI state, and when permission is not granted the address is blanked before the model reaches
 * the content. The content composable holds the activity in portrait while it is shown and draws
 * the shared incident layout inside the app theme.
 */
package com.dorrino.na.feature.scout.ui.screen.detail

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.theme.AppTheme
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.scout.ui.screen.detail.state.IncidentUiModel
import com.dorrino.na.feature.scout.ui.viewmodel.IncidentDetailViewModel
import com.wnep.localtv.R

/**
 * Entry point for the incident detail route. The coordinates go unchanged into every load call, so
 * a null latitude or longitude is passed on to the view model as is.
 */
@Composable
fun DetailScreen(
    featureID: String,
    categoryName: String,
    latitude: Double?,
    longitude: Double?,
    detailViewModel: IncidentDetailViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    parentEntry: NavBackStackEntry,
    onClickBack: () -> Unit,
) {
    val permissionController = rememberLocationPermissionController()
    val permissionState by permissionController.state.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Only the LocationGranted state counts as permission, so every other flow state hides the
    // address further down.
    val hasLocationPermission = permissionState is PermissionFlowState.LocationGranted
    // Both analytics effects are keyed on Unit, so each event fires once when the screen enters
    // composition and not again on recomposition.
    LaunchedEffect(Unit) {
        analyticsViewModel.trackDetailView(screenClass = "IncidentDetailScreen", screenName = "IncidentDetail", categoryName = categoryName)
    }
    LaunchedEffect(Unit) {
        analyticsViewModel.trackDetailOpened(categoryName = categoryName, contentType = "detail", screenName = "IncidentDetail")
    }
    // Re-reads the permission state each time the lifecycle owner changes, so a grant made outside
    // this screen can be picked up. There is nothing to release, which is why onDispose is empty.
    DisposableEffect(lifecycleOwner) {
        permissionController.refresh()
        onDispose { }
    }
    // The first load runs once, and the error screen's retry repeats the same call with the same
    // featureID and coordinates.
    LaunchedEffect(Unit) {
        detailViewModel.load(
            featureID = featureID,
            latitude = latitude,
            longitude = longitude
        )
    }
    val uiState by detailViewModel.uiState.collectAsStateWithLifecycle()
    Box(modifier = Modifier.fillMaxSize().padding(bottom = AppSpacing.detailScreenBottomPadding), contentAlignment = Alignment.TopStart) {
        // On success without location permission, the model is copied with an empty address, so
        // the content never receives the real address.
        when (val state = uiState) {
            is UiState.Loading -> IncidentDetailLoadingSkeleton(modifier = Modifier.fillMaxSize())
            is UiState.Success -> DetailContent(
                uiState = if (hasLocationPermission) state.data else state.data.copy(address = ""),
                onClickBack = onClickBack
            )

            is UiState.Error -> {
                // The network case is recognised only by matching the message text against the
                // localized no-connection string, ignoring case. Any other message, such as a
                // server error text, gets the generic title, message and alert icon.
                val isNetworkError = state is UiState.Error && state.message.equals(stringResource(R.string.check_internet_connection), ignoreCase = true)
                ErrorScreen(
                    title = if (isNetworkError) stringResource(R.string.unable_to_load_story) else stringResource(R.string.something_went_wrong),
                    message = if (isNetworkError) stringResource(R.string.check_internet_connection) else stringResource(R.string.unexpected_response_message),
                    icon = if (isNetworkError) R.drawable.ic_no_internet else R.drawable.ic_alert,
                    onClick = { detailViewModel.load(featureID = featureID, latitude = latitude, longitude = longitude) }
                )
            }
        }
    }
}

/**
 * Draws a loaded incident. The activity is held in portrait while this is on screen, and layout is
 * handed to shareIncidentContent.
 */
@Composable
fun DetailContent(
    uiState: IncidentUiModel,
    detailViewModel: IncidentDetailViewModel = hiltViewModel(),
    onClickBack: () -> Unit
) {
    val activity = LocalActivity.current
    val context = LocalContext.current as Context

    val shareIncidentTitle = stringResource(R.string.share_incident_title)

    // Keeps the screen in portrait while the detail is shown
    DisposableEffect(Unit) {
        // The prior orientation is saved so onDispose can put it back when the content leaves
        // composition. With no activity, nothing is locked or restored.
        val previousOrientation = activity?.requestedOrientation
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onDispose {
            previousOrientation?.let { activity?.requestedOrientation = it }
        }
    }

    AppTheme {
        // Receives the view model, the back callback, the possibly address-blanked model and the
        // context.
        shareIncidentContent(detailViewModel,onClickBack,uiState,context)
    }
}
