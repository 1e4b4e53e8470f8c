/*
 * Renders one tappable alert banner whose colours and arrow depend on the alert's severity. When
 * the shared weather screen state holds more than one alert, the banner's title and subtitle
 * switch to a count summary. The count is read from rememberWeatherScreenState and is taken only
 * when that state is Success. In every other state the count is null and the subtitle is blank.
 * Every tap on the banner goes to onNewWeatherAlertClick.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.dorrino.na.feature.weather.ui.screen.alert.state.OtherAlertModel
import com.wnep.localtv.R

@Composable
fun OtherWeatherAlertSection(
    otherAlert: OtherAlertModel,
    onNewWeatherAlertClick: () -> Unit,

    ) {
    // A severity of 3 selects the severe palette and drawable everywhere below; any other value
    // gets the regular alert styling.
    val type = otherAlert.severity
    // This is a var because the count check below may replace the model's title.
    var title = otherAlert.title
    val weatherAlertAddState =
        rememberWeatherScreenState()
    // Severe has no fallback but other falls back to 0, so a null data or severeAlerts list makes
    // the whole count null. For example, 2 severe plus 1 other gives 3, while a null severe list
    // gives null even if other alerts exist.
    val getNumberOfAlerts =
        when (val state = weatherAlertAddState.weatherAlertUiState) {
            is UiState.Success -> {
                val severe = state.data?.severeAlerts?.size
                val other = state.data?.otherAlerts?.size ?: 0

                severe?.plus(other)

            }

            else -> null
        }


    val alertString = stringResource(R.string.alerts_count)
    // A count of 3 yields "3 " followed by the alerts_count string. A count of 1 or 0 joins the
    // model's subtitle parts with a space, and a null count gives an empty string.
    val subTitle = if(getNumberOfAlerts != null){
        if(getNumberOfAlerts > 1) "$getNumberOfAlerts $alertString" else
        otherAlert.subtitleStart + " " +otherAlert.subtitleEnd
    } else {
        ""
    }
    // When the count exceeds 1, severity 3 switches the title to the severe-alerts string and any
    // other severity to the general one. Otherwise the model's own title is kept.
    if(getNumberOfAlerts != null){
        if (getNumberOfAlerts > 1 && type == 3) {
            title = stringResource(R.string.severe_weather_alerts)

        } else if (getNumberOfAlerts > 1) {
            title = stringResource(R.string.weather_alerts)

        }
    }

    // The background comes before the padding, so the colour fills the whole row. The content
    // padding and the extra bottom spacing stack inside it.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                if (type == 3) AppColors.severeAlert else AppColors.alertBackground,
                shape = RectangleShape
            )
            .padding(AppSpacing.contentPadding)
            .padding(
                bottom = AppSpacing.tightSpacing
            )
            .clickable(onClick = onNewWeatherAlertClick),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.iconTextSpacing),
        verticalAlignment = Alignment.CenterVertically

    ) {
        // A fixed-size circle centres the alert icon, and its tint repeats the severity choice.
        Box(
            Modifier.size(AppSpacing.iconContainerSize).background(
                AppColors.iconContainerBackground, CircleShape
            ), contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_alerts), stringResource(R.string.check_icon),
                modifier = Modifier.size(AppSpacing.iconSize),
                tint = if (type == 3) AppColors.severeAlert else AppColors.alertIconTint
            )
        }
        // The weight(1f) gives the text column all remaining width, which keeps the trailing arrow
        // at the row's end.
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.tightSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth(1f),
                style = AppTypography.alertTitle,
                color = if (type == 3) AppColors.severeTitleText else AppColors.alertTitleText,
                textAlign = TextAlign.Start,

                )
            Text(
                text = subTitle,

                color = if (type == 3) AppColors.severeSubtitleText else AppColors.alertSubtitleText,
                textAlign = TextAlign.Start,
                style = AppTypography.alertSubtitle,
            )
        }
        // The arrow has a null contentDescription, so accessibility services skip it.
        Icon(
            painter = painterResource(
                id = if (type == 3) R.drawable.ic_severe_next else R.drawable.ic_weather_next
            ),
            contentDescription = null,
            modifier = Modifier.size(AppSpacing.iconSize),

            tint = if (type == 3) AppColors.severeNextIconTint else AppColors.alertIconTint
        )

    }
}
