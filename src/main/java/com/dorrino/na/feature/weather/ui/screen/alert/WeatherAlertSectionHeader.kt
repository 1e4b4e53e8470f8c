/*
 * Draws the heading for one of two alert groups inside a lazy list item, and draws nothing when
 * that group has no alerts. The integer type picks the group, and the alert lists in the model
 * decide whether anything shows. Both headings use the same text style and trailing spacer.
 */
package com.dorrino.na.feature.weather.ui.screen.alert

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.SectionHeaderTextColor
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.wnep.localtv.R

@Composable
fun LazyItemScope.WeatherAlertSectionHeader(
    model: WeatherAlertUiModel,
    type: Int
) {
    // Only 0 selects the severe group; any other value, including negatives, falls to the
    // other-alerts branch.
    when (type) {
        0 -> {
            // Severe Alerts Section
            if (model.severeAlerts.isNotEmpty()) {

                Text(
                    text = stringResource(R.string.severe_weather_alerts_header),
                    style = TextStyle(
                        color = SectionHeaderTextColor,
                        fontSize = AppFontSize.sectionHeader,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFamily
                    )
                )
                // The trailing spacer is emitted only with the header, so an empty group leaves no
                // gap behind.
                Spacer(Modifier.height(AppSpacing.contentPadding))
            }
        }

        else -> {
            // Other Alerts Section
            if (model.otherAlerts.isNotEmpty()) {
                // The other-alerts heading adds leading space that the severe heading lacks, so it
                // stands apart from whatever list content comes before it.
                Spacer(Modifier.height(AppSpacing.iconSize))
                Text(
                    text = stringResource(R.string.other_alerts_title),
                    style = TextStyle(
                        color = SectionHeaderTextColor,
                        fontSize = AppFontSize.sectionHeader,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFamily
                    )
                )
                Spacer(Modifier.height(AppSpacing.contentPadding))
            }
        }
    }
}
