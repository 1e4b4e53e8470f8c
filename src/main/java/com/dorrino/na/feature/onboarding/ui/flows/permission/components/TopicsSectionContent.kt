/*
 * Draws one group of topics for the permission step: kind 0 gives a section heading over
 * InterestTopics, and any other kind gives one ToggleRow per topic with dividers between them. All
 * values are read-only constructor fields, so Content only renders and passes each toggle back
 * through onToggle with the topic and its new checked value.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.custom.AppSectionDivider
import com.dorrino.na.core.designsystem.components.header.SectionHeader
import com.dorrino.na.core.designsystem.components.topics.InterestTopics
import com.dorrino.na.core.designsystem.components.topics.ToggleRow
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.topics.Topic
import com.wnep.localtv.R

// Topic list content: the heading with interest topics, or a toggle row per topic
class TopicsSectionContent(
    private val kind: Int, // 0 = Primary, otherwise Secondary
    private val topics: List<Topic>,
    private val selectedIds: Set<String>,
    private val onToggle: (Topic, Boolean) -> Unit
) {

    @Composable
    fun Content() {
        // Only 0 selects the primary layout; 1, -1 or any other value falls to the toggle rows.
        when (kind) {
            0 -> {
                // Composable: Primary Topics
                SectionHeader(stringResource(R.string.topics_heading))
                // The heading and the chips share the same topics, selection and callback;
                // showMore is passed as 3 unchanged.
                InterestTopics(
                    topics = topics,
                    selectedIds = selectedIds,
                    onToggle = onToggle,
                    showMore = 3
                )
            }
            else -> {
                // Composable: Secondary Topics
                topics.forEachIndexed { index, topic ->
                    ToggleRow(
                        title = topic.title,
                        checked = topic.id in selectedIds,
                        onToggle = { onToggle(topic, it) }
                    )
                    // Divider between rows, none after the last one
                    if (topics.isNotEmpty() && index < topics.lastIndex) {
                        // With three topics, rows 0 and 1 are each followed by spacer, divider,
                        // spacer, and row 2 gets none; an empty list draws nothing at all.
                        Spacer(Modifier.height(AppSpacing.dividerSpacing))
                        AppSectionDivider()
                        Spacer(Modifier.height(AppSpacing.dividerSpacing))
                    }
                }
            }
        }
    }
}
