/*
 * Shows a list of videos as a vertically swiped pager, one full-screen page per video, each
 * playing through a shared VideoPlayerPool with a controls overlay on top. The outer composable
 * chooses and restores the start page, writes each new current page to VideoViewModel.currentIndex
 * and the tab session, and forwards orientation and landscape changes. It also follows cast
 * connection, foreground state and feature flags, which gate the cast prompt. VideoPage compares
 * the pager state with its own index: it applies shared uiState settings to its player and, while
 * current, sends start, play, quartile, milestone, completion and exit analytics for each playback
 * session. handleMenuAction turns overlay menu choices into state updates, system intents and
 * analytics events.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.dorrino.na.core.common.util.ShareUrlUtils
import com.dorrino.na.core.common.util.constants.LocalLandscapeModeCallback
import com.dorrino.na.core.common.util.orientation.OrientationManager
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.adaptive.LocalDeviceType
import com.dorrino.na.core.ui.adaptive.isTablet
import com.dorrino.na.core.ui.components.launchdarkly.RememberLDManager
import com.dorrino.na.core.ui.components.vizbee.SmartHelpHost
import com.dorrino.na.core.ui.components.vizbee.rememberWifiConnected
import com.dorrino.na.core.ui.nav.LocalTabSession
import com.dorrino.na.core.ui.util.SystemBarsStyleManager
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.video.SuggestState
import com.dorrino.na.core.ui.viewmodel.video.VideoUiState
import com.dorrino.na.core.ui.viewmodel.video.VideoViewModel
import com.dorrino.na.core.ui.viewmodel.vizbee.VizbeeCustomPlayerCardViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tv.vizbee.api.VizbeeContext
import kotlin.math.abs

@UnstableApi
@Composable
fun OptimizedVerticalVideoComponent(
	previousPagePath: String,
	videos: List<VideoModel>,
	pagePath: String?,
	viewModel: VideoViewModel = hiltViewModel(),
	analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
	initialIndex: Int = 0,
	startPositionMs: Long? = null,
	onClose: () -> Unit = {},
	onBack: () -> Unit = {},
	autoPlay: Boolean = true,
	showControls: Boolean = true,
	pool: VideoPlayerPool? = null,
	onOpenVizbeePlayerScreen: (String) -> Unit,
) {
	val tabSessionRepository = LocalTabSession.current
	val context = LocalContext.current
	// Prefers LocalActivity and falls back to casting the context; it is read only on dispose to
	// check isChangingConfigurations.
	val activity = (LocalActivity.current ?: (context as? Activity))
	// Only a pool created here is released by this composable
	val ownsPlayerPool = pool == null

	// Create or use provided player pool
	val playerPool = pool ?: remember { VideoPlayerPool(context, analyticsViewModel) }

	val snackbarHostState = remember { SnackbarHostState() }
	val coroutineScope = rememberCoroutineScope()

	SystemBarsStyleManager(false, true)

	// Compute initial page: session index when it lies between the caller's index and the end,
	// then the caller's initialIndex.
	val initialPageIndex = remember(videos.size) {
		// Recomputed only when the list size changes, so a new list of the same length keeps the
		// earlier start page; an empty list starts at 0.
		if (videos.isEmpty()) 0
		else {
			val sessionIdx = viewModel.currentIndex
			val callerIdx = initialIndex
			when {
				// With 5 videos: session 3 and caller 1 give 3; session 0 and caller 2 give 2;
				// caller 7 with session 2 gives 0; caller 7 with session 9 gives 4.
				sessionIdx in (callerIdx..videos.lastIndex) -> sessionIdx
				callerIdx in 0..videos.lastIndex -> callerIdx
				sessionIdx <= videos.lastIndex -> 0
				else -> videos.lastIndex
			}
		}
	}

	// Create pager state with optimal settings
	val pagerState =
		rememberPagerState(
			initialPage = initialPageIndex,
			pageCount = { videos.size },
		)

	DisposableEffect(Unit) {
		onDispose { }
	}

	// Move to the initial page when it or the number of videos changes
	LaunchedEffect(initialPageIndex, videos.size) {
		// The check skips a scroll when rememberPagerState already opened the pager on that page.
		if (pagerState.currentPage != initialPageIndex) {
			pagerState.scrollToPage(initialPageIndex)
		}
	}

	// Save current position when page changes
	LaunchedEffect(pagerState) {
		// distinctUntilChanged plus collectLatest writes each new page once, both to
		// viewModel.currentIndex, which the start-page choice above reads, and to the tab session
		// store read by the restore effect below.
		snapshotFlow { pagerState.currentPage }
			.distinctUntilChanged()
			.collectLatest { page ->
				viewModel.currentIndex = page
				tabSessionRepository.saveVideoPagePosition(page)
			}
	}

	LaunchedEffect(Unit) {
		// Runs once on entry: a saved page replaces the computed start page when it differs from
		// the current page and is below pageCount; with no saved page nothing happens.
		val savedPage = tabSessionRepository.getVideoPagePosition() ?: return@LaunchedEffect
		if (savedPage != pagerState.currentPage && savedPage < pagerState.pageCount) {
			pagerState.scrollToPage(savedPage)
		}
	}

	// Collect state from ViewModel
	val uiState by viewModel.uiState.collectAsState()
	val suggestState by viewModel.suggestState.collectAsState()

	// Unlike activity above, this only casts LocalContext; when the cast fails, orientationManager
	// is null and the null-safe orientation calls below do nothing.
	val componentActivity = LocalContext.current as? ComponentActivity

	// Orientation manager for the hosting activity
	val orientationManager = componentActivity?.let { remember(it) { OrientationManager(it) } }

	val onLandscapeModeChanged = LocalLandscapeModeCallback.current

	val config = LocalConfiguration.current
	val isTablet = LocalDeviceType.current.isTablet()
	val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE

	// Reports the landscape state on first composition and again on every orientation change.
	LaunchedEffect(isLandscape) {
		onLandscapeModeChanged(isLandscape)
	}

	DisposableEffect(isLandscape) {
		onDispose {
			// Runs when isLandscape changes or the component leaves; it reports false only when
			// leaving landscape on a phone while the activity is not being recreated for a
			// configuration change.
			if (activity?.isChangingConfigurations != true && isLandscape && !isTablet) {
				onLandscapeModeChanged(false)
			}
		}
	}

	// Publish current video orientation preference when the video changes
	LaunchedEffect(pagerState.currentPage, videos) {
		val video = videos.getOrNull(pagerState.currentPage) ?: return@LaunchedEffect
		// Vertical videos pass false and all others null; null is also what the exit handler below
		// sets.
		orientationManager?.setRecommendedOrientation(if (video.isVertical) false else null)
	}

	LaunchedEffect(pagerState.currentPage, videos.size) {
		// This fires only when the current page lies past the last page, such as after the list
		// shrinks. The last page itself stays open, so it can be watched.
		if (videos.isNotEmpty() && pagerState.currentPage > videos.lastIndex) {
			onBack()
		}
	}

	DisposableEffect(Unit) {
		onDispose {
			// Reset orientation to platform default on exit
			orientationManager?.setRecommendedOrientation(null)
			if (ownsPlayerPool) {
				playerPool.release()
			}
		}
	}

	// rememberSaveable keeps both flags across activity recreation, so once the cast prompt has
	// been acted on it stays hidden after a rotation.
	val isAppInForeground = rememberSaveable { mutableStateOf(true) }
	val hasShownVizbeeTooltip = rememberSaveable { mutableStateOf(false) }

	val vizbeeViewModel: VizbeeCustomPlayerCardViewModel = hiltViewModel()

	// Read on every composition; the null-safe isConnected checks treat a missing session manager
	// as not connected.
	val sessionManager = VizbeeContext.getInstance().sessionManager
	val isVizbeeConnected = remember {
		mutableStateOf(sessionManager?.isConnected == true)
	}
	// One-slot array holding the hosting activity while composed; the suggest callback reads it at
	// click time instead of a value captured in an earlier composition.
	val activityVizbee = remember { arrayOfNulls<Activity>(1) }
	val ldManager = RememberLDManager()
	// Both flags default to false, so the cast icon and prompt stay off unless the flag manager
	// returns true.
	val isCastIconEnabled = ldManager.getBoolean("growth-cast-icon-vizbee-boolean-enable", false)
	val isVizbeeTooltipEnabled = ldManager.getBoolean("growth-vizbee-vod-tooltip-prompt-enabled", false)
	val isWifiConnected = rememberWifiConnected()

	// Refreshes the connection state whenever a different session manager instance is read;
	// ON_RESUME below refreshes it again.
	DisposableEffect(sessionManager) {
		isVizbeeConnected.value = sessionManager?.isConnected == true
		onDispose { }
	}

	DisposableEffect(Unit) {
		activityVizbee[0] = context as? Activity
		onDispose { activityVizbee[0] = null }
	}

	val lifecycleOwner = LocalLifecycleOwner.current
	DisposableEffect(lifecycleOwner) {
		// ON_PAUSE hides the cast prompt through isAppInForeground; ON_RESUME allows it again and
		// re-reads the cast connection.
		val observer = LifecycleEventObserver { _, event ->
			when (event) {
				Lifecycle.Event.ON_RESUME -> {
					isAppInForeground.value = true
					isVizbeeConnected.value = VizbeeContext.getInstance().sessionManager?.isConnected == true
				}
				Lifecycle.Event.ON_PAUSE -> isAppInForeground.value = false
				else -> Unit
			}
		}
		lifecycleOwner.lifecycle.addObserver(observer)
		onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
	}

	// The predicate holds only with the cast flag on, Wi-Fi connected and a current page inside
	// the list bounds.
	SmartHelpHost(
		{ isCastIconEnabled && isWifiConnected && videos.isNotEmpty() && pagerState.currentPage in videos.indices },
	) {
		Box(modifier = Modifier.fillMaxSize()) {
			VerticalPager(
				state = pagerState,
				modifier = Modifier.fillMaxSize(),
			) { page ->
				val video = videos[page]
				// startPositionMs goes only to the page whose index equals the caller's
				// initialIndex, which can differ from the restored start page; VideoPage applies
				// it only in its first playback session.
				VideoPage(
					video = video,
					pagePath = pagePath,
					pageIndex = page,
					pageCount = videos.size,
					startPositionMs = if (page == initialIndex) startPositionMs else null,
					autoPlay = autoPlay,
					pagerState = pagerState,
					playerPool = playerPool,
					uiState = uiState,
					suggestState = suggestState,
					viewModel = viewModel,
					snackbarHostState = snackbarHostState,
					onClose = onClose,
					showControls = showControls,
					showSuggestPrompt = isVizbeeTooltipEnabled && !hasShownVizbeeTooltip.value && isAppInForeground.value,
					analyticsViewModel = analyticsViewModel,
					isActive = isCastIconEnabled,
					isFirstPage = page == 0,
					onSuggestAction = {
						hasShownVizbeeTooltip.value = true
						if (activityVizbee[0] != null || isVizbeeConnected.value) {
							// The prompt is marked shown before this check, so it stays hidden
							// even when nothing opens because no activity is held and no cast
							// session is connected.
							onOpenVizbeePlayerScreen(video.url)
						}
					},
					previousPagePath = previousPagePath,
				)
			}
			SnackbarHost(
				hostState = snackbarHostState,
				modifier = Modifier.align(Alignment.BottomCenter),
			)
		}
	}
}

/**
 * Main page UI shown inside pager.
 */
@UnstableApi
@Composable
fun VideoPage(
	video: VideoModel,
	pagePath: String?,
	pageIndex: Int,
	pageCount: Int,
	startPositionMs: Long?,
	autoPlay: Boolean,
	pagerState: PagerState,
	playerPool: VideoPlayerPool,
	uiState: VideoUiState,
	suggestState: SuggestState,
	viewModel: VideoViewModel,
	snackbarHostState: SnackbarHostState,
	onClose: () -> Unit,
	showControls: Boolean,
	showSuggestPrompt: Boolean,
	analyticsViewModel: AnalyticsViewModel,
	isActive: Boolean,
	isFirstPage: Boolean,
	onSuggestAction: () -> Unit,
	previousPagePath: String,
) {
	// Scope for the snackbar and scroll coroutines started from overlay callbacks, which run
	// outside composition.
	val coroutine = rememberCoroutineScope()
	val isCurrentPage = pagerState.currentPage == pageIndex

	// Playback session counter; the per-session tracking state below is keyed on it
	val playbackSession = remember(video.url, pageIndex) { mutableIntStateOf(1) }
	val exoPlayerFor = remember { mutableStateOf<ExoPlayer?>(null) }
	val isBuffering = remember { mutableStateOf(false) }
	val errorMessage = remember { mutableStateOf<String?>(null) }
	val isMenuVisible = remember { mutableStateOf(false) }
	val activity = LocalActivity.current ?: LocalContext.current

	// Not keyed on the session, so the start event is sent once per composed page even across
	// retries, unlike the play, completion and summary flags below.
	val hasTrackedStart = remember { mutableStateOf(false) }
	val hasTrackedPlay = remember(playbackSession.intValue) { mutableStateOf(false) }
	val hasTrackedCompletion = remember(playbackSession.intValue) { mutableStateOf(false) }
	val hasTrackedSummary = remember(playbackSession.intValue) { mutableStateOf(false) }
	val watchTimeMs = remember(playbackSession.intValue) { mutableStateOf(0L) }
	val trackedQuartiles = remember(playbackSession.intValue) { mutableStateOf(emptySet<Int>()) }
	val trackedMilestones = remember(playbackSession.intValue) { mutableStateOf(emptySet<Int>()) }

	// Resolved during composition because stringResource cannot be called inside the coroutines
	// that show the snackbars.
	val suggestMoreMessage = stringResource(R.string.suggest_more_message)
	val suggestLessMessage = stringResource(R.string.suggest_less_message)
	val undoLabel = stringResource(R.string.undo)

	// Set to width divided by height when the player is ready, or null when the reported height is
	// zero.
	val videoAspectRatio = remember { mutableStateOf<Float?>(0f) }

	// Vizbee custom player ViewModel (cast connection state)
	val vizbeeViewModel: VizbeeCustomPlayerCardViewModel = hiltViewModel()

	LaunchedEffect(Unit) {
		viewModel.loadSuggestState(video)
	}

	Box(
		modifier = Modifier
			.fillMaxSize()
			.clipToBounds()
			.background(Color.Black),
	) {
		// Main Video Player
		LightweightVideoPlayer(
			Modifier.fillMaxSize(),
			video.url,
			video.autoPlay,
			pagerState,
			pageIndex,
			playerPool,
			{ shouldRetry: Boolean ->
				isBuffering.value = false
				// A retry bumps the session, which resets the per-session flags, watch time and
				// tracked sets, restarts the effects keyed on it and blocks the start-position
				// seek below.
				if (shouldRetry) playbackSession.intValue += 1
			},
			{ player: ExoPlayer ->
				exoPlayerFor.value = player
				errorMessage.value = null
				isBuffering.value = false
				val size = player.videoSize
				// A 1080x1920 stream gives 0.5625.
				videoAspectRatio.value = if (size.height > 0) size.width.toFloat() / size.height else null
				player.setPlaybackSpeed(uiState.userVideoSpeed)
				// Seeks only in session 1, so a retried playback does not jump back to the
				// caller's start position.
				if (startPositionMs != null && pageIndex < pageCount && playbackSession.intValue == 1) {
					player.seekTo(startPositionMs)
				}
			},
			video.isVertical,
			video.captionsVttUrl,
			viewModel,
		)

		// Each of these effects reapplies one setting when it changes or a new player arrives, and
		// skips a null player.
		LaunchedEffect(uiState.isMuted, exoPlayerFor.value) {
			exoPlayerFor.value?.volume = if (uiState.isMuted) 0f else 1f
		}

		LaunchedEffect(uiState.userVideoSpeed, exoPlayerFor.value) {
			exoPlayerFor.value?.setPlaybackSpeed(uiState.userVideoSpeed)
		}

		LaunchedEffect(uiState.isCaptionsEnabled, exoPlayerFor.value) {
			val player = exoPlayerFor.value ?: return@LaunchedEffect
			// Text tracks are disabled while captions are off; buildUpon carries over the other
			// track selection parameters.
			player.trackSelectionParameters = player.trackSelectionParameters
				.buildUpon()
				.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !uiState.isCaptionsEnabled)
				.build()
		}

		// Overlays are only composed for the current page and its direct neighbours
		val isNearby = remember(pagerState.currentPage) { abs(pagerState.currentPage - pageIndex) <= 1 }
		// With current page 4, pages 3, 4 and 5 compose overlays; the check is recomputed only
		// when the current page changes.
		if (isNearby) {
			// A measured ratio within 0.01 of 9/16, such as 0.5630, is labelled 9:16; otherwise,
			// including a null or zero ratio, the video's own aspectRatio is used.
			val aspectRatio =
				if (abs((videoAspectRatio.value ?: 0f) - 0.5625f) < 0.01f) "9:16" else video.aspectRatio

			// The overlay gets a copy of uiState carrying the separately collected suggestState,
			// so the suggest controls see its latest value.
			VideoUIOverlay(
				video = video,
				exoPlayer = exoPlayerFor.value,
				uiState = uiState.copy(suggestState = suggestState),
				autoPlay = autoPlay,
				isBuffering = isBuffering.value,
				errorMessage = errorMessage.value,
				isMenuVisible = isMenuVisible.value,
				onMenuToggle = { isMenuVisible.value = !isMenuVisible.value },
				onClose = onClose,
				showControls = showControls,
				showSuggestPrompt = showSuggestPrompt,
				pageIndex = pageIndex,
				aspectRatio = aspectRatio,
				isCastIconEnabled = isActive,
				isCastTooltipEnabled = isFirstPage,
				isCastConnected = vizbeeViewModel.sessionManager.isConnected(),
				onCastClick = { _: Boolean ->
					analyticsViewModel.trackCastIconClick(activity, video, exoPlayerFor.value?.currentPosition)
					onSuggestAction()
				},
				onPlayPauseClick = {
					viewModel.togglePlayback(uiState, video, pagePath, pageIndex, exoPlayerFor.value)
				},
				onSuggestMore = {
					viewModel.suggestMore(video, pagePath, pageIndex, exoPlayerFor.value)
					coroutine.launch {
						// showSnackbar suspends until the snackbar closes; only an Undo tap
						// reverts the suggestion.
						val result = snackbarHostState.showSnackbar(suggestMoreMessage, actionLabel = undoLabel)
						if (result == SnackbarResult.ActionPerformed) viewModel.undoSuggest(video)
					}
				},
				onSuggestLess = {
					viewModel.suggestLess(video, pagePath, pageIndex, exoPlayerFor.value)
					coroutine.launch {
						// Moves to the next page first when one exists, so the snackbar shows over
						// the following video; Undo reverts the suggestion but does not scroll
						// back.
						if (pageIndex + 1 < pagerState.pageCount) pagerState.animateScrollToPage(pageIndex + 1)
						val result = snackbarHostState.showSnackbar(suggestLessMessage, actionLabel = undoLabel)
						if (result == SnackbarResult.ActionPerformed) viewModel.undoSuggest(video)
					}
				},
				onSuggestDismiss = { viewModel.dismissSuggestPrompt(video) },
				onMenuAction = { action: MenuAction ->
					handleMenuAction(action, viewModel, video, pagePath, pageIndex, exoPlayerFor.value, activity)
				},
				onControlsShown = { analyticsViewModel.trackControlsShown(video) },
				onControlsHidden = { analyticsViewModel.trackControlsHidden(video) },
			)

			// Playback tracking runs only for the page currently shown
			if (isCurrentPage) {
				// Leaving the current page removes these effects and cancels their coroutines,
				// including the waits and the watch-time loop.
				LaunchedEffect(exoPlayerFor.value) {
					val player = exoPlayerFor.value ?: return@LaunchedEffect
					if (!hasTrackedStart.value) {
						hasTrackedStart.value = true
						viewModel.trackVideoStart(video, pageIndex, player.currentPosition)
					}
				}

				LaunchedEffect(exoPlayerFor.value, playbackSession.intValue) {
					val player = exoPlayerFor.value ?: return@LaunchedEffect
					if (!hasTrackedPlay.value) {
						// The play event is sent only after awaitPlaying returns, with the
						// position and duration read at that moment.
						viewModel.awaitPlaying(player)
						hasTrackedPlay.value = true
						viewModel.trackVideoPlay(video, pagePath, pageIndex, player.currentPosition, player.duration)
					}
				}

				LaunchedEffect(exoPlayerFor.value, playbackSession.intValue) {
					val player = exoPlayerFor.value ?: return@LaunchedEffect
					// The state holding the tracked set is passed in and is fresh for each
					// playback session.
					viewModel.trackQuartiles(player, video, pagePath, pageIndex, trackedQuartiles)
				}

				LaunchedEffect(exoPlayerFor.value, playbackSession.intValue) {
					val player = exoPlayerFor.value ?: return@LaunchedEffect
					viewModel.trackMilestones(player, video, pagePath, pageIndex, trackedMilestones)
				}

				LaunchedEffect(exoPlayerFor.value, playbackSession.intValue) {
					val player = exoPlayerFor.value ?: return@LaunchedEffect
					// Accumulate time spent actually playing
					while (true) {
						// Samples once a second and adds a whole second when playing, so about 3.5
						// s of play adds 3000 or 4000 ms depending on when the samples fall.
						if (player.isPlaying) watchTimeMs.value += 1000L
						delay(1000L)
					}
				}

				LaunchedEffect(exoPlayerFor.value, playbackSession.intValue) {
					val player = exoPlayerFor.value ?: return@LaunchedEffect
					viewModel.awaitCompletion(player)
					if (!hasTrackedCompletion.value) {
						hasTrackedCompletion.value = true
						// Setting the summary flag here keeps the exit event below from also
						// firing for a completed session.
						hasTrackedSummary.value = true
						viewModel.trackVideoComplete(video, pagePath, pageIndex, previousPagePath, watchTimeMs.value)
					}
				}
			}

			DisposableEffect(pagerState.currentPage, video.id) {
				onDispose {
					// isCurrentPage is the value captured when this effect was created, so swiping
					// away from the shown page disposes an effect that saw it as current and sends
					// one exit event; the flag stops a second one.
					if (isCurrentPage && !hasTrackedSummary.value) {
						hasTrackedSummary.value = true
						viewModel.trackVideoExit(
							video,
							pagePath,
							pageIndex,
							previousPagePath,
							watchTimeMs.value,
							exoPlayerFor.value?.currentPosition,
						)
					}
				}
			}
		}
	}
}

/**
 * Called from the overlay menu; each tracking branch sends the same event name with the base
 * params plus keys for its interaction.
 */
fun handleMenuAction(
	 action: MenuAction,
	 viewModel: VideoViewModel,
	 video: VideoModel,
	 pagePath: String?,
	 pageIndex: Int,
	 player: ExoPlayer?,
	 context: Context?,
) {
	 val uiState = viewModel.mutableUiState
	 val analytics = viewModel.productAnalytics
	 // A function rather than a value, so each branch reads the player's position and duration
	 // when it runs; a null player gives null for both.
	 fun baseParams() = VideoViewModel.buildAnalyticsParams(
		 video,
		 pagePath,
		 pageIndex,
		 player?.currentPosition,
		 player?.duration,
		 "",
	 )
	 when (action) {
		 is MenuAction.Share -> {
			 analytics.trackEvent("Video Interaction", baseParams() + ("interaction_type" to "Content Shared"))
			 // The chooser opens only when context is an Activity; otherwise only the event is
			 // tracked.
			 val shareIntent = ShareUrlUtils.buildShareIntent(video.title, video.url)
			 (context as? Activity)?.startActivity(Intent.createChooser(shareIntent, null))
		 }

		 is MenuAction.Controls -> {
			 val newState = action.enabled
			 viewModel.mutableUiState.update { state -> state.copy(areControlsVisible = newState) }
			 analytics.trackEvent("Video Interaction", baseParams() + mapOf("interaction_type" to "Controls Toggled", "toggle_state" to if (newState) "On" else "Off"))
		 }

		 is MenuAction.Speed -> {
			 val newLabel = "${action.speed}x"
			 // Read before the update below so the event reports the old speed; a speed of 1.5
			 // gives the label 1.5x.
			 val prevLabel = "${uiState.value.userVideoSpeed}x"
			 viewModel.mutableUiState.update { state -> state.copy(userVideoSpeed = action.speed) }
			 analytics.trackEvent("Video Interaction", baseParams() + mapOf("interaction_type" to "Playback Speed Toggled", "playback_toggle_state" to newLabel, "previous_playback_toggle_state" to prevLabel))
		 }

		 is MenuAction.ReportVideo -> {
			 // Only an analytics event; no report screen is started here.
			 analytics.trackEvent("Video Interaction", baseParams() + ("interaction_type" to "Video Reported"))
		 }

		 is MenuAction.CaptionSettings -> {
			 (context as? Activity)?.startActivity(Intent(android.provider.Settings.ACTION_CAPTIONING_SETTINGS))
		 }

		 is MenuAction.Captions -> {
			 // The view model stores the caption choice; VideoPage then toggles the text tracks
			 // when isCaptionsEnabled changes.
			 viewModel.setCaptionsEnabled(
				 action.enabled,
				 video,
				 pagePath,
				 pageIndex,
				 player?.currentPosition,
				 player?.duration,
				 true,
			 )
		 }
	 }
}
