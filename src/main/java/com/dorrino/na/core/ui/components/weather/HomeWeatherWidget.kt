/*
 * Composes the home screen weather section: a promo banner driven by the content state, then a
 * forecast overview driven by the forecast state. Each section shows a skeleton while its UiState
 * is Loading, renders nothing on Error, and shows real content on Success. Banner text, content
 * and forecast flows are collected as Compose state, so this function recomposes when any of them
 * emits. The remembered selected time and location holders are passed both to the launched effect
 * and to the promo click action, which share them.
 */
package com.dorrino.na.core.ui.components.weather

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.modules.weather.ForecastOverviewModule
import com.dorrino.na.core.designsystem.components.modules.weather.ForecastPromoBanner
import com.dorrino.na.core.designsystem.components.modules.weather.ForecastPromoBannerLargeVariant
import com.dorrino.na.core.designsystem.components.modules.weather.WeatherSkeletonPlaceholder
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.core.ui.viewmodel.forecast.state.getForecastOverviewState
import com.dorrino.na.core.ui.viewmodel.forecast.state.getSimulatedTime
import com.dorrino.na.core.ui.viewmodel.promobanner.PromoBannerViewModel
import com.dorrino.na.core.ui.viewmodel.vizbee.VizbeeCustomPlayerCardViewModel
import com.wnep.localtv.R

/**
 * The view models default to Hilt-provided instances, so callers only pass them to override.
 * shouldShowLargePromoBanner selects the banner composable, the banner padding rules, the divider
 * and the forecast heading width.
 */
@Composable
fun HomeWeatherWidget(
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    forecastViewModel: ForecastViewModel = hiltViewModel(),
    contentViewModel: ContentViewModel = hiltViewModel(),
    bannerViewModel: PromoBannerViewModel = hiltViewModel(),
    currentState: String?,
    checkedLocations: List<String>,
    onCTAClick: (String, String) -> Unit,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    shouldShowLargePromoBanner: Boolean,
    horizontalPadding: Dp
) {
    // LaunchDarkly boolean flag selecting the promo banner variant
    val rememberLDManager = rememberLDManager()
    // Only read in the large-banner branch, where true picks ForecastPromoBanner and false picks
    // ForecastPromoBannerLargeVariant.
    val isForecastCtaModuleEnabled =
        rememberLDManager.getBoolean("engagement-home-forecast-cta-module-boolean-enable", true)

    val forecastBannerCopyMessage by bannerViewModel.bannerText.collectAsState()
    val contentState by contentViewModel.uiState.collectAsState()
    val forecastState by forecastViewModel.uiState.collectAsState()
    // The safe cast yields null for Loading or Error, so the launched effect below receives null
    // until content reaches Success.
    val contentUiModel = (contentState as? UiState.Success<ContentUiModel>)?.data
    val context = LocalContext.current

    // VizbeeCustomPlayerCardViewModel for Vizbee integration
    val vizbeeCustomPlayerCardViewModel: VizbeeCustomPlayerCardViewModel = hiltViewModel()

    // State for simulated time and selected location
    val selectedTime = remember { mutableStateOf(getSimulatedTime(null)) }
    // Starts as null and survives recomposition through remember. It is not a key of onTitleClick,
    // because the click action receives the MutableState holders themselves and can read their
    // current values without being rebuilt.
    val selectedLocation = remember { mutableStateOf<Location?>(null) }

    // Click interaction for title
    val onTitleClick =
        remember(
            currentState,
            analyticsViewModel,
            vizbeeCustomPlayerCardViewModel,
            context,
            onOpenVizbeePlayerScreen,
            onCTAClick
        ) {
            // Rebuilt only when one of the remember keys above changes. The time and location
            // holders are passed as stable objects rather than as keys.
            HomeWeatherPromoClickAction(
                analyticsViewModel,
                vizbeeCustomPlayerCardViewModel,
                onCTAClick,
                selectedTime,
                selectedLocation,
                currentState,
                context,
                onOpenVizbeePlayerScreen
            )
        }

    // Keyed on contentUiModel, so the effect restarts and cancels its previous run whenever the
    // model changes, including when it drops to null on Loading or Error.
    LaunchedEffect(contentUiModel) {
        HomeWeatherWidgetEffect(contentUiModel, selectedTime, selectedLocation)
    }

    Column {
        // Shared by the loading skeleton and the compact banner, so the placeholder takes the same
        // padding and promoBannerHeight as the banner it stands in for.
        val promoBannerModifier =
            Modifier
                .padding(start = AppSpacing.xLarge, end = AppSpacing.xLarge, bottom = AppSpacing.xLarge)
                .fillMaxWidth()
                .height(AppSpacing.promoBannerHeight)

        // Weather Promo Banner, rendered at the top of the weather section
        when (val state = contentState) {
            is UiState.Error -> { }
            UiState.Loading -> {
                WeatherSkeletonPlaceholder(promoBannerModifier)
            }
            is UiState.Success -> {
                // In the large layout the banner's horizontal padding is the caller's
                // horizontalPadding with a 16dp floor. For example, 8dp becomes 16dp and 24dp
                // stays 24dp.
                if (shouldShowLargePromoBanner) {
                    if (isForecastCtaModuleEnabled) {
                        // The date shown comes from ForecastViewModel.formatCurrentTime, not from
                        // the banner view model. The banner copy is passed as the variant.
                        ForecastPromoBanner(
                            date = ForecastViewModel.formatCurrentTime(forecastViewModel),
                            modifier = Modifier.padding(horizontal = horizontalPadding.coerceAtLeast(16.dp)),
                            variant = forecastBannerCopyMessage,
                            onClick = onTitleClick,
                        )
                    } else {
                        ForecastPromoBannerLargeVariant(
                            promoTitle = forecastBannerCopyMessage,
                            modifier =
                            Modifier
                                .padding(
                                    start = horizontalPadding.coerceAtLeast(16.dp),
                                    end = horizontalPadding.coerceAtLeast(16.dp),
                                    bottom = AppSpacing.xLarge
                                )
                                .fillMaxWidth()
                                .height(AppSpacing.promoBannerHeight),
                            onTitleClick = onTitleClick,
                        )
                    }
                    // The divider is inset by horizontalPadding plus AppSpacing.xLarge with no
                    // 16dp floor. With 0dp padding, the inset is xLarge alone.
                    HorizontalDivider(
                        modifier =
                        Modifier.padding(
                            horizontal = horizontalPadding + AppSpacing.xLarge,
                            vertical = AppSpacing.xLarge
                        )
                    )
                } else {
                    // The compact layout ignores horizontalPadding and uses the fixed xLarge side
                    // padding from promoBannerModifier.
                    ForecastPromoBannerLargeVariant(
                        promoTitle = forecastBannerCopyMessage,
                        modifier = promoBannerModifier,
                        onTitleClick = onTitleClick,
                    )
                }
            }
        }

        // Forecast Overview Module, displayed below the promo banner
        when (val state = forecastState) {
            is UiState.Error -> { }
            // The forecast skeleton uses forecastSkeletonHeight rather than the banner height,
            // because it stands in for the overview module.
            UiState.Loading -> {
                WeatherSkeletonPlaceholder(
                    Modifier
                        .padding(horizontal = AppSpacing.xLarge)
                        .fillMaxWidth()
                        .height(AppSpacing.forecastSkeletonHeight)
                )
            }
            is UiState.Success -> {
                // Derived from the view model on every recomposition of this branch, not from the
                // Success payload. The same object goes to the module and to the analytics call,
                // so the tracked state matches what is displayed.
                val forecastOverviewState = getForecastOverviewState(forecastViewModel)
                val forecastTodayOverviewModuleModifier =
                    if (shouldShowLargePromoBanner) {
                        // In the large layout the heading is limited to forecastTitleWidth and
                        // centred by the column's horizontal alignment. In the compact layout it
                        // fills the width, and TextAlign.Start keeps it at the left.
                        Modifier.width(AppSpacing.forecastTitleWidth)
                    } else {
                        Modifier.fillMaxWidth()
                    }

                // spacedBy puts xLarge between the heading and the module only, not around them.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.xLarge),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.todays_forecast),
                        modifier = forecastTodayOverviewModuleModifier.padding(horizontal = AppSpacing.xLarge),
                        textAlign = TextAlign.Start,
                        style = AppTypography.levelTwoHeadline.copy(color = AppColors.textPrimary),
                    )

                    // Hour and day taps hand selection to the view model. A title tap only records
                    // an analytics event with the overview state and checkedLocations, and
                    // triggers no navigation here.
                    ForecastOverviewModule(
                        state = forecastOverviewState,
                        onHourClick = { forecastViewModel.selectHour(it) },
                        onDayClick = { forecastViewModel.selectDay(it) },
                        onTitleClick = {
                            analyticsViewModel.trackForecastOverviewClick(forecastOverviewState, checkedLocations)
                        },
                        shouldShowLargeWidget = shouldShowLargePromoBanner,
                        horizontalPadding = horizontalPadding,
                    )
                }
            }
        }
    }
}
