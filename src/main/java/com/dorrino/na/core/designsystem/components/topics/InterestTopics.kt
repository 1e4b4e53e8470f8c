/*
 * Draws domain topics as ToggleRows, each checked when its id is in selectedIds, and can hide all
 * but a first slice. The only state it keeps is the expanded flag. The caller owns the selection
 * and must update selectedIds from onToggle for a switch to move.
 */
package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.components.custom.AppSectionDivider
import com.dorrino.na.core.domain.entity.topics.Topic
import com.wnep.localtv.R

/**
 * Topics as toggle rows: the first [showMore] at once, the rest behind a "Show more" button (which
 * then reads "Show less"). Toggling reports the topic and its new state.
 */
@Composable
fun InterestTopics(
    topics: List<Topic>,
    selectedIds: Set<String>,
    onToggle: (Topic, Boolean) -> Unit,
    showMore: Int = topics.size,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the expanded choice through recomposition and configuration changes
    // such as rotation.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // With ten topics and showMore 3, three rows show until expanded, then all ten. A negative
    // showMore makes take throw.
    val shown = if (expanded) topics else topics.take(showMore)
    Column(modifier = modifier) {
        shown.forEachIndexed { index, topic ->
            ToggleRow(title = topic.title, checked = topic.id in selectedIds, onToggle = { onToggle(topic, it) })
            // Dividers go only between the shown rows, so three rows get two.
            if (index < shown.lastIndex) AppSectionDivider()
        }
        // With the default showMore, which equals the list size, this is false and no button is
        // drawn.
        if (topics.size > showMore) {
            TertiaryTextButton(
                text = stringResource(if (expanded) R.string.show_less else R.string.show_more),
                onClick = { expanded = !expanded },
            )
        }
    }
}
