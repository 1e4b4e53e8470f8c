/*
 * Draws a horizontal row of carousel cards under an optional title, and sizes every card from one
 * aspect ratio parsed from the module's "w:h" string. Each card is turned into a minimal Content
 * for the play and navigate callbacks. The card event is reported before either of those callbacks
 * runs.
 */
package com.dorrino.na.core.ui.components.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.constants.ContentListLayoutType
import com.dorrino.na.core.common.util.constants.ContentType
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Content

/**
 * A titled row of cards. A tap on a video card plays it, on any other opens it; each tap is
 * reported to onCardEvent with its position.
 */
@Composable
fun DorrinoCarousel(
    layoutType: ContentListLayoutType,
    aspectRatioStr: String?,
    moduleTitle: String,
    cards: List<CarouselCardModel>,
    moduleName: String,
    onNavigateToArticle: (Content, Int, String) -> Unit,
    onVideoPlay: (Content, Int) -> Unit,
    onOpenVizbeePlayerScreen: (Content) -> Unit,
    onCardEvent: (CarouselCardModel, Int, String, String, String) -> Unit,
    showTitle: Boolean,
) {
    // Parses "w:h" into width over height, so "9:16" gives 0.5625. A null string, anything other
    // than exactly two numeric parts, or a height of zero or less falls back to 16/9.
    val ratio = aspectRatioStr?.split(':')?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.size == 2 && it[1] > 0f }?.let { it[0] / it[1] } ?: (16f / 9f)
    // Only portrait ratios in the CAROUSEL layout get narrow 140dp cards. "9:16" there gives
    // 140dp, while "16:9", or any ratio in another layout, gives 240dp.
    val cardWidth = if (layoutType == ContentListLayoutType.CAROUSEL && ratio < 1f) 140.dp else 240.dp
    Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)) {
        if (showTitle) {
            // Padded like the row's content, so the title lines up with the first card.
            Text(text = moduleTitle, style = AppTypography.title, color = AppColors.textPrimary, modifier = Modifier.padding(horizontal = AppSpacing.contentPadding))
        }
        LazyRow(contentPadding = PaddingValues(horizontal = AppSpacing.contentPadding), horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)) {
            itemsIndexed(cards) { index, card ->
                val content = Content(id = card.id.orEmpty(), siteId = card.contentSiteId, type = card.type?.id, title = card.title)
                Column(
                    modifier = Modifier.width(cardWidth).clickable {
                        onCardEvent(card, index, "click", moduleTitle, moduleName)
                        // The branch follows contentType, so a card counts as a video only when it
                        // maps to VIDEO_TYPE.
                        if (card.contentType == ContentType.VIDEO_TYPE) onVideoPlay(content, index) else onNavigateToArticle(content, index, moduleName)
                    },
                ) {
                    // Every image takes the shared ratio, so all cards in the row have the same
                    // height and are cropped to fill it.
                    AsyncImage(
                        model = card.thumbUrl,
                        contentDescription = card.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().aspectRatio(ratio).background(AppColors.o),
                    )
                    Text(text = card.title, style = AppTypography.f, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
