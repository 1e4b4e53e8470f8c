package com.dorrino.na.core.ui.components.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.common.util.constants.AspectRatio
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.ui.components.feed.modules.StoryTile

/**
 * A related story under an article card: image and headline. A tap reports the story (at row
 * position 0, as the card does not know its place) with the card's [label].
 */
@Composable
fun RelatedStoryCard(
    story: Content,
    label: String,
    onClick: (Content, Int, String) -> Unit,
    onShown: (Content) -> Unit,
    onShare: (Content, String) -> Unit,
) {
    LaunchedEffect(story.id) { onShown(story) }
    StoryTile(story, AspectRatio.RATIO_16_9, width = 160.dp, maxLines = 2) { onClick(story, 0, label) }
}
