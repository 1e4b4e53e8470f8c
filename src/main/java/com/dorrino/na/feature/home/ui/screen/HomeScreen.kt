/*
 * Renders the home feed as a horizontal pager of tabs under an animated header, picking the tabs
 * from feature flags and switching between success, error and loading layouts based on the content
 * view model's UI state. The selected tab is held as a saved tab name, and effects keep that name,
 * the pager page and header tab taps in step in both directions. Lifecycle observers track whether
 * the screen is resumed, which drives per-resume screen-view analytics, a content refresh when the
 * screen was opened from a notification, and scout-tab exposure tracking. A granted
 * coarse-location permission starts a location fetch, whose result feeds the weather list and the
 * coordinates passed to each tab. One snackbar host, overlaid above the bottom bar, shows the
 * welcome message and any messages the content view model emits.
 */
package com.dorrino.na.feature.home.ui.screen

import android.Manifest
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.amplitude.android.engagement.AmplitudeEngagement
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.dorrino.na.core.analytics.di.AppContextSourceEntryPoint
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.constants.LocalBottomBarHeight
import com.dorrino.na.core.common.util.constants.LocalTopBarHeight
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbar
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.smartrouting.ObserveSmartRoutingTrigger
import com.dorrino.na.core.ui.components.launchdarkly.rememberFeatureFlag
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoPlayerPool
import com.dorrino.na.core.ui.deepLink.DeepLinkNavigationViewModel
import com.dorrino.na.core.ui.di.rememberOnboardingManager
import com.dorrino.na.core.ui.nav.LocalTabSession
import com.dorrino.na.core.ui.util.SystemBarsStyle
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.smartrouting.ScreenViewViewModel
import com.dorrino.na.feature.explore.ui.preload.ExplorePreloaderEntryPoint
import com.dorrino.na.feature.explore.ui.preload.preloadIfNeeded
import com.dorrino.na.feature.home.ui.components.HomeScreenAnimatedHeader
import com.dorrino.na.feature.home.ui.components.HomeTab
import com.wnep.localtv.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * The view models default to Hilt instances from the current view-model store owner, so callers
 * can pass their own instead. Every navigation and playback callback is forwarded unchanged to
 * HomeTabContent for each pager page.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(
    logger: Logger,
    showWelcomeMessage: Boolean,
    onNavigateToArticle: (contentUiModel: ContentUiModel.ModuleItem, navPath: String, position: Int) -> Unit,
    onModuleAction: ((contentUiModel: ContentUiModel.ModuleItem) -> Unit)?,
    onOpenVizbeePlayerScreen: (contentUiModel: ContentUiModel.ModuleItem) -> Unit,
    onVideoPlay: (contentUiModel: ContentUiModel.ModuleItem, position: Int) -> Unit,
    onCTAClick: (url: String, title: String) -> Unit,
    contentViewModel: ContentViewModel = hiltViewModel(),
    permissionsViewModel: PermissionsViewModel = hiltViewModel(),
    forecastViewModel: ForecastViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    screenViewViewModel: ScreenViewViewModel = hiltViewModel(),
    onFullscreenClick: (
        position: Long,
        contentUiModel: ContentUiModel.ModuleItem,
        isMuted: Boolean,
    ) -> Unit,
    amplitudeEngagement: AmplitudeEngagement,
    parentEntry: NavBackStackEntry,
    onWeatherClick: () -> Unit,
    observeSmartRoutingTrigger: ObserveSmartRoutingTrigger,
    onShowSmartRoutingDialog: () -> Unit,
    onIncidentDetailClick: (itemId: String, navPath: String, incidentName: String) -> Unit,
    onNavigateToSelectedTopic: ((topicName: String, slug: String) -> Unit)?,
    onNavigateToSelectedTopicScreen: (topicId: String, topicName: String) -> Unit,
) {
    SystemBarsStyle(true)

    val context = LocalContext.current
    val activity = LocalActivity.current
    // Read from the activity intent on each recomposition; a null activity or a missing extra
    // gives false, because the nullable result is compared with true.
    val fromNotification = activity?.intent?.getBooleanExtra("from_notification", false) == true

    val lifecycleOwner = LocalLifecycleOwner.current

    // Drops the notification marker once the screen leaves the foreground
    DisposableEffect(lifecycleOwner) {
        // Removing the extra on ON_STOP does not trigger recomposition by itself, but the next
        // recomposition reads false. That way a later resume does not refresh again as if the
        // screen had just come from a notification.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                activity?.intent?.removeExtra("from_notification")
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Resolved through a Hilt entry point on the application context; its state flow supplies the
    // station id and the station name used in the welcome text.
    val appContextSource = EntryPointAccessors.fromApplication(
        context.applicationContext,
        AppContextSourceEntryPoint::class.java
    ).appContextSource()
    // Keyed on context, so the entry-point lookup runs once per context rather than on every
    // recomposition.
    val explorePagePreloader = remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            ExplorePreloaderEntryPoint::class.java
        ).explorePagePreloader()
    }

    val appContext by appContextSource.state.collectAsStateWithLifecycle()
    val stationId = appContext.stationId

    // Created once while HomeScreen stays in composition and shared by every tab through
    // pageContent; the effect below releases it when HomeScreen leaves composition.
    val videoPlayerPool = remember { VideoPlayerPool(context.applicationContext, analyticsViewModel) }
    DisposableEffect(videoPlayerPool) {
        onDispose { videoPlayerPool.release() }
    }

    // Feature flags – pin them here so your tab list and effects can use them safely
    val topNavEnabled by rememberFeatureFlag("scout-android-topnav-boolean-enable", false)
    val nearbyTopNavEnabled by rememberFeatureFlag("scout-android-nearby-topnav-boolean-enable", false)
    val exploreTopNavEnabled by rememberFeatureFlag("scout-android-explore-topnav-Boolean-enable", false)
    val navDiscoveryEnabled by rememberFeatureFlag("engagement-homeFeed-NavDiscovery-boolean-show", false)
    val followTalentEnabled by rememberFeatureFlag("engagement-paintedDoor-followTalent-boolean-show", false)

    // Shorts needs both the top-nav and nav-discovery flags, and Scout additionally needs the
    // nearby flag. Example: top-nav on, discovery off, nearby on gives false for both, so only
    // TOP_STORIES is shown.
    val showShorts = topNavEnabled && navDiscoveryEnabled
    val showScout = showShorts && nearbyTopNavEnabled

    // tabs builder (never empty)
    val tabs = remember(topNavEnabled, nearbyTopNavEnabled, exploreTopNavEnabled, navDiscoveryEnabled) {
        // Tabs are added in a fixed order, and EXPLORE also needs showShorts. Example: all four
        // flags on gives TOP_STORIES, SHORTS, SCOUT, EXPLORE at pager pages 0 to 3.
        buildList {
            add(HomeTab.TOP_STORIES)
            if (showShorts) add(HomeTab.SHORTS)
            if (showScout) add(HomeTab.SCOUT)
            if (showShorts && exploreTopNavEnabled) add(HomeTab.EXPLORE)
        }
    }

    // Keys of the feature flags that are currently switched on
    val enabledFlags = remember(topNavEnabled, nearbyTopNavEnabled, exploreTopNavEnabled, navDiscoveryEnabled) {
        // Only four keys are checked here, so the follow-talent flag never appears in this list.
        // The list is sent to analytics with tab clicks, scout exposure and the active-flag
        // report.
        buildList {
            if (topNavEnabled) add("scout-android-topnav-boolean-enable")
            if (nearbyTopNavEnabled) add("scout-android-nearby-topnav-boolean-enable")
            if (exploreTopNavEnabled) add("scout-android-explore-topnav-Boolean-enable")
            if (navDiscoveryEnabled) add("engagement-homeFeed-NavDiscovery-boolean-show")
        }
    }

    // Runs again only when scout visibility or the enabled-flag list changes.
    LaunchedEffect(showScout, enabledFlags) {
        Log.d("HomeScreen", "Tabs: $tabs, scout visible: $showScout, enabled flags: $enabledFlags")
    }

    val snackbarHostState = remember { SnackbarHostState() }
    LocalTopBarHeight.current
    val bottomBarHeight = LocalBottomBarHeight.current

    contentViewModel.lastUpdated.collectAsStateWithLifecycle()
    val feedModules by contentViewModel.feedModules.collectAsStateWithLifecycle()
    val userLocation by forecastViewModel.userLocation.collectAsStateWithLifecycle()
    // Holds zero or one entry, mirroring the forecast view model's user location.
    var weatherLocations by remember { mutableStateOf(emptyList<UserLocationEntity>()) }

    val coroutineScope = rememberCoroutineScope()
    val onboardingManager = rememberOnboardingManager()

    // Saveable, so once cleared after display the welcome snackbar is not shown again after
    // activity recreation.
    var showWelcomeSnackbar by rememberSaveable { mutableStateOf(showWelcomeMessage) }
    // Seeded from the lifecycle's current state so a screen composed while already resumed starts
    // as true; the observer below keeps it updated afterwards.
    var isResumed by remember {
        mutableStateOf(lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED)
    }
    // Set on every resume and passed with the home screen-view event.
    var resumeTimestamp by remember { mutableStateOf<Long?>(null) }
    // Raised on each resume and cleared once a screen view is tracked. This reports exactly one
    // view per resume, even when content finishes loading after the resume.
    var pendingScreenView by remember { mutableStateOf(false) }

    val welcomeName = appContext.stationName

    // Obtained from the activity's view-model store, so the instance is shared with other screens
    // of the same activity. This requires LocalContext to be a ComponentActivity.
    val deepLinkNavigationViewModel: DeepLinkNavigationViewModel =
        viewModel(viewModelStoreOwner = context as ComponentActivity)

    // Back presses are consumed on the home screen
    BackHandler(enabled = true) { }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so this is reported once each time HomeScreen enters composition, not on
        // every resume.
        amplitudeEngagement.screen("Home")
    }

    LaunchedEffect(Unit) {
        // Collects for as long as HomeScreen is composed. A true emission opens the dialog only
        // when no onboarding is visible, no deep link is pending, the screen-view view model
        // allows it and content is loaded. An emission that fails any of these checks is dropped,
        // not retried.
        observeSmartRoutingTrigger().collect { shouldShow ->
            if (shouldShow &&
                !onboardingManager.isOnboardingVisible() &&
                !deepLinkNavigationViewModel.hasPendingDeepLink() &&
                screenViewViewModel.canShowSmartRouting() &&
                contentViewModel.isContentLoaded()
            ) {
                onShowSmartRoutingDialog()
            }
        }
    }

    LaunchedEffect(userLocation) {
        // listOfNotNull turns a null location into an empty list.
        weatherLocations = listOfNotNull(userLocation)
    }

    DisposableEffect(lifecycleOwner) {
        // Only resume and pause change the flag; every other event leaves it as it is.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> isResumed = true
                Lifecycle.Event.ON_PAUSE -> isResumed = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // A pause sets isResumed to false, so the next resume restarts this effect. Each resume stamps
    // the time and queues a screen view; content is refreshed only when the screen came from a
    // notification.
    LaunchedEffect(isResumed, fromNotification) {
        if (isResumed) {
            resumeTimestamp = System.currentTimeMillis()
            pendingScreenView = true
            if (fromNotification) {
                contentViewModel.refreshContent()
            }
        }
    }

    // Only coarse location is requested here; changes to its status restart the effect below.
    val permissionState = rememberPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION)

    // Ensure location is fetched when permission is granted
    LaunchedEffect(permissionState.status) {
        // Nothing is done when the permission is denied; granting it later restarts this effect.
        if (permissionState.status.isGranted) {
            // Launched in the composition's scope, so it is not cancelled if the permission status
            // changes again. The permissions view model is notified before the location fetch is
            // requested.
            coroutineScope.launch {
                permissionsViewModel.onLocationPermissionGranted()
                forecastViewModel.fetchCurrentLocation(context)
            }
        }
    }

    val isRefreshing by contentViewModel.isRefreshing.collectAsStateWithLifecycle()
    val uiState by contentViewModel.uiState.collectAsStateWithLifecycle()

    // Any state other than success, or success with no data, gives null.
    val contentUiModel = (uiState as? UiState.Success<*>)?.data as ContentUiModel?
    contentUiModel?.sections?.flatMap { it.cells }?.flatMap { it.modules }

    // Stored by enum name so the selected tab survives recreation.
    var selectedTabName by rememberSaveable { mutableStateOf(HomeTab.TOP_STORIES.name) }

    // Fall back to TOP_STORIES when the saved tab is unknown or not visible
    val selectedTab = (HomeTab.entries.find { it.name == selectedTabName } ?: HomeTab.TOP_STORIES).let {
        // Example: a saved "SCOUT" while the nearby flag is off falls back to TOP_STORIES.
        if (it in tabs) it else HomeTab.TOP_STORIES
    }

    LaunchedEffect(selectedTab) {
        Log.d("HomeScreen", "Selected tab: $selectedTab")
    }

    DisposableEffect(Unit) {
        onDispose { }
    }

    LaunchedEffect(selectedTab) {
        Log.d("HomeScreen", "Showing tab: ${selectedTab.name}")
    }

    // Persistent lazy list states for each home tab
    val topStoriesListState = rememberLazyListState()
    val scoutListState = rememberLazyListState()
    val exploreListState = rememberLazyListState()

    // After the fallback above, selectedTab is always in tabs, so this index is within the pager's
    // range.
    val currentIndex = tabs.indexOf(selectedTab).coerceAtLeast(0)

    // initialPage applies only when the state is first created; the pageCount lambda reads tabs,
    // so the page count follows flag changes.
    val pagerState = rememberPagerState(
        initialPage = currentIndex,
        pageCount = { tabs.size }
    )

    // Get the currently scrollable list state based on the selected tab
    val activeListState = when (selectedTab) {
        // SHORTS shares the top-stories list state, so the header collapse and scroll-to-top act
        // on that list while Shorts is selected.
        HomeTab.TOP_STORIES, HomeTab.SHORTS -> topStoriesListState
        HomeTab.SCOUT -> scoutListState
        HomeTab.EXPLORE -> exploreListState
    }

    // Moves the pager without animation when the selection or the tab list changes. Example: with
    // four tabs and EXPLORE at page 3, turning off scout leaves three tabs, so EXPLORE moves to
    // page 2 and the pager jumps there.
    LaunchedEffect(tabs, selectedTab) {
        val index = tabs.indexOf(selectedTab)
        if (index >= 0 && pagerState.currentPage != index) {
            pagerState.scrollToPage(index)
        }
    }

    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            Log.d("HomeScreen", "Pager page: $page")
        }
    }

    // Keep the saved tab in sync with the page the pager settles on
    LaunchedEffect(pagerState, tabs) {
        // settledPage changes only after a swipe or scroll comes to rest, and getOrNull ignores
        // pages past a shrunk tab list. Both this effect and the one above compare before writing,
        // so the two stay in step without looping.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            tabs.getOrNull(page)?.let { selectedTabName = it.name }
        }
    }

    val tabSessionRepository = LocalTabSession.current

    // Restarted when the selected tab's list state changes, so scroll-to-top requests always go to
    // the list currently shown.
    LaunchedEffect(activeListState) {
        tabSessionRepository.scrollToTopRequests.collect {
            activeListState.animateScrollToItem(0)
        }
    }

    LaunchedEffect(activeListState, selectedTab) {
        // The first visible index is read once per tab or list change, not while scrolling.
        tabSessionRepository.onTabVisible(selectedTab.name, activeListState.firstVisibleItemIndex)
    }

    LaunchedEffect(uiState, feedModules, pendingScreenView) {
        // Runs after both a resume and a successful load have happened, in either order; clearing
        // the flag stops later feed updates from being tracked as new views.
        if (pendingScreenView && uiState is UiState.Success<*>) {
            analyticsViewModel.trackHomeScreenView(feedModules, resumeTimestamp)
            pendingScreenView = false
        }
    }

    LaunchedEffect(uiState, feedModules, showShorts, exploreTopNavEnabled, fromNotification) {
        // Preloading needs the Shorts and Explore flags, a loaded non-empty feed and a launch that
        // did not come from a notification.
        if (showShorts && exploreTopNavEnabled && !fromNotification &&
            uiState is UiState.Success<*> && feedModules.isNotEmpty()
        ) {
            explorePagePreloader.preloadIfNeeded()
        }
    }

    LaunchedEffect(uiState) {
        // Keyed only on uiState, so a change in enabled flags alone is not re-sent until the UI
        // state changes.
        if (uiState is UiState.Success<*>) {
            analyticsViewModel.setActiveFeatureFlags(enabledFlags)
        }
    }

    LaunchedEffect(isResumed, showScout, enabledFlags) {
        // Tracked again on each resume while Scout is visible, and whenever the scout flag or the
        // enabled-flag list changes while the screen is resumed.
        if (isResumed && showScout) {
            analyticsViewModel.trackScoutTabShown(enabledFlags)
        }
    }

    LaunchedEffect(Unit) {
        // Records the three flag values as read when this effect first runs; later flag changes
        // are not reported here.
        analyticsViewModel.trackFeatureFlagExposure(
            followTalentEnabled,
            navDiscoveryEnabled,
            exploreTopNavEnabled
        )
    }

    // Coordinates are withheld unless permission is currently granted, even if a location was
    // fetched earlier.
    val latitude = if (permissionState.status.isGranted) userLocation?.latitude else null
    val longitude = if (permissionState.status.isGranted) userLocation?.longitude else null

    // Every tap is tracked, including a tap on the current tab, which scrolls that tab's list to
    // the top. A tap on another tab sets the saved name and jumps the pager; a tab not in the
    // current list changes nothing.
    val onTabSelected: (HomeTab) -> Unit = remember(selectedTab, activeListState, tabs, enabledFlags) {
        { tab ->
            analyticsViewModel.trackTabClick(tab.name, enabledFlags)
            if (tab == selectedTab) {
                coroutineScope.launch { activeListState.animateScrollToItem(0) }
            } else {
                val targetIndex = tabs.indexOf(tab)
                if (targetIndex >= 0) {
                    selectedTabName = tab.name
                    coroutineScope.launch { pagerState.scrollToPage(targetIndex) }
                }
            }
        }
    }

    // The header's Live button opens the station's round-the-clock stream full screen.
    val onLiveClick: (String, NavBackStackEntry, Boolean) -> Unit = { source, _, _ ->
        onFullscreenClick(0L, ContentUiModel.ModuleItem(id = "24/7_stream", moduleName = source), false)
    }

    // One composable lambda serves every pager page. The shared list states, video pool and loaded
    // data go to each page, and the selected tab is passed so a page can tell whether it is the
    // one on screen.
    val pageContent: @Composable (HomeTab) -> Unit = { tab ->
        HomeTabContent(
            tab = tab,
            stationId = stationId,
            forecastViewModel = forecastViewModel,
            contentViewModel = contentViewModel,
            topStoriesListState = topStoriesListState,
            logger = logger,
            snackbarHostState = snackbarHostState,
            onNavigateToArticle = onNavigateToArticle,
            onModuleAction = onModuleAction,
            onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
            onVideoPlay = onVideoPlay,
            onCTAClick = onCTAClick,
            analyticsViewModel = analyticsViewModel,
            onFullscreenClick = onFullscreenClick,
            parentEntry = parentEntry,
            selectedTab = selectedTab,
            scoutListState = scoutListState,
            latitude = latitude,
            longitude = longitude,
            onIncidentDetailClick = onIncidentDetailClick,
            onNavigateToSelectedTopic = onNavigateToSelectedTopic,
            onNavigateToSelectedTopicScreen = onNavigateToSelectedTopicScreen,
            exploreListState = exploreListState,
            videoPlayerPool = videoPlayerPool,
            isRefreshing = isRefreshing,
            feedModules = feedModules,
            weatherLocations = weatherLocations,
        )
    }

    // A Box lets the snackbar draw on top of whichever state layout is shown.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // On success the header wraps the pager. While Shorts is selected the header is pinned
            // and horizontal swiping is off, so leaving Shorts takes a tab tap.
            when (val state = uiState) {
                is UiState.Success<*> -> {
                    HomeScreenAnimatedHeader(
                        onLiveClick = onLiveClick,
                        parentEntry = parentEntry,
                        lazyListState = activeListState,
                        onWeatherClick = onWeatherClick,
                        activeTab = selectedTab,
                        onTabSelected = onTabSelected,
                        isTopNav = showShorts,
                        tabs = tabs,
                        isHeaderPinned = selectedTab == HomeTab.SHORTS,
                    ) {
                        HorizontalPager(
                            state = pagerState,
                            userScrollEnabled = selectedTab != HomeTab.SHORTS,
                        ) { page ->
                            pageContent(tabs[page])
                        }
                    }
                }

                is UiState.Error -> {
                    // An error counts as a network error when its message contains the
                    // unable-to-resolve-host string, ignoring case; that choice sets the title,
                    // message and icon below.
                    val isNetworkError = state.message.contains(
                        context.getString(R.string.unable_to_resolve_host),
                        ignoreCase = true
                    )
                    val title = if (!isNetworkError) {
                        stringResource(R.string.something_went_wrong)
                    } else {
                        stringResource(R.string.unable_to_load_story)
                    }
                    val message = if (!isNetworkError) {
                        stringResource(R.string.unexpected_response_message)
                    } else {
                        stringResource(R.string.check_internet_connection)
                    }
                    val icon = if (!isNetworkError) R.drawable.ic_alert else R.drawable.ic_no_internet
                    // Retry refreshes both forecast and content, since both feed this screen.
                    ErrorScreen(
                        title = title,
                        message = message,
                        icon = icon,
                        onClick = {
                            forecastViewModel.refresh()
                            contentViewModel.refreshContent()
                        }
                    )
                }

                // While loading, the header and tabs are shown with an empty body and the header
                // unpinned.
                UiState.Loading -> {
                    HomeScreenAnimatedHeader(
                        onLiveClick = onLiveClick,
                        parentEntry = parentEntry,
                        lazyListState = activeListState,
                        onWeatherClick = onWeatherClick,
                        activeTab = selectedTab,
                        onTabSelected = onTabSelected,
                        isTopNav = showShorts,
                        tabs = tabs,
                        isHeaderPinned = false,
                    ) {}
                }
            }
        }

        // Snackbar for Error/Success messages (overlaid on the content)
        AppSnackbar(
            hostState = snackbarHostState,
            modifier = Modifier
                .padding(bottom = bottomBarHeight)
                .align(Alignment.BottomCenter)
        )
    }

    // Built from the station name in the app context, so it is rebuilt if that name changes.
    val welcomeMessage = stringResource(R.string.welcome_snackbar_text, welcomeName)

    // showSnackbar suspends until the snackbar is dismissed, so the flag is cleared only
    // afterwards. If the effect is cancelled first, the flag stays true and the message is shown
    // again.
    LaunchedEffect(showWelcomeSnackbar, welcomeMessage) {
        if (showWelcomeSnackbar) {
            snackbarHostState.showSnackbar(welcomeMessage)
            showWelcomeSnackbar = false
        }
    }

    LaunchedEffect(Unit) {
        // Messages share the same host as the welcome snackbar; each showSnackbar call waits for
        // the one before it, so they appear one at a time.
        contentViewModel.snackbarMessages.collect { message ->
            snackbarHostState.showSnackbar(message)
        }
    }
}
