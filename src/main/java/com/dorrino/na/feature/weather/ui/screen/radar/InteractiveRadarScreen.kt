/*
 * Builds the interactive radar screen around a map SDK view created inside the container that
 * RadarContentRenderer supplies. Once that container exists, the map view is made and added to it,
 * the SDK gets its key, timeline events are wired to the forecast player, and initMap sets
 * mapReady. From then on, keyed effects keep the map in step with state: the raster layer is
 * rebuilt when the product or forecast range changes, and the alert layer follows its toggle. The
 * player's play state and requested time drive the animator, and the radar view model's centre
 * moves the camera. Controls, sheets and the permission flow are all passed to the renderer.
 */
package com.dorrino.na.feature.weather.ui.screen.radar

import android.view.View
import android.widget.FrameLayout
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.feature.weather.ui.screen.location.user.title
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayerViewModel
import com.dorrino.na.feature.weather.ui.screen.rememberWeatherScreenState
import com.weather.mapsdk.TWCMapSDK
import com.weather.mapsdk.TWCMapView
import com.weather.mapsdk.container.AnimatorInfo
import com.weather.mapsdk.enums.TWCOptions
import com.weather.mapsdk.interfaces.TWCMapSDKEventCallbacks
import com.weather.mapsdk.layers.TWCMapSDKAlertLayer
import com.weather.mapsdk.layers.TWCMapSDKRasterLayer
import com.weather.mapsdk.props.MapSdkOptions
import com.weather.pangea.geography.GeoPoint
import com.weather.pangea.map.AnimationOptions
import com.wnep.localtv.R

/**
 * The interactive radar: the map SDK's map with the chosen weather layer, under the radar's
 * controls ([RadarContentRenderer]). The map goes into the renderer's map container once it is
 * laid out; the layer follows the layer menu and the forecast player's range, and the player's
 * play button and slider drive the map's frames.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InteractiveRadarScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val screenState = rememberWeatherScreenState()
    val radarViewModel: InteractiveRadarViewModel = hiltViewModel()
    val forecastPlayerViewModel: ForecastPlayerViewModel = hiltViewModel()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // rememberSaveable toggles survive configuration changes and recreation; the plainly
    // remembered map size, container and permission state start over.
    val showLayers = rememberSaveable { mutableStateOf(false) }
    val alertsShown = rememberSaveable { mutableStateOf(false) }
    val forecastShown = rememberSaveable { mutableStateOf(true) }
    val timelineShown = rememberSaveable { mutableStateOf(true) }
    val userLocationShown = rememberSaveable { mutableStateOf(true) }
    val searchOpen = rememberSaveable { mutableStateOf(false) }
    val searchSheetOpen = rememberSaveable { mutableStateOf(false) }
    val permissionSheetOpen = rememberSaveable { mutableStateOf(false) }
    val mapScale = remember { mutableStateOf(Size.Zero) }
    val mapContainer = remember { mutableStateOf<View?>(null) }
    val permissionFlowState = remember { mutableStateOf<PermissionFlowState>(PermissionFlowState.Initial) }
    val permissionController = rememberLocationPermissionController(
        screenState::onLocationPermissionGranted,
        screenState::onLocationPermissionResult,
    )
    // Mirrors each permission controller state into permissionFlowState for the renderer; restarts
    // only if the controller instance changes.
    LaunchedEffect(permissionController) { permissionController.state.collect { permissionFlowState.value = it } }
    // Null until the location state is a Success; until then the name is empty and the map is not
    // centred.
    val location = (screenState.locationUiState as? UiState.Success)?.data
    val locationName = location?.userLocationModel?.title().orEmpty()
    // The map starts on the place the weather page shows.
    LaunchedEffect(location?.userLocationModel?.id) {
        // Runs again whenever the shown place's id changes.
        location?.let { radarViewModel.centerOnLocation(context, it, locationName, "") }
    }
    // Read during composition because the SDK callback below runs outside it and cannot call
    // stringResource.
    val nowLabel = stringResource(R.string.now)

    // The map, once the renderer's container is there; the app's key goes to the map SDK first.
    val mapView = remember(mapContainer.value) {
        (mapContainer.value as? FrameLayout)?.let { container -> TWCMapView(container.context, null).also { container.addView(it) } }
    }
    // Reset to false for each new map view, so the effects below wait for that view's initMap.
    var mapReady by remember(mapView) { mutableStateOf(false) }
    // The raster layer currently on the map. Timeline events from any other layer, such as one
    // being removed, are ignored.
    var shownLayer by remember { mutableStateOf<TWCMapSDKRasterLayer?>(null) }
    LaunchedEffect(mapView) {
        // Runs once per map view and does nothing while there is no container yet.
        val map = mapView ?: return@LaunchedEffect
        // Options are set before initMap so the map starts with the key from resources.
        TWCMapSDK.options[TWCOptions.MapSdkOptions] = MapSdkOptions(context.getString(R.string.map_sdk_api_key))
        map.setTWCMapSDKEventCallbacks(object : TWCMapSDKEventCallbacks {
            override fun onTimelineStateChanged(layer: TWCMapSDKRasterLayer, info: AnimatorInfo) {
                val board = layer.animator?.storyBoard ?: return
                if (layer !== shownLayer) return
                // The first track's time count minus one is passed as an index. Example: 12 times
                // give 11; with no track it is -1.
                val observed = board.tracks.firstOrNull()?.times?.size ?: 0
                forecastPlayerViewModel.onTimelineChanged(board.times.map { it.toEpochMilliseconds() }, observed - 1, info, nowLabel)
            }
        })
        map.initMap { mapReady = true }
    }
    // The chosen layer, with the forecast range chosen (none when forecast frames are off).
    val product = radarViewModel.product
    // Turning forecast frames off makes the range 0, which changes the key below and rebuilds the
    // layer.
    val futureMinutes = if (forecastShown.value) forecastPlayerViewModel.futureMinutes else 0
    // Any change in readiness, product or range disposes the old layer, removing it and stopping
    // playback, and then adds a new one.
    DisposableEffect(mapReady, product, futureMinutes) {
        // Before the map is ready, an empty dispose is returned; the effect runs again once
        // mapReady turns true.
        val map = mapView?.takeIf { mapReady } ?: return@DisposableEffect onDispose {}
        val layer = TWCMapSDKRasterLayer(product, futureMinutes = futureMinutes)
        // Set before addLayer so the new layer's first timeline events pass the filter.
        shownLayer = layer
        map.addLayer(layer)
        onDispose {
            // Stopping playback on a layer swap means the new layer starts paused.
            forecastPlayerViewModel.isPlaying.value = false
            map.removeLayer(layer)
        }
    }
    DisposableEffect(mapReady, alertsShown.value) {
        // The alert layer is added only while its toggle is on and is removed when the toggle
        // turns off.
        val map = mapView?.takeIf { mapReady && alertsShown.value } ?: return@DisposableEffect onDispose {}
        val layer = TWCMapSDKAlertLayer(context)
        map.addLayer(layer)
        onDispose { map.removeLayer(layer) }
    }
    LaunchedEffect(mapReady, forecastPlayerViewModel.isPlaying.value) {
        val animator = mapView?.takeIf { mapReady }?.mapboxViewport?.animator ?: return@LaunchedEffect
        // Follows the player's play flag; this effect also reruns when the map becomes ready.
        if (forecastPlayerViewModel.isPlaying.value) animator.play() else animator.stop()
    }
    LaunchedEffect(mapReady, forecastPlayerViewModel.requestedTime.value) {
        // A null time means no frame was requested. Because readiness is a key, a time picked
        // before the map was ready is applied once it is.
        val time = forecastPlayerViewModel.requestedTime.value ?: return@LaunchedEffect
        mapView?.takeIf { mapReady }?.setAnimatorPlayHead(time)
    }
    LaunchedEffect(mapReady, radarViewModel.center.value) {
        val center = radarViewModel.center.value ?: return@LaunchedEffect
        // The GeoPoint is built longitude first. The camera jumps there with no animation.
        mapView?.takeIf { mapReady }?.mapboxViewport?.setCenter(GeoPoint(center.longitude, center.latitude), AnimationOptions.NONE) {}
    }

    // The renderer takes shared states, view models and callbacks by position and returns the
    // content lambda. Its map container writes back the view that triggers map creation above.
    val content = RadarContentRenderer(
        showLayers, screenState, listOf(product), radarViewModel, forecastPlayerViewModel,
        radarViewModel.menuOptions, InteractiveRadarViewModel.selectedMenuItem,
        forecastPlayerViewModel.menuOptions, forecastPlayerViewModel.selectedItem, forecastPlayerViewModel.timeLabels,
        forecastPlayerViewModel.sliderTimes, forecastPlayerViewModel.sliderValue, forecastPlayerViewModel.selectedTimeText,
        forecastPlayerViewModel.isPlaying, forecastPlayerViewModel.menuOpen,
        alertsShown, forecastShown, timelineShown, userLocationShown,
        onBack, scope, location, context, locationName, searchOpen, locationName, "",
        searchSheetOpen, permissionSheetOpen, snackbarHostState,
        rememberModalBottomSheetState(), permissionController, rememberModalBottomSheetState(),
        mapScale, radarViewModel.markerPoint, radarViewModel.markerWind, mapContainer, permissionFlowState,
    )
    // The Scaffold's padding is handed to the renderer's content.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding -> content(padding) }
}
