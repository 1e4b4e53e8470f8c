/*
 * Lists profile notification topics as ToggleRows separated by dividers, and reports only the
 * topic id upward. It keeps no state, so a switch moves only when the caller changes selectedIds.
 */
package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.custom.AppSectionDivider
import com.dorrino.na.feature.profile.ui.screen.notification.InterestedTopicItem

/** Notification topics as toggle rows; toggling reports the topic id and its new state. */
@Composable
fun ProfileInterestTopics(
    topics: List<InterestedTopicItem>,
    selectedIds: Set<String>,
    onTopicToggle: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // Every topic is drawn at once, with no show-more cut-off.
        topics.forEachIndexed { index, topic ->
            ToggleRow(title = topic.title, checked = topic.id in selectedIds, onToggle = { onTopicToggle(topic.id, it) })
            // Comparing with lastIndex leaves no divider after the last row.
            if (index < topics.lastIndex) AppSectionDivider()
        }
    }
}
