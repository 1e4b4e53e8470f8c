/*
 * Builds the weather tab from view models and UI states held by a remembered WeatherScreenState.
 * It derives a header WeatherState from the first forecast entries and the saved location. It then
 * shows a loading skeleton, the full content, or a retry screen, chosen from the forecast state
 * and a local connectivity flag. Data loading goes through loadWeatherData, which sends load
 * actions to the location, air quality, forecast, alert and content view models; here it runs when
 * the location permission flow leaves Initial and when the user taps retry. Back presses close the
 * national or air quality dialog first and only otherwise reach onBack.
 */
package com.dorrino.na.feature.weather.ui.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastSuccessModel
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.ui.nav.LocalTabSession
import com.dorrino.na.core.ui.util.buildLocationTags
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiAction
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel
import com.dorrino.na.core.ui.viewmodel.forecast.state.getContentProps
import com.dorrino.na.feature.weather.ui.screen.airquality.state.QualityAllergyUiAction
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiAction
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationUiAction
import com.dorrino.na.feature.weather.ui.util.Util
import com.wnep.localtv.R

import kotlinx.coroutines.launch

/**
 * All screen-level UI state lives in composition here. The dialog, sheet and layer flags use
 * rememberSaveable and survive configuration changes, while isConnected, shouldPinLoc and the
 * retry flag are plain remember and reset. The navigation lambdas are passed unchanged to
 * WeatherContentWrapper, except onBack, which only the second BackHandler calls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WeatherScreen(
    onNewWeatherAlertClick: () -> Unit,
    onVideoPlay: (String, String) -> Unit,
    onNewsCTAClick: (String, String) -> Unit,
    onRadarClick: (String) -> Unit,
    onNavigateToArticle: (String, String, String) -> Unit,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    onBack: () -> Unit
) {
    val tabSessionRepository = LocalTabSession.current

    // Every view model and UI state read below comes through this holder, so the screen and
    // loadWeatherData act on the same instances.
    val state = rememberWeatherScreenState()
    val context = LocalContext.current

    LaunchedEffect(Unit) {
    }

    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Despite its name, this flag is passed as isLoading to WeatherNoConnectionScreen and is
    // toggled only by the retry handlers.
    var showRefreshSnackbar by remember { mutableStateOf(false) }

    val forecastUiState = state.forecastUiState
    val qualityAllergyViewModel = state.airQualityViewModel
    val weatherAlertViewModel = state.weatherAlertViewModel
    val userLocationViewModel = state.userLocationViewModel
    val forecastViewModel = state.forecastViewModel
    val weatherAlertUiState = state.weatherAlertUiState
    val savedLocationUiState = state.locationUiState
    val contentViewModel = state.contentViewModel
    // When the state is not Success, the safe cast yields null, so forecastModel is null and
    // weatherState falls back to WeatherState.EMPTY.
    val forecastModel = (forecastUiState as? UiState.Success<*>)?.data as ForecastSuccessModel?
    val isWeatherBookmarked by contentViewModel.isBookmarked.collectAsState()
    // These strings are resolved during composition because loadWeatherData is not composable and
    // needs plain strings for the air quality load.
    val durationText = stringResource(R.string.duration_text)
    val unitText = stringResource(R.string.unit_text)
    val controlledVideoDuration = remember { mutableStateOf<Any?>(null) }
    val showAlertBannerVizbee = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        controlledVideoDuration.value = null
        showAlertBannerVizbee.value = false
    }
    // LazyListState.Saver stores the scroll position, so the list keeps its place across
    // configuration changes.
    val lazyListState =
        rememberSaveable(saver = LazyListState.Saver) {
            LazyListState()
        }

    // Narrows the location state to its UserLocationModel and keeps Loading and Error as they are,
    // so the header lookup below reads a single model.
    val savedLocationUiState1: UiState<UserLocationModel?> = when (savedLocationUiState) {
        is UiState.Success -> UiState.Success(savedLocationUiState.data.userLocationModel)
        is UiState.Loading -> UiState.Loading
        is UiState.Error -> UiState.Error(savedLocationUiState.message)
    }

    val weatherState = if (forecastModel != null) {
        val forecast = forecastModel.forecast
        val userLoc = (savedLocationUiState1 as? UiState.Success<UserLocationModel?>)?.data
        // A city of "Springfield" with area "IL" gives "Springfield, IL", and a blank city gives
        // "IL". If both are null or blank, the result is an empty string, not "Unknown". "Unknown"
        // appears only when the location state is not Success or its model is null.
        val locationName = userLoc?.let {
            listOfNotNull(it.city, it.administrativeArea).filter { x -> x.isNotBlank() }.joinToString(", ")
        } ?: "Unknown"

        // Arguments are positional. The current values come from index 0 of each list, and low and
        // high cover all non-null temperatures. For example, temperatures [72, null, 65, 80] give
        // "72°", low "65°" and high "80°". A missing list or a null first entry gives "--°" or
        // "--", day/night defaults to "D", and both icon arguments take the first icon code or 0.
        WeatherState(
            locationName,
            forecast?.temperatures?.firstOrNull()?.let { "$it°" } ?: "--°",
            forecast?.conditionTexts?.firstOrNull() ?: "--",
            forecast?.dayNightIndicators?.firstOrNull() ?: "D",
            forecast?.feelsLikeTemperatures?.firstOrNull()?.let { "$it°" } ?: "--°",
            forecast?.temperatures?.filterNotNull()?.minOrNull()?.let { "$it°" } ?: "--°",
            forecast?.temperatures?.filterNotNull()?.maxOrNull()?.let { "$it°" } ?: "--°",
            forecast?.descriptions?.firstOrNull() ?: "--",
            forecast?.iconCodes?.firstOrNull() ?: 0,
            forecast?.iconCodes?.firstOrNull() ?: 0
        )
    } else {
        WeatherState.EMPTY
    }

    var showNationalDialog by rememberSaveable { mutableStateOf(false) }
    var showAirQualityDialog by rememberSaveable { mutableStateOf(false) }
    var showPinLocDialog by rememberSaveable { mutableStateOf(false) }
    val pinLocSheetState = rememberModalBottomSheetState()
    var showExplainSheet by rememberSaveable { mutableStateOf(false) }
    // This flag is plain remember, not saveable; the permission effect below clears it each time
    // the flow advances.
    var shouldPinLoc by remember { mutableStateOf(false) }
    contentViewModel.snackbarMessages.collectAsState(initial = "")
    val handler = remember { WeatherIntentHandler(context) }
    val errorInvalidUrl = stringResource(R.string.error_invalid_url)
    val errorRadarUnavailable = stringResource(R.string.radar_unavailable_message)

    // Starts true and becomes false only through onConnectionChange from WeatherContentWrapper;
    // both retry handlers set it back to true before reloading.
    var isConnected by remember { mutableStateOf(true) }

    DisposableEffect(Unit) {
        onDispose { }
    }

    val weatherAlertUiModel = (weatherAlertUiState as? UiState.Success<*>)?.data as WeatherAlertUiModel?
    var severeAlert = weatherAlertUiModel?.severeAlerts?.firstOrNull()
    var otherAlert = weatherAlertUiModel?.otherAlerts?.firstOrNull()

    var dismissClouds by rememberSaveable { mutableStateOf(false) }
    var dismissTopography by rememberSaveable { mutableStateOf(false) }

    val layerMenuState = rememberModalBottomSheetState()

    val contentListUiState by contentViewModel.uiState.collectAsState()
    // This is null unless the content list state is Success. The contentProps below are recomputed
    // only when this model changes, and getContentProps is called even on null.
    val articleContentModel = (contentListUiState as? UiState.Success<*>)?.data as ContentUiModel?

    val contentProps = remember(articleContentModel) {
        articleContentModel.getContentProps()
    }

    var showRadar by rememberSaveable { mutableStateOf(false) }
    var showMapLayer by rememberSaveable { mutableStateOf(false) }
    var showWeatherLayer by rememberSaveable { mutableStateOf(false) }

    forecastViewModel.logoUiState.collectAsState()

    // The controller reports back through the state holder's callbacks. Its state is collected
    // with lifecycle awareness, so updates pause while the screen is below STARTED.
    val locationPermissionController = rememberLocationPermissionController(
        state::onLocationPermissionGranted,
        state::onLocationPermissionResult
    )
    val permissionState by locationPermissionController.state.collectAsStateWithLifecycle()

    // The two BackHandlers below use opposite enabled flags, so exactly one of them handles each
    // back press.
    val shouldDismissOnBack = showNationalDialog || showAirQualityDialog

    // Consume back presses while one of the dialogs is shown
    BackHandler(enabled = shouldDismissOnBack) {
        // Both flags are cleared whichever dialog is open. That disables this handler, so the next
        // press reaches onBack.
        showNationalDialog = false
        showAirQualityDialog = false
    }

    BackHandler(enabled = !shouldDismissOnBack) {
        onBack()
    }

    // Opens the location explain sheet when the permission flow has not started yet
    LaunchedEffect(Unit) {
        // This reads permissionState only once, on first composition. If the controller starts in
        // any state other than Initial, the explain sheet is not opened from here.
        if (permissionState is PermissionFlowState.Initial) {
            showExplainSheet = true
        }
    }

    // Reloads the weather data whenever the permission flow moves on
    LaunchedEffect(permissionState) {
        // Keyed on permissionState, this runs on every change. Any state other than Initial,
        // whether granted or denied, clears shouldPinLoc and reloads, so a denial still loads data
        // without coordinates.
        if (permissionState !is PermissionFlowState.Initial) {
            shouldPinLoc = false
            loadWeatherData(context, state, durationText, unitText)
        }
    }

    LaunchedEffect(lazyListState) {
    }
    LaunchedEffect(Unit) {
    }
    LaunchedEffect(forecastUiState) {
    }
    LaunchedEffect(contentListUiState) {
    }

    // ========== Weather Screen UI Composition ==========
    if (isConnected) {
        // The effects composable stays composed whenever the screen is connected, whatever the
        // forecast state, so its effects keep running through loading and error.
        WeatherScreenEffects(
            state.effectsViewModel,
            state.contentViewModel,
            forecastViewModel,
            state.eventsViewModel,
            userLocationViewModel,
            weatherAlertViewModel,
            qualityAllergyViewModel,
            snackbarHostState,
            durationText,
            unitText
        )
        when (forecastUiState) {
            is UiState.Success -> {
                // The location tags use the full model's currentLocation, while the header name
                // comes from userLocationModel in savedLocationUiState1.
                val locationUiModel = (savedLocationUiState as? UiState.Success<*>)?.data as LocationUiModel?
                val cityName = locationUiModel?.currentLocation?.city
                val stateCode = locationUiModel?.currentLocation?.administrativeArea
                val locationTags = buildLocationTags(cityName, stateCode)
                // Zero insets keep the Scaffold from adding system bar padding; its paddingValues
                // are forwarded to the wrapper.
                Scaffold(contentWindowInsets = WindowInsets(0, 0, 0, 0)) { paddingValues ->
                    WeatherContentWrapper(
                        paddingValues = paddingValues,
                        state = state,
                        context = context,
                        severeAlert = severeAlert,
                        otherAlert = otherAlert,
                        locationUiModel = locationUiModel,
                        contentProps = contentProps,
                        durationText = durationText,
                        unitText = unitText,
                        weatherState = weatherState,
                        locationTags = locationTags,
                        coroutineScope = coroutineScope,
                        errorInvalidUrl = errorInvalidUrl,
                        errorRadarUnavailable = errorRadarUnavailable,
                        lazyListState = lazyListState,
                        snackbarHostState = snackbarHostState,
                        showNationalDialog = showNationalDialog,
                        onShowNationalDialogChange = { show -> showNationalDialog = show },
                        showAirQualityDialog = showAirQualityDialog,
                        onShowAirQualityDialogChange = { show -> showAirQualityDialog = show },
                        showPinLocDialog = showPinLocDialog,
                        onShowPinLocDialogChange = { show -> showPinLocDialog = show },
                        pinLocSheetState = pinLocSheetState,
                        showExplainSheet = showExplainSheet,
                        onShowExplainSheetChange = { show -> showExplainSheet = show },
                        dismissClouds = dismissClouds,
                        onDismissCloudsChange = { dismissClouds = it },
                        dismissTopography = dismissTopography,
                        onDismissTopographyChange = { dismissTopography = it },
                        layerMenuState = layerMenuState,
                        showMapLayer = showMapLayer,
                        onShowMapLayerChange = { show -> showMapLayer = show },
                        showWeatherLayer = showWeatherLayer,
                        onShowWeatherLayerChange = { show -> showWeatherLayer = show },
                        locationPermissionController = locationPermissionController,
                        permissionState = permissionState,
                        isWeatherBookmarked = isWeatherBookmarked,
                        contentListUiState = contentListUiState,
                        isConnected = isConnected,
                        onConnectionChange = { connected -> isConnected = connected },
                        onNewWeatherAlertClick = onNewWeatherAlertClick,
                        onNewsCTAClick = onNewsCTAClick,
                        onRadarClick = onRadarClick,
                        onNavigateToArticle = onNavigateToArticle,
                        onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
                        onVideoPlay = onVideoPlay
                    )
                }
            }

            is UiState.Loading -> {
                WeatherScreenLoadingSkeleton()
            }

            is UiState.Error -> {
                WeatherNoConnectionScreen(
                    onClick = {
                        coroutineScope.launch {
                            // The order is: raise the retry flag, mark the screen connected,
                            // dispatch the loads, then clear the flag. loadWeatherData returns
                            // once the actions are sent, so the flag covers only the dispatch, and
                            // what shows next depends on forecastUiState.
                            showRefreshSnackbar = true
                            isConnected = true
                            loadWeatherData(context, state, durationText, unitText)
                            showRefreshSnackbar = false
                        }
                    },
                    isLoading = showRefreshSnackbar
                )
            }
        }
    } else {
        // This is the offline branch. Setting isConnected to true recomposes into the
        // forecast-state branch above, even before new data arrives.
        WeatherNoConnectionScreen(
            onClick = {
                coroutineScope.launch {
                    showRefreshSnackbar = true
                    isConnected = true
                    loadWeatherData(context, state, durationText, unitText)
                    showRefreshSnackbar = false
                }
            },
            isLoading = showRefreshSnackbar
        )
    }
}

// ========== Helper Functions ==========
fun trackLocationPermissionCta(state: WeatherScreenState, ctaName: String) {
    // Only cta_name varies. Screen type and destination are fixed strings, and feature_flag_viewed
    // is always an empty list.
    state.analyticsViewModel.analyticsTracker.trackEvent(
            mapOf(
                "screen_name" to ScreenName.WEATHER_TAB.analyticsValue,
                "screen_type" to "LOCATION_PERMISSION",
                "cta_name" to ctaName,
                "cta_destination" to "Location Prompt",
                "feature_flag_viewed" to emptyList<String>()
            )
    )
}

/**
 * This function sends load actions without waiting for them. Locations are requested first, then
 * the coordinates are read synchronously from Util.getLatLon. Air quality and forecast reload in
 * every case, alerts load only when both coordinates exist, and content always uses the same fixed
 * requests.
 */
fun loadWeatherData(
    context: Context,
    state: WeatherScreenState,
    durationText: String,
    unitText: String
) {
    state.userLocationViewModel.onAction(UserLocationUiAction.LoadLocations)
    val coordinates = Util.getLatLon(context)
    val latitude = coordinates.lat
    val longitude = coordinates.lon

    // For example, lat 41.4 and lon -75.6 give "41.4,-75.6". If a coordinate is null, the string
    // contains "null" and is still sent to the air quality load.
    val geocode = "$latitude,$longitude"

    state
        .airQualityViewModel
        .onAction(
            QualityAllergyUiAction.Load(
                geocode,
                durationText,
                unitText
            )
        )
    state.forecastViewModel.refresh()

    // Without both coordinates, no alert load is sent and the alert state keeps its last value.
    if (latitude != null && longitude != null) {
        state.weatherAlertViewModel.onAction(WeatherAlertUiAction.Load(lat = latitude, lon = longitude))
    }
    state.contentViewModel.apply {
        onAction(
            ContentUiAction.LoadContentList(
                ContentListRequest("523", 1, "text,video", "weather/forecast")
            )
        )
        onAction(ContentUiAction.LoadContent("weather"))
    }
}
