/*
 * Shows a modal bottom sheet of five toggle rows for the radar screen. The clouds row reads and
 * writes a setting held on InteractiveRadarViewModel's companion object, and it records an
 * analytics interaction on every change. The other four rows write straight into the MutableState
 * values the caller passes in. Dismissing the sheet only calls onDismiss.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.viewOptions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.components.topics.ToggleRow
import com.dorrino.na.core.domain.util.ElementId
import com.dorrino.na.core.domain.util.InteractionAction
import com.dorrino.na.core.domain.util.actionProperty
import com.dorrino.na.core.domain.util.elementProperty
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.radar.InteractiveRadarViewModel
import com.wnep.localtv.R

/** The radar's view options: the clouds overlay, and what the radar screen shows over the map. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RadarViewOptionsSheet(
    vm: InteractiveRadarViewModel,
    analyticsVm: AnalyticsViewModel,
    timelineVisible: MutableState<Boolean>,
    zoomVisible: MutableState<Boolean>,
    pointPairState: MutableState<Boolean>,
    secondaryPairState: MutableState<Boolean>,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            ToggleRow(stringResource(R.string.radar_clouds), InteractiveRadarViewModel.cloudsEnabled.value, { enabled ->
                InteractiveRadarViewModel.cloudsEnabled.value = enabled
                // The two value strings are the new setting and then its negation, so switching
                // clouds on sends "true" and then "false".
                analyticsVm.trackInteraction(elementProperty(ElementId.CLOUDS), actionProperty(InteractionAction.UPDATE_CLOUD_OVERLAY), enabled.toString(), (!enabled).toString())
            })
            // These rows keep no copy of their own, so reopening the sheet always shows the
            // caller's current values.
            ToggleRow(stringResource(R.string.radar_alerts), pointPairState.value, { pointPairState.value = it })
            ToggleRow(stringResource(R.string.radar_forecast), secondaryPairState.value, { secondaryPairState.value = it })
            ToggleRow(stringResource(R.string.radar_timeline), timelineVisible.value, { timelineVisible.value = it })
            ToggleRow(stringResource(R.string.radar_my_location), zoomVisible.value, { zoomVisible.value = it })
        }
    }
}
