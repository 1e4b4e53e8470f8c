/*
 * Builds a radar screen's content inside padding supplied by the caller, stacking a centred
 * marker, a native FrameLayout host, the interactive radar content and optional location, search
 * and permission sheets in one Box. Nearly all coordination runs through MutableState objects
 * passed in, so a callback flips a flag and the next recomposition shows or hides a sheet. The
 * location sheet's search and permission actions open the search sheet and the permission sheet.
 * While drawing, the marker writes its measured size into mapScaleState, and the AndroidView
 * update stores the hosted view in clickState. Radar-screen analytics fire once when the content
 * first enters composition.
 */
package com.dorrino.na.feature.weather.ui.screen.radar

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.util.controller.LocationPermissionController
import com.dorrino.na.core.designsystem.components.dialogs.LocationPermissionDisabledDialog
import com.dorrino.na.core.designsystem.components.dialogs.PermissionDialogSheet
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.weather.ui.screen.WeatherScreenState
import com.dorrino.na.feature.weather.ui.screen.location.user.LocationBottomSheet
import com.dorrino.na.feature.weather.ui.screen.location.user.LocationSearchBottomSheet
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.radar.components.LocationMarker
import com.dorrino.na.feature.weather.ui.screen.radar.components.RadarMenuItem
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayerMenuItem
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayerViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementing a composable function type lets an instance be passed wherever a PaddingValues
 * content lambda is expected. The class keeps no state of its own, so writes to the passed
 * MutableState objects are visible to everyone holding the same references.
 */
class RadarContentRenderer(
    val stateIndex: MutableState<Boolean>,
    val screenState: WeatherScreenState,
    val layers: List<Any>,
    val radarViewModel: InteractiveRadarViewModel,
    val forecastPlayerViewModel: ForecastPlayerViewModel,
    val mapState: State<List<RadarMenuItem>>,
    val markerState: MutableState<RadarMenuItem>,
    val timeState: State<List<ForecastPlayerMenuItem>>,
    val playbackState: State<ForecastPlayerMenuItem>,
    val zoomState: State<List<String>>,
    val zoomStep: State<Triple<Number, Number, Number>>,
    val cameraState: MutableState<Float?>,
    val legendState: State<String>,
    val dialogState: MutableState<Boolean>,
    val searchFieldState: MutableState<Boolean>,
    val alertState: MutableState<Boolean>,
    val forecastState: MutableState<Boolean>,
    val timelineState: MutableState<Boolean>,
    val userLocationVisible: MutableState<Boolean>,
    val onBack: () -> Unit,
    val scope: CoroutineScope,
    val location: LocationUiModel?,
    val context: Context,
    val locationName: String,
    val searchOpen: MutableState<Boolean>,
    val locationQuery: String,
    val locationRegion: String,
    val searchSheetOpen: MutableState<Boolean>,
    val permissionSheetOpen: MutableState<Boolean>,
    val snackbarHostState: SnackbarHostState,
    val locationDisabledSheetState: SheetState,
    val permissionController: LocationPermissionController,
    val permissionSheetState: SheetState,
    val mapScaleState: MutableState<Size>,
    val pointPairState: MutableState<Pair<String, String>?>,
    val secondaryPairState: MutableState<Pair<String, String>?>,
    val clickState: MutableState<View?>,
    val permissionFlowState: MutableState<PermissionFlowState>
) : @Composable (PaddingValues) -> Unit {
    // Runs again on every recomposition, so each sheet condition below is checked afresh whenever
    // a state it reads changes.
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Marker laid over the center of the map
            Column(
                modifier = Modifier
                    .width(AppSpacing.locationMarkerWidth)
                    .height(AppSpacing.locationMarkerHeight)
                    .align(Alignment.Center)
                    .drawWithContent {
                        // Children are drawn before the size is recorded, so the marker is still
                        // painted even though this block also writes state.
                        drawContent()
                        // size is in pixels, so mapScaleState gets the marker box's AppSpacing
                        // width and height after conversion from dp, and it is rewritten on every
                        // draw of this box.
                        mapScaleState.value = size
                    }
            ) {
                // Both pairs must be non-null to draw the marker. If either is null the Column
                // stays empty but keeps its size and still reports it through the draw block
                // above.
                val point = pointPairState.value
                if (point != null) {
                    val scale = secondaryPairState.value
                    if (scale != null) {
                        LocationMarker(point, scale, markerState)
                    }
                }
            }
            // The update block runs after the view is created and on later recompositions, keeping
            // clickState pointed at the live FrameLayout. A click closes the layers menu, as the
            // dismiss callback below does.
            AndroidView(
                factory = { viewContext -> FrameLayout(viewContext) },
                modifier = Modifier.clickable { stateIndex.value = false },
                update = { radarView -> clickState.value = radarView }
            )
            // The Unit key makes this run only once per entry into composition. Later
            // recompositions with a different layers list do not track again.
            LaunchedEffect(Unit) {
                screenState.analyticsViewModel.trackRadarScreen(layers)
            }
            // This is read on each recomposition and passed straight through to
            // InteractiveRadarContent.
            val analyticsViewModel = screenState.analyticsViewModel
            // Arguments are positional, so the order of these lambdas has to match
            // InteractiveRadarContent's parameters. In turn they select a layer, select a frame,
            // go back, share, open the layers menu, do nothing, open the location sheet, open the
            // player menu and close both menus.
            InteractiveRadarContent(
                radarViewModel,
                analyticsViewModel,
                forecastPlayerViewModel,
                mapState,
                markerState,
                { layer -> radarViewModel.selectLayer(layer) },
                stateIndex,
                timeState,
                playbackState,
                zoomState,
                zoomStep,
                cameraState,
                legendState,
                dialogState,
                { frame -> forecastPlayerViewModel.selectFrame(frame) },
                searchFieldState,
                alertState,
                forecastState,
                timelineState,
                userLocationVisible,
                { onBack() },
                {
                    // The share call runs in a coroutine started from scope, so it ends when that
                    // scope is cancelled. location may be null and is passed on unchanged.
                    scope.launch {
                        screenState.userLocationViewModel.shareLocation(context, location, locationName)
                    }
                },
                { stateIndex.value = true },
                { },
                {
                    // Analytics are recorded first, and then searchOpen turns on the
                    // LocationBottomSheet below on the next recomposition.
                    screenState.analyticsViewModel.trackLocationClick()
                    searchOpen.value = true
                },
                { searchFieldState.value = true },
                {
                    // Closes both the layers menu and the player menu, unlike the callback above,
                    // which opens the player menu.
                    stateIndex.value = false
                    searchFieldState.value = false
                }
            )
            // Reading .value here subscribes this composition to the flag, so setting it false
            // anywhere removes the sheet.
            if (searchOpen.value) {
                // The granted argument is checked against permissionFlowState only when this
                // composes, so the sheet sees a permission change only after that state changes
                // and triggers a recomposition.
                LocationBottomSheet(
                    screenState.userLocationViewModel,
                    location,
                    { selectedLocation ->
                        screenState.userLocationViewModel.selectLocation(selectedLocation)
                        // The selection is stored before the map is centred, and only after both
                        // steps does the sheet close. Dismissing without a choice just clears
                        // searchOpen.
                        radarViewModel.centerOnLocation(context, selectedLocation, locationQuery, locationRegion)
                        searchOpen.value = false
                    },
                    { searchOpen.value = false },
                    {
                        // Only searchSheetOpen is set here and searchOpen stays true, so the
                        // search sheet opens while the location sheet is still composed.
                        screenState.analyticsViewModel.trackSearchClick()
                        searchSheetOpen.value = true
                    },
                    { permissionSheetOpen.value = true },
                    snackbarHostState,
                    permissionFlowState.value is PermissionFlowState.LocationGranted,
                    Modifier
                )
            }
            if (searchSheetOpen.value) {
                // A chosen result is handed to addLocation. Only the first callback clears
                // searchSheetOpen.
                LocationSearchBottomSheet(
                    { searchSheetOpen.value = false },
                    screenState.searchLocationViewModel,
                    { result -> screenState.userLocationViewModel.addLocation(result) }
                )
            }
            if (permissionSheetOpen.value) {
                // A permanently denied state gets the dialog that leads to app settings, because
                // Android no longer shows the system prompt once the user has chosen not to be
                // asked again. Every other state gets the request sheet.
                if (permissionFlowState.value is PermissionFlowState.LocationPermanentlyDenied) {
                    LocationPermissionDisabledDialog(
                        locationDisabledSheetState,
                        { permissionController.openAppSettings() },
                        { permissionSheetOpen.value = false }
                    )
                } else {
                    // The message resource takes the app name as a format argument, so that name
                    // is resolved first and put into the text.
                    PermissionDialogSheet(
                        stringResource(R.string.allow_location_permissions_title),
                        stringResource(
                            R.string.sys_permission_location_disabled_message,
                            stringResource(R.string.app_name)
                        ),
                        stringResource(R.string.button_allow),
                        {
                            // The request is only started here and its result arrives through the
                            // permission controller. The sheet closes at once either way.
                            permissionController.requestLocationPermission()
                            permissionSheetOpen.value = false
                        },
                        { permissionSheetOpen.value = false },
                        permissionSheetState,
                        { permissionSheetOpen.value = false }
                    )
                }
            }
        }
    }
}
