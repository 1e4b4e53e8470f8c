/*
 * Renders the top of an article screen: a lead media area, the headline, an optional byline with a
 * follow button, and a published and updated date line. ArticleHeaderSection turns the nullable
 * Metadata into empty-string defaults. It then uses the layout content type and the video view
 * model's playing and hidden flags to choose between an inline player, a placeholder and a static
 * image. HeaderImage draws that image with a category label, adds a play overlay for video
 * articles, and opens a full-screen dialog on tap. The follow button appears only when a feature
 * flag, a station list, a stored preference and a session flag all allow it.
 */
package com.dorrino.na.feature.article.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.Wave4StationConfig
import com.dorrino.na.core.common.util.constants.CommonConstants
import com.dorrino.na.core.common.util.constants.ContentType
import com.dorrino.na.core.common.util.constants.getContentType
import com.dorrino.na.core.designsystem.components.button.FollowButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText
import com.dorrino.na.core.domain.entity.content.LeadAssetModel
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenProps
import com.dorrino.na.core.ui.components.article.FullScreenImageDialog
import com.dorrino.na.core.ui.components.article.video.ArticleHeaderVideoContainer
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager
import com.dorrino.na.core.ui.components.verticalvideo.components.ContextActionLambda
import com.dorrino.na.core.ui.components.vizbee.VizbeeActionLambda
import com.dorrino.na.core.ui.util.FollowPaintedDoorState
import com.dorrino.na.core.ui.util.FormatUtils
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R
import java.util.Locale

/**
 * Builds the header from the lead asset and metadata; the callbacks are handed down to the player,
 * the play overlay and the follow button rather than handled here. A null metadata still renders,
 * with an empty title, byline, category and dates.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun ArticleHeaderSection(
    articleVideoViewModel: ArticleVideoViewModel,
    assetModel: LeadAssetModel,
    metadata: Metadata?,
    onVideoClick: ((selected: Boolean) -> Unit)?,
    onFullScreenClick: (fullScreen: Boolean) -> Unit,
    onFollowClick: (() -> Unit)?,
    onFollowViewed: () -> Unit,
) {
    val context = LocalContext.current
    // The analytics view model is only passed into the play action built for the static video
    // image.
    val analyticsViewModel: AnalyticsViewModel = hiltViewModel()

    // Follow painted door: shown only when the flag is on, the station is targeted
    // and the affordance has not been seen yet.
    val ldManager = rememberLDManager()
    // The remember has no keys, so the stored flag is read once when this header enters
    // composition. A write to the preference while the header stays on screen is not seen until
    // the header leaves composition and is composed again.
    val viewedPersisted = remember {
        context.getSharedPreferences("follow_painted_door", Context.MODE_PRIVATE)
            .getBoolean("has_seen_follow_painted_door", false)
    }
    // Every term must hold: the flag evaluates true (false is the fallback), the station list
    // contains the "523" entry, the preference is not set, and the session flag is not set. If any
    // one fails, no follow button is drawn and onFollowViewed is never called.
    val showFollowAffordances = ldManager.getBoolean(
        key = "engagement-paintedDoor-followTalent-boolean-show",
        defaultValue = false
    ) && Wave4StationConfig.stations.contains("523") && !viewedPersisted && !FollowPaintedDoorState.shownDuringSession.value

    // A relative image path gets the fixed asset host as a prefix. With no metadata or no image
    // path, the URL is an empty string and is still handed to HeaderImage.
    val imageUrl = metadata?.primaryImageUrl?.let { "https://assets.newsapp.example$it" } ?: ""
    val headerText: String = metadata?.title ?: ""
    // Only the first category is used for the label on the image; an empty or missing list gives
    // an empty label.
    val category: String = metadata?.categories?.firstOrNull() ?: ""
    val author = metadata?.fullAuthorByline ?: ""
    val date = metadata?.datePublished ?: ""
    val updatedDate = metadata?.dateUpdated ?: ""
    val layoutTypeId = metadata?.layoutType

    // Collect state from ViewModel

    val isPlaying = articleVideoViewModel.isPlaying.value
    val isHidden = articleVideoViewModel.isHidden()
    // Only the first video of the lead asset is played; if there is none, the player receives an
    // empty id.
    val videoId = assetModel.videos?.firstOrNull()?.id

    // Report the follow affordance as viewed once it is shown.
    LaunchedEffect(showFollowAffordances && author.isNotBlank()) {
        // The effect is keyed on the boolean, so the callback runs when the value becomes true (or
        // on entering composition while true), not on every recomposition. It does not run when
        // the byline row, and so the button, is not drawn.
        if (showFollowAffordances && author.isNotBlank()) {
            onFollowViewed()
        }
    }

    val padding = AppSpacing.contentPadding
    val neutral700 = AppColors.neutral700

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // Only VIDEO_TYPE takes the player branch. Every other content type, including whatever a
        // null layout type maps to, shows the plain image without a play button.
        val contentType = getContentType(layoutTypeId)
        when (contentType) {
            ContentType.VIDEO_TYPE -> {
                Box(contentAlignment = Alignment.TopStart) {
                    // Branch order matters: the player shows only when playing and not hidden, and
                    // otherwise hidden wins over the image. For example, playing=true and
                    // hidden=true gives the placeholder, playing=false and hidden=false gives the
                    // image with the play overlay, and playing=true and hidden=false gives the
                    // player.
                    when {
                        isPlaying && !isHidden -> {

                            // Show player when playing and not hidden
                            val screenId = ScreenName.ARTICLE.getScreenProps()
                            ArticleHeaderVideoContainer(
                                viewModel = articleVideoViewModel,
                                modifier = null,
                                videoId = videoId ?: "",
                                videoDescription = headerText,
                                onVideoClick = onVideoClick,
                                onFullScreenClick = onFullScreenClick,
                                screenProps = screenId
                            )
                        }

                        // The placeholder has the same height as the header image, so the headline
                        // below keeps its position when the player is hidden.
                        isHidden -> {
                            // Show empty box while the video is hidden
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(AppSpacing.headerImageHeight)
                                    .background(AppColors.headerPlaceholder)

                            )
                        }

                        else -> {

                            // Show static image
                            HeaderImage(
                                imageUrl = imageUrl,
                                context = context,
                                headertext = category,
                                showPlayButton = true,
                                onPlayClick = remember<() -> Unit>(
                                    analyticsViewModel,
                                    assetModel,
                                    headerText,
                                    onFullScreenClick,
                                    articleVideoViewModel
                                ) {
                                    // The wrapper is remembered on the five inputs it captures, so
                                    // HeaderImage gets the same onPlayClick across recompositions
                                    // and a new one only when one of them changes. The object
                                    // VizbeeActionLambda returns is wrapped in a plain () -> Unit
                                    // that invokes it.
                                    VizbeeActionLambda(
                                        analyticsViewModel,
                                        assetModel,
                                        headerText,
                                        onFullScreenClick,
                                        articleVideoViewModel,
                                        1
                                    ).let { action -> { action() } }
                                }
                            )
                        }
                    }
                }
            }

            else -> {
                // Non-video articles keep the default showPlayButton=false, so tapping the image
                // opens the full-screen dialog.
                HeaderImage(imageUrl = imageUrl, context = context, headertext = category)
            }
        }
        Text(
            text = headerText,
            color = neutral700,
            modifier = Modifier.padding(
                start = padding,
                top = padding,
                end = padding,
                bottom = AppSpacing.titleBottomPadding
            ),
            style = AppTypography.headline.copy()
        )

        // A blank byline drops the whole row, follow button included, which matches the condition
        // that keys the viewed effect above.
        if (author.isNotBlank()) {
            // When showFollowAffordances is true, a follow button is shown to the right of the
            // byline. It lives in its own Row slot, not inside the Text, so it is clickable on its own.
            Row(
                modifier = Modifier
                    .padding(
                        start = padding,
                        end = padding,
                        bottom = AppSpacing.spacingSmall
                    )
                    .height(AppSpacing.bylineHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = author,
                    color = neutral700,
                    modifier = if (showFollowAffordances) Modifier.weight(
                        1f,
                        fill = false
                    ) else Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.byline
                )
                if (showFollowAffordances) {
                    Spacer(Modifier.width(AppSpacing.spacingMedium))
                    FollowButton(
                        onClick = remember(context, onFollowClick) {
                            // Remembered on context and onFollowClick, so the button keeps one
                            // handler between recompositions; a null onFollowClick is passed
                            // through as it is.
                            ContextActionLambda(context, onFollowClick, 1)
                        },
                        color = AppColors.followButton
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(
                    start = padding,
                    end = padding
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With no publish date, both the date and the bullet separator are skipped, and the
            // row starts with the updated text.
            if (date.isNotEmpty()) {
                val formatted = FormatUtils.formatDate(date, true)
                val neutral300 = AppColors.neutral300
                val caption = AppTypography.caption

                Text(
                    text = formatted,
                    color = neutral300,
                    modifier = Modifier
                        .padding(end = AppSpacing.spacingSmall)
                        .height(AppSpacing.dateLineHeight),
                    maxLines = 1,
                    style = caption
                )
                Text(
                    text = "•",
                    color = neutral300,
                    modifier = Modifier
                        .width(AppSpacing.spacingMedium)
                        .height(AppSpacing.dateLineHeight),
                    maxLines = 1,
                    style = caption
                )
            }

            // The updated line is drawn whether or not a publish date exists, prefixed by the
            // localized "updated" string and a space.
            val formattedUpdateDate = FormatUtils.formatDate(updatedDate, false)
            Text(
                text = stringResource(id = R.string.updated) + " " + formattedUpdateDate,
                color = AppColors.neutral300,
                modifier = Modifier
                    .padding(
                        start = AppSpacing.spacingSmall,
                        end = padding
                    )
                    .height(AppSpacing.dateLineHeight),
                maxLines = 1,
                style = AppTypography.caption
            )
        }
    }
}

/**
 * Draws a fixed-height image area with a category label in the bottom-left corner. Tapping the
 * image opens a full-screen viewer. When showPlayButton is true, a play overlay covers the area
 * and sends taps to onPlayClick instead.
 */
@Composable
fun HeaderImage(imageUrl: String, context: Context, headertext: String, showPlayButton: Boolean = false, onPlayClick: () -> Unit = {}) {
    // Dialog visibility is local to each HeaderImage instance. Dismissing the dialog sets it back
    // to false, and the value is lost if this composable leaves composition.
    var showFullScreenImage by remember { mutableStateOf(false) }

    // The dialog is composed before the box, but as a dialog it shows above the whole screen
    // rather than inside the header.
    if (showFullScreenImage) {
        FullScreenImageDialog(
            imageUrl = imageUrl,
            onDismiss = { showFullScreenImage = false }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppSpacing.headerImageHeight),
        contentAlignment = Alignment.TopStart
    ) {
        if (showPlayButton) {
            // zIndex 2 places the full-size overlay above the image declared after it, so touches
            // over the image reach this clickable and not the image's full-screen handler.
            Box(modifier = Modifier.fillMaxSize().zIndex(2f).clickable { onPlayClick() }, contentAlignment = Alignment.TopStart) {
                // The clip to CircleShape is what makes the rectangular background look round; the
                // 32 dp icon sits centred in the 56 dp circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(CommonConstants.playButtonBackground, shape = RectangleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        modifier = Modifier.size(32.dp).clickable { onPlayClick() },
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Video play button",
                        tint = AppColors.playIconTint,
                    )
                }
            }
        }

        // No height is set on the image, so it sizes itself from the loaded picture within the
        // fixed-height box.
        AsyncImage(
            model = imageUrl,
            contentDescription = context.getString(R.string.header_image),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showFullScreenImage = true }
        )
        Column(
            modifier = Modifier.padding(AppSpacing.contentPadding).align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Declared after the image, so the label draws over it; the rounded background wraps
            // the padded text.
            Box(
                modifier = Modifier
                    .background(AppColors.categoryLabelBackground, RoundedCornerShape(AppSpacing.labelCornerRadius))
                    .padding(
                        start = AppSpacing.labelHorizontalPadding,
                        top = AppSpacing.spacingSmall,
                        end = AppSpacing.labelHorizontalPadding,
                        bottom = AppSpacing.spacingSmall
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Uppercasing uses the device locale, so the label's casing follows that
                // language's rules, for example Turkish dotted and dotless i.
                BodyText(
                    text = headertext.uppercase(Locale.getDefault()),
                    color = AppColors.categoryLabelText
                )
            }
        }
    }
}
