/*
 * Builds one bookmarked story as a fixed-height card: a rounded surface holding a 16:9 thumbnail
 * on the left and the title above an author/date line on the right. Before layout it derives two
 * values from the Bookmark. One is the byline and date joined by a bullet; the other is a
 * thumbnail URL picked using the image's size list. Both feed straight into the composables below.
 * Only the outer row handles taps, so any touch on the card calls onClick.
 */
package com.dorrino.na.feature.profile.ui.screen.bookmark

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize

import coil.compose.AsyncImage

import com.dorrino.na.core.common.util.formatPublishedDate
import com.dorrino.na.core.designsystem.components.text.LabelNormal12Dark70
import com.dorrino.na.core.designsystem.components.text.TextNormal14
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.designsystem.util.resolveThumbnail
import com.wnep.localtv.R

/**
 * The shape rounds only the inner surface; the outer row stays rectangular, and its
 * storyCardBackground shows where the surface corners are cut away.
 */
@Composable
fun BookmarkStoryCard(
    item: Bookmark,
    onClick: () -> Unit,
    shape: RoundedCornerShape
) {
    // storyCardHeight sets the height of the whole card row, not only the image; the thumbnail box
    // gets its own width and height from thumbnailSize.
    val thumbnailHeight = AppSpacing.storyCardHeight
    val thumbnailWidth = AppSpacing.storyThumbnailWidth
    val thumbnailSize = DpSize(thumbnailWidth, AppSpacing.storyThumbnailHeight)

    // The byline is dropped when it is null or blank, so no empty author sits before the
    // separator.
    val author = item.fullAuthorByline
        ?.takeIf { it.isNotBlank() }

    // A missing date becomes an empty string before formatting, so formatPublishedDate always gets
    // a non-null receiver; its result may still be blank, which the filter below drops.
    val date = item.datePublished.orEmpty().formatPublishedDate()

    // Author and date, skipping whichever is missing
    val authorDate = listOfNotNull(
        author,
        date.takeIf { it.isNotBlank() }
    ).joinToString(" • ")

    val primaryImageUrl = item.primaryImageUrl
    val primaryImageSizes = item.primaryImageSizes
    // The URL and the sizes text must both be non-empty, otherwise AsyncImage gets a null model.
    // The regex keeps only "WxH" tokens in the order they appear, so a sizes string with no such
    // token still reaches resolveThumbnail as an empty list.
    val thumbnailUrl = if (!primaryImageUrl.isNullOrEmpty()
        && !primaryImageSizes.isNullOrEmpty()
    ) {
        // The sizes come as text ("640x360", ...): the smallest rendition serves the thumbnail.
        resolveThumbnail(0, Regex("\\d+x\\d+").findAll(primaryImageSizes).map { it.value }.toList(), primaryImageUrl)
    } else {
        null
    }

    // clickable comes last in the chain, so the tap target covers the full width and fixed height,
    // background included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(thumbnailHeight)
            .then(
                Modifier.background(
                    AppColors.storyCardBackground,
                    RectangleShape
                )
            ).clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the surface take all the width the row offers. clip comes before
        // background so the storyCardSurface colour is painted inside the rounded shape, and
        // padding comes after it so the inset stays inside the surface.
        Box(
            modifier = Modifier
                .weight(1f, true)
                .fillMaxHeight()
                .clip(shape)
                .then(
                    Modifier.background(
                        AppColors.storyCardSurface,
                        RectangleShape
                    )
                ).padding(horizontal = AppSpacing.cardContentPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // This padding adds to the surface's cardContentPadding, so the thumbnail and text sit
            // inset from the surface edges by the sum of the two.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppSpacing.sectionSpacing),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The box clips to compactSpacing corners and the image fills it with Crop, so an
                // image of another ratio is cut to fit instead of leaving gaps.
                Box(
                    modifier = Modifier
                        .size(thumbnailSize.width, thumbnailSize.height)
                        // 16:9 thumbnail
                        .aspectRatio(ratio = 1.7777777777777777f)
                        .clip(RoundedCornerShape(AppSpacing.compactSpacing)),
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncImage(
                        modifier = Modifier.matchParentSize(),
                        model = thumbnailUrl,
                        contentDescription = stringResource(R.string.bookmark_thumbnail),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(modifier = Modifier.width(AppSpacing.sectionSpacing))
                // weight(1f) gives the text column only the width left after the thumbnail and
                // spacer, so a long title is confined to that width instead of pushing the
                // thumbnail out.
                Column(
                    modifier = Modifier.weight(1f, true),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null title renders as empty text, which keeps the column's layout and
                    // spacing unchanged.
                    TextNormal14(text = item.title ?: "")
                    Spacer(modifier = Modifier.height(AppSpacing.compactSpacing))
                    LabelNormal12Dark70(authorDate)
                }
            }
        }
    }
}
