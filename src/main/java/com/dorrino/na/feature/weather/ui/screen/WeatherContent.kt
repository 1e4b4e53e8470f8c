/*
 * Assembles the weather tab. WeatherScreenEffects does the work for each resume and feeds location
 * messages to the snackbar. WeatherContentWrapper draws the header and opens whichever sheet its
 * caller's flags ask for. The share helpers pair the system share sheet with its analytics report,
 * and WeatherScreenLoadingSkeleton is a placeholder layout of three blocks. Every sheet flag
 * except the location search is owned by the caller and changes only through the matching
 * onShow…Change callback. Picking a place, closing the search sheet and an online pull to refresh
 * each end in loadWeatherData, either directly or through refreshWeather.
 */
package com.dorrino.na.feature.weather.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.ShareUrlUtils
import com.dorrino.na.core.common.util.controller.LocationPermissionController
import com.dorrino.na.core.common.util.network.isConnected
import com.dorrino.na.core.designsystem.components.dialogs.PermissionDialogSheet
import com.dorrino.na.core.designsystem.components.modules.weather.WeatherSkeletonPlaceholder
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenData
import com.dorrino.na.core.ui.components.analytics.ContentProps
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.feature.weather.ui.screen.airquality.AirQualityBottomSheet
import com.dorrino.na.feature.weather.ui.screen.airquality.AllergyBottomSheet
import com.dorrino.na.feature.weather.ui.screen.airquality.WeatherAirQualityViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.OtherAlertModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.dorrino.na.feature.weather.ui.screen.header.WeatherPageHeader
import com.dorrino.na.feature.weather.ui.screen.location.user.LocationBottomSheet
import com.dorrino.na.feature.weather.ui.screen.location.user.LocationSearchBottomSheet
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.wnep.localtv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The forecast story the weather page shares. */
private const val WEATHER_SHARE_URL = "https://news.example/article/weather/forecast/forecast/523-af0c13d9-6593-4f63-bebe-809ab6037f5a"

/** Reloads the weather page's data, after a refresh pull or a retry. */
fun refreshWeather(context: Context, state: WeatherScreenState, durationText: String, unitText: String) =
    loadWeatherData(context, state, durationText, unitText)

/** Reports the weather page's share. */
class WeatherShareClickListener(
    private val locationUiModel: LocationUiModel?,
    private val state: WeatherScreenState,
    private val contentProps: ContentProps,
) : ShareUrlUtils.ShareClickCallback {
    // The report uses the promo title when there is one, otherwise the chosen location's city,
    // otherwise null.
    override fun onShareClicked() {
        // The reported URL is the same WEATHER_SHARE_URL constant that was shared.
        state.analyticsViewModel.logShareEvent(
            contentProps.title ?: locationUiModel?.userLocationModel?.city,
            WEATHER_SHARE_URL,
            getScreenData(ScreenName.WEATHER_TAB),
        )
    }
}

/** Opens the share sheet for the weather page. */
class WeatherIntentHandler(private val context: Context) {
    /**
     * A new listener is built on every share, so it reports the location and props that were
     * current at that tap; the share sheet gets contentProps.title as its title.
     */
    fun share(contentProps: ContentProps, locationUiModel: LocationUiModel?, state: WeatherScreenState) =
        ShareUrlUtils.shareUrl(context, contentProps.title, WEATHER_SHARE_URL, WeatherShareClickListener(locationUiModel, state, contentProps))
}

/**
 * Three placeholder blocks: one of header height above two of forecast height, spaced and padded
 * by sectionSpacing.
 */
@Composable
fun WeatherScreenLoadingSkeleton() {
    Column(
        modifier = Modifier.fillMaxSize().padding(AppSpacing.sectionSpacing),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionSpacing),
    ) {
        WeatherSkeletonPlaceholder(Modifier.fillMaxWidth().height(AppSpacing.weatherHeaderSkeletonHeight))
        WeatherSkeletonPlaceholder(Modifier.fillMaxWidth().height(AppSpacing.forecastSkeletonHeight))
        WeatherSkeletonPlaceholder(Modifier.fillMaxWidth().height(AppSpacing.forecastSkeletonHeight))
    }
}

/**
 * What the weather tab does while it is shown: each time it resumes, it loads its data, reports
 * the tab's screen view, and shows the location messages in the snackbar.
 */
@Composable
fun WeatherScreenEffects(
    effectsViewModel: AnalyticsViewModel,
    contentViewModel: ContentViewModel,
    forecastViewModel: ForecastViewModel,
    eventsViewModel: AnalyticsViewModel,
    userLocationViewModel: UserLocationViewModel,
    weatherAlertViewModel: WeatherAlertViewModel,
    airQualityViewModel: WeatherAirQualityViewModel,
    snackbarHostState: SnackbarHostState,
    countyCode: String,
    countyUid: String,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered across recompositions and set to RESUMED at the start of each resume, then passed
    // to WeatherScreenEffectsCoroutine along with the view models and the county codes.
    val lifecycleState = remember { mutableStateOf(Lifecycle.State.INITIALIZED) }
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle starts this block each time the screen reaches RESUMED and cancels it
        // when the screen drops below that, so the screen-view event is logged every time the user
        // comes back to the tab, not just once.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            lifecycleState.value = Lifecycle.State.RESUMED
            effectsViewModel.logAnalyticsEvent(mapOf("screen_name" to getScreenData(ScreenName.WEATHER_TAB), "screen_type" to ScreenName.WEATHER_TAB.screenType))
            WeatherScreenEffectsCoroutine(
                userLocationViewModel, context, airQualityViewModel, countyCode, countyUid,
                forecastViewModel, weatherAlertViewModel, contentViewModel, lifecycleState,
            )
        }
    }
    // Unlike the block above, this collection runs for as long as the composable stays in
    // composition. showSnackbar suspends until the bar goes away, so messages are shown one after
    // another.
    LaunchedEffect(userLocationViewModel) {
        userLocationViewModel.snackEvent.collect { snackbarHostState.showSnackbar(it) }
    }
}

/**
 * The loaded weather page with its sheets: air quality, allergy, the location picker and its
 * search, and the location permission's explanation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WeatherContentWrapper(
    paddingValues: PaddingValues,
    state: WeatherScreenState,
    context: Context,
    severeAlert: SevereAlertModel?,
    otherAlert: OtherAlertModel?,
    locationUiModel: LocationUiModel?,
    contentProps: ContentProps,
    durationText: String,
    unitText: String,
    weatherState: WeatherState,
    locationTags: ArrayList<String>,
    coroutineScope: CoroutineScope,
    errorInvalidUrl: String,
    errorRadarUnavailable: String,
    lazyListState: LazyListState,
    snackbarHostState: SnackbarHostState,
    showNationalDialog: Boolean,
    onShowNationalDialogChange: (Boolean) -> Unit,
    showAirQualityDialog: Boolean,
    onShowAirQualityDialogChange: (Boolean) -> Unit,
    showPinLocDialog: Boolean,
    onShowPinLocDialogChange: (Boolean) -> Unit,
    pinLocSheetState: SheetState,
    showExplainSheet: Boolean,
    onShowExplainSheetChange: (Boolean) -> Unit,
    dismissClouds: Boolean,
    onDismissCloudsChange: (Boolean) -> Unit,
    dismissTopography: Boolean,
    onDismissTopographyChange: (Boolean) -> Unit,
    layerMenuState: SheetState,
    showMapLayer: Boolean,
    onShowMapLayerChange: (Boolean) -> Unit,
    showWeatherLayer: Boolean,
    onShowWeatherLayerChange: (Boolean) -> Unit,
    locationPermissionController: LocationPermissionController,
    permissionState: PermissionFlowState,
    isWeatherBookmarked: Boolean,
    contentListUiState: UiState<*>,
    isConnected: Boolean,
    onConnectionChange: (Boolean) -> Unit,
    onNewWeatherAlertClick: () -> Unit,
    onNewsCTAClick: (String, String) -> Unit,
    onRadarClick: (String) -> Unit,
    onNavigateToArticle: (String, String, String) -> Unit,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    onVideoPlay: (String, String) -> Unit,
) {
    // Kept only in this composable: an online pull sets it, and the effect below clears it
    // whenever forecastUiState changes, including on first composition.
    var isRefreshing by remember { mutableStateOf(false) }
    // A pull shows the indicator until the forecast comes in again.
    LaunchedEffect(state.forecastUiState) { isRefreshing = false }
    // Saveable, unlike the other sheet flags, which the caller owns, so an open search sheet
    // survives a configuration change.
    var showLocationSearch by rememberSaveable { mutableStateOf(false) }
    // Shared by the picker and search sheets, so every location change reloads with the same
    // duration and unit text.
    val reload = { loadWeatherData(context, state, durationText, unitText) }

    // Most header callbacks only adapt to the caller's types: localId becomes a String and a null
    // radar URL becomes an empty one. The location tap logs trackLocationClick before it opens the
    // picker. The allergy and air quality taps only set their sheet flags.
    WeatherPageHeader(
        analyticsViewModel = state.analyticsViewModel,
        forecastViewModel = state.forecastViewModel,
        contentUiState = contentListUiState,
        screenProps = locationUiModel,
        promoProps = contentProps,
        isRefreshing = isRefreshing,
        onRefresh = {
            // Offline, the tab shows its no-connection screen instead.
            onConnectionChange(isConnected(context))
            if (isConnected(context)) {
                // Set before the reload starts, so the indicator shows at once; only the forecast
                // effect above clears it, so an offline pull never sets it.
                isRefreshing = true
                // refreshWeather only forwards to loadWeatherData, so a pull runs the same load as
                // a location change.
                refreshWeather(context, state, durationText, unitText)
            }
        },
        isForecastSheetExpanded = false,
        onForecastSheetExpandedChange = null,
        severeAlertModel = severeAlert,
        weatherState = weatherState,
        onLocationClick = {
            state.analyticsViewModel.trackLocationClick()
            onShowPinLocDialogChange(true)
        },
        onNewWeatherAlertClick = onNewWeatherAlertClick,
        onNewsCTAClick = { nid, localId -> onNewsCTAClick(nid, localId.toString()) },
        onRadarClick = { url -> onRadarClick(url.orEmpty()) },
        onAllergyClick = { onShowNationalDialogChange(true) },
        newsArticles = null,
        weatherAirQualityViewModel = state.airQualityViewModel,
        otherAlertModel = otherAlert,
        onAirQualityClick = { onShowAirQualityDialogChange(true) },
        onNavigateToArticle = { nid, nodeUri, localId -> onNavigateToArticle(nid, nodeUri, localId.toString()) },
        onShareClick = { WeatherIntentHandler(context).share(contentProps, locationUiModel, state) },
        onOpenVizbeePlayerScreen = { onOpenVizbeePlayerScreen(it.toString()) },
        onReadFullStory = null,
        onSuggestMore = {},
        onSuggestLess = {},
        lazyListState = lazyListState,
        snackbarHostState = snackbarHostState,
    )

    // Each sheet creates its state inside its if, so every opening starts fresh, and
    // skipPartiallyExpanded opens the sheet at full height.
    if (showAirQualityDialog) {
        AirQualityBottomSheet(
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            onDismiss = { onShowAirQualityDialogChange(false) },
            airQualityViewModel = state.airQualityViewModel,
            airQualityUiState = state.airQualityUiState,
            analyticsViewModel = state.analyticsViewModel,
        )
    }
    // Opened by the header's allergy tap; it shares the air quality view model and state, and also
    // gets locationTags.
    if (showNationalDialog) {
        AllergyBottomSheet(
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            onDismiss = { onShowNationalDialogChange(false) },
            model = state.airQualityViewModel,
            airQualityUiState = state.airQualityUiState,
            locations = locationTags,
            analyticsViewModel = state.analyticsViewModel,
        )
    }
    // Picking a saved location selects it and reloads, but onLocationSelected does not clear the
    // picker flag itself. Search opens on top while this flag stays true. Location counts as
    // enabled only once the permission flow reaches LocationGranted.
    if (showPinLocDialog) {
        LocationBottomSheet(
            userLocationViewModel = state.userLocationViewModel,
            model = locationUiModel,
            onLocationSelected = { location ->
                state.userLocationViewModel.selectLocation(location)
                reload()
            },
            onDismiss = { onShowPinLocDialogChange(false) },
            searchLocation = { showLocationSearch = true },
            askForPermission = { locationPermissionController.requestLocationPermission() },
            snackBarHostState = snackbarHostState,
            isLocationEnabled = permissionState is PermissionFlowState.LocationGranted,
            modifier = Modifier,
        )
    }
    // Closing the search sheet in any way also closes the picker and reloads, even with no new
    // place. A result is added before it is selected, and then both sheets close and the page
    // reloads.
    if (showLocationSearch) {
        LocationSearchBottomSheet(
            onDismiss = {
                showLocationSearch = false
                onShowPinLocDialogChange(false)
                reload()
            },
            searchLocationViewModel = state.searchLocationViewModel,
            onResult = { place ->
                state.userLocationViewModel.addLocation(place)
                state.userLocationViewModel.select(place)
                showLocationSearch = false
                onShowPinLocDialogChange(false)
                reload()
            },
            userLocationViewModel = state.userLocationViewModel,
        )
    }
    // The explanation shows only while the permission flow is still Initial, so it disappears once
    // the flow moves on, even if the flag stays true. Allow and Maybe Later are tracked before the
    // sheet closes, but a plain dismiss is not tracked.
    if (showExplainSheet && permissionState is PermissionFlowState.Initial) {
        // Reuses pinLocSheetState, the location picker's sheet state, for this sheet.
        PermissionDialogSheet(
            title = stringResource(R.string.allow_location_permissions_title),
            message = stringResource(R.string.sys_permission_location_disabled_message, stringResource(R.string.app_name)),
            action = stringResource(R.string.button_allow),
            onConfirm = {
                trackLocationPermissionCta(state, "Allow")
                locationPermissionController.requestLocationPermission()
                onShowExplainSheetChange(false)
            },
            onMaybeLater = {
                trackLocationPermissionCta(state, "Maybe Later")
                onShowExplainSheetChange(false)
            },
            sheetState = pinLocSheetState,
            onDismiss = { onShowExplainSheetChange(false) },
        )
    }
}
