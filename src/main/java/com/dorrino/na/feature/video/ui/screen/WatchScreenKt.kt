/*
 * Builds the watch page from a list of feed modules, and defines the shimmering placeholder
 * layouts shown while that page has nothing to display. WatchScreen keeps only carousel-type
 * modules, gives each one a stable key, and passes both lists to WatchScreenContent inside a
 * pull-to-refresh container. A lifecycle observer keeps an isResumed flag current, and two effects
 * read it: one reports miniplayer eligibility to analytics, and the other sets the activity
 * orientation from the shared livestream fullscreen state. When the screen leaves composition, the
 * orientation request is reset. An error with no modules to show replaces the whole page with a
 * retry screen.
 */
package com.dorrino.na.feature.video.ui.screen

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.components.error.ErrorScreenWithBackground
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.ui.components.feed.model.ModuleType
import com.dorrino.na.core.ui.components.feed.model.toModuleType
import com.dorrino.na.core.ui.components.launchdarkly.RememberFeatureFlag
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel
import com.dorrino.na.core.ui.util.SetLightStatusBar
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

// ── Watch page module type filter ───────────────────────────────────────────

val videoCarouselModuleTypes = setOf(
    ModuleType.HORIZONTAL_VIDEO_CAROUSEL,
    ModuleType.CONTENT_CAROUSEL,
    ModuleType.ARTICLE_CAROUSEL,
    ModuleType.VERTICAL_VIDEO_CAROUSEL,
)

// ── Skeleton ────────────────────────────────────────────────────────────────

@Composable
fun WatchSkeleton() {
    // The placeholder is a full-width player block, a carousel header bar and two carousel item
    // columns; clipToBounds keeps any box that is wider than the screen from drawing past the
    // column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Live Player skeleton ─────────────────────────────────────────────
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.z0),
            shape = RoundedCornerShape(AppSpacing.b),
        )

        // Separates the player placeholder from the carousel placeholder; the header and item
        // boxes below are inset by the same start padding.
        Spacer(modifier = Modifier.height(AppSpacing.v))

        // ── Video Carousel module skeleton ───────────────────────────────────
        Column(
            modifier = Modifier.padding(start = AppSpacing.v),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Module header
            SkeletonBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = AppSpacing.v)
                    .height(AppSpacing.I),
            )
            // The header bar gets an end padding equal to the column's start padding, so it looks
            // inset on both sides while the item row can still run off the right edge.
            Spacer(modifier = Modifier.height(AppSpacing.r))

            // Two carousel items side by side
            val videoShape = RoundedCornerShape(AppSpacing.m, AppSpacing.b, AppSpacing.b, AppSpacing.m)
            // RoundedCornerShape takes its corners in the order topStart, topEnd, bottomEnd,
            // bottomStart, so videoShape rounds the start corners by m and the end corners by b.
            // Only the second item's first three boxes use it; the first item keeps SkeletonBox's
            // default shape.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.r),
                verticalAlignment = Alignment.Top,
            ) {
                // Item 1
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.i),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each item column is stacked as follows: a tall thumbnail box, two full-width
                    // text lines of height t, a shorter line z0 wide, and a small meta box j0
                    // wide. All of them are spaced by AppSpacing.i.
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.I0))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.z0).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.j0).height(AppSpacing.y))
                }
                // Item 2
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.i),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.I0), shape = videoShape)
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t), shape = videoShape)
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t), shape = videoShape)
                    SkeletonBox(modifier = Modifier.width(AppSpacing.z0).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.j0).height(AppSpacing.y))
                }
            }
        }

        // The trailing space leaves room below the carousel placeholder so the last boxes do not
        // touch the bottom of the column.
        Spacer(modifier = Modifier.height(AppSpacing.F))
    }
}

@Composable
fun WatchSkeletonCompact() {
    // Shares the carousel placeholder with WatchSkeleton, but first stacks a taller a1 player
    // block, a horizontally padded M-high bar, and a second z0-high full-width block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Live Player skeleton ─────────────────────────────────────────────
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.a1),
            shape = RoundedCornerShape(AppSpacing.b),
        )

        // The r-sized gap matches the spacing used between the header and the items in the
        // carousel section.
        Spacer(modifier = Modifier.height(AppSpacing.r))

        // Padding is applied before fillMaxWidth, so the bar fills the width that is left after
        // the horizontal inset of v on each side.
        SkeletonBox(
            modifier = Modifier
                .padding(horizontal = AppSpacing.v)
                .fillMaxWidth()
                .height(AppSpacing.M),
        )

        Spacer(modifier = Modifier.height(AppSpacing.r))

        // This block has the same height and corner shape as the single player placeholder in
        // WatchSkeleton.
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.z0),
            shape = RoundedCornerShape(AppSpacing.b),
        )

        Spacer(modifier = Modifier.height(AppSpacing.v))

        // ── Video Carousel module skeleton ───────────────────────────────────
        Column(
            modifier = Modifier.padding(start = AppSpacing.v),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Module header
            SkeletonBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = AppSpacing.v)
                    .height(AppSpacing.I),
            )
            Spacer(modifier = Modifier.height(AppSpacing.r))

            // Two carousel items side by side
            val videoShape = RoundedCornerShape(AppSpacing.m, AppSpacing.b, AppSpacing.b, AppSpacing.m)
            // Same two-item layout as in WatchSkeleton; only the second item's first three boxes
            // use the asymmetric videoShape.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.r),
                verticalAlignment = Alignment.Top,
            ) {
                // Item 1
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.i),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.I0))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.z0).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.j0).height(AppSpacing.y))
                }
                // Item 2
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.i),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.I0), shape = videoShape)
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t), shape = videoShape)
                    SkeletonBox(modifier = Modifier.width(AppSpacing.c1).height(AppSpacing.t), shape = videoShape)
                    SkeletonBox(modifier = Modifier.width(AppSpacing.z0).height(AppSpacing.t))
                    SkeletonBox(modifier = Modifier.width(AppSpacing.j0).height(AppSpacing.y))
                }
            }
        }

        // Bottom space, the same as at the end of WatchSkeleton.
        Spacer(modifier = Modifier.height(AppSpacing.F))
    }
}

/**
 * Every placeholder animates between the same pair of colors, o and p; callers only choose the
 * size and the shape, which defaults to m-rounded corners.
 */
@Composable
fun SkeletonBox(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(AppSpacing.m),
) {
    AnimatedSkeletonBox(
        modifier = modifier,
        shape = shape,
        startColor = AppColors.o,
        endColor = AppColors.p,
    )
}

// ── WatchScreen ─────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchScreen(
    analyticsViewModel: AnalyticsViewModel,
    parentEntry: NavBackStackEntry,
    modules: List<Module>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    hasError: Boolean,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onFullscreenClick: (moduleIndex: Int, moduleName: String, feedID: String) -> Unit,
    onNavigateToArticle: (feedId: String, contentId: String, title: String) -> Unit,
    onOpenVizbeePlayerScreen: (feedId: String) -> Unit,
    onVideoPlay: (String, String) -> Unit,
    onLiveVideoPlay: (String, String) -> Unit,
) {
    val context = LocalContext.current
    // The activity is null when the context is not an Activity; every orientation write below uses
    // a safe call, so in that case it is simply skipped.
    val activity = context as? Activity
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Track this screen's lifecycle state for miniplayer control.
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // Seeded from the lifecycle state at first composition; after that, only the observer in the
    // DisposableEffect below changes it.
    var isResumed by remember { mutableStateOf(lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) }

    val density = LocalDensity.current
    // Insets are read from Compose's observable insets, so the padding updates once the view
    // receives them.
    val statusBarTopPx = WindowInsets.statusBars.getTop(density)
    val bottomBarPx = WindowInsets.navigationBars.getBottom(density)
    // The pixel insets are converted with the current density and later passed to the content as
    // top and bottom padding.
    val topPadding = with(density) { statusBarTopPx.toDp() }
    val bottomPadding = with(density) { bottomBarPx.toDp() }

    // Scoping the view model to parentEntry with a fixed key means any other composable that asks
    // for the same owner and key gets this same instance, and with it the same fullscreenState.
    val livestreamViewModel = hiltViewModel<LivestreamViewModel>(
        viewModelStoreOwner = parentEntry,
        key = "24/7_stream",
    )
    val isFullscreen = livestreamViewModel.fullscreenState.collectAsState()

    // The flag defaults to false until a value is available, so the miniplayer reporting below
    // starts out as disabled.
    val isWatchMiniplayerEnabled by RememberFeatureFlag(
        "engagement-watch-miniplayer-boolean",
        false,
    )

    SetLightStatusBar(false)

    // The screen name is read once and kept across recompositions, so both analytics effects use
    // the same value.
    val watchScreenName = remember { analyticsViewModel.screenNames().watch }
    // Keyed on Unit, so the open event is sent once each time WatchScreen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        analyticsViewModel.sendScreenOpenEvent(watchScreenName)
    }

    // Runs again whenever the resume state or the flag changes. The screen counts as
    // miniplayer-eligible only while it is resumed, for example false after ON_PAUSE and true
    // again after ON_RESUME.
    LaunchedEffect(isResumed, isWatchMiniplayerEnabled) {
        analyticsViewModel.updateWatchMiniplayerFeatureEnabled(isWatchMiniplayerEnabled)
        analyticsViewModel.setScreenMiniplayerEligible(watchScreenName, isResumed)
    }

    // Track the resumed state and reset the orientation when leaving the screen
    DisposableEffect(lifecycleOwner) {
        // Only resume and pause events matter here; every other event is ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> isResumed = true
                Lifecycle.Event.ON_PAUSE -> isResumed = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Runs when the screen leaves composition or lifecycleOwner changes. It removes the
        // observer and releases the orientation lock, so the next screen does not inherit
        // landscape or portrait.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    // Rotate to landscape when fullscreen starts, portrait when it ends
    // Only respond when this screen is actually resumed
    LaunchedEffect(isLandscape, isFullscreen.value, isResumed) {
        // Checks the live lifecycle state rather than isResumed, so a restart caused by a change
        // in isLandscape or fullscreen while the screen is paused does not touch the orientation.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return@LaunchedEffect
        }
        // Example: fullscreenState becomes true while the screen is resumed, so the activity is
        // asked for sensor landscape; when it becomes false, it is asked for user portrait.
        // Because isLandscape is a key, a device rotation applies the request again.
        activity?.requestedOrientation = if (isFullscreen.value) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    val listState = rememberLazyListState()

    // derivedStateOf recomposes readers only when the boolean flips. An index of 0 gives false,
    // and indexes 1, 5 or 20 all give true, with no recomposition between them.
    val showPassesPill by remember(listState) { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    // Only keep the carousel module types
    val filteredModules = remember(modules) {
        modules.filter { module ->
            val moduleType = module.moduleName?.toModuleType()
            // A null moduleName gives a null type, which is not in videoCarouselModuleTypes, so
            // the module is dropped.
            moduleType in videoCarouselModuleTypes
        }
    }

    // Stable unique keys per module
    val keyedModules = remember(filteredModules) {
        // Keys combine a refid-based prefix with a per-prefix occurrence count. For example,
        // refids "a", "a" and null give watch_module_a#0, watch_module_a#1 and watch_module_#0.
        // The counter map is rebuilt each time filteredModules changes, so numbering starts again
        // from 0.
        val counters = HashMap<String, Int>()
        filteredModules.map { module ->
            val base = module.refid ?: ""
            val prefix = "watch_module_$base"
            val occurrence = counters.getOrDefault(prefix, 0)
            counters[prefix] = occurrence + 1
            KeyedWatchModule(WatchModuleKey(prefix, occurrence), module)
        }
    }

    // These three local flags feed WatchScreenContent and the full-page error check.
    var isLocalRefreshing by remember { mutableStateOf(false) }
    var showLoadingUi by remember { mutableStateOf(false) }
    var showErrorUi by remember { mutableStateOf(false) }

    // Keyed on hasError as well, so all three flags are cleared again when the error state changes
    // while no refresh is running.
    LaunchedEffect(isRefreshing, hasError) {
        if (isRefreshing) {
            // isLocalRefreshing follows isRefreshing: true while a refresh runs, and false,
            // together with the two UI flags, once it ends.
            isLocalRefreshing = true
        } else {
            isLocalRefreshing = false
            showLoadingUi = false
            showErrorUi = false
        }
    }

    // Full-page error when there is nothing to show
    if (hasError && keyedModules.isEmpty() && !showLoadingUi && !showErrorUi) {
        // Shown only when there is an error and no carousel modules to display. If some modules
        // remain, the error falls through and the page renders them instead.
        ErrorScreenWithBackground(
            title = stringResource(R.string.unable_to_load_page),
            message = stringResource(R.string.check_internet_connection),
            icon = R.drawable.ic_no_internet,
            onRetry = onRetry,
        )
        // The early return skips the pull-to-refresh container, so from this state the only way to
        // reload is through onRetry.
        return
    }

    val pullToRefreshState = rememberPullToRefreshState()

    // indicator = {} removes the default spinner. The gesture state follows the caller's
    // isRefreshing, while isLocalRefreshing is handed to the content.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        indicator = {},
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.n),
    ) {
        // filteredModules and keyedModules come from the same list, so they have the same size and
        // order.
        WatchScreenContent(
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            listState = listState,
            isLoading = isLoading,
            modules = filteredModules,
            onFullscreenClick = onFullscreenClick,
            entry = parentEntry,
            model = analyticsViewModel,
            showPassesPill = showPassesPill,
            onRefresh = onRefresh,
            keyedModules = keyedModules,
            onVideoPlay = onVideoPlay,
            onLiveVideoPlay = onLiveVideoPlay,
            onNavigateToArticle = onNavigateToArticle,
            onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
            showErrorUi = showErrorUi,
            isLocalRefreshing = isLocalRefreshing,
        )
    }
}
