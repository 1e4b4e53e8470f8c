/*
 * Builds the topic preferences screen by dropping the weather-alerts topic and splitting the rest
 * into the first three and the remainder. Both groups, the selection, the callbacks and a derived
 * hasActiveChoice flag go to TopicsColumnContent under a title header.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.components.layout.ContentPaddedColumn
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import com.wnep.localtv.R

@Composable
fun PreferencesContent(
    state: PermissionUiState,
        notificationGranted: Boolean,
    selectedTopicIds: Set<String>,
    onToggleTopic: (Topic, Boolean) -> Unit,
    onToggleShowMore: () -> Unit,
    spacing: Dp = AppSpacing.contentSpacing,
        onUpdate: (Set<String>) -> Unit
) {
    // Exclude weather alerts from topics
    val topicAbleTopics = state.availableTopics.filter { it.id != "weather-alerts" }

    // With five available topics of which one is weather-alerts, four remain: three go to
    // primaryTopics and one to secondaryTopics; with three or fewer, secondaryTopics is empty.
    val primaryTopics = topicAbleTopics.take(3)
    val secondaryTopics = topicAbleTopics.drop(3)

    // True when notifications are granted or a topic other than weather alerts is selected
    val hasActiveChoice = notificationGranted || selectedTopicIds.any { it != "weather-alerts" }

    Column(modifier = Modifier.fillMaxSize()) {
        TitleHeader(stringResource(R.string.notifications_heading))

        ContentPaddedColumn {
            // Arguments are positional, so their order must follow TopicsColumnContent's
            // parameters; hasActiveChoice is false with notifications off and only weather-alerts
            // selected, and turns true once any other id is selected.
            TopicsColumnContent(
                spacing,
                state,
                primaryTopics,
                secondaryTopics,
                selectedTopicIds,
                onToggleShowMore,
                onUpdate,
                onToggleTopic,
                hasActiveChoice
            )
        }
    }
}
