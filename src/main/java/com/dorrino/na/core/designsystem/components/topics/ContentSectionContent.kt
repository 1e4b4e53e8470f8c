package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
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
        // This runs in composition, so onToggleEnabled(true) fires on every recomposition while
        // checked, and the callback must tolerate repeats. It never fires while the CTA shows.
        if (toggleChecked) {
            onToggleEnabled(true)
        }

        ToggleRow(
            label = stringResource(R.string.weather_alerts),
            checked = toggleChecked,
            onCheckedChange = onToggle,
        )
    }
}
