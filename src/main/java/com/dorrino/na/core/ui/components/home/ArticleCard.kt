package com.dorrino.na.core.ui.components.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.dorrino.na.core.common.util.constants.AspectRatio
import com.dorrino.na.core.common.util.constants.CommonConstants
import com.dorrino.na.core.designsystem.theme.bodyFontFamily
import com.dorrino.na.core.designsystem.theme.headingFontFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.wnep.localtv.R

import java.util.Locale

/**
 * The content of an article card: an image, headline, title, summary, a more-options button and,
 * when available, related stories, community stories or community video stories.
 *
 * @param title Title shown under the headline; [fallbackTitle] is used when it is null or empty.
 * @param summary Optional summary shown under the title.
 * @param fallbackTitle Title used when [title] is missing.
 * @param fallbackImageUrl URL of the image used when [imageUrl] is null.
 * @param snackbarHostState The host state for displaying snackbars.
 * @param suggestionState Mutable state holding the current suggestion of the content.
 * @param content Content of the article.
 * @param aspectRatio Aspect ratio of the image.
 * @param backgroundColor Background color of the label.
 * @param imageUrl URL of the image to be displayed.
 * @param headline Headline of the article.
 * @param label Optional label shown over the image.
 * @param relatedStories List of related stories (if available).
 * @param communityStories List of community stories (if available).
 * @param communityVideoStories List of community video stories (if available).
 * @param dividerHorizontalPadding Horizontal padding of the divider above the stories.
 * @param onSuggestMore Callback when "SuggestMore" option is clicked.
 * @param onSuggestLess Callback when "SuggestLess" option is clicked.
 * @param moreOptionsLabel Text passed to the more-options button and the story items.
 * @param onRelatedStoryClick Callback when a story in the list is clicked.
 * @param onRelatedStoryShown Callback when a story in the list is shown.
 * @param onRelatedStoryShare Callback when a story in the list is shared.
 * @param onClick Callback when the card is clicked.
 */

@Composable
fun ColumnScope.ArticleCard(
    title: String? = null,
    summary: String? = null,
    fallbackTitle: String,
    fallbackImageUrl: String? = null,
    snackbarHostState: SnackbarHostState,
    suggestionState: MutableState<Suggestions>,
    content: Content,
    aspectRatio: AspectRatio?,
    backgroundColor: Color,
    imageUrl: String?,
    headline: String,
    label: String?,
    relatedStories: List<Content>,
    communityStories: List<Content>,
    communityVideoStories: List<Content>,
    dividerHorizontalPadding: Dp,
    onSuggestMore: (Content) -> Unit,
    onSuggestLess: (Content) -> Unit,
    moreOptionsLabel: String,
    onRelatedStoryClick: (Content, Int, String) -> Unit,
    onRelatedStoryShown: (Content) -> Unit,
    onRelatedStoryShare: (Content, String) -> Unit,
    onClick: () -> Unit
) {

    // Box stacks its children in order, so the play button and label drawn after the image sit on
    // top of it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
            )
    ) {
        // A null aspect ratio defaults to 16:9, so the image height always follows the card width.
        // Tapping the image triggers the card's onClick.
        val imageModifier = Modifier
            .fillMaxWidth()
            .aspectRatio((aspectRatio ?: AspectRatio.RATIO_16_9).value)
            .background(color = Color.White)
            .clickable(onClick = onClick)
        // Article Image
        when {
            // imageUrl wins whenever it is non-null, even if empty. The fallback URL is tried only
            // when imageUrl is null. A failed load shows the bundled thumbnail.
            imageUrl != null -> AsyncImage(
                model = imageUrl,
                contentDescription = "Primary article image",
                modifier = imageModifier,
                error = painterResource(id = R.drawable.thumbnail),
                contentScale = ContentScale.Crop
            )

            // Reached only when imageUrl is null. A failed load also shows the thumbnail.
            fallbackImageUrl != null -> AsyncImage(
                model = fallbackImageUrl,
                contentDescription = "Primary article image",
                modifier = imageModifier,
                error = painterResource(id = R.drawable.thumbnail),
                contentScale = ContentScale.Crop
            )

            else -> Image(
                painter = painterResource(id = R.drawable.thumbnail),
                contentDescription = "Primary article image",
                modifier = imageModifier,
                contentScale = ContentScale.Crop
            )
        }
        // Play button for videos
        if (content.type == "video") {
            // Shown only when content.type is exactly "video". It is clickable with the card's
            // onClick, so tapping it behaves like tapping the image.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(AppSpacing.playButtonSize)
                    .clip(CircleShape)
                    .background(color = AppColors.playButtonBackground, shape = RoundedCornerShape(28))
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play_lc),
                    contentDescription = "Play",
                    modifier = Modifier
                        .padding(start = 2.dp),
                    contentScale = ContentScale.None
                )
            }
        }

        // Label
        if (!label.isNullOrEmpty()) {
            // Drawn only for a non-null, non-empty label, placed at the bottom-start of the image
            // with 16dp inset.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp),
            ) {
                Box(
                    modifier = Modifier
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(AppSpacing.labelCornerRadius)
                        )
                        .padding(
                            start = AppSpacing.contentSpacing,
                            top = AppSpacing.labelVerticalPadding,
                            end = AppSpacing.contentSpacing,
                            bottom = AppSpacing.labelVerticalPadding
                        )
                ) {
                    // Uppercasing uses the device locale, so the result can differ by language. In
                    // a Turkish locale, for example, "i" becomes a dotted capital İ.
                    BodyText(
                        text = label.uppercase(Locale.getDefault()),
                        color = AppColors.labelText,
                    )
                }
            }
        }
    }
    // Main Headline
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
    ) {
        // The headline is capped at 4 lines with an ellipsis. It is clickable so the text opens
        // the article too.
        Text(
            text = headline,
            modifier = Modifier.clickable(onClick = onClick),
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = AppTypography.headline.copy(color = AppColors.headlineText)
        )
        Spacer(modifier = Modifier.height(AppSpacing.contentSpacing))
        // The button is aligned to the bottom of this row, so a long summary pushes the text
        // upward rather than moving the button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width left over after the more-options button,
            // which keeps its natural size.
            Column(
                modifier = Modifier.weight(1f).padding(end = AppSpacing.textEndPadding)
            ) {
                // Only an empty title falls back. A blank title such as " " is kept and then
                // hidden by the check below, so in that case neither title is shown.
                val headLine = title?.takeIf { it.isNotEmpty() } ?: fallbackTitle
                if (headLine.isNotBlank()) {
                    Text(
                        text = headLine,
                        color = AppColors.secondaryText,
                        fontSize = CommonConstants.titleFontSize,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = bodyFontFamily,
                        lineHeight = AppFontSize.titleLineHeight
                    )
                }

                // A null summary gives an empty string, and the blank check below then hides the
                // text.
                val text = buildString {
                    summary?.let { append(it) }
                }
                if (text.isNotBlank()) {
                    Text(
                        text = text,
                        color = AppColors.secondaryText,
                        fontSize = CommonConstants.summaryFontSize,
                        fontWeight = FontWeight.Normal,
                        fontFamily = bodyFontFamily
                    )
                }
            }

            // Suggestion changes
            val handleSuggestMore: (Boolean) -> Unit = remember(suggestionState, onSuggestMore, content) {
                { selected ->
                    suggestionState.value = if (selected) Suggestions.SUGGEST_MORE else Suggestions.NOTHING
                    // Called on both select and deselect with the same argument, so the caller
                    // cannot tell the two apart from this call.
                    onSuggestMore(content)
                }
            }

            // remember keys mean the lambda is rebuilt when the state holder, the callback or the
            // content changes, so it never captures a stale content.
            val handleSuggestLess: (Boolean) -> Unit = remember(suggestionState, onSuggestLess, content) {
                { selected ->
                    suggestionState.value = if (selected) Suggestions.SUGGEST_LESS else Suggestions.NOTHING
                    // As with suggest-more, fires on both select and deselect.
                    onSuggestLess(content)
                }
            }

            // Takes the state from the content flags when the content changes, so a choice made
            // through the handlers above stays until then. When both flags are true, SUGGEST_MORE
            // wins.
            LaunchedEffect(content.suggestMore, content.suggestLess) {
            if (content.suggestMore) {
                suggestionState.value = Suggestions.SUGGEST_MORE
            } else if (content.suggestLess) {
                suggestionState.value = Suggestions.SUGGEST_LESS
            } else {
                suggestionState.value = Suggestions.NOTHING
            }
            }

            // Show the MoreOptionsButton
            MoreOptionsButton(
                content = content,
                snackBarHostState = snackbarHostState,
                onSuggestMore = { handleSuggestMore(suggestionState.value != Suggestions.SUGGEST_MORE) },
                onSuggestLess = { handleSuggestLess(suggestionState.value != Suggestions.SUGGEST_LESS) },
                suggestions = suggestionState,
                modifier = Modifier.align(Alignment.Bottom),
                sourceScreen = moreOptionsLabel
            )
        }

        // Related Stories
        if (relatedStories.isNotEmpty() || communityStories.isNotEmpty() || communityVideoStories.isNotEmpty()) {
            // Only one section is shown, chosen in a fixed order: related, then community, then
            // community video. For example, if relatedStories has 2 items and communityStories has
            // 5, only the 2 related stories appear.
            val (stories, sectionTitle) = when {
                relatedStories.isNotEmpty() -> relatedStories to "Related stories"
                communityStories.isNotEmpty() -> communityStories to "More community stories"
                else -> communityVideoStories to "Community video stories"
            }
            // The divider and section title are drawn only when at least one story list is
            // non-empty.
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = dividerHorizontalPadding,
                    vertical = AppSpacing.dividerVerticalPadding
                )
            )
            Text(
                text = sectionTitle,
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color.Black,
                fontSize = CommonConstants.sectionTitleFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = headingFontFamily
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Every story item gets the same options label and the card's story callbacks,
                // passed through unchanged.
                items(stories) { story ->
                    RelatedStoryCard(
                        story,
                        moreOptionsLabel,
                        onRelatedStoryClick,
                        onRelatedStoryShown,
                        onRelatedStoryShare
                    )
                }
            }
        }
    }

}
