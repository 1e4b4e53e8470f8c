/*
 * Adds the Profile tab's destinations to the navigation graph. The profile route hosts the profile
 * screen and keeps two saveable flags that put the topic picker in a bottom sheet over it and then
 * the sign-in screen. The notification-settings, bookmarks and share-with-us pages each have their
 * own route. Article links from the profile and from bookmarks go through openArticle, which first
 * checks that the graph has the article route. The share-with-us page gets its logger and
 * application context from the singleton Hilt component through an entry point, because a graph
 * builder cannot be injected.
 */
package com.dorrino.na.feature.profile.ui.nav

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.navigation.AppDestination
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.ui.components.launchdarkly.rememberFeatureFlag
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.auth.ui.screen.AuthScreen
import com.dorrino.na.feature.onboarding.ui.flows.personalization.PersonalizationScreen
import com.dorrino.na.feature.profile.ui.screen.ProfileScreenStateHandler
import com.dorrino.na.feature.profile.ui.screen.bookmark.BookmarksScreen
import com.dorrino.na.feature.profile.ui.screen.notification.InterestedTopicItem
import com.dorrino.na.feature.profile.ui.screen.notification.NotificationScreenContent
import com.dorrino.na.feature.profile.ui.screen.notification.NotificationUiState
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

/** What the profile's destinations share: the logger and the application context. */
class ProfileNavigationModule @Inject constructor(val logger: Logger, @ApplicationContext val context: Context)

/**
 * Lets code outside Hilt's injection, such as a composable destination, fetch
 * ProfileNavigationModule from the application-wide singleton component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ProfileNavigationEntryPoint {
    fun profileNavigationModule(): ProfileNavigationModule
}

/**
 * Sub-route of the profile, registered below.
 */
private const val NOTIFICATIONS_ROUTE = "profile/notifications"
private const val BOOKMARKS_ROUTE = "profile/bookmarks"
/**
 * Public, unlike the two routes above, so code outside this file can refer to it; the profile
 * screen navigates to it only when the graph has a node for it.
 */
const val SHARE_WITH_US_ROUTE = "profile/share-with-us"

/** The article page's route (the article area's destination), when the graph has it. */
private const val ARTICLE_ROUTE = "article/{articleId}"

/**
 * Does nothing when the id is null or empty, or when the graph has no article node; otherwise
 * fills the placeholder, so id "42" navigates to "article/42".
 */
private fun NavState.openArticle(articleId: String?) {
    if (!articleId.isNullOrEmpty() && navController.graph.findNode(ARTICLE_ROUTE) != null) {
        navigate(ARTICLE_ROUTE.replace("{articleId}", articleId))
    }
}

/** The Profile tab's screen and the pages it opens: notification settings, bookmarks, share with us. */
fun NavGraphBuilder.profileGraph(navState: NavState, snackbarHostState: SnackbarHostState) {
    // The Profile tab's own destination; the picker sheet and the sign-in screen are drawn inside
    // it rather than as separate routes.
    composable(AppDestination.Profile.route) {
        // Saveable, so an open picker sheet survives recreation of the activity.
        var personalizing by rememberSaveable { mutableStateOf(false) }
        // Bookmarks and notifications navigate to routes; personalizing only flips the local flag;
        // share-with-us is guarded by a graph lookup; design-system and content-ready callbacks do
        // nothing here.
        ProfileScreenStateHandler(
            onNavigateToArticle = { articleId, _ -> navState.openArticle(articleId) },
            onNavigateToBookmarks = { navState.navigate(BOOKMARKS_ROUTE) },
            onNavigateToPersonalizeExperience = { personalizing = true },
            onNavigateToNotifications = { navState.navigate(NOTIFICATIONS_ROUTE) },
            onNavigateToShareWithUs = { if (navState.navController.graph.findNode(SHARE_WITH_US_ROUTE) != null) navState.navigate(SHARE_WITH_US_ROUTE) },
            preferencesViewModel = hiltViewModel(),
            permissionsViewModel = hiltViewModel(),
            onDesignSystem = {},
            analyticsViewModel = hiltViewModel(),
            onProfileContentReady = {},
        )
        // The topic picker in its modal-sheet mode, over the profile, with the profile's preferences (the saved topics);
        // its end closes it; its sign-in/up opens the sign-in screen, as onboarding's does.
        var signingIn by rememberSaveable { mutableStateOf(false) }
        if (personalizing) {
            // Dismissing the sheet, by swipe or a tap outside, clears the flag and removes the
            // sheet; skipPartiallyExpanded opens it fully expanded at once.
            ModalBottomSheet(onDismissRequest = { personalizing = false }, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
                // onContinue closes the picker; onTopicSelected ignores both its action and its
                // flag, closing the picker and opening sign-in either way.
                PersonalizationScreen(isModalSheetMode = true, onContinue = { personalizing = false }, onTopicSelected = { _, _ -> personalizing = false; signingIn = true }, onSheetAction = { if (it == 1) personalizing = false })
            }
        }
        // Drawn over the profile while signingIn is set; back clears the flag.
        if (signingIn) AuthScreen(visible = true, onBack = { signingIn = false }, onSignIn = {}, onSignUp = {})
    }
    // Settings page that builds its own view models with Hilt.
    composable(NOTIFICATIONS_ROUTE) { NotificationSettingsPage() }
    // A bookmark tap opens the article through the same guarded openArticle as the profile.
    composable(BOOKMARKS_ROUTE) {
        BookmarksScreen(hiltViewModel()) { id, _ -> navState.openArticle(id) }
    }
    // The shared module is looked up through the entry point each time this destination composes;
    // the result is then invoked with the destination's scope and back-stack entry.
    composable(SHARE_WITH_US_ROUTE) { entry ->
        ShareWithUsDestination(profileNavigationModule(LocalContext.current), navState, snackbarHostState)(this, entry)
    }
}

/** Holds the notification settings' state and shows [NotificationScreenContent]. */
@Composable
private fun NotificationSettingsPage(
    preferencesViewModel: PreferencesViewModel = hiltViewModel(),
    permissionsViewModel: PermissionsViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
) {
    // Builds the notification settings page's state from the preferences view model, the location
    // permission controller and a few local flags, then draws NotificationScreenContent in a
    // padded column.
    val context = LocalContext.current
    val model by preferencesViewModel.uiState.collectAsState()
    // Keyed on Unit, so preferences load once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { preferencesViewModel.loadPreferences() }
    // Keyed on the view model's selection, so a new selection list from the view model replaces
    // any local edits held here.
    val selectedTopics = remember(model.selectedItems) { mutableStateOf(model.selectedItems) }
    // Rebuilt whenever the model changes; maps each item to its id and title and pairs the list
    // with the selected items.
    val topicsState = remember(model) {
        derivedStateOf { NotificationUiState(model.items.map { InterestedTopicItem(it.id, it.title) }, model.selectedItems) }
    }
    val controller = rememberLocationPermissionController(analyticsViewModel::onLocationPermissionRequested, analyticsViewModel::onLocationPermissionResult)
    val permission by controller.state.collectAsState()
    // Location counts as on only when the permission state is exactly LocationGranted; every other
    // state reads as off.
    val locationEnabled = permission == PermissionFlowState.LocationGranted
    val showLocationDialog = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // The flags below are derived from the model or the permission state: alertsState is true when
    // "weather-alerts" is among the selected items, and locationStatusState is "on" or "off";
    // remember calls with no key, such as locationFlagState, keep their first-composition value.
    val content = NotificationScreenContent(
        topicsSelectionState = topicsState,
        alertsEnabled = true,
        selectedTopicsState = selectedTopics,
        analyticsViewModel = analyticsViewModel,
        permissionsViewModel = permissionsViewModel,
        preferencesUiModel = model,
        onOpenSettings = controller::openAppSettings,
        locationEnabled = locationEnabled,
        notificationsEnabled = rememberFeatureFlag("surge-notifications-notificationsScreen-boolean-enable", true).value,
        preferencesViewModel = preferencesViewModel,
        locationPermissionState = remember(permission) { mutableStateOf(permission.toString()) },
        showLocationDialogState = remember { mutableStateOf(false) },
        showLocationDialog = showLocationDialog,
        alertsState = remember(model.selectedItems) { mutableStateOf("weather-alerts" in model.selectedItems) },
        locationStatusState = remember(locationEnabled) { mutableStateOf(if (locationEnabled) "on" else "off") },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        context = context,
        permissionLauncher = launcher,
        locationSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        locationFlagState = remember { mutableStateOf(locationEnabled) },
        locationPermissionController = controller,
        topicsFlagState = remember { mutableStateOf(true) },
        pushFlagState = remember { mutableStateOf(true) },
        emailFlagState = remember { mutableStateOf(false) },
    )
    // NotificationScreenContent returns a content lambda, which is invoked here with the column's
    // scope.
    Column(modifier = Modifier.fillMaxSize().padding(AppSpacing.screenPadding)) { content(this) }
}

/** The profile destinations' shared pieces, from the application's graph. */
fun profileNavigationModule(context: Context): ProfileNavigationModule =
    EntryPointAccessors.fromApplication(context.applicationContext, ProfileNavigationEntryPoint::class.java).profileNavigationModule()
