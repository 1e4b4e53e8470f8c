/*
 * Shows the weather-alerts title with a note that location permission is off, next to a text
 * button that calls onRequestPermission. ContentSectionContent shows it in place of the toggle row
 * while showPermissionCta is true. It holds no state, so only the caller's flag hides it again.
 */
package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.components.text.SupportingLabel
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun WeatherAlertsCTA(
    onRequestPermission: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                ),
    ) {
        // weight(1f) makes the Row measure the button first and give this column only the width
        // that is left. Long text then wraps instead of pushing the button out of view.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = stringResource(R.string.weather_alerts),
                style = AppTypography.label,
            )

            // A fixed 4dp gap between the title and the supporting line.
            Spacer(modifier = Modifier.height(4.dp))

            SupportingLabel(text = stringResource(R.string.sys_permission_location_disabled))
        }

        // Zero content padding removes the button's default padding around its label. With the
        // row's Alignment.Top, the button lines up with the top of the title.
        TextButton(
            onClick = onRequestPermission,
            contentPadding = PaddingValues(0.dp),
        ) {
            Text(text = stringResource(R.string.sys_permission_enable_location))
        }
    }
}
