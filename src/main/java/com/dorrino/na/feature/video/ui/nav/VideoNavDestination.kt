/*
 * Hosts the Compose navigation destinations of the video feature, all sharing one NavState for
 * navigation. WatchContent starts a watch-content fetch, feeds the ContentViewModel's flows into
 * WatchScreen and turns its callbacks into NavState navigation. WatchTabContent reads route
 * arguments, fetches video-tab content, converts the "video" items into VideoModels and may put a
 * decoded item from the "content" argument at the front. It then picks a start index and shows the
 * vertical pager, with a cast screen on top while a video is chosen for casting.
 * WatchVideoPlayContent hands off to a screen-level function.
 */
package com.dorrino.na.feature.video.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenProps
import com.dorrino.na.core.ui.components.vizbee.VizbeePlayerScreen
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.ui.components.verticalvideo.components.OptimizedVerticalVideoComponent
import com.dorrino.na.core.ui.nav.LocalTabSession
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.feature.video.ui.screen.VideoLoadingScreen
import com.dorrino.na.feature.video.ui.screen.WatchScreen
import com.wnep.localtv.R
import kotlinx.serialization.decodeFromString
import timber.log.Timber

/**
 * Each destination below uses this NavState for route changes, tab selection and restoring the
 * last selected video or index.
 */
class VideoNavDestination(
    private val navState: NavState
) {
    /**
     * Shows the watch feed: loading and error flags come from uiState, while the items and a
     * separate loading flag come from their own flows.
     */
    @Composable
    fun AnimatedContentScope.WatchContent(
        entry: NavBackStackEntry
    ) {
        val analyticsViewModel = hiltViewModel<AnalyticsViewModel>()

        val contentViewModel = hiltViewModel<ContentViewModel>()
        val uiState by contentViewModel.uiState.collectAsState()

        val explore by contentViewModel.explore.collectAsState()
        val loading by contentViewModel.loading.collectAsState()

        // Keyed on Unit, so the first fetch runs once when this destination enters composition,
        // not on each recomposition.
        LaunchedEffect(Unit) {
            contentViewModel.fetchWatchContent()
        }

        val isLoading = uiState is UiState.Loading
        val isError = uiState is UiState.Error

        // Callbacks are positional: first a refetch, then load-more, then navigation. Feed and
        // content picks go to the video tab or the player with only an id, and one callback does
        // nothing.
        WatchScreen(
            analyticsViewModel,
            entry,
            explore,
            isLoading,
            loading,
            isError,
            {
                contentViewModel.fetchWatchContent()
            },
            {
                contentViewModel.loadMoreWatchContent()
            },
            { _, _, feedId ->
                navState.navigateToVideoTab(feedId, null, null)
            },
            { _, contentId, _ ->
                navState.navigateToVideoPlayer(contentId, null, null)
            },
            {},
            { contentId, _ ->
                navState.navigateToVideoTab(contentId, null, null)
            },
            { route, inclusive ->
                navState.navController.navigate(route) {
                    // Pops back to this watch entry before adding the route. The flag arrives as
                    // text, and only "true" in any letter case also removes the watch entry.
                    popUpTo(entry.destination.id) { this.inclusive = inclusive.toBoolean() }
                }
            }
        )
    }

    /**
     * Shows the video tab as a vertical pager whose list and start position depend on the route
     * arguments.
     */
    @Composable
    fun AnimatedContentScope.WatchTabContent(
        entry: NavBackStackEntry
    ) {
        val contentId = entry.arguments?.getString("contentId")
        val contentJson = entry.arguments?.getString("content")
        // This is null only when the entry has no arguments. With arguments but no key,
        // Bundle.getLong gives 0.
        val startPositionSeconds = entry.arguments?.getLong("startPosition")
        // The trailing defaults cover null arguments, so a missing flag means autoPlay on and not
        // Vizbee content.
        val autoPlay = entry.arguments?.getBoolean("autoPlay", true) ?: true
        val isVizbeeContent = entry.arguments?.getBoolean("isVizbeeContent", false) ?: false

        Timber.d("Navigating to video tab with contentId: $contentId, content: $contentJson")

        // This view model both supplies the tab content and is given the filtered item list below.
        val writeToVizbeeContent: ContentViewModel = hiltViewModel()

        val analyticsViewModel: AnalyticsViewModel = hiltViewModel()
        var selectedIndex by remember { mutableStateOf<Int?>(null) }
        var hasLaunchedVizbee by remember { mutableStateOf(false) }
        var castVideo by remember { mutableStateOf<VideoModel?>(null) }

        // Clears any earlier selection and the one-time Vizbee flag before fetching, so returning
        // to the tab starts fresh.
        LaunchedEffect(Unit) {
            selectedIndex = null
            hasLaunchedVizbee = false
            writeToVizbeeContent.fetchVideoTabContent()
        }

        // Video Content
        val videoContent by writeToVizbeeContent.uiState.collectAsState()

        when (videoContent) {
            is UiState.Loading -> {
                VideoLoadingScreen(null)
            }

            is UiState.Error -> {
                // In the error state only a centered message is shown, with no retry action here.
                Text(
                    text = stringResource(R.string.failed_to_load_videos),
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .wrapContentSize(Alignment.Companion.Center)
                )
            }

            is UiState.Success<*> -> {
                val tabSessionRepository = LocalTabSession.current

                val explore by writeToVizbeeContent.explore.collectAsState()
                // Null content lists count as empty, so sections without items add nothing.
                val allVideos = explore.flatMap { it.contentList ?: emptyList() }
                val videoItems = allVideos.filter { it.type == "video" }
                // Rewritten on every recomposition of the success branch, always matching the
                // current explore value.
                writeToVizbeeContent.contentItems = videoItems
                // Mutable, so decoded or restored items can be put at index 0. The list is rebuilt
                // on each recomposition, not remembered.
                val videosList = writeToVizbeeContent.contentConverter.convertToVideoModels(videoItems).toMutableList()

                // Handle content parameter first
                // Always parse and use regardless of isVizbeeContent flag
                if (contentJson != null) {
                    try {
                        val content = navigationJson.decodeFromString<NotificationContent>(contentJson)

                        // Only the first URL is used. A missing or blank URL adds no item, and the
                        // error is not logged.
                        val videoUrl = content.videoUrls?.firstOrNull()?.url

                        if (videoUrl?.isNotBlank() == true) {
                            // With no contentId the id becomes an empty string, and with no start
                            // position playback starts at 0.
                            val contentVideoModel = VideoModel(
                                id = contentId ?: "",
                                contentSiteId = "",
                                location = "",
                                title = content.title ?: "",
                                url = videoUrl,
                                autoPlay = autoPlay,
                                captionsVttUrl = content.captions?.vtt,
                                credit = content.credit,
                                description = content.description ?: "",
                                desktopUrl = null,
                                isVertical = false,
                                startPosition = startPositionSeconds ?: 0L,
                                updatedUtc = content.updatedUtc ?: content.publishedUtc,
                            )
                            videosList.add(0, contentVideoModel)
                        }
                    } catch (e: Exception) {
                        // A decode failure is only logged, and the list stays as fetched.
                        Timber.e("Failed to parse notification content: ${e.message}")
                    }
                }

                // Fall through: parse full VideoModel when isVizbeeContent flag is set
                if (isVizbeeContent && contentJson != null) {
                    try {
                        // Decodes the same JSON as a full VideoModel. Id, autoPlay and start
                        // position still come from the route arguments, not from the JSON.
                        val content = navigationJson.decodeFromString<VideoModel>(contentJson)
                        videosList.add(
                            0,
                            VideoModel(
                                id = contentId ?: "",
                                contentSiteId = content.contentSiteId,
                                location = content.location,
                                title = content.title,
                                url = content.url,
                                autoPlay = autoPlay,
                                captionsVttUrl = content.captionsVttUrl,
                                credit = content.credit,
                                description = content.description,
                                desktopUrl = content.desktopUrl,
                                isVertical = content.isVertical,
                                startPosition = startPositionSeconds ?: 0L,
                                updatedUtc = content.updatedUtc,
                                aspectRatio = content.aspectRatio,
                                categories = content.categories,
                                contentType = content.contentType,
                                isLive = content.isLive,
                                length = content.length,
                                section = content.section,
                                subsection = content.subsection,
                                topic = content.topic,
                                subtopic = content.subtopic
                            )
                        )
                    } catch (e: Exception) {
                        Timber.e("Failed to parse vizbee content: ${e.message}")
                    }
                }

                // Re-runs whenever the list size changes. Index 0 is selected only the first time
                // a non-empty list is seen, while analytics is sent on every size change.
                LaunchedEffect(videosList.size) {
                    if (!hasLaunchedVizbee && videosList.isNotEmpty()) {
                        hasLaunchedVizbee = true
                        selectedIndex = 0
                    }
                    analyticsViewModel.trackScreenVideoList(videosList.size)
                }

                // A bare contentId with no content JSON and no Vizbee flag counts as a
                // notification open. For example, contentId "x" with content null gives true.
                val isNotification = !contentId.isNullOrEmpty() && contentJson.isNullOrEmpty() && !isVizbeeContent
                val startIndex = if (isNotification) {
                    val savedIndex = navState.selectedIndex
                    when {
                        // A saved index is used only if it is in range. For example, saved index 3
                        // with five videos gives 3, but with two videos the id search below runs.
                        savedIndex != null && savedIndex in videosList.indices -> savedIndex
                        // Find the video by id when the saved index is stale or missing
                        else -> {
                            // The search uses the first video whose id equals contentId.
                            val foundIndex = videosList.indexOfFirst { it.id == contentId }
                            if (foundIndex >= 0) {
                                foundIndex
                            } else {
                                // Fallback: restore the last selected video when it is not in the list
                                val fallback = navState.selectedVideo
                                // The last selected video is put in front with this route's
                                // autoPlay and start position, so index 0 opens it. Without one,
                                // index 0 is simply the first fetched video.
                                if (fallback != null) {
                                    videosList.add(
                                        0,
                                        fallback.copy(autoPlay = autoPlay, startPosition = startPositionSeconds ?: 0L)
                                    )
                                    0
                                } else {
                                    0
                                }
                            }
                        }
                    }
                } else {
                    // In every other case, the tab session decides where the video tab resumes.
                    tabSessionRepository.getStartIndex(BottomTab.VIDEO)
                }

                OptimizedVerticalVideoComponent(
                    previousPagePath = ScreenName.VIDEO_TAB.getScreenProps().screenName,
                    videos = videosList,
                    pagePath = "videoModule",
                    initialIndex = startIndex,
                    startPositionMs = (startPositionSeconds ?: 0L) * 1000L,
                    onClose = {
                        navState.coordinator.selectTab(BottomTab.HOME, false)
                    },
                    onOpenVizbeePlayerScreen = { url -> castVideo = videosList.firstOrNull { it.url == url } },
                )
                // Drawn after the pager so it covers it. Clearing castVideo on close removes it.
                castVideo?.let { VizbeePlayerScreen(it, onClose = { castVideo = null }) }
            }
        }
    }

    @Composable
    fun AnimatedContentScope.WatchVideoPlayContent(
        entry: NavBackStackEntry,
    ) {
        // The fully qualified name picks the screen-level function of the same name, not this
        // member.
        com.dorrino.na.feature.video.ui.screen.WatchVideoPlayContent(entry, navState)
    }
}
