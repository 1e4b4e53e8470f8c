/*
 * Builds the weather screen: a background layer with a condition image or color and any active
 * alert, a scrolling list holding the page content, a top bar drawn over the list, a
 * pull-to-refresh indicator and a snackbar. WeatherPageHeader turns the current WeatherState into
 * a drawable id from its icon code and a background color from its condition name and day/night
 * flag. It hands those to WeatherPageAlerts through remembered state that a LaunchedEffect
 * refreshes whenever the weather state changes. The shared LazyListState drives both the top bar
 * and scroll-depth analytics, and each depth threshold is reported once while this composable
 * stays in the composition. Vertical offsets are derived from the status bar height, which is
 * re-read only when the orientation changes.
 */
package com.dorrino.na.feature.weather.ui.screen.header

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.constants.LocalBottomContentPadding
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherCondition
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbar
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.adaptive.DeviceType
import com.dorrino.na.core.ui.adaptive.LocalDeviceType
import com.dorrino.na.core.ui.adaptive.isLargeScreen
import com.dorrino.na.core.ui.components.analytics.ContentProps
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.feature.weather.ui.screen.WeatherState
import com.dorrino.na.feature.weather.ui.screen.airquality.WeatherAirQualityViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.OtherWeatherAlertSection
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.NewWeatherAlertSection
import com.dorrino.na.feature.weather.ui.screen.alert.state.OtherAlertModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.dorrino.na.feature.weather.ui.screen.header.state.AnimatedContent
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.rememberWeatherScreenState
import com.wnep.localtv.R
import kotlin.math.roundToInt

/**
 * Draws the alert layer: a full-size background, either the given drawable cropped toward its
 * bottom center or a flat color, with at most one alert section on top of it. The layoutId tags
 * the layer with AnimatedContent.WEATHER_ALERT_CONTENT; a plain Box, such as the one
 * WeatherPageHeader wraps it in, ignores that tag.
 */
@Composable
fun WeatherPageAlerts(
    @DrawableRes weatherImageLocalResId: Int,
    backgroundColor: Color,
    severeAlertModel: SevereAlertModel?,
    otherAlertModel: OtherAlertModel?,
    onNewWeatherAlertClick: () -> Unit
) {
    // !=========== Alerts ===========!

    val severeAlertPresent = severeAlertModel != null
    // The two flags are read only by the first when branch; the later branches test the models
    // directly.
    val otherAlertPresent = otherAlertModel != null
    Box(
        modifier = Modifier
            .layoutId(AnimatedContent.WEATHER_ALERT_CONTENT)
            .fillMaxSize()
    ) {
        // A negative id means no image. WeatherPageHeader passes -1 for icon codes without a
        // drawable, so this check keeps painterResource from being called with -1 and draws the
        // flat color instead.
        if (weatherImageLocalResId >= 0) {
            Box(
                modifier = Modifier.matchParentSize(),
                content = {
                    Image(
                        painter = painterResource(id = weatherImageLocalResId),
                        contentDescription = "Background Image",
                        modifier = Modifier.matchParentSize(),
                        alignment = Alignment.BottomCenter,
                        contentScale = ContentScale.Crop,
                    )
                }
            )
        } else {
            // Without an image only the plain background color is drawn.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        color = backgroundColor,
                        shape = RectangleShape
                    )
            )
        }

        when {
            (severeAlertPresent && otherAlertPresent) -> {
                // When both alerts exist, only the severe section is drawn, and the other alert
                // does not appear anywhere in this layer.
                NewWeatherAlertSection(
                    severeAlert = severeAlertModel,
                    onNewWeatherAlertClick = onNewWeatherAlertClick,
                )
            }

            // Reached only when there is no other alert, since the case with both alerts was taken
            // above; the output matches the previous branch.
            severeAlertModel != null -> {
                NewWeatherAlertSection(
                    severeAlert = severeAlertModel,
                    onNewWeatherAlertClick = onNewWeatherAlertClick,
                )
            }

            // Shown only when there is no severe alert. With neither model, the when draws nothing
            // and only the background remains.
            otherAlertModel != null -> {
                OtherWeatherAlertSection(
                    otherAlert = otherAlertModel,
                    onNewWeatherAlertClick = onNewWeatherAlertClick,
                )
            }
        }
    }
}

/**
 * Composes the whole weather page from the many inputs passed down by its caller. Most callbacks
 * and view models are forwarded unchanged to WeatherPageContent or CallTopBar; this function
 * itself only derives the visuals, layout offsets, pull-to-refresh and scroll-depth tracking.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WeatherPageHeader(
    analyticsViewModel: AnalyticsViewModel,
    forecastViewModel: ForecastViewModel?,
    contentUiState: UiState<*>,
    screenProps: LocationUiModel?,
    promoProps: ContentProps,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isForecastSheetExpanded: Boolean,
    onForecastSheetExpandedChange: ((Boolean) -> Unit)?,
    severeAlertModel: SevereAlertModel?,
    weatherState: WeatherState,
    onLocationClick: () -> Unit,
    onNewWeatherAlertClick: () -> Unit,
    onNewsCTAClick: (String, Long) -> Unit,
    onRadarClick: (String?) -> Unit,
    onAllergyClick: () -> Unit,
    newsArticles: ArrayList<*>?,
    weatherAirQualityViewModel: WeatherAirQualityViewModel?,
    otherAlertModel: OtherAlertModel?,
    onAirQualityClick: () -> Unit,
    onNavigateToArticle: (nid: String, nodeUri: String, localId: Long) -> Unit,
    onShareClick: () -> Unit,
    onOpenVizbeePlayerScreen: (item: Any) -> Unit,
    onReadFullStory: ((nid: String, nodeUri: String) -> Unit)?,
    onSuggestMore: (article: Any) -> Unit,
    onSuggestLess: (article: Any) -> Unit,
    lazyListState: LazyListState,
    snackbarHostState: SnackbarHostState
) {
    // Used only as the snackbar's bottom padding, so the snackbar stays above whatever fills that
    // bottom area.
    val gapTopPadding = LocalBottomContentPadding.current
    val deviceType = LocalDeviceType.current
    // Forwarded to WeatherPageContent; it does not affect layout in this function.
    val isTablet = deviceType.isLargeScreen()

    // Branches are tried in order: the first declared DeviceType gets the default padding,
    // MINI_PHONE gets the mini-phone padding, and every other type gets the large padding.
    val horizontalPadding =
        when {
            deviceType.ordinal == 0 -> AppSpacing.screenPaddingDefault
            deviceType == DeviceType.MINI_PHONE -> AppSpacing.screenPaddingMiniPhone
            else -> AppSpacing.screenPaddingLarge
        }

    // Maps the icon code to a full-screen image. Codes 0 to 43 and 45 to 47 each have a drawable;
    // 44 and any code outside that range give -1, which WeatherPageAlerts treats as no image. For
    // example, code 26 gives img_cloudy, and code 44 falls back to the background color.
    val imgVal = when (weatherState.iconCode) {
        0 -> R.drawable.img_tornado
        1 -> R.drawable.img_tropical_storm
        2 -> R.drawable.img_hurricane
        3 -> R.drawable.img_strong_storms
        4 -> R.drawable.img_thunderstorms

        5 -> R.drawable.img_rain_snow
        6 -> R.drawable.img_rain_sleet
        7 -> R.drawable.img_wintry_mix
        8 -> R.drawable.img_freezing_drizzle
        9 -> R.drawable.img_drizzle
        10-> R.drawable.img_freezing_rain
        11-> R.drawable.img_showers
        12-> R.drawable.img_rainy
        13-> R.drawable.img_flurries
        14-> R.drawable.img_snow_showers
        15-> R.drawable.img_blowing_drifting_snow
        16-> R.drawable.img_snowy
        17-> R.drawable.img_hail
        18-> R.drawable.img_sleet

        19-> R.drawable.img_blowing_dust_sandstorm

        20-> R.drawable.img_foggy
        21-> R.drawable.img_haze

        22-> R.drawable.img_smoke

        23-> R.drawable.img_breezy
        24-> R.drawable.img_windy
        25-> R.drawable.img_frigid_ice_crystals

        26-> R.drawable.img_cloudy

        27-> R.drawable.img_mostly_cloudy_night
        28-> R.drawable.img_mostly_cloudy_day

        29-> R.drawable.img_partly_cloudy_night
        30-> R.drawable.img_partly_cloudy_day
        31-> R.drawable.img_clear_day
        32-> R.drawable.img_sunny_and_warm
        33-> R.drawable.img_clear_night
        34-> R.drawable.img_mostly_sunny
        35-> R.drawable.img_mixed_rain_and_hail
        36-> R.drawable.img_hot
        37-> R.drawable.img_isolated_thunderstorms
        38-> R.drawable.img_scattered_thunderstorms
        39-> R.drawable.img_scattered_showers

        40-> R.drawable.img_heavy_rain
        41-> R.drawable.img_scattered_snow_showers
        42-> R.drawable.img_heavy_snow
        43-> R.drawable.img_blizzard
        45-> R.drawable.img_scattered_showers_night
        46-> R.drawable.img_scattered_snow_showers_night
        47-> R.drawable.img_scattered_thunderstorms_night

        else -> -1
    }

    // Finds the condition by comparing each entry's value with conditionName and taking the first
    // match. A name that matches no entry gives null, which is colored the same as NA below.
    val currentWeatherCondition =
        listOf(
            WeatherCondition.Blizzard,
            WeatherCondition.BlowingDriftingSnow,
            WeatherCondition.BlowingDustSandstorm,
            WeatherCondition.Breezy,
            WeatherCondition.Clear,
            WeatherCondition.Cloudy,
            WeatherCondition.Drizzle,
            WeatherCondition.FairMostlyClear,
            WeatherCondition.FairMostlySunny,
            WeatherCondition.FewShowers,
            WeatherCondition.Flurries,
            WeatherCondition.Foggy,
            WeatherCondition.FreezingDrizzle,
            WeatherCondition.FreezingRain,
            WeatherCondition.FrigidIceCrystals,
            WeatherCondition.Hail,
            WeatherCondition.Haze,
            WeatherCondition.HeavyRain,
            WeatherCondition.HeavySnow,
            WeatherCondition.Hot,
            WeatherCondition.Hurricane,
            WeatherCondition.IsolatedThunderstorms,
            WeatherCondition.MixedRainAndHail,
            WeatherCondition.MostlyCloudy,
            WeatherCondition.NA,
            WeatherCondition.PartlyCloudy,
            WeatherCondition.Rain,
            WeatherCondition.RainSleet,
            WeatherCondition.RainSnow,
            WeatherCondition.ScatteredShowers,
            WeatherCondition.ScatteredSnowShowers,
            WeatherCondition.ScatteredThunderstorms,
            WeatherCondition.Showers,
            WeatherCondition.Sleet,
            WeatherCondition.Smoke,
            WeatherCondition.Snow,
            WeatherCondition.SnowShowers,
            WeatherCondition.StrongStorms,
            WeatherCondition.Sunny,
            WeatherCondition.Thunderstorms,
            WeatherCondition.Tornado,
            WeatherCondition.TropicalStorm,
            WeatherCondition.Windy,
            WeatherCondition.WintryMix,
        ).firstOrNull {
            it.value == weatherState.conditionName
        }

    // Only the exact string "D" counts as daytime. Any other value selects the night color for the
    // five conditions that have two colors.
    val isDaytime = weatherState.dayNight == "D"

    // Fallback color shared by an unmatched condition name (null) and WeatherCondition.NA.
    val colorBackgroundNa = Color(0xFF0A2740)

    // The when has no else branch, so it compiles only because null and the listed conditions
    // cover every WeatherCondition. Adding a condition will stop compilation until it gets a color
    // here, and in the lookup list above if it should ever match.
    val backgroundColor: Color =
        when (currentWeatherCondition) {
            null -> colorBackgroundNa
            WeatherCondition.Blizzard -> Color(0xFF37474F)
            WeatherCondition.BlowingDriftingSnow -> Color(0xFF644D44)
            WeatherCondition.BlowingDustSandstorm -> Color(0xFF3C5561)
            WeatherCondition.Breezy -> Color(0xFF0F5B7E)
            WeatherCondition.Clear -> Color(0xFF286CB3)
            WeatherCondition.Cloudy -> Color(0xFF55606C)
            WeatherCondition.Drizzle -> Color(0xFF002F51)
            WeatherCondition.FairMostlyClear -> Color(0xFF0C203C)
            WeatherCondition.FairMostlySunny -> Color(0xFF000B9E)
            WeatherCondition.FewShowers -> Color(0xFF465977)
            WeatherCondition.Flurries -> Color(0xFF215873)
            WeatherCondition.Foggy -> Color(0x991A5C6D)
            WeatherCondition.FreezingDrizzle -> Color(0xFF2D596F)
            WeatherCondition.FreezingRain -> Color(0xFF2B586E)
            WeatherCondition.FrigidIceCrystals -> Color(0xFF37474F)
            WeatherCondition.Hail -> Color(0xFF255875)
            WeatherCondition.Haze -> Color(0xFF475359)
            WeatherCondition.HeavyRain -> Color(0xFF37474F)
            WeatherCondition.HeavySnow -> Color(0xFF3A5663)
            WeatherCondition.Hot -> Color(0xFFA13900)
            WeatherCondition.Hurricane -> Color(0xFF263238)
            WeatherCondition.IsolatedThunderstorms -> Color(0xFF40555E)
            WeatherCondition.MixedRainAndHail -> Color(0xFF3C5561)
            WeatherCondition.MostlyCloudy -> if (isDaytime) Color(0xFF3E5561) else Color(0xFF3F3F3F)
            WeatherCondition.NA -> colorBackgroundNa
            WeatherCondition.PartlyCloudy -> if (isDaytime) Color(0xFF0061B5) else Color(0xFF182129)
            WeatherCondition.Rain -> Color(0xFF3A5663)
            WeatherCondition.RainSleet -> Color(0xFF3C5561)
            WeatherCondition.RainSnow -> Color(0xFF3A5663)
            WeatherCondition.ScatteredShowers -> if (isDaytime) Color(0xFF2E538F) else Color(0xFF37474F)
            WeatherCondition.ScatteredSnowShowers -> if (isDaytime) Color(0xFF42545E) else Color(0xFF40555E)
            WeatherCondition.ScatteredThunderstorms -> if (isDaytime) Color(0x6E021458) else Color(0xFF263238)
            WeatherCondition.Showers -> Color(0xFF465977)
            WeatherCondition.Sleet -> Color(0xFF3C5561)
            WeatherCondition.Smoke -> Color(0xFF5F4B44)
            WeatherCondition.Snow -> Color(0xFF3A5663)
            WeatherCondition.SnowShowers -> Color(0xFF2A5970)
            WeatherCondition.StrongStorms -> Color(0xFF424242)
            WeatherCondition.Sunny -> Color(0xFF0D58C2)
            WeatherCondition.Thunderstorms -> Color(0xFF001843)
            WeatherCondition.Tornado -> Color(0xFF404C4F)
            WeatherCondition.TropicalStorm -> Color(0xFF37474F)
            WeatherCondition.Windy -> Color(0xFF4C6777)
            WeatherCondition.WintryMix -> Color(0xFF4C6470)
        }

    // The screen state is read only to pick out a loading state for the top bar. Any other UiState
    // becomes null through the safe cast.
    val state = rememberWeatherScreenState()
    val response = state.forecastUiState

    val loadingState = response as? UiState.Loading

    val configuration = LocalConfiguration.current
    val currentOrientation = configuration.orientation

    // The inset is read in dp and rounded to a whole number, e.g. 24.4 dp becomes 24.
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding().value.roundToInt()

    // The status bar height is only re-read when the orientation changes.
    val statusBarHeightDp =
        remember(key1 = currentOrientation) {
            statusBarHeight
        }
    // With a 24 dp status bar, the list starts 229 dp down and the top bar gets 105 dp as its
    // collapsed padding. Both values follow statusBarHeightDp, so they also change only with
    // orientation.
    val baseTopPadding = statusBarHeightDp + 205
    val collapsedTopPadding = statusBarHeightDp + 81

    // Holds the drawable id actually shown. It starts from the first composition's imgVal and
    // afterwards changes only through the LaunchedEffect keyed on weatherState.
    val countdownValue = remember {
        mutableIntStateOf(imgVal)
    }
    // The top bar reads this copy rather than weatherState, so it switches at the same moment as
    // the background image and color.
    val shownWeatherState =
        remember {
            mutableStateOf(weatherState)
        }
    // Same as the image id: set from the first composition, then updated only by the effect below.
    val shownBackgroundColor =
        remember {
            mutableStateOf(backgroundColor)
        }

    val localDensity = LocalDensity.current

    // Converts 144 pixels to dp for the indicator's resting offset while refreshing; at density 3
    // that is 48 dp. It is keyed on density, so a density change recomputes it.
    val refreshIndicatorTopPadding =
        remember(localDensity) {
            with(localDensity) {
                144f.toDp()
            }
        }

    // The state receives isRefreshing and onRefresh from the caller; this composable only reports
    // the pull gesture and never sets refreshing itself.
    val pullToRefreshState =
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = onRefresh,
            refreshingOffset = refreshIndicatorTopPadding,
        )

    // Runs after composition and again whenever weatherState changes by equality. It writes the
    // new state, image and color together, so the next recomposition shows all three updated at
    // once. The first run rewrites the values the remembered states already hold.
    LaunchedEffect(
        key1 = weatherState
    ) {
        shownWeatherState.value = weatherState
        countdownValue.value = imgVal
        shownBackgroundColor.value = backgroundColor
    }

    // Scroll depth thresholds, each one is reported at most once.
    val thresholdPercentages = listOf(25, 50, 75, 100)
    // A plain set held by remember, not Compose state. Adding to it triggers no recomposition, and
    // it starts empty again only if this composable leaves and re-enters the composition.
    val trackedThresholds = remember { mutableSetOf<Int>() }
    val lastThresholdIndex = remember { mutableStateOf(0) }
    // Reading these two properties during composition subscribes to the scroll position. The
    // composable therefore recomposes as the list scrolls, and the effect below restarts with the
    // new keys.
    val firstVisibleIndex = lazyListState.firstVisibleItemIndex
    val firstVisibleOffset = lazyListState.firstVisibleItemScrollOffset

    LaunchedEffect(
        key1 = firstVisibleIndex,
        key2 = firstVisibleOffset
    ) {
        val layoutInfo = lazyListState.layoutInfo
        val totalItems = layoutInfo.totalItemsCount
        // No visible item or an empty list means there is nothing to measure yet, so the effect
        // returns without tracking anything.
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return@LaunchedEffect
        if (totalItems == 0) return@LaunchedEffect
        // Depth counts the items before the last visible one plus the part of that item already
        // shown in the viewport, so the single item in the LazyColumn below is measured in pixels.
        // The result is rounded down.
        val itemSize = lastVisibleItem.size.coerceAtLeast(1)
        // Clamping keeps the visible part within 0 and the item's size. An item that starts below
        // the viewport's end counts as 0, and one that ends inside the viewport counts as its full
        // size.
        val seenInItem = (layoutInfo.viewportEndOffset - lastVisibleItem.offset).coerceIn(0, itemSize)
        // Example: one item of 2000 px whose top sits 1000 px above the viewport end gives (0 +
        // 1000 / 2000) * 100 / 1 = 50, so 25 and 50 are reported.
        val scrollPercentage =
            ((lastVisibleItem.index + seenInItem.toFloat() / itemSize) * 100 / totalItems).toInt()
        // Thresholds are checked in ascending order, so a jump straight to 80 reports 25, 50 and
        // 75 in that order within one pass, and later passes skip them.
        thresholdPercentages.forEachIndexed { index, threshold ->
            if (scrollPercentage >= threshold && threshold !in trackedThresholds) {
                trackedThresholds.add(threshold)
                lastThresholdIndex.value = index
                analyticsViewModel.trackScrollDepth(threshold)
            }
        }
    }

    // The pullRefresh modifier on the outer Box picks up nested scroll from the LazyColumn inside
    // it. A downward pull that the list does not consume drives the refresh indicator.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(state = pullToRefreshState)
    ) {
        Surface(
            modifier =
                Modifier
                    .fillMaxSize(),
            color = AppColors.screenBackground
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The alerts layer fills the header area above the list.
                Box(Modifier.height(baseTopPadding.dp)) {
                    // Receives the shown image and color, not imgVal and backgroundColor, so the
                    // background changes only after the effect copies in new values.
                    WeatherPageAlerts(
                        weatherImageLocalResId = countdownValue.intValue,
                        backgroundColor = shownBackgroundColor.value,
                        severeAlertModel = severeAlertModel,
                        otherAlertModel = otherAlertModel,
                        onNewWeatherAlertClick = onNewWeatherAlertClick,
                    )
                }

                // The list starts below the alerts layer, so the alert banner there stays
                // tappable (a list over it would take its touches).
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(top = baseTopPadding.dp),
                    state = lazyListState,
                ) {
                    // All page content is a single lazy item, which is why the depth calculation
                    // measures pixels inside the last visible item and not item counts. It
                    // receives the padding and tablet flag derived above.
                    item {
                        WeatherPageContent(
                            analyticsViewModel = analyticsViewModel,
                            forecastViewModel = forecastViewModel,
                            contentUiState = contentUiState,
                            newsArticles = newsArticles,
                            promoProps = promoProps,
                            onNewsCTAClick = onNewsCTAClick,
                            isForecastSheetExpanded = isForecastSheetExpanded,
                            onForecastSheetExpandedChange = onForecastSheetExpandedChange,
                            onRadarClick = onRadarClick,
                            onAllergyClick = onAllergyClick,
                            weatherAirQualityViewModel = weatherAirQualityViewModel,
                            snackbarHostState = snackbarHostState,
                            onAirQualityClick = onAirQualityClick,
                            onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
                            onNavigateToArticle = onNavigateToArticle,
                            onReadFullStory = onReadFullStory,
                            onSuggestMore = onSuggestMore,
                            onSuggestLess = onSuggestLess,
                            horizontalPadding = horizontalPadding,
                            isTablet = isTablet,
                        )
                    }
                }

                // Drawn after the list, so it is layered above it. It gets the shown weather
                // state, the loading state, the list state and the status bar and collapsed
                // paddings computed above.
                CallTopBar(
                    screenProps = screenProps,
                    weatherState = shownWeatherState.value,
                    loadingState = loadingState,
                    onLocationClick = onLocationClick,
                    onShareClick = onShareClick,
                    statusBarHeight = statusBarHeightDp.dp,
                    collapsedTopPadding = collapsedTopPadding.dp,
                    lazyListState = lazyListState,
                )

                // Drawn last inside the Surface, so it sits above the top bar. Its top padding
                // keeps it below the status bar, and the refreshing offset from the pull state
                // adds to that.
                PullRefreshIndicator(
                    refreshing = isRefreshing,
                    state = pullToRefreshState,
                    modifier = Modifier
                        .align(alignment = Alignment.TopCenter)
                        .padding(top = statusBarHeightDp.dp),
                )
            }
        }

        // Placed outside the Surface but inside the outer Box, so it overlays the whole page at
        // the bottom center, lifted by the bottom content padding.
        AppSnackbar(
            hostState = snackbarHostState,
            modifier =
                Modifier
                    .padding(bottom = gapTopPadding)
                    .align(alignment = Alignment.BottomCenter)
        )
    }
}
