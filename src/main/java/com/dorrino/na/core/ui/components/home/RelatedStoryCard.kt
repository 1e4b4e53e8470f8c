package com.dorrino.na.core.ui.components.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.constants.AspectRatio
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.ui.components.feed.modules.cardImageUrl
import com.wnep.localtv.R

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
    Column(modifier = Modifier.width(160.dp).clickable { onClick(story, 0, label) }) {
        AsyncImage(
            model = story.cardImageUrl,
            contentDescription = story.title,
            modifier = Modifier.fillMaxWidth().aspectRatio(AspectRatio.RATIO_16_9.value).clip(RoundedCornerShape(AppSpacing.cornerRadius)),
            error = painterResource(R.drawable.thumbnail),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = story.title.orEmpty(),
            modifier = Modifier.padding(top = AppSpacing.small),
            style = AppTypography.bodyStyle,
            color = AppColors.textColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
