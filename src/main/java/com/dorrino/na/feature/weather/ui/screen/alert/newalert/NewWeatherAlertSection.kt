/*
 * Renders a tappable banner row that sums up weather alerts: a round badge with an alert icon, a
 * title and subtitle, and a trailing arrow. Colours and icons depend on whether the passed severe
 * alert's severity equals 3. The text combines that severe alert with the current alert lists read
 * from rememberWeatherScreenState, counting weather and metro alerts together. When that state
 * holds no usable weather alert list, the banner falls back to the severe alert's own title with
 * an empty subtitle.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.rememberWeatherScreenState
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.wnep.localtv.R

/**
 * The row's background comes before its paddings, so the colour fills the whole row. clickable
 * comes after both paddings, so only touches inside the padded content call
 * onNewWeatherAlertClick.
 */
@Composable
fun NewWeatherAlertSection(
    severeAlert: SevereAlertModel,
    onNewWeatherAlertClick: () -> Unit,
) {
    val title = severeAlert.title
    val severity = severeAlert.severity
    val state = rememberWeatherScreenState()
    // The as? cast yields null for any state that is not UiState.Success, so every count below is
    // then null too.
    val weatherAlert = (state.weatherAlertUiState as? UiState.Success<WeatherAlertUiModel>)?.data
    val weatherAlertCount = weatherAlert?.weatherAlerts?.size
    val metroAlertCount = weatherAlert?.metroAlerts?.size
    // Metro alerts only add to a known weather count. For example, 2 weather alerts and 3 metro
    // alerts give 5. A null weatherAlerts list gives null even when metro alerts exist, and a null
    // metro list counts as 0.
    val alertCount = weatherAlertCount?.let { it + (metroAlertCount ?: 0) }
    val alertTxt = stringResource(id = R.string.alerts_count)
    // With 5 alerts the subtitle reads "5 " followed by the alerts_count string. With 1 or 0
    // alerts it joins the severe alert's prefix and suffix with a space, and with a null count it
    // is empty.
    val alertCountText =
        when {
            alertCount == null -> ""
            alertCount > 1 -> "$alertCount $alertTxt"
            else -> "${severeAlert.subtitlePrefix} ${severeAlert.subtitleSuffix}"
        }
    // A plural title appears only above one alert, and the severe plural string only when severity
    // is 3. Counts of 0 or 1, and a null count, keep the severe alert's own title.
    val title1 =
        when {
            alertCount == null -> title
            alertCount > 1 && severity == 3 ->
                stringResource(
                    id = R.string.severe_weather_alerts,
                )
            alertCount > 1 ->
                stringResource(
                    id = R.string.weather_alerts,
                )
            else -> title
        }

    // region UI
    Row(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    color = if (severity == 3) AppColors.s else AppColors.x,
                    shape = RectangleShape,
                )
                .padding(all = AppSpacing.v)
                .padding(
                    bottom = AppSpacing.i,
                )
                    .clickable { onNewWeatherAlertClick() },
        horizontalArrangement = Arrangement.spacedBy(space = AppSpacing.r),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // RoundedCornerShape at 50 percent turns the fixed-size square badge into a circle with
        // the alert icon centred.
        Box(
            modifier =
                Modifier
                        .size(size = AppSpacing.V)
                        .background(
                            color = AppColors.h,
                            shape = RoundedCornerShape(percent = 50),
                        ),
            contentAlignment = Alignment.Center,
        ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_alerts),
                    contentDescription = stringResource(id = R.string.check_icon),
                modifier = Modifier.size(AppSpacing.F),
                tint = if (severity == 3) AppColors.s else AppColors.I,
            )
        }
            // weight(1f) gives the text column the width left over between the badge and the
            // trailing arrow.
            Column(
                modifier = Modifier.fillMaxSize().weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.i),
            ) {
                Text(
                    modifier = Modifier.fillMaxSize(),
                    color = if (severity == 3) AppColors.e else AppColors.b,
                    style = AppTypography.j,
                    textAlign = TextAlign.Start,
                    text = title1,
                )
                Text(
                    color = if (severity == 3) AppColors.f else AppColors.c,
                    style = AppTypography.p,
                    textAlign = TextAlign.Start,
                    text = alertCountText,
                )
            }
            // The arrow's drawable and tint both switch on severity 3, in step with the row
            // background and the badge icon tint.
            val icon =
                when (severity) {
                    3 -> painterResource(id = R.drawable.ic_severe_next)
                    else -> painterResource(id = R.drawable.ic_weather_next)
                }
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(AppSpacing.F),
            tint = if (severity == 3) AppColors.J else AppColors.I,
        )
    }
    // endregion UI
}
