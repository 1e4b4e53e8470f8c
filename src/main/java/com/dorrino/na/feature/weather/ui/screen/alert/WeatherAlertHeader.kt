/*
 * Lays out the top of the weather alerts screen in one left-aligned column: a bold title from
 * string resources, a body line and a location chip. The location label and the click handler pass
 * straight through to the chip, so the caller owns the current location and decides what a tap
 * does.
 */
package com.dorrino.na.feature.weather.ui.screen.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dorrino.na.core.designsystem.components.nav.navbar.LocationChip
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.alertHeaderTextColor
import com.wnep.localtv.R

@Composable
fun WeatherAlertHeader(
    currentLocation: String,
    onLocationClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.contentSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Line height equals the font size, so if the title wraps, its lines are set with no extra
        // leading.
        Text(
            text = stringResource(R.string.weather_alerts),
            style = TextStyle(
                color = alertHeaderTextColor, // Text color
                fontSize = AppFontSize.alertHeaderFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = interFamily,
                lineHeight = AppFontSize.alertHeaderFontSize
            )
        )
        Spacer(modifier = Modifier.height(AppSpacing.headerTitleSpacing))

        Text(
            text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Pellentesque venenatis arcu quis faucibus ultrices.",
            color = alertHeaderTextColor,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(AppSpacing.contentSpacing))

        // Tapping the chip only invokes onLocationClick; this header keeps no state of its own.
        LocationChip(label = currentLocation, onClick = onLocationClick)
    }
}
