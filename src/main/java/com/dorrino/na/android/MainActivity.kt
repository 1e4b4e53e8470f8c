/*
 * Runs the whole app in Compose. SplashScreen wraps either the first-run onboarding or the main
 * screen, whose NavHost declares every route and tab. An intent from the launch or from
 * onNewIntent is held in intentToRoute, a Compose state. Once the NavHost has a back stack entry,
 * an effect keyed on that state offers the intent to the notification handler first, then to the
 * deep-link view model, and clears it. A second effect turns the view model's events into
 * navigation. onSaveInstanceState records whether a held intent is still waiting, so a recreated
 * activity routes it only then.
 */
package com.dorrino.na.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dorrino.na.android.components.OnboardingSteps
import com.dorrino.na.android.components.SplashScreen
import com.dorrino.na.android.notification.NotificationNavigationHandler
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.domain.entity.onboarding.OnboardingStep
import com.dorrino.na.core.navigation.AppDestination
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.navigation.ScoutDestination
import com.dorrino.na.core.navigation.currentTab
import com.dorrino.na.core.navigation.rememberNavState
import com.dorrino.na.core.ui.deepLink.DeepLinkNavigationViewModel
import com.dorrino.na.core.ui.deepLink.navigate
import com.dorrino.na.core.ui.di.rememberOnboardingManager
import com.dorrino.na.core.ui.nav.BottomBarStyle
import com.dorrino.na.core.ui.nav.BottomNavBarItem
import com.dorrino.na.core.ui.nav.LocalTabSession
import com.dorrino.na.core.ui.nav.TabSessionRepository
import com.dorrino.na.core.ui.nav.toUiModel
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.feature.article.ui.nav.fullViewDestination
import com.dorrino.na.feature.weather.ui.screen.WeatherTab
import com.dorrino.na.core.ui.components.livestream.LivestreamFullscreenScreen
import com.dorrino.na.feature.video.ui.nav.VideoNavDestination
import com.dorrino.na.feature.profile.ui.nav.profileGraph
import com.dorrino.na.feature.explore.ui.screen.ExploreCategoriesScreen
import com.dorrino.na.feature.explore.ui.screen.SelectedTopicScreen
import com.dorrino.na.feature.scout.ui.screen.detail.DetailScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/** The app's one activity: the splash, onboarding on a first run, then the main screen with its bottom tabs. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var tabSessionRepository: TabSessionRepository

    @Inject
    lateinit var notificationNavigationHandler: NotificationNavigationHandler

    /**
     * viewModels() creates this lazily, scoped to the activity, so the same instance outlives
     * configuration changes.
     */
    private val deepLinkNavigationViewModel: DeepLinkNavigationViewModel by viewModels()

    /**
     * This is passed unchanged through MainScreen to the Home route's HomeDestination.
     */
    @Inject
    lateinit var homeDependencies: HomeDependencies

    /** The launching or newest intent, routed once the main screen's navigation exists. */
    private val intentToRoute = mutableStateOf<Intent?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the @Inject fields in this call, so nothing below may run before it.
        super.onCreate(savedInstanceState)
        // A recreated activity routes its intent again only if it was held back before (behind onboarding).
        if (savedInstanceState?.getBoolean(KEY_INTENT_ROUTED) != true) intentToRoute.value = intent
        setContent {
            // The splash is enabled only on a fresh start (no saved state). A rotation or a
            // process restore goes straight to the content.
            SplashScreen(splashScreenEnabled = savedInstanceState == null) {
                val onboardingManager = rememberOnboardingManager()
                // The manager is read only on first composition. After that, the flag changes only
                // through OnboardingSteps' finish callback, and on recreation the saved value wins
                // over the manager.
                var showOnboarding by rememberSaveable { mutableStateOf(onboardingManager.isOnboardingVisible()) }
                if (showOnboarding) {
                    // When onboarding finishes, the flag goes false and the else branch composes
                    // the main screen. The routing effects below exist only from then on, so an
                    // intent that arrives during onboarding waits in intentToRoute.
                    OnboardingSteps(onboardingManager) { showOnboarding = false }
                } else CompositionLocalProvider(LocalTabSession provides tabSessionRepository) {
                    // The navigation state is built only in this branch, which is why intent
                    // routing lives inside it rather than in onCreate.
                    val navState = rememberNavState(tabSessionRepository)
                    MainScreen(navState, homeDependencies)
                    // The key is the held intent. A new intent from onNewIntent restarts this
                    // effect and cancels a wait still in progress. Clearing the state to null also
                    // restarts it, but the let block is then skipped.
                    LaunchedEffect(intentToRoute.value) {
                        // Routes wait for the NavHost's graph.
                        navState.navController.currentBackStackEntryFlow.first()
                        intentToRoute.value?.let { intent ->
                            // A link (of a notification's article, or any other) goes to the deep-link flow.
                            if (!notificationNavigationHandler.handle(intent, navState)) {
                                // A fresh OnboardingManager on the activity says whether
                                // onboarding is still visible: WELCOME if so, COMPLETED otherwise.
                                // The view model gets this step with the intent's data string,
                                // which is null when the intent carries no data.
                                val step = if (OnboardingManager(this@MainActivity).isOnboardingVisible()) OnboardingStep.WELCOME else OnboardingStep.COMPLETED
                                deepLinkNavigationViewModel.onDeepLinkReceived(intent.dataString, step)
                            }
                        }
                        // Clearing marks the intent handled. onSaveInstanceState then stores true,
                        // and a recreated activity does not route it a second time.
                        intentToRoute.value = null
                    }
                    // This is keyed on Unit, so it runs once for as long as this branch stays
                    // composed. It waits for the graph like the routing effect, then collects
                    // indefinitely, and each event is acknowledged only after its navigation has
                    // been requested.
                    LaunchedEffect(Unit) {
                        navState.navController.currentBackStackEntryFlow.first()
                        deepLinkNavigationViewModel.events.collect {
                            navState.navigate(it)
                            deepLinkNavigationViewModel.onEventHandled()
                        }
                    }
                }
            }
        }
    }

    /**
     * A running activity receives later intents here instead of in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A tapped notification reaches the running app here; the screens read its extras
        // (such as "from_notification") from the activity's intent.
        setIntent(intent)
        // The held intent is replaced, which restarts the routing effect. If onboarding is still
        // showing, the intent waits until the main screen composes.
        intentToRoute.value = intent
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True when nothing is left to route. A held intent, for example one kept behind
        // onboarding, saves false, and onCreate then reloads the activity's intent into
        // intentToRoute.
        outState.putBoolean(KEY_INTENT_ROUTED, intentToRoute.value == null)
    }

    private companion object {
        const val KEY_INTENT_ROUTED = "intent_routed"
    }
}

/** The Video tab's arguments: the item to open (and its JSON), where to start, autoplay, cast. */
private val videoArguments = listOf(
    navArgument("contentId") { type = NavType.StringType; nullable = true; defaultValue = null },
    navArgument("content") { type = NavType.StringType; nullable = true; defaultValue = null },
    navArgument("startPosition") { type = NavType.LongType; defaultValue = 0L },
    navArgument("autoPlay") { type = NavType.BoolType; defaultValue = true },
    navArgument("isVizbeeContent") { type = NavType.BoolType; defaultValue = false },
)

/**
 * The main screen: a Scaffold with the snackbar host and the bottom bar, around the NavHost that
 * declares every route the app navigates to.
 */
@Composable
private fun MainScreen(navState: NavState, homeDependencies: HomeDependencies) {
    val snackbarHostState = remember { SnackbarHostState() }
    // The current tab drives two things: the bar's look (the Video style only on the VIDEO tab)
    // and which bar item is selected.
    val currentTab = navState.currentTab()
    val style = if (currentTab == BottomTab.VIDEO) BottomBarStyle.Video else BottomBarStyle.Default
    Scaffold(
        containerColor = AppColors.background,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = {
            NavigationBar(containerColor = style.background) {
                // There is one bar item per BottomTab entry, in enum order. Tapping the tab that
                // is already current passes reselect = true to the coordinator.
                BottomTab.entries.forEach { tab ->
                    BottomNavBarItem(tab.toUiModel(), tab == currentTab, style) {
                        navState.coordinator.selectTab(tab, reselect = tab == currentTab)
                    }
                }
            }
        },
    ) { innerPadding ->
        NavHost(
            navController = navState.navController,
            startDestination = AppDestination.Home.route,
            modifier = Modifier.padding(innerPadding),
        ) {
            // Each tab's screen comes in with its area; until then its route shows an empty page.
            val joined = setOf(BottomTab.HOME, BottomTab.PROFILE, BottomTab.VIDEO, BottomTab.WATCH, BottomTab.EXPLORE, BottomTab.WEATHER)
            // Tabs outside the joined set still get a route with empty content. NavController
            // throws on a route that is not in the graph, so selecting such a tab would otherwise
            // fail.
            BottomTab.entries.filter { it !in joined }.forEach { tab -> composable(tab.toUiModel().route) {} }
            composable(AppDestination.Home.route) { entry -> HomeDestination(navState, entry, homeDependencies) }
            // Back from the weather screen pops one entry off the back stack.
            composable(AppDestination.Weather.route) { WeatherTab(onBack = { navState.navController.popBackStack() }) }
            profileGraph(navState, snackbarHostState)
            // A single VideoNavDestination serves both the Video and the Watch routes.
            val videoNavDestination = VideoNavDestination(navState)
            // videoArguments gives the defaults: no contentId or content (null), start position 0,
            // autoplay on, and not Vizbee content.
            composable(AppDestination.Video.routeWithArguments, arguments = videoArguments) { with(videoNavDestination) { WatchTabContent(it) } }
            composable(AppDestination.Watch.route) { with(videoNavDestination) { WatchContent(it) } }
            fullViewDestination(navState)
            // The fullscreen livestream receives its back stack entry and pops itself when closed.
            composable(AppDestination.LivestreamFullscreen.route) { LivestreamFullscreenScreen(it) { navState.navController.popBackStack() } }
            composable(AppDestination.Explore.route) {
                // Categories open SelectedTopic with the title and the category's path. Videos
                // open the article route with the content id passed twice. The Vizbee and
                // module-loaded callbacks do nothing.
                ExploreCategoriesScreen(
                    onCategoryTap = { category, title -> navState.navigate(AppDestination.SelectedTopic.createRoute(title, category.path)) },
                    onNavigateToArticle = { content, _, _ -> navState.navigate(AppDestination.Article.createRoute(content.id, content.siteId)) },
                    onVideoPlay = { content, _ -> navState.navigate(AppDestination.Article.createRoute(content.id, content.siteId, content.id)) },
                    onOpenVizbeePlayerScreen = {},
                    analyticsViewModel = hiltViewModel(),
                    scrollState = rememberLazyListState(),
                    onModuleLoaded = {},
                )
            }
            // name and path are declared nullable. A missing one reaches the screen as an empty
            // string through orEmpty.
            composable(
                AppDestination.SelectedTopic.route,
                arguments = listOf("name", "path").map { name -> navArgument(name) { nullable = true } },
            ) { entry ->
                SelectedTopicScreen(
                    topicName = entry.arguments?.getString("name").orEmpty(),
                    topicPath = entry.arguments?.getString("path").orEmpty(),
                    backStackEntry = entry,
                    onBack = { navState.navController.popBackStack() },
                    onContentClick = { id, siteId, _ -> navState.navigate(AppDestination.Article.createRoute(id, siteId)) },
                    onVideoPlay = { id -> navState.navigate(AppDestination.Article.createRoute(id, null, id)) },
                )
            }
            composable(
                ScoutDestination.DetailScreen.route,
                arguments = listOf("category", "lat", "lon").map { name -> navArgument(name) { nullable = true } },
            ) { entry ->
                val args = entry.arguments
                DetailScreen(
                    featureID = args?.getString("incidentId").orEmpty(),
                    categoryName = args?.getString("category").orEmpty(),
                    latitude = args?.getString("lat")?.toDoubleOrNull(),
                    longitude = args?.getString("lon")?.toDoubleOrNull(),
                    parentEntry = entry,
                    onClickBack = { navState.navController.popBackStack() },
                )
            }
        }
    }
}
