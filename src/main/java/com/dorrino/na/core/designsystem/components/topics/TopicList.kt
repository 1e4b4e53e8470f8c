/*
 * Shows topics in a lazily composed scrolling column of ToggleRows. Each row is keyed by topic id,
 * and scroll position lives in a LazyListState that the caller may supply and keep.
 */
package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.custom.AppSectionDivider
import com.dorrino.na.core.domain.entity.topics.Topic

/** A scrolling list of topics, each a toggle row; toggling reports the topic id and its new state. */
@Composable
fun TopicList(
    modifier: Modifier = Modifier,
    topics: List<Topic>,
    selectedTopicIds: Set<String>,
    onTopicSelected: (String, Boolean) -> Unit,
    state: LazyListState = rememberLazyListState(),
) {
    // Passing state in lets a screen keep or drive the scroll position; the default remembers a
    // new one here.
    LazyColumn(modifier = modifier, state = state) {
        // Keys must be unique, because LazyColumn throws on a repeated key. They also let a row
        // keep its place when the list reorders.
        itemsIndexed(topics, key = { _, topic -> topic.id }) { index, topic ->
            ToggleRow(title = topic.title, checked = topic.id in selectedTopicIds, onToggle = { onTopicSelected(topic.id, it) })
            // Checking against the full list's lastIndex leaves the final item without a divider.
            if (index < topics.lastIndex) AppSectionDivider()
        }
    }
}
