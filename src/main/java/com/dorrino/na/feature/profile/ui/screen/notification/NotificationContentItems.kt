/*
 * Renders the notification preference rows: an optional weather-alert toggle and an optional topic
 * list, both driven by one set of selected topic ids. The set is copied into local Compose state
 * so a toggle shows at once, and each change is also reported to the caller through
 * setSelectedTopics as a single id plus its new on/off value rather than as the whole set.
 */
package com.dorrino.na.feature.profile.ui.screen.notification

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.custom.SubtitleToggle
import com.dorrino.na.core.designsystem.components.header.SectionHeader
import com.dorrino.na.core.designsystem.components.topics.ProfileInterestTopics
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

@Composable
fun NotificationContentItems(
    allInterestedTopics: List<InterestedTopicItem>,
    allSelectedTopicIds: Set<String>,
    setSelectedTopics: (String, Boolean) -> Unit,
    showWeatherAlerts: Boolean,
    showTopics: Boolean,
) {
    // remember is keyed on the incoming set, so the local copy is rebuilt whenever the caller
    // passes a set that is not equal to the last one; between such changes, toggles write the new
    // set here so the switches move without waiting for the caller.
    val selectedTopics = remember(allSelectedTopicIds) { mutableStateOf(allSelectedTopicIds) }
    val localSelectedTopics = selectedTopics.value
    if (showWeatherAlerts) {
        // The same "weather-alerts" id is used for this check, for the set arithmetic in the
        // toggle and for the setSelectedTopics call, so the topic list and this switch share one
        // set.
        val isWeatherEnabled = localSelectedTopics.contains("weather-alerts")

        SectionHeader(stringResource(R.string.main_alerts))
        SubtitleToggle(
            title = stringResource(R.string.weather_alerts),
            null,
            isEnabled = isWeatherEnabled,
            onCheckedChange = { enabled ->
                val newSet = if (enabled) localSelectedTopics + "weather-alerts" else localSelectedTopics - "weather-alerts"
                selectedTopics.value = newSet
                setSelectedTopics("weather-alerts", enabled)
            },
            true
        )
    }

    // The gap uses the same conditions as the two blocks around it, so it appears only when both
    // sections are drawn; with an empty topic list, neither the gap nor the topic header is shown.
    if (showWeatherAlerts && showTopics && allInterestedTopics.isNotEmpty()) {
        Spacer(modifier = Modifier.height(AppSpacing.L))
    }

    if (showTopics && allInterestedTopics.isNotEmpty()) {
        SectionHeader(stringResource(R.string.topic_notifications_header))

        ProfileInterestTopics(
            topics = allInterestedTopics,
            selectedIds = localSelectedTopics,
            onTopicToggle = { id, selected ->
                val newSet = if (selected) localSelectedTopics + id else localSelectedTopics - id
                selectedTopics.value = newSet
                setSelectedTopics(id, selected)
            }
        )
    }
}
