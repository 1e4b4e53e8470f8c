/*
 * Renders a vertical list of story cards, each a thumbnail beside a description, and sends a tap
 * either to video playback or to article navigation. For each card the composable picks the
 * thumbnail's ratio and height, then builds one click handler that both the whole card and the
 * centered overlay on the thumbnail call. That handler runs the primary callback first and then
 * launchVizbeeIfConnected. That function acts only for videos while the Vizbee connection reports
 * connected: it tags the video model, starts casting through VizbeeUtils and opens the player
 * screen through the caller's callback.
 */
package com.dorrino.na.core.ui.components.carousel

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.constants.AspectRatio
import com.dorrino.na.core.common.util.constants.CommonConstants
import com.dorrino.na.core.common.util.constants.ContentType
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.adaptive.LocalDeviceType
import com.dorrino.na.core.ui.adaptive.isLargeScreen
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils
import com.dorrino.na.core.ui.viewmodel.vizbee.VizbeeCustomPlayerCardViewModel
import com.wnep.localtv.R

/**
 * moduleName is passed unchanged to every callback. listPadding only sets the card's horizontal
 * inset, and aspectRatio, when not null, overrides each card's own ratio.
 */
@Composable
fun VerticalStoryCollection(
    contentCardModelItems: List<CarouselCardModel>,
    moduleName: String?,
    onNavigateToArticle: (String, String?, ContentType?) -> Unit,
    onOpenVizbeePlayerScreen: (VideoModel) -> Unit,
    onVideoPlay: (CarouselCardModel, String?) -> Unit,
    aspectRatio: AspectRatio?,
    listPadding: Dp
) {
    // Read here because the click lambda runs outside composition, where LocalContext cannot be
    // read, yet launchVizbeeIfConnected needs a Context.
    val context = LocalContext.current
    // True on large screens; it only affects 16:9 cards, which then get the wider card height.
    val screenModel = LocalDeviceType.current.isLargeScreen()
    Column(
        verticalArrangement = Arrangement.spacedBy(
            AppSpacing.columnSpacing
        ),
        horizontalAlignment = Alignment.Start
    ) {
        // Each item emits one card, in list order; an empty list leaves the outer Column with no
        // children.
        contentCardModelItems.forEach { carouselItemModelNew: CarouselCardModel ->
            val thumbnailUrl = carouselItemModelNew.thumbUrl ?: ""
            // A null description shows as empty text rather than being skipped.
            val description = carouselItemModelNew.description ?: ""
            // This one flag chooses the tap callback, whether the play overlay is drawn and
            // whether Vizbee is considered at all.
            val isVideo = carouselItemModelNew.contentType == ContentType.VIDEO_TYPE
            // Called with no key, so every card in the same ViewModelStoreOwner gets the same
            // instance.
            val vizbeeCustomPlayerCardViewModel: VizbeeCustomPlayerCardViewModel = hiltViewModel()
            // Built during composition; this same instance is the one launchVizbeeIfConnected
            // later tags and hands on.
            val videoModel = carouselItemModelNew.toVideoModel()
            // Order matters: for a video with a connected Vizbee session, onVideoPlay fires and
            // then casting starts, so both happen on one tap. An article with no desktopUrl is
            // navigated to with an empty string.
            val onCardClick = {
                if (isVideo) {
                    onVideoPlay(carouselItemModelNew, moduleName)
                } else onNavigateToArticle(
                    carouselItemModelNew.desktopUrl ?: "",
                    moduleName,
                    carouselItemModelNew.contentType
                )
                launchVizbeeIfConnected(
                    isVideo,
                    vizbeeCustomPlayerCardViewModel,
                    videoModel,
                    carouselItemModelNew,
                    moduleName,
                    context,
                    onOpenVizbeePlayerScreen
                )
            }
            // The given ratio wins over the card's own; without either the card falls back to 16:9
            val (finalStyles, thumbHeight) = when ((aspectRatio ?: carouselItemModelNew.aspectRatio)) {
                // Only 16:9 depends on screen size: a large screen uses widescreenCardHeight, any
                // other uses cardHeight.
                AspectRatio.RATIO_16_9 -> if (screenModel) Pair(
                    AspectRatio.RATIO_16_9.ratio(),
                    AppSpacing.widescreenCardHeight
                ) else Pair(
                    AspectRatio.RATIO_16_9.ratio(),
                    AppSpacing.cardHeight
                )

                // 12:16 and 9:16 share the portrait height, so they differ only in the width the
                // ratio produces.
                AspectRatio.RATIO_12_16 -> Pair(
                    AspectRatio.RATIO_12_16.ratio(),
                    AppSpacing.portraitCardHeight
                )

                AspectRatio.RATIO_9_16 -> Pair(
                    AspectRatio.RATIO_9_16.ratio(),
                    AppSpacing.portraitCardHeight
                )

                AspectRatio.RATIO_1_1 -> Pair(
                    AspectRatio.RATIO_1_1.ratio(),
                    AppSpacing.squareCardHeight
                )

                // Reached only when both the passed ratio and the card's ratio are null.
                null -> Pair(AspectRatio.RATIO_16_9.ratio(), AppSpacing.cardHeight)
            }
            // The full-width card is the main tap target, so a tap anywhere on the card runs the
            // same handler.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    // Horizontal padding never goes below the default padding
                    .padding(horizontal = if (listPadding < AppSpacing.defaultPadding) AppSpacing.defaultPadding else listPadding)
                    .wrapContentHeight()
                    .clickable { onCardClick() },
                verticalArrangement = Arrangement.spacedBy(AppSpacing.columnSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        AppSpacing.rowSpacing,
                        Alignment.Start
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // Height is fixed by thumbHeight and aspectRatio derives the width from
                        // it, so the ratio chosen above sets the thumbnail's width. Crop fills
                        // that box, and a failed load shows the bundled thumbnail drawable.
                        AsyncImage(
                            model = thumbnailUrl,
                            contentDescription = stringResource(R.string.thumbnail_image),
                            modifier = Modifier
                                .height(thumbHeight)
                                .aspectRatio(finalStyles)
                                .clip(RoundedCornerShape(AppSpacing.cornerRadius)),
                            error = painterResource(id = R.drawable.thumbnail),
                            contentScale = ContentScale.Crop
                        )
                        // Centered over the thumbnail and also clickable, so a tap on the overlay
                        // still runs onCardClick instead of being lost.
                        Box(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable { onCardClick() }
                        ) {
                            // The circular play badge appears only for video items; article cards
                            // leave this Box empty.
                            if (isVideo) {
                                Box(
                                    contentAlignment = Alignment.Center,
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(AppSpacing.playIconBackgroundSize)
                                        .clip(CircleShape)
                                        .background(CommonConstants.overlayColor)
                                ) {
                                    Icon(
                                        Icons.Filled.PlayArrow,
                                        contentDescription = "Video play button",
                                        modifier = Modifier.size(AppSpacing.playIconSize),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }
                    // The cornerRadius token is reused here as the vertical gap between text
                    // items.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(
                            AppSpacing.cornerRadius,
                            Alignment.CenterVertically
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Long descriptions are cut to three lines with an ellipsis, so card
                        // height is bounded by the taller of thumbnail and text.
                        Text(
                            text = description,
                            color = AppColors.textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = AppTypography.bodyStyle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Plain function called from the click handler, not a composable; it does nothing unless both
 * conditions in its guard hold.
 */
fun launchVizbeeIfConnected(
    isVideo: Boolean,
    vizbeeCustomPlayerCardViewModel: VizbeeCustomPlayerCardViewModel,
    videoModel: VideoModel,
    carouselItemModelNew: CarouselCardModel,
    moduleName: String?,
    context: Context,
    onOpenVizbeePlayerScreen: (VideoModel) -> Unit,
) {
    // Articles never cast, and videos cast only while the shared view model's connection reports
    // isConnected; otherwise this is a no-op.
    if (isVideo && vizbeeCustomPlayerCardViewModel.connection.isConnected) {
        // The screen label, content id and module name are recorded on the model before it is
        // passed on, so both VizbeeUtils.launch and the callback receive the tagged model.
        videoModel.setNavigateBackToScreen("onVideoPlay")
        videoModel.setNavigateBackToContentId(carouselItemModelNew.id)
        videoModel.setNavigateBackToModuleName(moduleName)
        VizbeeUtils.launch(context, videoModel)
        // Runs after the launch call, so the player screen opens once casting has been started
        // with the same model.
        onOpenVizbeePlayerScreen(videoModel)
    }
}
