/*
 * Renders a livestream card driven by a LivestreamViewModel that Hilt scopes to a parent
 * navigation entry and keys by video URL or livestream id. The card asks the view model to load
 * its stream once per key unless it already holds a Success state, then draws one of four states:
 * the player with title, description and time; an error fallback; a loading placeholder or
 * skeleton; or nothing. A lifecycle observer links host resume and pause to the caller's
 * EPG-detail flag and the view model's playing flag. Outside the watch tab, an error writes
 * DoNothing back into the view model, so the card renders empty from the next recomposition on.
 */
package com.dorrino.na.core.ui.components.livestream

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.data.mapper.LivestreamItem
import com.dorrino.na.core.data.mapper.toVideoModel
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.Heading
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

/**
 * Card for one livestream. The caller shares showVideoEpgDetailState with the card: it is set true
 * on resume for the first story and false when loading fails outside the watch tab. compact picks
 * overlay-style details with a share icon, while showTime centers the card and caps its width.
 */
@Composable
fun LivestreamStoryCard(
    livestream: LivestreamItem?,
    title: String?,
    showVideoEpgDetailState: MutableState<Boolean> = mutableStateOf(true),
    isFirstStory: Boolean = true,
    triggeredPageName: ScreenName? = ScreenName.HOME_TAB,
    onFullscreenClick: (String?, VideoModel?, Boolean) -> Unit,
    videoUrl: String?,
    parentEntry: NavBackStackEntry,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    analyticsViewModel: AnalyticsViewModel,
    showPlayerDivider: Boolean,
    showTime: Boolean = false,
    showSkeleton: Boolean = true,
    compact: Boolean = false
) {
    // With showTime, fillMaxWidth followed by wrapContentWidth and width caps the card at
    // contentMaxWidth and centers it in wider space. Otherwise the parent layout decides the
    // width.
    val containerModifier = if (showTime) {
        Modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .width(AppSpacing.contentMaxWidth)
    } else {
        Modifier
    }
    // Children follow the container: centered when the width is capped, start-aligned otherwise.
    val horizontalAlignment = if (showTime) Alignment.CenterHorizontally else Alignment.Start

    // One view model per stream, scoped to the parent back stack entry
    val viewModelKey = rememberSaveable(videoUrl, livestream?.id) { (videoUrl ?: livestream?.id).orEmpty() }
    // A null videoUrl falls back to the livestream's id; cards with neither share one view model.
    val livestreamViewModel: LivestreamViewModel = hiltViewModel(parentEntry, key = viewModelKey)

    // Each emission from the view model recomposes the card. Because uiState is a delegated
    // property it cannot be smart cast, which is why the Success branch casts it explicitly.
    val uiState by livestreamViewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The observer below is created once per lifecycle owner. Reading through rememberUpdatedState
    // lets it write to whichever state object the latest composition passed in, not the one
    // captured when the effect started.
    val currentShowVideoEpgDetailState by rememberUpdatedState(showVideoEpgDetailState)

    // Mapped again on every composition; null whenever livestream is null.
    val videoModel = livestream?.toVideoModel()

    // Keyed only on lifecycleOwner, so isFirstStory and livestreamViewModel are the values
    // captured when the observer was registered for that owner.
    DisposableEffect(lifecycleOwner) {
        // ON_RESUME re-shows EPG details only for the first story. ON_PAUSE clears the playing
        // flag for every card.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && isFirstStory) {
                currentShowVideoEpgDetailState.value = true
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                livestreamViewModel.isPlaying.value = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Detaching on dispose keeps the observer from staying on the old owner when the card
        // leaves composition or the owner changes.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // This runs when the card enters composition and whenever the view model key changes. The view
    // model outlives the card, so a stream that already loaded is not fetched again.
    LaunchedEffect(viewModelKey) {
        // uiState is read once, at launch. For example, when a screen returns to a key whose view
        // model is already in Success, no second load is made.
        if (uiState !is LivestreamUiState.Success) {
            livestreamViewModel.loadLivestream(livestream, videoModel, triggeredPageName, viewModelKey)
        }
    }

    when (uiState) {
        is LivestreamUiState.Success -> {
            val s = uiState as LivestreamUiState.Success
            val item = s.livestream
            val description = item.description
            val time = item.time

            Column(
                modifier = containerModifier,
                verticalArrangement = Arrangement.spacedBy(AppSpacing.small),
                horizontalAlignment = horizontalAlignment
            ) {
                // Player for a loaded stream. The fullscreen callback drops the player's own video
                // and flag and forwards this card's videoModel with true. video falls back to the
                // view model's currentVideo when the livestream cannot be mapped.
                LivestreamPlayer(
                    livestreamViewModel = livestreamViewModel,
                    isFullscreen = false,
                    title = item.title.orEmpty(),
                    channelName = title.orEmpty(),
                    streamUrl = item.streamUrl.orEmpty(),
                    onFullscreenClick = { url, _, _ -> onFullscreenClick(url, videoModel, true) },
                    video = videoModel ?: livestreamViewModel.currentVideo,
                    onPressCast = { VizbeeUtils.launch(context, it) },
                    vmKey = viewModelKey,
                    parentEntry = parentEntry
                )
                // The compact layout uses inverse text colors plus a share icon and hides in
                // fullscreen or picture-in-picture. The other layout always shows its details, in
                // secondary colors, with no share icon.
                if (compact) {
                    // Details are hidden while the player is fullscreen or in picture-in-picture
                    if (!livestreamViewModel.fullscreenState.value && !livestreamViewModel.isPictureInPicture.value) {
                        Column(
                            modifier = Modifier.padding(horizontal = AppSpacing.medium),
                            verticalArrangement = Arrangement.spacedBy(AppSpacing.small),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) gives the heading all the space the icon does not
                                // use, so the share icon stays at the row's end.
                                Heading(
                                    text = item.title ?: "",
                                    modifier = Modifier.weight(1f),
                                    color = AppColors.textInverse
                                )
                                Icon(
                                    painter = painterResource(R.drawable.ic_share),
                                    contentDescription = stringResource(R.string.share),
                                    modifier = Modifier
                                        .padding(start = AppSpacing.small)
                                        .size(AppSpacing.large)
                                        .clickable {
                                            // Only the item title is shared, as plain text. If the
                                            // title is null, the extra carries null.
                                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                                type = "text/plain"
                                                putExtra(Intent.EXTRA_TEXT, item.title)
                                            }
                                            // A chooser with no title lets the user pick the
                                            // target app each time.
                                            context.startActivity(Intent.createChooser(shareIntent, null))
                                        },
                                    tint = AppColors.iconTint
                                )
                            }
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                BodyText(text = description ?: "", color = AppColors.textInverse)
                                // The time line appears only when time has text, rendered as
                                // "<time> • <live label>".
                                if (!time.isNullOrEmpty()) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(AppSpacing.extraSmall),
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        BodyText(text = time ?: "", color = AppColors.textInverse)
                                        BodyText(text = "\u2022", color = AppColors.textInverse)
                                        BodyText(text = stringResource(R.string.live), color = AppColors.textInverse)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Non-compact details ignore the fullscreen and picture-in-picture flags.
                    Column(
                        modifier = Modifier.padding(horizontal = AppSpacing.medium),
                        verticalArrangement = Arrangement.spacedBy(AppSpacing.small),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Heading(text = item.title ?: "")
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            BodyText(text = description ?: "", color = AppColors.textSecondary)
                            if (!time.isNullOrEmpty()) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(AppSpacing.extraSmall),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    BodyText(text = time ?: "", color = AppColors.textSecondary)
                                    BodyText(text = "\u2022", color = AppColors.textSecondary)
                                    BodyText(text = stringResource(R.string.live), color = AppColors.textSecondary)
                                }
                            }
                        }
                    }
                }
            }
        }

        is LivestreamUiState.Error -> {
            // On the watch tab a failed load still shows the player, with an empty title and
            // stream URL, so the channel name and controls stay on screen.
            if (triggeredPageName == ScreenName.WATCH_TAB) {
                LivestreamPlayer(
                    modifier = containerModifier,
                    livestreamViewModel = livestreamViewModel,
                    isFullscreen = false,
                    title = "",
                    channelName = title.orEmpty(),
                    streamUrl = "",
                    onFullscreenClick = { url, _, _ -> onFullscreenClick(url, videoModel, true) },
                    video = videoModel,
                    onPressCast = { VizbeeUtils.launch(context, it) },
                    vmKey = viewModelKey,
                    parentEntry = parentEntry
                )
            } else {
                // These writes happen during composition. They stop playback, hide the player,
                // tell the caller to hide EPG details, and move the state to DoNothing, so the
                // next recomposition takes the empty branch and this block does not repeat.
                livestreamViewModel.showPlayer.value = false
                livestreamViewModel.isPlaying.value = false

                showVideoEpgDetailState.value = false
                livestreamViewModel.mutableUiState.value = LivestreamUiState.DoNothing
            }
        }

        // While loading, compact cards always show the placeholder. Other cards show a skeleton
        // only if showSkeleton is true, and nothing otherwise.
        LivestreamUiState.Loading -> {
            if (compact) {
                LivestreamLoadingPlaceholder()
            } else if (showSkeleton) {
                LivestreamSkeleton()
            }
        }

        is LivestreamUiState.DoNothing -> {
        }
    }
}

/**
 * Full-width 16:9 box holding a cropped thumbnail at 30% opacity, with the live label uppercased
 * as a badge in the bottom-start corner.
 */
@Composable
fun LivestreamLoadingPlaceholder() {
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .background(AppColors.placeholderBackground)
    ) {
        Image(
            painter = painterResource(R.drawable.thumbnail),
            contentDescription = null, // purely decorative; no a11y label needed
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.3f
        )
        // The outer padding sets the badge off from the box edges. The rounded background drawn
        // before the inner padding forms a pill around the text.
        Text(
            text = stringResource(R.string.live).uppercase(),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(AppSpacing.medium)
                .background(AppColors.liveBadge, RoundedCornerShape(AppSpacing.large))
                .padding(horizontal = AppSpacing.small, vertical = AppSpacing.extraSmall),
            color = AppColors.textInverse,
            fontSize = AppFontSize.caption,
            fontWeight = FontWeight.SemiBold
        )
    }
}
