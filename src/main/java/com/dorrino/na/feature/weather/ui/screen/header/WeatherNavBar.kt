package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.nav.navbar.LocationChip
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.wnep.localtv.R

// ── WeatherNavBar ─────────────────────────────────────────────────────────────

/**
 * Top bar of the weather screen holding a location chip.
 *
 * The chip label is "zip, region" when the label mode is ZipAsTitle, otherwise
 * "city, region"; blank parts are skipped, and the "my location" text is used
 * when nothing is left.
 */
@Composable
fun WeatherNavBar(model: LocationUiModel?, onLocationClick: () -> Unit) {
    val bgPaint = Modifier.background(color = Color.Transparent, shape = RectangleShape)
    
    var label = stringResource(R.string.my_location)
    val uLoc = model?.userLocationModel
    val loc = uLoc?.labelMode
    // The label mode is matched by its name text, so renaming that constant sends every location
    // to the city format. A null model or null labelMode also takes the city branch.
    if (loc?.name == "ZipAsTitle") {
        // Blank parts are dropped before joining, so zip "12345" with a blank region gives "12345"
        // rather than "12345, ".
        val parts = listOfNotNull(uLoc?.postalCode?.takeIf { it.isNotBlank() },
                                  uLoc?.administrativeArea?.takeIf { it.isNotBlank() })
        val c = parts.joinToString(", ")
        // The result is empty only when both parts were dropped, and then the "my location"
        // default stays.
        if (c.isNotEmpty()) label = c
    } else {
        val parts = listOfNotNull(uLoc?.city?.takeIf { it.isNotBlank() },
                                  uLoc?.administrativeArea?.takeIf { it.isNotBlank() })
        val c = parts.joinToString(", ")
        if (c.isNotEmpty()) label = c
    }

    Row(
        modifier              = bgPaint,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.CenterVertically
    ) {
        LocationChip(
            label = label,
            onClick = { onLocationClick() }
        )
    }
}
