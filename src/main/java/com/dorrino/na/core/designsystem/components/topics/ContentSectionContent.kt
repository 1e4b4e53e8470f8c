package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.wnep.localtv.R

@Composable
fun ColumnScope.ContentSectionContent(
    showPermissionCta: Boolean,
    onRequestPermission: () -> Unit,
    toggleChecked: Boolean,
    onToggleEnabled: (Boolean) -> Unit,
    onToggle: (Boolean) -> Unit,
) {
    if (showPermissionCta) {
        WeatherAlertsCTA(
            onRequestPermission = onRequestPermission,
        )
    } else {
        // Reported once each time the toggle becomes checked, not on every recomposition. It never
        // fires while the CTA shows.
        LaunchedEffect(toggleChecked) {
            if (toggleChecked) onToggleEnabled(true)
        }

        ToggleRow(
            title = stringResource(R.string.weather_alerts),
            checked = toggleChecked,
            onToggle = onToggle,
        )
    }
}
