/*
 * Draws the home header's weather and live entries in one row. The weather part follows the
 * forecast view model's UI state: a clickable icon plus temperature on success, a skeleton
 * placeholder while loading, and the temperature text alone on error. Two remote feature flags are
 * combined, and the clickable live entry with the station image, label and indicator dot is drawn
 * only when they are not both on. Clicks are forwarded to the caller's callbacks; the live
 * callback receives the parent back stack entry and two zeros.
 */
package com.dorrino.na.feature.home.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherIconsUtils
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppShapes
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.launchdarkly.rememberFeatureFlag
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.wnep.localtv.R

@Composable
fun HomeHeaderWeatherIcon(
    stationIcon: Painter,
    model : ForecastViewModel = hiltViewModel(),
    onLiveClick: (NavBackStackEntry, Int, Int) -> Unit,
    parentEntry: NavBackStackEntry,
    onWeatherClick: () -> Unit
) {
    // Reading the collected state's value here makes this composable recompose whenever the
    // forecast view model publishes a new UI state.
    val state = model.uiState.collectAsState().value

    val data = (state as? UiState.Success)?.data
    // Only the first icon code is shown; a missing forecast, empty list or non-success state gives
    // -1, which is still passed on to the icon lookup.
    val conditionCode = data?.forecast?.iconCodes?.firstOrNull() ?: -1
    // For example, a first temperature of 72 shows "72°", while no data shows "--°".
    val tempText = data?.forecast?.temperatures?.firstOrNull()?.toString() ?: "--"

    val iconRes = WeatherIconsUtils.weatherIconRes(conditionCode, false)

    //Header icons
    val enableNavDiscoveryFlag = rememberFeatureFlag("engagement-homeFeed-NavDiscovery-boolean-show", false).value
    val enableNavDiscoveryTopNavFlag = rememberFeatureFlag("scout-android-topnav-boolean-enable", false).value
    // Both flags must be on for this to be true, and both default to false, so with no flag values
    // the live entry is shown.
    val enableWeatherAndLiveIcon = enableNavDiscoveryFlag && enableNavDiscoveryTopNavFlag

    Row(verticalAlignment = Alignment.CenterVertically) {
        // data is read only from a success state, so the error branch always shows "--°".
        when (state) {
            is UiState.Success -> {
                // ✅ Clickable wrapper around Icon + Temperature
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .clickable { onWeatherClick() }
                ) {
                    // The content description is a formatted string resource that receives the
                    // condition code, including -1 when no code is available.
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = stringResource(
                            R.string.weather_icon_code_cd,
                            conditionCode
                        ),
                        modifier = Modifier.size(AppSpacing.weatherIconSize),
                        tint = AppColors.weatherIconTint
                    )

                    Spacer(Modifier.width(AppSpacing.headerItemSpacing))

                    Text(
                        text = "${tempText}°",
                        style = AppTypography.headerLabel,
                        color = AppColors.headerText
                    )
                }
            }

            is UiState.Loading -> {
                // The skeleton takes the place of the icon and temperature while the forecast is
                // loading, so the row keeps a placeholder in that slot.
                AnimatedSkeletonBox(
                    modifier = Modifier.height(AppSpacing.skeletonHeight).width(AppSpacing.skeletonWidth),
                    shape = AppShapes.Small,
                )
            }

            is UiState.Error -> {
                // Unlike the success branch, this text has no click handler, so the weather
                // callback cannot be triggered in the error state.
                Text(
                    text = "${tempText}°",
                    style = AppTypography.headerLabel,
                    color = AppColors.headerText
                )
            }
        }

        // The group spacer sits inside this check, so when the live entry is hidden no trailing
        // gap is left after the weather part.
        if (!enableWeatherAndLiveIcon) {
            Spacer(Modifier.width(AppSpacing.headerGroupSpacing))
            // ✅ Clickable wrapper for Live icon + text
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable { onLiveClick(parentEntry,0,0) }) {
                // The box is clipped to a circle, so the station image, cropped to fill the same
                // size, appears round even though the white background uses a rectangle shape.
                Box(
                    modifier = Modifier
                        .size(AppSpacing.stationIconSize)
                        .clip(CircleShape)
                        .background(color = Color.White, shape = RectangleShape),
                    contentAlignment = Alignment.Center

                ) {
                    Image(
                        painter = stationIcon,
                        contentDescription = "Station icon image",
                        modifier = Modifier.size(AppSpacing.stationIconSize),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(Modifier.width(AppSpacing.headerItemSpacing))
                Text("Live", style = AppTypography.headerLabel, color = AppColors.headerText)

                // The solid dot that follows the label is drawn with the live indicator color and
                // a circle shape.
                Spacer(Modifier.width(AppSpacing.headerItemSpacing))

                // Live Indicator

                Box(
                    modifier = Modifier
                        .size(AppSpacing.liveIndicatorSize)
                        .background(
                            color = AppColors.liveIndicator,
                            shape = CircleShape
                        )
                )
            }
        }
    }
}
